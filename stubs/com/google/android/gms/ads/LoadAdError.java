// Stand-in for the ad SDK, which no registry here serves: only the members that Splash uses.
package com.google.android.gms.ads;

/** Why no ad was loaded. */
public class LoadAdError extends AdError {
}
