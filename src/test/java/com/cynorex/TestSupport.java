/*
 * Shared Robolectric helpers for the tests. Call registerSounds before building a screen, so that
 * every MediaPlayer created afterwards is recorded; assertSoundsReleased later checks those same
 * players. app() casts the test application, and installPaidApp registers a package with the
 * shadow package manager.
 */
package com.cynorex;

import android.content.pm.PackageInfo;
import android.media.MediaPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host setup the tests share: the application, media info for the raw click sounds, and the paid
 * app installed through Robolectric's package manager.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Gymster app() {
        return (Gymster) RuntimeEnvironment.getApplication();
    }

    private static final List<MediaPlayer> players = new ArrayList<>();

    public static void registerSounds() {
        // Every data source reports a 20 ms duration with no preparation delay, so the one-second
        // idle in assertSoundsReleased leaves each sound time to finish.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(20, 0));
        // The list is static, so it is cleared here to keep players from an earlier test from
        // being counted.
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Lets the click sounds play out: every player made since registerSounds is then released. */
    public static void assertSoundsReleased() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Fails when no player was created at all, so the check below cannot pass with nothing to
        // check.
        assertFalse(players.isEmpty());
        for (MediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    public static void installPaidApp() {
        PackageInfo paid = new PackageInfo();
        paid.packageName = app().getString(R.string.app_package_name_paid);
        shadowOf(app().getPackageManager()).installPackage(paid);
    }
}
