/*
 * Loads an AdMob interstitial whose unit id is read from the Firebase Realtime Database node
 * "Admob_id". createAd attaches a listener to that node, and each value it delivers is saved to
 * shared preferences and passed to initADS. initADS starts a load, and its callback puts the
 * loaded ad in the static mInterstitialAd. Because that field is static, getAd on any instance
 * returns the ad loaded by any other instance. The full-screen callbacks clear the field once the
 * ad is shown, dismissed or fails to show.
 */
package com.pelvatec.hellovpn.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class AdManager {

    private Context ctx;
    /**
     * Static and shared by every AdManager instance; it is null until a load succeeds and again
     * after the ad is used.
     */
    static InterstitialAd mInterstitialAd;
    private DatabaseReference mBase;

    /**
     * InterstitialLoader uses the same file name and key, so it reads the unit id stored here.
     */
    private static final String SHARED_PREF_NAME = "mysharedpref";
    private static final String KEY_ID = "keyid";

    private String interId;

    /**
     * Building an instance starts the Firebase listener at once; there is no separate start call.
     */
    public AdManager(Context ctx) {
        this.ctx = ctx;
        createAd();
    }

    public void createAd() {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        mBase = firebaseDatabase.getReference("Admob_id");
        // Keeps a local copy of the node in sync, so later reads can be served from the device
        // cache.
        mBase.keepSynced(true);

        // Fires once with the current value and again on every change, and each time it stores the
        // id and starts a new ad load.
        mBase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                interId = dataSnapshot.child("inter_admob").getValue(String.class);

                SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // If the child "inter_admob" is missing, interId is null; putString with null
                // removes the key, so InterstitialLoader then finds no id.
                editor.putString(KEY_ID, interId);

                editor.apply();
                initADS(interId);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }

    public void initADS(String keyId) {

        // Runs on every load; the completion callback is empty, and the load below does not wait
        // for it.
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // Only onAdLoaded is overridden, so a failed load leaves mInterstitialAd holding its
        // earlier value.
        InterstitialAd.load(ctx, keyId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("ContentValues", "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Log.d("TAG", "The ad was shown.");
                        // Clearing the field as soon as the ad is shown means getAd returns null
                        // until another load completes, so one ad is shown at most once.
                        mInterstitialAd = null;
                    }
                });
            }
        });
    }

    /**
     * Returns the shared static ad, which may be null, whichever instance loaded it.
     */
    public InterstitialAd getAd(){
        return mInterstitialAd;
    }
}
