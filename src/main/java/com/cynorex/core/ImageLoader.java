package com.cynorex.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.cynorex.R;

/**
 * Wrapper class around the image loading library. This class serves as a 
 * simple interface for loading images remotely using the library, with the
 * options configured the same for all images loaded throughout this app.
 * 
 */
public class ImageLoader 
{
	private Context context = null;
	/**
	 * Set once in the constructor; displayImage calls through this field without a null check.
	 */
	private com.nostra13.universalimageloader.core.ImageLoader loader = null;
	
	/**
	 * Create new ImageLoader object using the context. This object must be used
	 * to load images through its' method 
	 * 
	 * @param context A valid Context object
	 */
	public ImageLoader(Context context) 
	{
		this.context = context;
		this.loader = this.initLoader(this.context);		
	}
	
	/**
	 * Load display configuration for image. This sets how images are displayed.
	 * 
	 * @return Display configuration
	 */
	public DisplayImageOptions getDisplayOptions() 
	{	
		// A new options object is built on every call, so every image loaded through this class
		// gets the same settings. The app icon drawable is passed to both showImageForEmptyUri() and showImageOnFail().
		return new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.icon_app)
			.showImageOnFail(R.drawable.icon_app)
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE_SAFE)
			.build();
	}
	
	/**
	 * Get the main ImageLoader object to use for this application, initializing
	 * it first if needed.
	 * 
	 * @param context Context used for loading the object
	 * @return The library's ImageLoader object for static usage
	 */
	public com.nostra13.universalimageloader.core.ImageLoader initLoader(Context context)
	{
        // A configuration is built from the context and applied only when ImageLoader.getInstance().isInited() returns
        // false; otherwise none is created.
        if(!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) 
        {
        	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        	com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);        
        }
        
        // The field is set here and the constructor stores the same return value again.
        loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        
        return loader;
	}
	
	/**
	 * Display image remotely. Call this from within your views in order to
	 * display a remote image. Nothing is done for a null or empty URL.
	 * 
	 * @param context Context used for the display
	 * @param imageUri Full URL to image
	 * @param imageView ImageView we use to display this image
	 * @param progressBar Progress bar used whilst loading image
	 */
	public void displayImage
	(
		final Context context,
		String imageUri,
		final ImageView imageView,
		final ProgressBar progressBar
	)
	{
		// A null or empty URL returns at once and leaves the visibility of the image view and
		// progress bar unchanged.
		if (imageUri != null && !imageUri.isEmpty())
		{
			loader.displayImage(
				imageUri,
				imageView,
				getDisplayOptions(),
				new com.nostra13.universalimageloader.core.listener.ImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						// Either view may be null, so every callback checks both. The start
						// callback hides the image and shows the bar. The other three callbacks
						// make the image visible and remove the bar.
						if (imageView != null)
						{
							imageView.setVisibility(View.INVISIBLE);
						}
						
						if (progressBar != null)
						{
	    					progressBar.setVisibility(View.VISIBLE);
						}
					}
					
					@Override
					public void onLoadingFailed(
						String imageUri, 
						View view,
						com.nostra13.universalimageloader.core.assist.FailReason failReason
					)
					{
						if (imageView != null)
						{
							imageView.setVisibility(View.VISIBLE);
						}
						
						if (progressBar != null)
						{
	    					progressBar.setVisibility(View.GONE);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
						if (imageView != null)
						{
							imageView.setVisibility(View.VISIBLE);
						}
						
						if (progressBar != null)
						{
	    					progressBar.setVisibility(View.GONE);
						}
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						if (imageView != null)
						{
							imageView.setVisibility(View.VISIBLE);
						}
						
						if (progressBar != null)
						{
	    					progressBar.setVisibility(View.GONE);
						}
					}
				}
			);
		}
	}
}
