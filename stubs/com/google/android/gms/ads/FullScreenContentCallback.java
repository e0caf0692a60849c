// Stand-in for the ad SDK, which no registry here serves: only the members that Splash uses.
package com.google.android.gms.ads;

/** Told when a full-screen ad shows, fails to show, or is dismissed. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
