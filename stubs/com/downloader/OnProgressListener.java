/*
 * Stand-in for PRDownloader (stubs/, see README): hears a download's progress.
 */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
