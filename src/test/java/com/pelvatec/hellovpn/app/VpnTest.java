/*
 * Drives MainActivity's VPN screen against a database listing two servers, whose profiles come
 * from a local HTTP server that records each requested path. Tests cover choosing from the server
 * list, the VPN permission prompt, connecting and disconnecting by tap or long press, status
 * broadcasts, the remembered choice, and the interstitial ad. Each test starts with no cached
 * interstitial and with VPN permission already granted, and the server is stopped afterwards.
 */
package com.pelvatec.hellovpn.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvatec.hellovpn.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VpnTest extends AppTest {
    /**
     * A minimal client profile, served unchanged for every path.
     */
    private static final String PROFILE = "client\ndev tun\nremote 127.0.0.1 1194\n";

    /**
     * Paths of the profile downloads, used to prove which server, if any, was fetched.
     */
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    @Before
    public void serveProfiles() throws Exception {
        server = serve(exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = PROFILE.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Two entries under Mobile, a and b, whose so fields point at the local server. The list
        // shows Germany first and Japan second.
        database("{\"Admob_id\": {\"banner_admob\": \"banner-1\", \"inter_admob\": \"inter-1\"},"
                + "\"Mobile\": {"
                + "\"a\": {\"sc\": \"Germany\", \"sf\": \"flag-de\", \"so\": \"" + url + "/de.ovpn\", \"son\": \"u1\", \"sop\": \"p1\"},"
                + "\"b\": {\"sc\": \"Japan\", \"sf\": \"flag-jp\", \"so\": \"" + url + "/jp.ovpn\", \"son\": \"u2\", \"sop\": \"p2\"}}}");
        // The interstitial cache is static, so it is cleared to keep an earlier test's ad from
        // being shown.
        AdManager.mInterstitialAd = null;
        // A null prepare result means VPN permission is already granted, so connecting needs no
        // prompt.
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int imageOf(Activity activity) {
        // Reads the play button's state from its drawable's resource id: ic_circle_c after
        // connecting, ic_circle_b when idle or after a denial.
        return shadowOf(((ImageView) activity.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId();
    }

    private static void noNetwork(Activity activity) {
        // AppUtils.isNetworkAvailable returns false when getActiveNetworkInfo is null, so the app
        // sees no network.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Opens the server list and taps the row at the position. */
    private static void pickServer(MainActivity activity, int position) {
        activity.findViewById(R.id.relative_Layout).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.mobile_rv);
        // The dialog is never laid out in the test, so the list is measured and placed by hand at
        // 480 by 800. This makes its rows exist as children with view holders.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals(View.GONE, dialog.findViewById(R.id.progress_BarTwo).getVisibility());
        // Row 1 must be Japan, matching the database order, and progress_BarTwo must already be
        // gone.
        assertEquals("Japan", ((TextView) rows.getChildAt(1).findViewById(R.id.country_tv)).getText().toString());
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        // Choosing a row closes the list.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickingAServerShowsAndConnectsIt() {
        MainActivity activity = launch();
        pickServer(activity, 1);

        assertEquals("Japan", text(activity, R.id.countryText));
        // Only the chosen server's profile is fetched, and exactly once.
        assertEquals(List.of("/jp.ovpn"), requests);
        // With permission granted beforehand, the connection reaches Connected without further
        // steps.
        assertEquals("Connected", text(activity, R.id.runText));
        assertEquals(R.mipmap.ic_circle_c, imageOf(activity));
    }

    @Test
    public void serverListBackIconClosesIt() {
        MainActivity activity = launch();
        activity.findViewById(R.id.relative_Layout).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ic_back_iv).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutNetworkNeitherListNorConnectStarts() {
        MainActivity activity = launch();
        // Connectivity is cut only after launch, so start-up itself still saw a network.
        noNetwork(activity);
        activity.findViewById(R.id.relative_Layout).performClick();
        assertEquals("You have no internet connection", ShadowToast.getTextOfLatestToast());
        // Without a network the list dialog is never opened.
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.imgPlay).performClick();
        idle();
        assertEquals("You have no internet connection", ShadowToast.getTextOfLatestToast());
        // Tapping play while offline fetches no profile and leaves the status at Disconnected.
        assertTrue(requests.isEmpty());
        assertEquals("Disconnected", text(activity, R.id.runText));
    }

    @Test
    public void vpnPermissionIsAskedFirst() {
        Intent ask = new Intent("android.net.vpn.ask");
        // Any non-null prepare result means permission is needed. The app must then start that
        // intent for a result before it connects.
        ShadowVpnService.setPrepareResult(ask);
        MainActivity activity = launch();
        pickServer(activity, 0);
        // Picking a server while permission is missing fetches nothing yet.
        assertTrue(requests.isEmpty());

        // Denies the request; a toast explains, and the button keeps the idle image.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Permission Deny !! Please allow this step !!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_circle_b, imageOf(activity));

        activity.findViewById(R.id.imgPlay).performClick();
        // A new tap asks again, and granting it fetches the first server's profile and connects.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of("/de.ovpn"), requests);
        assertEquals("Connected", text(activity, R.id.runText));
    }

    @Test
    public void tapWhileConnectedDisconnectsAndLongPressAsksFirst() {
        MainActivity activity = launch();
        pickServer(activity, 0);
        View play = activity.findViewById(R.id.imgPlay);

        // A long press asks for confirmation first, and the negative button keeps the connection.
        play.performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Connected", text(activity, R.id.runText));

        // A second long press, confirmed with the positive button, disconnects.
        play.performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Disconnected", text(activity, R.id.runText));

        // Plain taps toggle: this one reconnects to the chosen server, and the next disconnects
        // without asking.
        play.performClick();
        idle();
        assertEquals("Connected", text(activity, R.id.runText));
        play.performClick();
        idle();
        assertEquals("Disconnected", text(activity, R.id.runText));
        assertEquals(R.mipmap.ic_circle_b, imageOf(activity));
        // The button stays enabled after disconnecting, so it can connect again.
        assertTrue(play.isEnabled());
    }

    @Test
    public void statusBroadcastsUpdateTextAndCounters() {
        MainActivity activity = launch();
        // Each pair is a state extra and the text runText must then show. The pairs run in order
        // on one activity, and UNKNOWN comes right after CONNECTED and must also show Connected.
        String[][] states = {
                {"WAIT", "Checking server"}, {"AUTH", "Server available"}, {"RECONNECTING", "Waiting network"},
                {"NOConnection", "No network connection"}, {"CONNECTED", "Connected"}, {"UNKNOWN", "Connected"},
                {"DISCONNECTED", "Disconnected"}};
        for (String[] state : states) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("connectionState").putExtra("state", state[0]));
            idle();
            assertEquals(state[1], text(activity, R.id.runText));
        }
        // Broadcasts that carry only a state leave the timer and byte counters at their defaults.
        assertEquals("00:00:00", text(activity, R.id.digitalText));
        assertEquals("No data", text(activity, R.id.textView1));

        // One broadcast with no state carries the duration and both byte counts, each copied to
        // its own text view.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("connectionState")
                .putExtra("duration", "00:01:02").putExtra("byteIn", "5 kB").putExtra("byteOut", "3 kB"));
        idle();
        assertEquals("00:01:02", text(activity, R.id.digitalText));
        assertEquals("5 kB", text(activity, R.id.textView1));
        assertEquals("3 kB", text(activity, R.id.textView2));
    }

    @Test
    public void chosenServerIsShownOnTheNextLaunch() {
        // The first activity is built by hand so it can be taken through pause, stop and destroy
        // after the choice is made.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        pickServer(first.get(), 1);
        first.pause().stop().destroy();

        // A fresh launch shows Japan, so the choice outlives the activity.
        assertEquals("Japan", text(launch(), R.id.countryText));
    }

    @Test
    public void interstitialIsCachedLoadedAndShownOnceOnConnect() {
        MainActivity activity = launch();
        // The interstitial id from the database is stored under keyid, and an ad is loaded at
        // launch.
        assertEquals("inter-1", activity.getSharedPreferences("mysharedpref", Context.MODE_PRIVATE).getString("keyid", null));
        assertNotNull(AdManager.mInterstitialAd);

        pickServer(activity, 0);
        // Connecting shows the ad exactly once, counted from the log lines under tag TAG.
        assertEquals(1, ShadowLog.getLogsForTag("TAG").stream().filter(log -> log.msg.equals("The ad was shown.")).count());
    }

    @Test
    public void interstitialLoaderWaitsForTheCachedId() {
        Context context = launch();
        // commit writes synchronously, so the loader sees the key already removed.
        context.getSharedPreferences("mysharedpref", Context.MODE_PRIVATE).edit().remove("keyid").commit();
        // The loader keeps its ad in a static field, so it is reset to show only this loader's
        // result.
        InterstitialLoader.mInterstitialAd = null;
        new InterstitialLoader(context);
        idle();
        // With no cached id, no ad is loaded.
        assertNull(InterstitialLoader.mInterstitialAd);

        context.getSharedPreferences("mysharedpref", Context.MODE_PRIVATE).edit().putString("keyid", "inter-2").commit();
        new InterstitialLoader(context);
        idle();
        // Once keyid holds an id, a new loader loads an ad.
        assertNotNull(InterstitialLoader.mInterstitialAd);
    }
}
