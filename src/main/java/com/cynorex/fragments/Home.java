/*
 * Wires four icons in the home layout to open social network pages. onCreateView inflates the
 * layout. initDependencies then fetches the application object, and initViews looks up each icon
 * and attaches a click listener; if either step fails, the activity is finished. Each listener
 * builds an http URL from a getter on the app object at click time and hands it to the system with
 * ACTION_VIEW.
 */
package com.cynorex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynorex.Gymster;
import com.cynorex.R;

/**
 * Home screen with links to the social network pages.
 *
 */

public class Home extends Fragment
{
    // Master object for entire app
    private Activity activity = null;
    /**
     * Application context, from which app is derived.
     */
    private Context context = null;
    private Gymster app = null;

    // Whole fragment view
    private View view = null;

    // UI elements for this view
    // One clickable icon for each social network that opens its page
    private ImageView twitterIcon = null;
    private ImageView facebookIcon;
    private ImageView instagramIcon;
    private ImageView spareIcon = null;
    private ImageView youtubeIcon = null;

    /**
     * Initialize all dependencies we need throughout this
     * activity.
     *
     * @return True if we had no issues in initializing,
     * otherwise false
     */
    private boolean initDependencies()
    {
        this.activity = this.getActivity();
        this.context = this.activity.getApplicationContext();
        // The application context is cast to Gymster, and that object supplies every page URL.
        this.app = (Gymster) this.context.getApplicationContext();

        // Check for possible errors
        if (this.app == null)
        {
            Log.e
            (
                    this.
                            getActivity().
                            getClass().
                            getName(),
                    "Could not get 'application'"
            );
            return false;
        }

        return true;
    }

    /**
     * Looks up the icons in the order Twitter, Facebook, Instagram, YouTube. It returns false at
     * the first missing one, which leaves any later icons without a listener.
     */
    private boolean initViews()
    {
        this.twitterIcon =
            (ImageView) this.view.findViewById(R.id.iv_twitter);

        if (this.twitterIcon == null)
        {

            Log.e
            (
                    this.getActivity().getClass().getName(),
                    "Could not get 'ivTwitter'"
            );

            return false;
        }

        this.
            twitterIcon.
            setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent
                        (
                             Intent.ACTION_VIEW ,
                             Uri.parse("http://" + app.getTwitterUrl())
                );

                if (intent != null)
                {
                    startActivity(intent);
                }
            }
        });

        this.facebookIcon =
                (ImageView) this.view.findViewById(R.id.iv_facebook);

        if (this.facebookIcon == null)
        {

            Log.e
            (
                    this.getActivity().getClass().getName(),
                    "Could not get 'ivFacebook'"
            );

            return false;
        }

        this.
            facebookIcon.
            setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Same pattern as the Twitter icon, using getFacebookUrl.
                Intent intent = new Intent
                        (
                                Intent.ACTION_VIEW ,
                                Uri.parse("http://" + app.getFacebookUrl())
                );

                if (intent != null)
                {
                    startActivity(intent);
                }
            }
        });

        this.instagramIcon =
                (ImageView) this.view.findViewById(R.id.iv_instagram);

        if (this.instagramIcon == null)
        {

            Log.e
                    (
                            this.getActivity().getClass().getName(),
                            "Could not get 'ivInstagram'"
                    );

            return false;
        }

        this.
            instagramIcon.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Same pattern, using getInstagramUrl.
                Intent intent = new Intent
                        (
                                Intent.ACTION_VIEW ,
                                Uri.parse("http://" + app.getInstagramUrl())
                        );

                if (intent != null)
                {
                    startActivity(intent);
                }
            }
        });

        this.youtubeIcon =
                (ImageView) this.view.findViewById(R.id.iv_youtube);

        if (this.youtubeIcon == null)
        {
            Log.e
                    (
                            this.getActivity().getClass().getName(),
                            "Could not get 'ivYouTube'"
                    );

            return false;
        }

        this.
                youtubeIcon.
                setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view)
                    {
                        // Same pattern, using getYoutubeUrl.
                        Intent intent = new Intent
                                (
                                        Intent.ACTION_VIEW ,
                                        Uri.parse("http://" + app.getYoutubeUrl())
                        );
                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                });

        return true;
    }

    @Override
    public View onCreateView
    (
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        // Stored before initViews, which searches this view for the icons.
        this.view = inflater.inflate(R.layout.fragment_home,
                container, false);

        // initViews runs only if initDependencies succeeded, because the listeners read app.
        boolean success = initDependencies() && initViews();

        if (!success)
        {
            Log.e
                    (
                            this.getActivity().getClass().getName(),
                            "Error during setup"
                    );
            // On failure the activity is closed, but the inflated view is still returned.
            this.getActivity().finish();
        }
        return this.view;
    }
}
