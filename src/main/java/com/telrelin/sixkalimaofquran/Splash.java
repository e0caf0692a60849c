/*
 * Shows the splash layout for a fixed delay while an interstitial ad loads, then moves to
 * Share_Class. When the delay ends, a loaded ad is shown, and navigation waits for its dismiss or
 * failed-to-show callback. With no ad loaded, the delayed step opens Share_Class directly. Both
 * paths finish the splash, so the back key does not return to it.
 */
package com.telrelin.sixkalimaofquran;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Splash extends Activity {

    /**
     * Delay in milliseconds before the ad or the next screen appears; 5000 is five seconds.
     */
    int splashtime=5000;
    /**
     * Set by the load callback and cleared when the load fails or the ad is shown. The delayed
     * step therefore sees null whenever there is nothing to show.
     */
    InterstitialAd mInterstitialAd;
    final Handler handler = new Handler();
    @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < 40) {
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Starts the ads SDK before the first load request.
        MobileAds.initialize(this);
        setContentView(R.layout.splash);

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getResources().getString(R.string.add_Interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Intent intent = new Intent(getApplicationContext(),
                                        Share_Class.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failure to show takes the same path as a dismissal, so the
                                // user still reaches Share_Class.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Set the reference to null so the ad is not
                                // shown a second time.
                                mInterstitialAd = null;
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With no ad, the delayed step takes the direct navigation branch.
                        mInterstitialAd = null;
                    }
                });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd!=null) {

                    // Navigation then waits for the dismiss or failed-to-show callback instead of
                    // happening here.
                    mInterstitialAd.show(Splash.this);
                }
                else {
                    Intent intent = new Intent(getApplicationContext(),
                            Share_Class.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, splashtime);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the splash time drops the delayed step.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
