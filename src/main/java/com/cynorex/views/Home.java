/*
 * Runs the home screen: a five-page ViewPager driven by a bottom navigation bar, plus a banner ad
 * and an interstitial for non-premium users. onCreate calls initApp, initUi and initAds in that
 * order, stops at the first false and then finishes the activity. initUi needs the app and pager
 * adapter from initApp, and initAds needs the banner view that initUi finds. The pager listener
 * and the navigation listener map the same indices 0 to 4 so the bar and the pager stay in step,
 * and the interstitial is cached in the application object for later reloads.
 */
package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.GymsterPagerAdapter;
import com.cynorex.core.AppSetup;
import com.cynorex.fragments.History;
import com.cynorex.fragments.News;
import com.cynorex.fragments.Recipes;
import com.cynorex.fragments.Workout;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.LinkedHashMap;

public class Home extends BaseGymsterActivity {

    // Activity and app reference
    private Context context = null;
    private Gymster app = null;
    private AppSetup setup = null;

    // UI elements
    private LinearLayout rootLayout = null;
    private AdView adBanner = null;
    private ActionBar actionBar = null;

    private BottomNavigationViewEx bottomNav;

    // Fragment elements
    private GymsterPagerAdapter pagerAdapter = null;
    private ViewPager viewPager = null;

    // Shared preferences
    private Resources resources = null;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    /**
     * Set to the most recent Home in initApp and never cleared in this class; being public and
     * static, it lets any class reach that activity, for example to call showInterstitial.
     */
    public static Home instance;

    /**
     * Collects the app-level objects and returns false at the first one that is null.
     * app.lastTimestamp is set to 0 before the first recordUsage call of this screen, so that call
     * already sees the reset value.
     */
    private boolean initApp() {

        // Set the context
        instance = this;
        this.context = this;

        // Verify that we have the application object
        this.app = (Gymster) context.getApplicationContext();
        if (this.app == null) {

            Log.e(this.getClass().getName(), "Could not get 'application'");
            return false;
        }

        // Verify that we have access to the gymster setup class
        this.setup = new AppSetup(context);
        if (this.setup == null) {

            Log.e(this.getClass().getName(), "Could not get 'setup'");
            return false;
        }

        // Verify that we have access to the gymster pager adapter
        this.pagerAdapter = new GymsterPagerAdapter(context, getSupportFragmentManager());
        if (this.pagerAdapter == null) {

            Log.e(this.getClass().getName(), "Could not get 'pagerAdapter'");
            return false;
        }

        // Verify that we have the resources
        this.resources = this.getResources();
        if (this.resources == null) {

            Log.e(this.getClass().getName(), "Could not get 'this.resources'");
            return false;
        }

        // Verify that we have shared preferences
        this.preferences = this.context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        if (this.preferences == null) {

            Log.e(this.getClass().getName(), "Could not get 'sharedPreferences'");
            return false;
        }

        // Verify that we have a preferences editor
        this.editor = this.preferences.edit();
        if (this.editor == null) {

            Log.e(this.getClass().getName(), "Could not get 'editor'");
            return false;
        }

        // Reset last usage time
        this.app.lastTimestamp = 0L;

        // Record app usage
        this.app.recordUsage(context);

        return true;
    }

