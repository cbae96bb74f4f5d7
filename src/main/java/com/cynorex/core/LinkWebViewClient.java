package com.cynorex.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Used with WebView components to make sure that user does not get redirected
 * to the default browser when clicking links.
 * 
 */
public class LinkWebViewClient extends WebViewClient
{
    /**
     * Method used by Android WebView to determine which URLs to load
     * with the Activity's WebView itself, and which to load with the
     * default browser.
     * 
     * @param view WebView to control
     * @param url URL to load
	 * @return true, every URL is loaded in the WebView itself
     */
    @Override 
    public boolean shouldOverrideUrlLoading
    (
    	WebView view, 
    	String url
    )
    {    	
        // Every URL, whatever its scheme, is loaded in this same WebView. Returning true tells the
        // WebView the load was handled here.
        view.loadUrl(url); 
        return true;
    }    
}
