package com.cynorex.rss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.core.ImageLoader;

import java.util.ArrayList;

/**
 * Silences the lint warning for inflating rows with a null parent in getView.
 */
@SuppressLint("InflateParams")
public class RssItemAdapter extends BaseAdapter 
{
	private Context context = null;
	/**
	 * One holder shared by all rows. getView reassigns it on every call before using it, so it
	 * always refers to the row being filled.
	 */
	private ViewHolder holder = null;
	private Gymster app = null;
	private ImageLoader imageLoader = null;
	private ArrayList<RssItem> items = null;
	
	// Maximum number of characters to display as part of description
	private int maxDescriptionLength = 125;
	
	// Save each view in the list directly when adapter is first called. Then
	// the view could be changed through the class variable 'holder'
	public static class ViewHolder
	{
		public RelativeLayout container = null;
		public TextView titleView = null;
		public TextView descriptionView = null;
		public ImageView thumbnailView = null;
	}
	
	/**
	 * This is simply a custom Adapter for list views that renders our RSS items
	 * in the list. We need to customize this since RSS items are not standard
	 * string items.
	 * 
	 * @param context Context which list is associated to
	 * @param itemsArg ArrayList of all RssItem objects we display
	 */
	public RssItemAdapter(Context context, ArrayList<RssItem> itemsArg)
	{
		this.context = context;
		this.app = (Gymster) this.context.getApplicationContext();
		this.imageLoader = new ImageLoader(this.context);
		this.items = itemsArg;
	}
	
	@Override
    public int getCount() {
		// The row count is the size of the list passed to the constructor, which is held by
		// reference.
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the RssItem; getView reads from items directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// First create holder and XML layout
		if(view == null)
		{
			LayoutInflater inflater = (LayoutInflater) 
					this.context.
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Inflated with no parent, so layout params declared on the row's root are not
			// applied.
			view = inflater.inflate(R.layout.rss_item, null);
			
			this.holder = new ViewHolder();
			
			this.holder.container = 
				(RelativeLayout) view.findViewById
				(
					R.id.rl_rss_item
				);
			
			this.holder.titleView = 
				(TextView) view.findViewById
				(
					R.id.tv_rss_item_title
				);
			
			this.holder.descriptionView = 
				(TextView) view.findViewById
				(
					R.id.tv_rss_item_description
				);
			
			this.holder.thumbnailView = 
				(ImageView) view.findViewById
				(
					R.id.iv_rss_item_image
				);
			
			view.setTag(this.holder);
		}
		else
		{
			// Set when we first called this
			this.holder = (ViewHolder) view.getTag();
		}
		
		// Fill data for each element
		RssItem item = this.items.get(position);
		this.holder.titleView.setText(item.getTitle());
		
        String description = item.getDescription();
        
        // Requires a non-null description. Text longer than 125 characters is cut to 125, trimmed
        // and given "...". A 200-character description becomes at most 128 characters.
        if (description.length() > this.maxDescriptionLength) 
        {
            description = 
            	description.
            	substring(0, this.maxDescriptionLength).
            	trim() +
            	"...";
        }
        
        this.holder.descriptionView.setText(description);
        
        // Rows are recycled, so visibility is set on both branches. Otherwise a thumbnail hidden
        // for an earlier item would stay hidden here.
        if
        (
    		item.getImageUrl() == null ||
			item.getImageUrl().isEmpty()
		)
        {
        	this.holder.thumbnailView.setVisibility(View.GONE);
        }
        else
        {
            this.holder.thumbnailView.setVisibility(View.VISIBLE);
            
            this.imageLoader.displayImage
            (
            	this.context, 
            	item.getImageUrl(), 
            	this.holder.thumbnailView,
            	null
            );
        }
        
		return view;
	}
}
