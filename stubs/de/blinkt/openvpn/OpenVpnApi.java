/*
 * Stand-in for the OpenVPN library (stubs/, see README): the tunnel is the device's, so starting one only
 * checks the profile and reports the tunnel up.
 */
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import de.blinkt.openvpn.core.OpenVPNService;

public class OpenVpnApi {
    public static void startVpn(Context context, String config, String country, String userName, String password) throws RemoteException {
        if (TextUtils.isEmpty(config)) {
            throw new RemoteException("The OpenVPN profile is empty");
        }
        OpenVPNService.setStatus(context, "CONNECTED");
    }
}
