/*
 * Robolectric tests that follow the app from its launcher entry through Splash to Share_Class and
 * on to S6. launch() resolves the package's launch intent, checks that it names Splash and builds
 * Splash full screen; afterSplashTime() then moves the main looper's clock across the splash
 * delay. In the ad package, load answers on the main looper with an ad only while a network is
 * active, and show reports the ad as shown and then at once dismissed. Each test picks its path by
 * network state or by swapping the ad.
 */
package com.telrelin.sixkalimaofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.WindowManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its launcher would and follows it from Splash to S6. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Splash launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the class check below
        // fails if another activity becomes the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        assertTrue((splash.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        return splash;
    }

    /** Runs the splash time and returns the activity that Splash then started. */
    private String afterSplashTime(Splash splash) {
        // Two steps bracket the delay: nothing has started at 4900 ms, and by 5000 ms Splash has
        // started the next screen and is finishing, so the delay lies in (4900, 5000]. peek leaves
        // the intent queued for the get below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loadedAdIsShownAndItsDismissalOpensTheMainScreen() {
        Splash splash = launch();
        // The load answer is posted to the main looper, so this check relies on setup having
        // already run it.
        assertNotNull(splash.mInterstitialAd);
        assertEquals(Share_Class.class.getName(), afterSplashTime(splash));
        assertNull("shown once", splash.mInterstitialAd);
    }

    @Test
    public void withoutNetworkNoAdLoadsAndTheMainScreenOpensAllTheSame() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Splash splash = launch();
        assertNull(splash.mInterstitialAd);
        assertEquals(Share_Class.class.getName(), afterSplashTime(splash));
    }

    @Test
    public void adThatFailsToShowStillOpensTheMainScreenAndLeavingEarlyOpensNothing()
            throws Exception {
        Splash splash = launch();
        // The private callback field holds the FullScreenContentCallback that Splash registered on
        // the loaded ad. The replacement ad hands that callback a failure instead of a dismissal.
        Field callbackField = InterstitialAd.class.getDeclaredField("callback");
        callbackField.setAccessible(true);
        final FullScreenContentCallback callback =
                (FullScreenContentCallback) callbackField.get(splash.mInterstitialAd);
        splash.mInterstitialAd = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
        };
        assertEquals(Share_Class.class.getName(), afterSplashTime(splash));

        // A second Splash is backed out and destroyed before its delay ends, and 5000 ms later it
        // must not have started anything.
        ActivityController<Splash> left = Robolectric.buildActivity(Splash.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }

    @Test
    public void mainScreenButtonOpensS6() {
        Share_Class main = Robolectric.buildActivity(Share_Class.class).setup().get();
        assertFalse(main.isFinishing());
        main.findViewById(R.id.open).performClick();
        assertEquals(S6.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
