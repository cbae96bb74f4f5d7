/*
 * Robolectric tests of the Home activity, each building it fully with buildActivity().setup().
 * They check that the bottom navigation and the ViewPager keep each other in step in both
 * directions, and that the settings menu item and the four social icons start the expected
 * intents. They also check that the application's usage-time counter adds the elapsed time between
 * recordUsage calls. setUp points the news feed preference at a local address before any Home is
 * built. All steps share the Gymster instance from TestSupport, so saved ad time and lastTimestamp
 * carry from one step to the next.
 */
package com.cynorex;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.cynorex.views.Home;
import com.cynorex.views.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen: pages and bottom navigation, settings, social links, usage time. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Index i is the menu item for pager page i, and both loops below rely on that order.
     */
    private static final int[] NAV = {R.id.action_home, R.id.action_workout, R.id.action_history,
            R.id.action_recipes, R.id.action_news};

    @Before
    public void setUp() {
        // The news page loads its feed when created; keep it on this machine (nothing listens).
        TestSupport.app().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("NEWS_FEED_URL", "127.0.0.1:9/feed").commit();
    }

    @Test
    public void fivePagesFollowTheBottomNavigationAndSettingsOpens() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_main);
        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        assertFalse(home.isFinishing());
        assertEquals(5, pager.getAdapter().getCount());

        // Walks from the last page down to page 0, so every click moves the pager off its current
        // page, ending on page 0.
        for (int page = NAV.length - 1; page >= 0; page--) {
            nav.findViewById(NAV[page]).performClick();
            // Runs the posted main-thread work so the page change has settled before the check.
            ShadowLooper.idleMainLooper();
            assertEquals(page, pager.getCurrentItem());
        }
        // Starts at 1 because the pager is already on page 0 after the first loop, so each
        // setCurrentItem is a real change the navigation must follow.
        for (int page = 1; page < NAV.length; page++) {
            pager.setCurrentItem(page);
            ShadowLooper.idleMainLooper();
            assertEquals(NAV[page], nav.getSelectedItemId());
        }

        // getNextStartedActivity pops the intent the menu click recorded.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void socialIconsOpenTheirPages() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Gymster app = TestSupport.app();
        int[] icons = {R.id.iv_twitter, R.id.iv_facebook, R.id.iv_instagram, R.id.iv_youtube};
        String[] pages = {app.getTwitterUrl(), app.getFacebookUrl(), app.getInstagramUrl(), app.getYoutubeUrl()};
        for (int i = 0; i < icons.length; i++) {
            home.findViewById(icons[i]).performClick();
            // Consuming each intent here makes the next iteration read the intent of the next
            // icon.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("http://" + pages[i], started.getDataString());
        }
    }

    @Test
    public void usageTimeAddsUpBetweenCallsAndGatesTheInterstitial() {
        Gymster app = TestSupport.app();
        app.saveAdTime(app, 7000L);
        app.recordUsage(app);
        // Backdating by a minute means that if Home added the gap since this call, about 60000 ms
        // would appear in the total.
        app.lastTimestamp -= 60000L;
        // Home starts a new count: the minute before it is not added.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        long started = app.getAdTime(app);
        // The lower bound shows the seeded 7000 ms survived. The upper bound, 7000 + 60000, shows
        // the backdated minute was not added.
        assertTrue(started >= 7000L && started < 67000L);

        long before = app.getAdTime(app);
        // Backdating by exactly one ad interval makes the next recordUsage add at least that
        // interval, plus under a minute of real run time.
        app.lastTimestamp -= app.getAdIntervalMillis();
        app.recordUsage(app);
        long total = app.getAdTime(app);
        assertTrue(total - before >= app.getAdIntervalMillis() && total - before < app.getAdIntervalMillis() + 60000L);
        // The interval is reached, but no interstitial has loaded: nothing shows, the time stays.
        home.showInterstitial();
        assertEquals(total, app.getAdTime(app));

        // With lastTimestamp at 0, recordUsage adds nothing, as the unchanged total shows.
        app.lastTimestamp = 0L;
        app.recordUsage(app);
        assertEquals(total, app.getAdTime(app));
        // saveAdTime replaces the stored value instead of adding to it.
        app.saveAdTime(app, 0L);
        assertEquals(0L, app.getAdTime(app));
    }
}
