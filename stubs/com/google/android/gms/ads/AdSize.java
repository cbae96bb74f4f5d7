// Stand-in for AdSize (com.google.android.gms.ads): only the members this app calls.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
