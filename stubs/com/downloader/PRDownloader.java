/*
 * Stand-in for PRDownloader (stubs/, see README): downloads over HTTP on a worker thread into
 * dirPath/fileName, with its callbacks on the main thread. Requests live while they run or pause.
 */
package com.downloader;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PRDownloader {
    static final Map<Integer, DownloadRequest> requests = new HashMap<>();

    /** Requests are kept in memory only, so there is nothing to set up. */
    public static void initialize(Context context) {
    }

    /**
     * The config is ignored here; PRDownloader applies it.
     */
    public static void initialize(Context context, PRDownloaderConfig config) {
    }

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }

    /** UNKNOWN for an id that never ran, is done or failed. */
    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.status;
    }

    public static void pause(int downloadId) {
        requests.get(downloadId).pause();
    }

    public static void resume(int downloadId) {
        requests.get(downloadId).resume();
    }
}
