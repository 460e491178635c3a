/*
 * Gives the app's Robolectric tests shared helpers: writing a JSON database file and pointing the
 * app at it, starting a local HTTP server, launching MainActivity, and draining the main looper.
 * Subclasses call database before launch so the activity starts on that file. Every test begins
 * with the tunnel status reset.
 */
package com.pelvatec.hellovpn.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * Runs the app under Robolectric on a database file of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void idleTunnel() {
        // Resets the service's shared status before each test, so a connection state left by an
        // earlier test does not carry over.
        OpenVPNService.setDefaultStatus();
    }

    static void database(String json) throws IOException {
        File file = File.createTempFile("database", ".json");
        // The temporary file is removed when the JVM exits, not when the test ends.
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    /** An HTTP server on 127.0.0.1 and a free port; its URL is "http://127.0.0.1:" + port. */
    static HttpServer serve(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    static MainActivity launch() {
        // setup() takes the activity through create, start and resume and makes it visible; idle
        // then runs what those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
