/*
 * Small working replacement for com.arialyy.aria.core.download.DownloadTask (Aria download
 * library, old API): one HTTP download, as the listeners see it.
 */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;

import java.util.Locale;

public class DownloadTask {

    private final AbsNormalEntity entity = new AbsNormalEntity() {
    };
    private volatile long speed;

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

    /** Bytes per second. */
    public long getSpeed() {
        return speed;
    }

    /** The speed with a unit, e.g. "512.00b/s", "1.50kb/s", "2.25mb/s". */
    public String getConvertSpeed() {
        double s = speed;
        if (s < 1024) {
            return String.format(Locale.US, "%.2fb/s", s);
        } else if (s < 1024 * 1024) {
            return String.format(Locale.US, "%.2fkb/s", s / 1024);
        } else {
            return String.format(Locale.US, "%.2fmb/s", s / 1024 / 1024);
        }
    }

    void setSpeed(long speed) {
        this.speed = speed;
    }
}