    /**
     * Finds and configures the views, and returns false when the root layout, action bar, pager or
     * banner is missing. The fragment map is handed to the application before the adapter is
     * refreshed, and the banner check comes last, so a missing banner still leaves the fragments
     * registered.
     */
    private boolean initUi() {

        // Verify that we have root layout view
        this.rootLayout = (LinearLayout) findViewById(R.id.rl_screen_home);
        if (this.rootLayout == null) {

            Log.e(this.getClass().getName(), "Could not get 'rlScreenHome'");
            return false;

        }

        //Access the Bottom Navigation View

        bottomNav = (BottomNavigationViewEx) findViewById(R.id.bottom_navigation);

        // Configure the bottom navigation view
        bottomNav.enableShiftingMode(false);

        bottomNav.enableAnimation(false);

        //If you don't want to show the item labels.
        bottomNav.setTextVisibility(false);

        // Icons are fixed at 35 by 35, while the item height is relative: 25 is added to whatever
        // getItemHeight reports at this point.
        bottomNav.setIconSize(35.0F, 35.0F);

        //If you want to change the top margin of the icon.
        bottomNav.setIconsMarginTop(20);

        //If you want to change the height of an item
        bottomNav.setItemHeight(bottomNav.getItemHeight() + 25);

        // Verify that we have action bar
        this.actionBar = getSupportActionBar();
        if (this.actionBar == null) {

            Log.e(this.getClass().getName(), "Could not get 'actionBar'");
            return false;
        }

        // Configure the action bar
        this.actionBar.setDisplayHomeAsUpEnabled(false);

        // Verify that we have a view reference to the main view pager
        this.viewPager = (ViewPager) findViewById(R.id.vp_main);
        if (this.viewPager == null) {

            Log.e(this.getClass().getName(), "Could not get 'vpMain'");
            return false;
        }

        // Setup the view pager adapter
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {

                // Each page index maps to one navigation item. This switch and the one in the
                // navigation listener must mirror each other when a page is added or moved; a
                // position above 4 leaves the bar unchanged.
                switch (position) {
                    case 0:
                        bottomNav.setSelectedItemId(R.id.action_home);
                        break;
                    case 1:
                        bottomNav.setSelectedItemId(R.id.action_workout);
                        break;
                    case 2:
                        bottomNav.setSelectedItemId(R.id.action_history);
                        break;
                    case 3:
                        bottomNav.setSelectedItemId(R.id.action_recipes);
                        break;
                    case 4:
                        bottomNav.setSelectedItemId(R.id.action_news);
                        break;
                }
            }
        });

        // LinkedHashMap keeps insertion order, so the fragments stay in page order home, workout,
        // history, recipes, news, matching indices 0 to 4. The keys are not uniform: the home
        // entry uses this activity's full class name, and the others use simple class names or a
        // fixed string, so any lookup must use these exact strings.
        LinkedHashMap<String, android.support.v4.app.Fragment> fragmentsReference = new LinkedHashMap<>();
        fragmentsReference.put(this.getClass().getName(), new com.cynorex.fragments.Home());
        fragmentsReference.put(Workout.class.getSimpleName(), new Workout());
        fragmentsReference.put(History.class.getSimpleName(), new History());
        fragmentsReference.put("Recipies", new Recipes());
        fragmentsReference.put(News.class.getSimpleName(), new News());

        // Pass fragment reference to global context
        app.setFragments(fragmentsReference);

        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                switch (item.getItemId()) {

                    // Home
                    case R.id.action_home:
                        viewPager.setCurrentItem(0);
                        break;

                    // Workout
                    case R.id.action_workout:
                        viewPager.setCurrentItem(1);
                        break;

                    // History
                    case R.id.action_history:
                        viewPager.setCurrentItem(2);
                        break;

                    // Recipes
                    case R.id.action_recipes:
                        viewPager.setCurrentItem(3);
                        break;

                    // News
                    case R.id.action_news:
                        viewPager.setCurrentItem(4);
                        break;
                }

                // Returning true makes the bar show the tapped item as selected, including ids
                // that this switch does not handle.
                return true;
            }
        });

        // Refresh the pager adapter
        this.pagerAdapter.notifyDataSetChanged();

        // Verify that we have ad view elements
        this.adBanner = (AdView) findViewById(R.id.av_banner);
        if (this.adBanner == null) {

            Log.e(this.getClass().getName(), "Could not get 'adBanner'");

            return false;
        }

        // Override custom view font
        app.applyTypefaceRecursive(rootLayout, app.getTypeface(""));

        return true;
    }

    /**
     * Hides the banner for premium users. For other users it loads the banner, then creates, loads
     * and caches an interstitial in the application. Any exception is printed and yields false,
     * which makes onCreate finish the activity, so true comes back only when no exception
     * occurred.
     */
    private boolean initAds() {

        try {

            if (app.isPremium()) {

                adBanner.setVisibility(View.GONE);
            }
            else {

                // Start loading banner ad
                adBanner.setVisibility(View.VISIBLE);

                // The unit id and size are filled in only when the layout did not already set
                // them.
                if (adBanner.getAdUnitId() == null) {

                    adBanner.setAdUnitId(app.getBannerAdId());
                }

                if (adBanner.getAdSize() == null) {

                    adBanner.setAdSize(AdSize.SMART_BANNER);
                }

                AdRequest.Builder bannerBuilder = new AdRequest.Builder();

                // Add test devices for debugging
                bannerBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                bannerBuilder.addTestDevice("CA32BBA014EF563EEA4202804E2AB085");

                AdRequest bannerAdRequest = bannerBuilder.build();
                adBanner.loadAd(bannerAdRequest);

                // Create the InterstitialAd and set it up
                final InterstitialAd interstitialAd = new InterstitialAd(context);

                if (interstitialAd.getAdUnitId() == null) {

                    interstitialAd.setAdUnitId(app.getInterstitialAdId());
                }

                AdRequest.Builder adBuilder = new AdRequest.Builder();

                // Save ad request
                app.setAdRequest(adBuilder.build());

                // The request stored in the application is reused by loadNextInterstitial for
                // every reload.
                interstitialAd.loadAd(app.getAdRequest());
                // Each time an interstitial is closed, the cached ad starts loading again for the
                // next showInterstitial call.
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {

                        super.onAdClosed();
                        loadNextInterstitial();
                    }
                });

                // Cache interstitial ad
                app.setInterstitialAd(interstitialAd);
            }

            return true;
        }
        catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reloads the cached interstitial with the saved request, and does nothing when the
     * application holds no interstitial.
     */
    private void loadNextInterstitial() {

        InterstitialAd interstitialAd = app.getInterstitialAd();

        if(interstitialAd != null) {

            interstitialAd.loadAd(app.getAdRequest());
        }
    }

    /**
     * Shows the cached interstitial only when it exists, has finished loading and app.getAdTime
     * reports at least getAdIntervalMillis; otherwise it returns without doing anything. With an
     * interval of 60000, a reported 45000 skips the ad and 75000 shows it. After a show,
     * saveAdTime is called with 0; if show throws, the exception is printed and saveAdTime is not
     * reached.
     */
    public void showInterstitial() {

        InterstitialAd interstitialAd = app.getInterstitialAd();

        if(interstitialAd != null && interstitialAd.isLoaded()) {

            long lastAdTime = app.getAdTime(context);

            // Check if enough time has passed since last displayed ad
            if(lastAdTime >= app.getAdIntervalMillis()) {

                // Show ad
                try {

                    interstitialAd.show();

                    // Save ad display timestamp
                    app.saveAdTime(context, 0L);
                }
                catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Show the app rater dialog
        if (savedInstanceState != null) {

            // Runs only when the activity is recreated with saved state, not on a first launch.
            new com.kila.apprater_dialog.lars.AppRater.DefaultBuilder(this, getApplicationContext().getPackageName()).showDefault().appLaunched();
        }

        setContentView(R.layout.screen_home);

        // Request the instance token without writing it to the output
        FirebaseInstanceId.getInstance().getToken();

        // The order matters: initUi uses fields set by initApp, and initAds uses the banner found
        // by initUi. app.initialize runs only after all three steps succeed.
        if (!initApp() || !initUi() || !initAds()) {

            Log.e(this.getClass().getName(), "Error during setup");
            finish();
        }
        else {

            app.initialize(this, true, true, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Relies on initApp having set app and context; unlike the other screens, there is no null
        // check here.
        app.recordUsage(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {

            startActivity(new Intent(this, SettingsActivity.class));
        }

        // Every item, including settings, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();

        app.recordUsage(context);
    }

    @Override
    public void onResume() {

        super.onResume();

        app.recordUsage(context);
    }
}
