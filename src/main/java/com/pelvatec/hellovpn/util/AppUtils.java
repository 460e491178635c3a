package com.pelvatec.hellovpn.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * Helpers for resource URLs, the download folder, the network state and download progress text.
 */
public class AppUtils {

    /**
     * An android.resource URL of one of this app's drawables, for Glide.
     */
    public static String getImgURL(int resourceId) {
        // The resource id is appended as a decimal number. The package in the path is fixed, so
        // the URL can only name this app's resources.
        return "android.resource://com.pelvatec.hellovpn/" + resourceId;
    }

    /**
     * The app's external files folder, where the update APK is downloaded.
     */
    public static String getRootDirPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network. Being connected is required;
        // connecting is not enough.
        return info != null && info.isConnected();
    }

    /**
     * E.g. "1.50Mb/3.00Mb".
     */
    public static String getProgressDisplayLine(long currentBytes, long totalBytes) {
        return getBytesToMBString(currentBytes) + "/" + getBytesToMBString(totalBytes);
    }

    private static String getBytesToMBString(long bytes) {
        // Divides by 1024 * 1024, so 1,572,864 bytes prints "1.50Mb". Locale.ENGLISH keeps a dot
        // as the decimal separator.
        return String.format(Locale.ENGLISH, "%.2fMb", bytes / (1024.00 * 1024.00));
    }
}
