// Stand-in for AdListener (com.google.android.gms.ads): only the members this app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
