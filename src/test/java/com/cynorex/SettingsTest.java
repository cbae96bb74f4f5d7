/*
 * Tests SettingsActivity and its Settings fragment. Three buttons each flip a stored int between 1
 * and 2 under their key in "PREFERENCES" and show the matching label. The video button starts a
 * view intent and the contact button starts a send intent, or shows a toast when no app can take
 * it. KEYS, BUTTONS, LABELS_1 and LABELS_2 are parallel arrays, and index i in each describes the
 * same toggle. The first test starts with nothing saved, and the second saves 2 for every key
 * before the screen is built.
 */
package com.cynorex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import com.cynorex.fragments.Settings;
import com.cynorex.views.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: three 1/2 toggles saved in "PREFERENCES", the video link, contact e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String[] KEYS = {"DEFAULT_UNITS", "EXPERT_MODE", "DATE_FORMAT"};
    private static final int[] BUTTONS = {R.id.btn_default_units, R.id.btn_expert_mode, R.id.btn_date_format};
    /**
     * The label shown while the value is 1; LABELS_2 holds the label for 2.
     */
    private static final int[] LABELS_1 = {R.string.lbs, R.string.off, R.string.uk};
    private static final int[] LABELS_2 = {R.string.kgs, R.string.on, R.string.usa};

    private static SharedPreferences prefs() {
        return TestSupport.app().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
    }

    /** Checks each toggle's label and saved value. */
    private static void assertToggles(SettingsActivity screen, int value) {
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(screen.getString(value == 1 ? LABELS_1[i] : LABELS_2[i]),
                    ((Button) screen.findViewById(BUTTONS[i])).getText().toString());
            // getInt's default of 1 makes a missing key read as 1, so the first test's starting
            // check passes with nothing saved.
            assertEquals(value, prefs().getInt(KEYS[i], 1));
        }
    }

    private static void clickToggles(SettingsActivity screen) {
        // One click per button flips all three toggles at once.
        for (int id : BUTTONS) screen.findViewById(id).performClick();
    }

    @Test
    public void togglesSaveAndLinksOpen() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The Settings fragment must be the one in the R.id.Content container.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.Content) instanceof Settings);
        assertToggles(screen, 1);
        clickToggles(screen);
        assertToggles(screen, 2);

        screen.findViewById(R.id.btn_instructional_video).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(screen.getString(R.string.instructional_video_link), video.getDataString());

        screen.findViewById(R.id.btn_contact_us).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        // A chooser carries the send intent in EXTRA_INTENT, so it is unwrapped and either form
        // passes.
        if (Intent.ACTION_CHOOSER.equals(mail.getAction())) mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Arrays.asList(screen.getString(R.string.contact_email)),
                Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        // Without an e-mail app the tap says so instead of crashing.
        shadowOf(TestSupport.app()).checkActivities(true);
        screen.findViewById(R.id.btn_contact_us).performClick();
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedValuesShowAndToggleBackAndForth() {
        // The values are saved before the screen exists, so the screen must read them when it
        // starts.
        for (String key : KEYS) prefs().edit().putInt(key, 2).commit();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertToggles(screen, 2);
        clickToggles(screen);
        assertToggles(screen, 1);
        clickToggles(screen);
        assertToggles(screen, 2);
    }
}
