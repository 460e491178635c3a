/*
 * Stand-in for PRDownloader (stubs/, see README): hears a download cancelled.
 */
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
