/*
 * Stand-in for the OpenVPN library (stubs/, see README): the tunnel is the device's, so this only keeps the
 * tunnel's state and sends each change as the "connectionState" local broadcast.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OpenVPNService {
    private static String status = "DISCONNECTED";
    private static Context context;

    public static String getStatus() {
        return status;
    }

    public static void setDefaultStatus() {
        status = "DISCONNECTED";
    }

    /** Broadcasts to the context of the last started tunnel; none before one has started. */
    public static void setStatus(Context starter, String state) {
        status = state;
        if (starter != null) {
            context = starter.getApplicationContext();
        }
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("connectionState")
                    .putExtra("state", state)
                    .putExtra("duration", "00:00:00")
                    .putExtra("byteIn", "0 B")
                    .putExtra("byteOut", "0 B"));
        }
    }
}
