package com.telrelin.sixkalimaofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher would and follows it from Splash to S6. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Splash launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        assertTrue((splash.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        return splash;
    }

    /** Runs the splash time and returns the activity that Splash then started. */
    private String afterSplashTime(Splash splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loadedAdIsShownAndItsDismissalOpensTheMainScreen() {
        Splash splash = launch();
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
    public void mainScreenButtonOpensS6() {
        Share_Class main = Robolectric.buildActivity(Share_Class.class).setup().get();
        assertFalse(main.isFinishing());
        main.findViewById(R.id.open).performClick();
        assertEquals(S6.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
