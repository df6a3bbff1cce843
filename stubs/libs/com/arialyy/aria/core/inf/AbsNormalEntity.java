/*
 * Small working replacement for com.arialyy.aria.core.inf.AbsNormalEntity (Aria download
 * library, old API): what is known about one download: its url, target file and progress.
 */
package com.arialyy.aria.core.inf;

public abstract class AbsNormalEntity {
    private String url;
    private String filePath;
    private long fileSize;
    private long currentProgress;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    /** Total length in bytes, -1 when the server did not say. */
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    /** Bytes written so far. */
    public long getCurrentProgress() { return currentProgress; }
    public void setCurrentProgress(long currentProgress) { this.currentProgress = currentProgress; }
}
