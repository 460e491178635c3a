/*
 * Stand-in for the Google Mobile Ads SDK (stubs/, see README): the size of a banner.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
