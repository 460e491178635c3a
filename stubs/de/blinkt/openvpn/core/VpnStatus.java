/*
 * Stand-in for the OpenVPN library (stubs/, see README): the tunnel is the device's, so no log is written;
 * the log folder is only kept.
 */
package de.blinkt.openvpn.core;

import java.io.File;

public class VpnStatus {
    private static File logCacheDir;

    public static void initLogCache(File cacheDir) {
        logCacheDir = cacheDir;
    }
}
