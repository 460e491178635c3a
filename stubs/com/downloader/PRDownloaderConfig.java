/*
 * Stand-in for PRDownloader (stubs/, see README): settings of the downloader, which keeps its
 * requests in memory whatever they say.
 */
package com.downloader;

public class PRDownloaderConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setDatabaseEnabled(boolean enabled) {
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig();
        }
    }
}
