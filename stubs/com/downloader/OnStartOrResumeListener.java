/*
 * Stand-in for PRDownloader (stubs/, see README): hears a download starting or resuming.
 */
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
