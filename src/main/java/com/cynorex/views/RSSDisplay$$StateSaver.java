/*
 * Copies the @State field rssItem of an RSSDisplay into an Android Bundle and back, as a
 * Java-serialized RssItem under the key "rssItem". save and restore share the key, so restore
 * reads what save wrote.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.rss.RssItem;

import java.util.HashMap;

public class RSSDisplay$$StateSaver<T extends RSSDisplay> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.cynorex.views.RSSDisplay$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        target.rssItem = (RssItem) HELPER.getSerializable(state, "rssItem");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putSerializable(state, "rssItem", target.rssItem);
    }
}
