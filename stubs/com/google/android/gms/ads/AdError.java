// Stand-in for the ad SDK, which no registry here serves: only the members that Splash uses.
package com.google.android.gms.ads;

/** An ad failure, carried by the callbacks. */
public class AdError {
}
