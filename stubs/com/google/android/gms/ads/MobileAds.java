// Stand-in for the ad SDK, which no registry here serves: only the members that Splash uses.
package com.google.android.gms.ads;

import android.content.Context;

/** Starting the SDK needs no work in this stand-in. */
public class MobileAds {
    public static void initialize(Context context) {
    }
}
