/*
 * Shows a WebView's full-screen custom view by laying it over the activity's decor view, and
 * restores the window when the view is hidden. onShowCustomView records the system UI flags, the
 * requested orientation and the WebView's callback before it adds the view and switches to
 * immersive flags. onHideCustomView removes the view, puts the saved values back and signals the
 * callback. A hide relies on a prior show having filled customView, savedUiVisibility,
 * savedOrientation and customViewCallback.
 */
package com.cynorex.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.cynorex.R;

public class CustomViewChromeClient extends WebChromeClient 
{
    Activity activity;
    View customView; 
    int savedUiVisibility; // this is for restoring view
    int savedOrientation;
    CustomViewCallback customViewCallback;    
    
    public CustomViewChromeClient(Activity a) 
    {
        this.activity = a;
    }
    
    public Bitmap getDefaultVideoPoster()
    {
        // The poster is decoded from its drawable resource.
        return 
        	BitmapFactory.decodeResource
        	(
        		activity.getResources(), 
        		R.drawable.video_poster
        	);
    }
    
    public void onHideCustomView() 
    {
        ((FrameLayout) activity.getWindow().getDecorView()).
        	removeView(this.customView);
        // Cleared so that the next onShowCustomView finds no view in place and goes ahead.
        this.customView = null;
        
        activity.
        	getWindow().
        	getDecorView().
        	setSystemUiVisibility(savedUiVisibility);
        
        activity.setRequestedOrientation(this.savedOrientation);
        // Tells the WebView the custom view is gone. The callback is then dropped because it
        // belongs only to this one show.
        this.customViewCallback.onCustomViewHidden();
        this.customViewCallback = null;
    }
    
    public void onShowCustomView
    (
		View view, 
		WebChromeClient.CustomViewCallback customViewCallback
	) 
    {
        // When a show arrives while a view is already up, the current view is hidden instead. The
        // new view is not added and its callback is not kept.
        if (customView != null) {
            onHideCustomView();
            return;
        }
        
        // keep a copy
        this.customView = view;
        
        this.savedUiVisibility = activity.
        	getWindow().
        	getDecorView().
        	getSystemUiVisibility();
        
        this.savedOrientation = activity.getRequestedOrientation();
        this.customViewCallback = customViewCallback;

        ((FrameLayout)activity.getWindow().getDecorView()).addView(
        	this.customView, 
        	new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        );
        
        // The MATCH_PARENT layout params above make the view fill the window. These
        // flags hide the status and navigation bars in immersive mode.
        activity.
        	getWindow().
        	getDecorView().
        	setSystemUiVisibility
        	(
        		View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
        		View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
        		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
        		View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
        		View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
        		View.SYSTEM_UI_FLAG_IMMERSIVE
	        );
    }
}
