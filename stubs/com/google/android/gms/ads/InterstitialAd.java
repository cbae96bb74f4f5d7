// Stand-in for InterstitialAd (com.google.android.gms.ads): only the members this app calls. It never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** Keeps its unit id and listener; isLoaded() is always false and show() does nothing. */
public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        // Never called here, so onAdClosed never runs, unlike a real closed ad.
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
