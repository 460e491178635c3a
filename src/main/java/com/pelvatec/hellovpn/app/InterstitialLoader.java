/*
 * Loads an AdMob interstitial using the unit id that AdManager stored in shared preferences.
 * createAd runs from the constructor: it initializes MobileAds, reads the stored id and requests
 * an ad only when an id is present. A successful load puts the ad in the static mInterstitialAd
 * and a failed load clears it, and getAd hands back whichever of the two happened last.
 */
package com.pelvatec.hellovpn.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoader {

    private Context ctx;
    /**
     * Static, so it is shared by all InterstitialLoader instances, but it is separate from
     * AdManager's field of the same name.
     */
    static InterstitialAd mInterstitialAd;

    private static final String SHARED_PREF_NAME = "mysharedpref";
    private static final String KEY_ID = "keyid";
    private static final String KEY_NAME = "keyname";

    private String interId;

    public InterstitialLoader(Context ctx) {
        this.ctx = ctx;
        createAd();
    }

    public void createAd() {
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Null until AdManager has stored an id, or after an empty id removed the key; in that
        // case no request is made and getAd keeps its earlier value.
        String result = sharedPreferences.getString(KEY_ID, null);

        if(result!= null){
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(ctx, result, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                }

                // A failed load clears the field, so getAd returns null instead of an older ad.
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i("ContentValues", loadAdError.getMessage());
                    mInterstitialAd = null;
                }
            });
        }
    }

    public InterstitialAd getAd(){
        return mInterstitialAd;
    }
}
