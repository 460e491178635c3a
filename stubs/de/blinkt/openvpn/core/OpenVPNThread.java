/*
 * Stand-in for the OpenVPN library (stubs/, see README): the tunnel is the device's, so stopping it only
 * reports the tunnel down.
 */
package de.blinkt.openvpn.core;

public class OpenVPNThread {
    public static void stop() {
        OpenVPNService.setStatus(null, "DISCONNECTED");
    }
}
