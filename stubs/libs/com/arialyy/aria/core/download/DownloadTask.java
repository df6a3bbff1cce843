/*
 * Small working replacement for com.arialyy.aria.core.download.DownloadTask (Aria download
 * library, old API): one HTTP download, as the listeners see it.
 */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public class DownloadTask {

    private final AbsNormalEntity entity = new AbsNormalEntity() {
    };

    DownloadTask(String url, String filePath) {
        entity.setUrl(url);
        entity.setFilePath(filePath);
        entity.setFileSize(-1);
    }

    /** The task's key: its url. */
    public String getKey() {
        return entity.getUrl();
    }

    public AbsNormalEntity getEntity() {
        return entity;
    }

    /** Percent done (0-100); 0 while the length is unknown. */
    public int getPercent() {
        long size = entity.getFileSize();
        if (size <= 0) {
            return 0;
        }
        return (int) (entity.getCurrentProgress() * 100 / size);
    }
}
