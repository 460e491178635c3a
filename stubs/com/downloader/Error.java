/*
 * Stand-in for PRDownloader (stubs/, see README): a download that failed.
 */
package com.downloader;

/**
 * Carries no detail here, unlike PRDownloader's, which tells server from connection errors.
 */
public class Error {
}
