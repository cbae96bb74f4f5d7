/*
 * Shows one RSS item, passed as a serialized RssItem intent extra, with its image, title and
 * description. onCreate sets the layout and runs three steps in order: loading the extra,
 * gathering the application, an image loader and resources, then finding the views and filling
 * them from the item. The first step that fails logs and finishes the activity. The rssItem field
 * is kept across recreation through its @State annotation. onResume, onPause and onDestroy each
 * report usage to the application.
 */
package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.core.ImageLoader;
import com.cynorex.rss.RssItem;

/**
 * Displays the details for a single RSS item
 *
 */
public class RSSDisplay extends BaseGymsterActivity {
    // <editor-fold defaultstate="collapsed" desc="Properties">
    @State RssItem rssItem = null;
    private Context context = null;
    private Gymster gymster = null;
    private ImageLoader imageHelper = null;
    private Resources resources = null;
    private LinearLayout screenLayout = null;
    private ImageView imageView = null;
    private TextView titleText = null;
    private TextView descriptionText = null;
    private TextView linkText = null;
    // </editor-fold>

    public static Intent createIntent(Context context, RssItem rssItem)
    {
        Intent intent = new Intent(context, RSSDisplay.class);
        // The key "currentRSSItem" must match the one read in loadRssItemFromIntent.
        intent.putExtra("currentRSSItem", rssItem);
        return intent;
    }

    /**
     * Returns false when the extra is missing, so onCreate skips the later steps and closes the
     * screen.
     */
    private boolean loadRssItemFromIntent(Intent intent)
    {
        this.rssItem = (RssItem) intent.getSerializableExtra("currentRSSItem");
        if (this.rssItem == null)
        {
            Log.e(this.getClass().getSimpleName(), "currentRSSItem intent extra not set");
            return false;
        }
        return true;
    }

    /**
     * Stops at the first null and returns false. The rssItem check only passes because
     * loadRssItemFromIntent runs first. Usage is recorded only after every check has passed.
     */
    private boolean initDependencies()
    {
        // Context
        this.context = RSSDisplay.this;

        // Gymster
        this.gymster = (Gymster) this.context.getApplicationContext();
        if (this.gymster == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'application'");
            return false;
        }

        // ImageHelper
        this.imageHelper = new ImageLoader(this.context);
        if (this.imageHelper == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'imageHelper'");
            return false;
        }

        // Resources
        this.resources = this.getResources();
        if (this.resources == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'resources'");
            return false;
        }

        // RSS feed item
        if (this.rssItem == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'rssItem'");
            return false;
        }

        // Record usage
        this.gymster.recordUsage(this.context);

        return true;
    }

    /**
     * Each view is filled right after it is found. If a later view is missing, the earlier ones
     * are already populated when the screen finishes.
     */
    private boolean initViews()
    {
        // LinearLayout
        this.screenLayout = (LinearLayout) this.findViewById(R.id.ll_screen_rss_display);
        if (this.screenLayout == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'llScreenRSSDisplay'");
            return false;
        }

        // ImageView
        this.imageView = (ImageView) this.findViewById(R.id.iv_rss_image);
        if (this.imageView == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'ivRSSImage'");
            return false;
        }
        // Load image into ImageView
        this.imageHelper.displayImage(this.context, this.rssItem.getImageUrl(), this.imageView, null);

        // TextView : Title
        this.titleText = (TextView) this.findViewById(R.id.tv_rss_title);
        if (this.titleText == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'tvRSSTitle'");
            return false;
        }
        this.titleText.setText(this.rssItem.getTitle());

        // TextView : Description
        this.descriptionText = (TextView) this.findViewById(R.id.tv_rss_description);
        if (this.descriptionText == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'tvRSSDescription'");
            return false;
        }
        this.descriptionText.setText(this.rssItem.getDescription());

        return true;
    }

    // <editor-fold defaultstate="collapsed" desc="Implemented methods">
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screen_rss_display);

        // Initialize dependencies and views
        if (this.loadRssItemFromIntent(this.getIntent()) == false
                || this.initDependencies() == false
                || this.initViews() == false)
        {
            Log.e(this.getClass().getName(), "Error during setup");
            this.finish();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // gymster stays null when setup stopped before initDependencies assigned it, such as when
        // the extra was missing.
        if (gymster != null) gymster.recordUsage(this.context);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Relies on gymster having been set by initDependencies.
        gymster.recordUsage(this.context);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        gymster.recordUsage(this.context);
    }
    // </editor-fold>
}
