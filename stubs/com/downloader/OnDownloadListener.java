/*
 * Stand-in for PRDownloader (stubs/, see README): hears a download end.
 */
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
