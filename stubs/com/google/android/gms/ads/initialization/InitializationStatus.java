/*
 * Stand-in for the Google Mobile Ads SDK (stubs/, see README): the state of the SDK once
 * initialised.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
