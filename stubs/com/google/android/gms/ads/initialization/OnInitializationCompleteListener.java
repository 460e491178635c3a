/*
 * Stand-in for the Google Mobile Ads SDK (stubs/, see README): hears the SDK initialised.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
