/*
 * Stand-in for PRDownloader (stubs/, see README): the state of a download.
 */
package com.downloader;

public enum Status {
    /**
     * PRDownloader's Status also has queued, completed, cancelled and failed states.
     */
    RUNNING, PAUSED, UNKNOWN
}
