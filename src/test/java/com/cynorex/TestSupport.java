package com.cynorex;

import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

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

    public static void registerSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(20, 0));
    }

    public static void installPaidApp() {
        PackageInfo paid = new PackageInfo();
        paid.packageName = app().getString(R.string.app_package_name_paid);
        shadowOf(app().getPackageManager()).installPackage(paid);
    }
}
