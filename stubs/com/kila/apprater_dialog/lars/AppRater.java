// Stand-in for AppRater (com.kila.apprater_dialog.lars): only the members this app calls. It never shows a dialog.
package com.kila.apprater_dialog.lars;

import android.content.Context;

public class AppRater {

    public static class DefaultBuilder {

        public DefaultBuilder(Context context, String packageName) {
        }

        public DefaultBuilder showDefault() {
            return this;
        }

        public void appLaunched() {
        }
    }
}
