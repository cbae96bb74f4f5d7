// Stand-in for AdView (com.google.android.gms.ads): only the members this app calls. It never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner: it keeps its unit id and size, and takes no space when wrap_content. */
public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Can be reset here; the real AdView throws IllegalStateException if its unit id is already
     * set.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Does nothing: no ad is loaded. */
    public void loadAd(AdRequest request) {
    }
}
