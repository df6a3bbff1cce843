/*
 * Small working replacement for the download target of the Aria download library (old API):
 * Aria.download(obj).load(url).setDownloadPath(path).start().
 */
package com.arialyy.aria.core.download;

public class DownloadTarget {
    private final DownloadReceiver receiver;
    private final String url;
    private String path;

    DownloadTarget(DownloadReceiver receiver, String url) {
        this.receiver = receiver;
        this.url = url;
    }

    /** The file the download is written to (its folders are made). */
    public DownloadTarget setDownloadPath(String path) {
        this.path = path;
        return this;
    }

    /** Starts the download on a background thread. */
    public void start() {
        receiver.startTask(new DownloadTask(url, path));
    }
}
