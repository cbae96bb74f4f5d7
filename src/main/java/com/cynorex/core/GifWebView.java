package com.cynorex.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Class to display animated gifs in Android. Animated gifs usually don't render
 * properly on Android without some extra configuration. To handle this you may
 * use the GifWebView, which will display animated gifs properly without any
 * extra config.
 * 
 */
public class GifWebView extends WebView
{
    /**
     * Create new GifWebView.
     * 
     * @param context Context of the View, usually Activity
     */
	public GifWebView(Context context) 
    {
	    super(context);
    }
    
    /**
     * Create new GifWebView with specified context and attributes.
     * 
     * @param context Context of the View, usually Activity
     * @param attrs Attributes for this View
     */
	public GifWebView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	/**
	 * Add animated gif to this View from specified path. Specified GIF must be
	 * included as an Android Asset.
	 * 
	 * @param assetPath Path to a gif located within this app's assets.
	 */
	public void setGifAssetPath(String assetPath)
	{
		// Everything up to and including the last "/" is the base URL; the rest is the file name.
		// "gifs/anim.gif" gives base "file:///android_asset/gifs/" and image "anim.gif". With no
		// "/", lastIndexOf returns -1, so the base is the assets folder and the whole path is the
		// file name.
		String baseUrl = "file:///android_asset/" + assetPath.substring(0, assetPath.lastIndexOf("/") + 1);
		
		// Get the file name of the gif
		String imagePath = assetPath.substring(assetPath.lastIndexOf("/") + 1);
		
		// CSS to style html content to make our images 100% width
		String css = "<html><head><style type='text/css'>" +
                     "body{margin:auto auto;text-align:center;} " +
                     "img{width:100%25;}" +
                     "</style></head><body>";
		
		// The img src is relative, so it resolves against the base URL given to
		// loadDataWithBaseURL below.
		String html = css + "<img src=\"" + imagePath + 
					  "\" width=\"100%\" /></body></html>";
		
		// Let's now put the dynamic HTML to our WebView
		this.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
	}
}
