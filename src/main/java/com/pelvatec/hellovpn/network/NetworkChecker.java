package com.pelvatec.hellovpn.network;

import android.content.Context;

import com.pelvatec.hellovpn.util.AppUtils;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkChecker {
    /**
     * Gives the same result as AppUtils.isNetworkAvailable and holds no state of its own.
     */
    public boolean netCheck(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }
}
