/*
 * Stand-in for PRDownloader (stubs/, see README): hears a download pausing.
 */
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
