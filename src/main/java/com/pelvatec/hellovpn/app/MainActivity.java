/*
 * Runs the app's main screen: it shows HomeFragment, a navigation drawer, a banner ad, and dialogs
 * for the server list, privacy text, rating and updates. On create it listens to the Admob_id
 * database node, saves the ad ids to shared preferences and rebuilds the banner from them. It also
 * fetches remote config; once that fetch finishes, a listener on the Server node feeds
 * checkForUpdate. Tapping the main layout opens a list dialog that a child listener on the Mobile
 * node fills as servers arrive, and choosing a row passes that ServerInfo to the fragment through
 * ServerSelectListener. The three database listeners and the banner view are kept in fields so
 * onDestroy can detach or destroy them.
 */
package com.pelvatec.hellovpn.app;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvatec.hellovpn.R;
import com.pelvatec.hellovpn.util.AppUtils;
import com.pelvatec.hellovpn.data.ServerInfo;
import com.pelvatec.hellovpn.data.ServerAdapter;
import com.pelvatec.hellovpn.listener.ServerSelectListener;
import com.pelvatec.hellovpn.listener.ItemClickListener;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.downloader.Status;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ItemClickListener so that row taps in the server list reach onItemClick, which
 * forwards the chosen server to the fragment.
 */
public class MainActivity extends AppCompatActivity implements ItemClickListener {
    public static final String TAG = "A100";
    /**
     * Holds the HomeFragment placed in R.id.container by init; the same object is cast to
     * serverSelectListener, so it must implement ServerSelectListener or init throws
     * ClassCastException.
     */
    private Fragment fragment;
    private ServerSelectListener serverSelectListener;
    private DrawerLayout drawerLayout;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private TextView tvName;
    private TextView tvTitle, tvDes;
    private ProgressBar progressBarTwo, progressBarOne;
    private ImageView menuImage;
    private RecyclerView mobileRV, wifiRV;
    private TextView tvMobile, tvWifi;
    private Dialog itemDialog;
    private InterstitialAd mInterstitialAd;
    /**
     * Backs the server list: loadData sets it to the list returned by getData, the Mobile child
     * listener appends to it, and onItemClick indexes into it by position.
     */
    private ArrayList<ServerInfo> dataItems;
    /**
     * Reassigned by loadAdIds, loadUpdateInfo and getData, so it holds whichever node was
     * referenced last; onDestroy builds fresh references per path instead of reading it.
     */
    private DatabaseReference mBase;
    /**
     * Kept so onDestroy can detach these listeners from their database paths.
     */
    private ValueEventListener adsListener, updateInfoListener;
    private ChildEventListener serverListener;
    private String bannerId, interId, serverId, versionId, textId;
    private ActionBarDrawerToggle toggle;
    private FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    private ImageView wImage;
    private RelativeLayout relativeLayout;
    private Dialog privacyDialog;
    /**
     * PRDownloader id of the current update download; reset to 0 on cancel or error so the next
     * tap on the server button starts a new download.
     */
    int downloadIdOne;
    private TextView tvProgressOne;
    /**
     * Set in onCreate; both the download and installUpdate combine it with the file name
     * server.apk, so the two must agree on directory and name.
     */
    private static String dirPath;
    private Dialog updateDialog;
    /**
     * Shared preferences file and keys for values cached from the database; KEY_NAME holds the
     * banner id and KEY_ID the interstitial id.
     */
    private static final String SHARED_PREF_NAME = "mysharedpref";
    private static final String Text_ID = "keyText";
    private static final String KEY_ID = "keyid";
    private static final String KEY_NAME = "keyname";
    private static final String Server_ID = "keysever";
    private static final String Version_ID = "keyVersion";
    private ServerAdapter adapter;
    private ImageView rateImage;
    private Dialog rateDialog;
    /**
     * Remote config key whose numeric value is compared with the installed versionCode to decide
     * whether to offer an update.
     */
    public static final String VERSION_CODE_KEY = "update_app_version";
    private ImageView handImage;
    private AdView mAdView;
    public static final int REQUEST_INSTALL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Any SDK above API 8 gets a thread policy that permits all, so disk or network work on
        // the main thread is not flagged or penalized by StrictMode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Runs after setContentView because its asynchronous callback calls initADS, which looks
        // up admob_rl in this layout.
        loadAdIds();
        init();
        PRDownloader.initialize(this);
        // Enabling the downloader's database lets it persist download state, which a paused update
        // relies on to resume; the second initialize applies this config.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        PRDownloader.initialize(this, config);
        dirPath = AppUtils.getRootDirPath(getApplicationContext());
        tvName = findViewById(R.id.country_tv);
        wImage = findViewById(R.id.world_iv);
        rateImage = findViewById(R.id.rate_iv);
        handImage = findViewById(R.id.hand_iv);
        menuImage = findViewById(R.id.menu_iv);
        relativeLayout = findViewById(R.id.relative_Layout);
        drawerLayout = findViewById(R.id.main_layout);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaultValue = new HashMap<>();
        // The default equals the installed version, so if the fetch fails or the key is unset,
        // checkForUpdate sees latest equal to current and shows no dialog.
        defaultValue.put(VERSION_CODE_KEY, getCurrentVersionCode());
        // With a 10 second minimum interval, a fetch within 10 seconds of an earlier successful
        // one is answered from the cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build();
        mFirebaseRemoteConfig.setDefaultsAsync(defaultValue);
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Both outcomes call loadUpdateInfo, so the update check still runs when offline, falling
        // back to the default version code.
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activation makes the fetched values visible to the getString and getDouble
                    // calls, including the one in checkForUpdate.
                    mFirebaseRemoteConfig.activate();
                    String updateStore = mFirebaseRemoteConfig.getString(VERSION_CODE_KEY);
                    Log.d(TAG, "Fetched value: " + updateStore);
                    loadUpdateInfo();
                } else {
                    loadUpdateInfo();
                }
            }
        });
        // Runs before the fetch completes, so it logs the default or previously activated value.
        Log.d(TAG, "Default value: " + mFirebaseRemoteConfig.getString(VERSION_CODE_KEY));
        if (handImage != null) {
            Animation a = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);
            handImage.startAnimation(a);
        }
        // The server list is loaded from the database, so the dialog opens only when AppUtils
        // reports a network; otherwise a toast is shown.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    loadData();
                } else {
                    Toast.makeText(MainActivity.this, "You have no internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRate();
            }
        });

        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        // Must follow the drawerLayout lookup, since the toggle and closeDrawer both use that
        // field.
        setupNavDrawable();
        if (dataItems != null) {
            adapter = new ServerAdapter(dataItems, MainActivity.this);
            mobileRV.setAdapter(adapter);
        }
    }

    /**
     * Commit is asynchronous, but the cast below only needs the fragment object, not its
     * attachment to the container.
     */
    private void init() {
        fragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        serverSelectListener = (ServerSelectListener) fragment;
    }

    private void setupNavDrawable() {
        // The two string resources serve as the toggle's open and close descriptions; syncState
        // aligns the toggle with the drawer's current state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.ok, R.string.cancel);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each handled item breaks out of the switch to close the drawer.
                switch (item.getItemId()) {
                    case R.id.nav_share:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // The store link is built from getPackageName, so it follows the installed
                        // application id.
                        intent.putExtra(Intent.EXTRA_TEXT, "Download " + getResources().getString(R.string.app) + " : https://play.google.com/store/apps/details?id=" + getPackageName());
                        intent.setType("text/plain");
                        startActivity(intent);
                        break;
                    case R.id.nav_privacy:
                        loadPrivacy();
                        break;
                    case R.id.nav_contact_us:
                        contactUs();
                        break;
                    default:
                        // Unhandled items leave the drawer open
                        return true;
                }
                drawerLayout.closeDrawer(Gravity.LEFT);
                return true;
            }
        });
    }

    public void loadPrivacy() {
        // Built anew on each call, using the AppTheme style for the dialog window.
        privacyDialog = new Dialog(this, R.style.AppTheme);
        View viewD = getLayoutInflater().inflate(R.layout.activity_team, null);
        privacyDialog.setContentView(viewD);
        tvTitle = privacyDialog.findViewById(R.id.title_tv);
        tvDes = privacyDialog.findViewById(R.id.des_tv);
        tvDes.setClickable(true);
        // fromHtml turns the privacy string's markup into spans, and LinkMovementMethod below
        // makes any links in it tappable.
        Spanned spanned = Html.fromHtml(getString(R.string.privacy));
        tvTitle.setText(R.string.PrivacyPolicy);
        tvDes.setText(spanned);
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());
        ImageView backImage = privacyDialog.findViewById(R.id.back_iv);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyDialog.dismiss();
            }
        });
        privacyDialog.show();
    }

    public void loadRate() {
        rateDialog = new Dialog(this);
        View viewU = getLayoutInflater().inflate(R.layout.activity_rate, null);
        rateDialog.setContentView(viewU);
        final Button yesButton = rateDialog.findViewById(R.id.btn_Rate);
        ImageView closeButton = rateDialog.findViewById(R.id.btn_Close);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesButton.setBackgroundResource(R.drawable.background_wifi);
                rateDialog.dismiss();
                Rate();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog.dismiss();
            }
        });
        rateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                rateDialog.dismiss();
            }
        });
        rateDialog.show();
        // Applied after show, so the layout's own background is drawn without the dialog's default
        // window frame behind it.
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Tries the market: scheme first; if no app can handle it, ActivityNotFoundException leads to
     * the https store page instead. Both the rate dialog and the update dialog call this.
     */
    public void Rate() {
        String rate = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + rate)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + rate)));
        }
    }

    /**
     * Opens a product page through the samsungapps URI scheme with a fixed package name rather
     * than getPackageName; there is no fallback if nothing handles the scheme.
     */
    public void Rateme() {
        String rate = "com.pelvatec.hellovpn";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + rate)));
    }

    /**
     * Pre-fills the message with device brand, model and Android release; any exception thrown
     * while building or starting the intent shows a toast instead.
     */
    private void contactUs() {
        try {
            Intent sendEmail = new Intent(Intent.ACTION_SEND);
            sendEmail.setType("plain/text");
            sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Help Center");
            sendEmail.putExtra(Intent.EXTRA_TEXT, "Brand-" + Build.MANUFACTURER + "\n" +
                    "Model-" + Build.MODEL + "\n" + "Android-" + Build.VERSION.RELEASE + "\n\n" +
                    "Here typing your message");
            startActivity(sendEmail);
        } catch (Exception e) {
            Toast.makeText(this, "Sorry...You don't have any mail app", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new dialog, a new list and a new subscription; the progress bar stays
     * visible until the first server arrives.
     */
    private void loadData() {
        itemDialog = new Dialog(this, R.style.AppTheme);
        View view = getLayoutInflater().inflate(R.layout.activity_sv, null);
        itemDialog.setContentView(view);
        tvMobile = itemDialog.findViewById(R.id.mobile_tv);
        ImageView backImage = view.findViewById(R.id.ic_back_iv);
        progressBarTwo = itemDialog.findViewById(R.id.progress_BarTwo);
        progressBarTwo.setVisibility(View.VISIBLE);
        mobileRV = itemDialog.findViewById(R.id.mobile_rv);
        mobileRV.setLayoutManager(new LinearLayoutManager(this));
        // The child listener appends to the dataItems field. Its callbacks arrive after this
        // assignment, so they fill the list returned here.
        dataItems = getData();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemDialog.dismiss();
            }
        });
        itemDialog.show();
    }


    // Returns an empty list that the child listener fills as servers arrive
    private ArrayList getData() {
        ArrayList items = new ArrayList();
        // keepSynced keeps a local copy of the Mobile node current, so reopening the list can be
        // served from cache.
        mBase = FirebaseDatabase.getInstance().getReference("Mobile");
        mBase.keepSynced(true);
        // Detaching the previous listener stops reopened dialogs from stacking listeners, each of
        // which would append every server again.
        if (serverListener != null) {
            mBase.removeEventListener(serverListener);
        }
        // Firebase calls onChildAdded once for every existing child on attach and then for each
        // new one, so every open repopulates the fresh list from scratch.
        mBase.addChildEventListener(serverListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                ServerInfo item = dataSnapshot.getValue(ServerInfo.class);
                dataItems.add(item);
                // A new adapter is set per child; with 5 servers, 5 adapters are created and the
                // last one shows all 5.
                adapter = new ServerAdapter(dataItems, MainActivity.this);
                mobileRV.setAdapter(adapter);
                // Hidden after the first child arrives; if the Mobile node has no children the
                // spinner stays visible.
                progressBarTwo.setVisibility(View.GONE);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        return items;
    }

    private void loadAdIds() {
        mBase = FirebaseDatabase.getInstance().getReference("Admob_id");
        mBase.keepSynced(true);
        // A value listener fires once with the current data and again on every change, so the ad
        // ids can change while the app is running.
        mBase.addValueEventListener(adsListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                bannerId = dataSnapshot.child("banner_admob").getValue(String.class);
                interId = dataSnapshot.child("inter_admob").getValue(String.class);
                SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(KEY_NAME, bannerId);
                editor.putString(KEY_ID, interId);
                editor.apply();
                // Rebuilds the banner on every change of the Admob_id node.
                initADS(bannerId);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void initADS(String bannerId) {
        // Initialization is requested each time the ids arrive; the completion callback does
        // nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        RelativeLayout adMobRelativeLayout = findViewById(R.id.admob_rl);
        // Removing and destroying the previous banner keeps at most one AdView in admob_rl when
        // ids change.
        if (mAdView != null) {
            adMobRelativeLayout.removeView(mAdView);
            mAdView.destroy();
        }
        mAdView = new AdView(this);
        // SMART_BANNER sizes the banner to the screen width.
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(bannerId);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        adMobRelativeLayout.addView(mAdView);
    }

    private void loadUpdateInfo() {
        // The fetch may complete after onDestroy, which could no longer remove this listener
        if (isDestroyed()) {
            return;
        }
        // Listens to the Server node, where server_id holds the download URL, version_id the
        // dialog title and text_id the description.
        mBase = FirebaseDatabase.getInstance().getReference("Server");
        mBase.keepSynced(true);
        mBase.addValueEventListener(updateInfoListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                serverId = dataSnapshot.child("server_id").getValue(String.class);
                versionId = dataSnapshot.child("version_id").getValue(String.class);
                textId = dataSnapshot.child("text_id").getValue(String.class);
                SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(Server_ID, serverId);
                editor.putString(Version_ID, versionId);
                editor.putString(Text_ID, textId);
                editor.apply();
                // Runs on every change of the Server node, so a new update can be offered without
                // a restart.
                checkForUpdate(versionId, serverId, textId);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void checkForUpdate(String versionId, String serverId, String textId) {
        final int currentVersion;
        int latest;
        // The comparison uses the remote config value, not the versionId argument, which only
        // labels the dialog.
        Double latestVersion = mFirebaseRemoteConfig.getDouble(VERSION_CODE_KEY);
        // intValue truncates, so a remote value of 12.7 becomes 12; against an installed code of
        // 11 the dialog is shown, while against 12 it is not.
        latest = latestVersion.intValue();
        currentVersion = getCurrentVersionCode();
        if (latest > currentVersion) {
            // Node changes call this again, so the old dialog is dismissed before a new one
            // replaces it.
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
            updateDialog = new Dialog(this);
            View viewU = getLayoutInflater().inflate(R.layout.activity_update, null);
            updateDialog.setContentView(viewU);
            // Back cannot dismiss this dialog; it stays up until the user closes the app,
            // downloads from the server, or leaves for the store.
            updateDialog.setCancelable(false);
            final Button serverButton, playStoreButton;
            ImageView btnClose;
            serverButton = updateDialog.findViewById(R.id.btn_server);
            playStoreButton = updateDialog.findViewById(R.id.btn_playStore);
            btnClose = updateDialog.findViewById(R.id.btn_iv);
            tvProgressOne = updateDialog.findViewById(R.id.state_tv);
            progressBarOne = updateDialog.findViewById(R.id.progress_BarOne);
            TextView tvTitle = updateDialog.findViewById(R.id.text_View3);
            tvTitle.setText(versionId);
            tvTitle.setTextColor(Color.GREEN);
            TextView tvDes = updateDialog.findViewById(R.id.text_View4);
            tvDes.setText(textId);
            tvDes.setTextColor(Color.GREEN);
            serverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    serverButton.setBackgroundResource(R.drawable.background_wifi);
                    // The button toggles: while running, a tap pauses the download and returns
                    // with the button still enabled.
                    if (Status.RUNNING == PRDownloader.getStatus(downloadIdOne)) {
                        PRDownloader.pause(downloadIdOne);
                        return;
                    }
                    // The button stays disabled until onStartOrResume re-enables it, blocking a
                    // second start while the download begins.
                    serverButton.setEnabled(false);
                    progressBarOne.setIndeterminate(true);
                    progressBarOne.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                    // A paused download resumes under the same id instead of starting over.
                    if (Status.PAUSED == PRDownloader.getStatus(downloadIdOne)) {
                        PRDownloader.resume(downloadIdOne);
                        return;
                    }
                    // Starts a fresh download from the serverId URL into dirPath as server.apk and
                    // keeps its id for later pause and resume taps.
                    downloadIdOne = PRDownloader.download(serverId, dirPath, "server.apk")
                            .build()
                            .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                @Override
                                public void onStartOrResume() {
                                    progressBarOne.setIndeterminate(false);
                                    // Re-enabled here so that the next tap can pause the running
                                    // download.
                                    serverButton.setEnabled(true);
                                }
                            })
                            .setOnPauseListener(new OnPauseListener() {
                                @Override
                                public void onPause() {
                                    serverButton.setText(R.string.resume);
                                }
                            })
                            .setOnCancelListener(new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    serverButton.setText(R.string.start);
                                    progressBarOne.setProgress(0);
                                    tvProgressOne.setText("");
                                    downloadIdOne = 0;
                                    progressBarOne.setIndeterminate(false);
                                }
                            })
                            .setOnProgressListener(new OnProgressListener() {
                                @Override
                                public void onProgress(Progress progress) {
                                    // Multiplying before dividing keeps integer precision:
                                    // 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000
                                    // = 25, whereas dividing first would give 0.
                                    long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                    progressBarOne.setProgress((int) progressPercent);
                                    tvProgressOne.setText(AppUtils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                                    progressBarOne.setIndeterminate(false);
                                }
                            })
                            .start(new OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    // The installer is launched before the status text is set.
                                    installUpdate();
                                    tvProgressOne.setText("Download Successfully,Install Update and Restart App!");
                                }

                                @Override
                                public void onError(com.downloader.Error error) {
                                    serverButton.setText(R.string.start);
                                    Toast.makeText(getApplicationContext(), (getString(R.string.error) + "  "), Toast.LENGTH_SHORT).show();
                                    tvProgressOne.setText("");
                                    progressBarOne.setProgress(0);
                                    downloadIdOne = 0;
                                    progressBarOne.setIndeterminate(false);
                                    serverButton.setEnabled(true);
                                }
                            });
                }
            });
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateDialog.dismiss();
                    // Closing the update dialog also finishes the activity.
                    finish();
                }
            });
            playStoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Rate();
                }
            });
            updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    updateDialog.dismiss();
                }
            });
            updateDialog.show();
            updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    // Hands the downloaded APK to the system package installer
    private void installUpdate() {
        File file = new File(dirPath, "server.apk");
        Uri apkUri = FileProvider.getUriForFile(this, "com.pelvatec.hellovpn.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Grants the installer read access to the content URI for this intent only.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Returns the installed versionCode, or -1 if the package lookup fails; -1 would then also be
     * the remote config default.
     */
    private int getCurrentVersionCode() {
        try {
            PackageInfo packageInfo =
                    getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * The position indexes dataItems, and the matching server goes to the fragment through
     * serverSelectListener. This needs loadData to have run, since it sets both dataItems and
     * itemDialog.
     */
    @Override
    public void onItemClick(int position) {
        serverSelectListener.onServerSelected(dataItems.get(position));
        itemDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        FirebaseDatabase.getInstance().getReference("Admob_id").removeEventListener(adsListener);
        if (updateInfoListener != null) {
            FirebaseDatabase.getInstance().getReference("Server").removeEventListener(updateInfoListener);
        }
        if (serverListener != null) {
            FirebaseDatabase.getInstance().getReference("Mobile").removeEventListener(serverListener);
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

}
