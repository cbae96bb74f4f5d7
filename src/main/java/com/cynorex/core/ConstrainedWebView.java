/*
 * WebView subclass whose constructor passes context and layout attributes to WebView, so a layout
 * can inflate it.
 */
package com.cynorex.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that the 3-D model screen declares in its layout.
 */
public class ConstrainedWebView extends WebView {

    public ConstrainedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
