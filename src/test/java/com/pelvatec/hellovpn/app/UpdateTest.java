/*
 * Exercises the in-app update. The database offers a newer version, the dialog downloads the APK
 * from a local HTTP server, and the test pauses and resumes the transfer before checking the
 * installer intent. The server holds its first response at the halfway point until halfSent is
 * released, which makes a mid-download pause repeatable. It also records each Range header, so the
 * test can show that the resume starts from the bytes already saved. Other tests cover an older
 * remote version, an activity destroyed before the data arrives, and a failed download.
 */
package com.pelvatec.hellovpn.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelvatec.hellovpn.R;
import com.pelvatec.hellovpn.util.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class UpdateTest extends AppTest {
    /**
     * Filled with 200,000 random bytes from seed 7, so every run serves the same content and any
     * corruption shows in the byte comparison.
     */
    private final byte[] apk = new byte[200_000];
    /**
     * Holds one entry per request: the Range header, or the text null. The server thread writes to
     * it while the test thread reads it, hence the concurrent list.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /** The first response stops after half the file until this is released. */
    private final CountDownLatch halfSent = new CountDownLatch(1);
    private HttpServer server;
    private String url;

    @Before
    public void serveApk() throws Exception {
        new Random(7).nextBytes(apk);
        server = serve(exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // String.valueOf turns a missing header into the text null so it can still be stored.
            ranges.add(String.valueOf(range));
            if (!exchange.getRequestURI().getPath().equals("/app.apk")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Strips every non-digit from the header, so bytes=100000- gives a start offset of
            // 100000. With no header the offset is 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A full request answers 200 with all 200,000 bytes. A ranged one answers 206 with the
            // remaining length, for example 100,000 from offset 100,000.
            exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // Only the unranged first response pauses. It sends the first 100,000 bytes,
                // flushes so the client sees progress, then blocks for up to ten seconds before
                // sending the rest.
                if (range == null) {
                    from = apk.length / 2;
                    out.write(apk, 0, from);
                    out.flush();
                    halfSent.await(10, TimeUnit.SECONDS);
                }
                out.write(apk, from, apk.length - from);
            } catch (InterruptedException e) {
                // Keeps the thread's interrupt status after the wait is cut short.
                Thread.currentThread().interrupt();
            }
        });
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Released first so that no handler stays blocked. stop(0) then closes without waiting for
        // open exchanges.
        halfSent.countDown();
        server.stop(0);
    }

    private MainActivity launchWithUpdate(String remoteVersion, String apkPath) throws Exception {
        database("{\"Server\": {\"server_id\": \"" + url + apkPath + "\", \"version_id\": \"Version 2\", \"text_id\": \"New servers\"}"
                + (remoteVersion == null ? "" : ", \"remote_config\": {\"update_app_version\": \"" + remoteVersion + "\"}") + "}");
        return launch();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 10_000;
        // Sleeping between checks gives the download and the server threads time to run, and idle
        // delivers what they posted to the main looper.
        while (!condition.getAsBoolean() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test if the ten seconds ran out before the condition held.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void newerVersionDownloadsTheApkWithPauseAndResumeAndHandsItToTheInstaller() throws Exception {
        // A remote version of 2 brings up the update dialog at launch, while 1 in another test
        // does not.
        MainActivity activity = launchWithUpdate("2", "/app.apk");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 2", ((TextView) dialog.findViewById(R.id.text_View3)).getText().toString());
        assertEquals("New servers", ((TextView) dialog.findViewById(R.id.text_View4)).getText().toString());

        Button button = dialog.findViewById(R.id.btn_server);
        TextView progress = dialog.findViewById(R.id.state_tv);
        // Starts the download. Waiting for the first progress text proves that bytes arrived
        // before the pause.
        button.performClick();
        waitFor(() -> progress.getText().length() > 0);
        // The second tap pauses, and only then is the server released, so the pause happens while
        // the rest of the file is still withheld.
        button.performClick();
        halfSent.countDown();
        // The label turns to Resume once the pause has taken effect.
        waitFor(() -> button.getText().toString().equals("Resume"));
        // Resuming sends a new request that carries a Range header.
        button.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // ranges.get(0) is the unranged first request. The second request's offset must be at
        // least 100,000, the half already received, which shows the resume did not restart at
        // zero.
        assertTrue(Integer.parseInt(ranges.get(1).replaceAll("\\D", "")) >= apk.length / 2);

        File file = new File(AppUtils.getRootDirPath(activity), "server.apk");
        // The saved file must equal the served bytes exactly, so any gap or overlap at the resume
        // point fails here.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI from the app's FileProvider authority, not a plain
        // file path.
        assertEquals(FileProvider.getUriForFile(activity, "com.pelvatec.hellovpn.provider", file), install.getData());
        assertTrue(progress.getText().toString().startsWith("Download Successfully"));

        dialog.findViewById(R.id.btn_playStore).performClick();
        assertEquals(Uri.parse("market://details?id=com.pelvatec.hellovpn"), shadowOf(activity).getNextStartedActivity().getData());
        // btn_iv closes the dialog and also finishes the activity.
        dialog.findViewById(R.id.btn_iv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noDialogUnlessTheRemoteVersionIsNewer() throws Exception {
        // Two launches, one with version 1 and one with no remote_config; neither may show any
        // dialog.
        launchWithUpdate("1", "/app.apk");
        launchWithUpdate(null, "/app.apk");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anActivityClosedBeforeTheDataArrivesShowsNoBannerAndNoUpdate() throws Exception {
        database("{\"Admob_id\": {\"banner_admob\": \"banner-7\"}, \"Server\": {\"version_id\": \"Version 2\"},"
                + " \"remote_config\": {\"update_app_version\": \"2\"}}");
        // The activity is created and destroyed at once, so the data arrives only after destroy
        // and must neither add a banner nor show a dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().destroy().get();
        idle();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.admob_rl)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedDownloadShowsTheErrorAndResets() throws Exception {
        // The server answers 404 for every path except /app.apk.
        launchWithUpdate("2", "/missing.apk");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog.findViewById(R.id.btn_server);
        button.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // Matched exactly, including the two trailing spaces.
        assertEquals("Download failed  ", ShadowToast.getTextOfLatestToast());
        // After a failure the button is back to Download and enabled, so the download can be
        // started again.
        assertEquals("Download", button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
