/*
 * Stand-in for PRDownloader (stubs/, see README): one download. A resume asks the server for
 * the rest of the file (an HTTP Range); a server that sends it all again is written from the start.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file on a fresh worker thread per start or resume, posting its callbacks to the
 * main thread. start registers the request in PRDownloader.requests under a counter id, and end
 * removes it on completion or failure. pause only sets status, which the read loop checks before
 * each read, and a resume appends to the file only when the server answers 206.
 */
public class DownloadRequest {
    private static int lastId;

    private final String url;
    private final File file;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private int id;
    private long downloaded;
    volatile Status status;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public DownloadRequest build() {
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    /** Nothing cancels a request here, so the listener is never called. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        id = ++lastId;
        PRDownloader.requests.put(id, this);
        run();
        return id;
    }

    /** The download stops after the read under way. */
    void pause() {
        status = Status.PAUSED;
    }

    void resume() {
        run();
    }

    private void run() {
        status = Status.RUNNING;
        new Thread(this::download).start();
    }

    private void download() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (downloaded > 0) {
                c.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            if (c.getResponseCode() >= 400) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            boolean partial = c.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            if (!partial) {
                downloaded = 0;
            }
            long total = downloaded + c.getContentLengthLong();
            mainHandler.post(onStartOrResumeListener::onStartOrResume);
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while (status == Status.RUNNING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    Progress progress = new Progress(downloaded, total);
                    mainHandler.post(() -> onProgressListener.onProgress(progress));
                }
            }
            if (status == Status.RUNNING) {
                end(onDownloadListener::onDownloadComplete);
            }
        } catch (IOException e) {
            if (status == Status.RUNNING) {
                end(() -> onDownloadListener.onError(new Error()));
            }
        }
        if (status == Status.PAUSED) {
            mainHandler.post(onPauseListener::onPause);
        }
    }

    /** A finished request is forgotten, so its id reads UNKNOWN from then on. */
    private void end(Runnable callback) {
        mainHandler.post(() -> {
            PRDownloader.requests.remove(id);
            callback.run();
        });
    }
}
