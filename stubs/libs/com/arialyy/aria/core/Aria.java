/*
 * Small working replacement for com.arialyy.aria.core.Aria (download library, old API):
 * Aria.download(obj).register() and Aria.download(obj).load(url).setDownloadPath(path).start().
 * Downloads run over HTTP on a background thread; see download.DownloadReceiver.
 */
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
