/*
 * Base for network results: subclasses must handle completed, while failed does nothing unless
 * overridden.
 */
package com.ralrelix.m.android.ocr.result;

public abstract class LFNetworkCallback {
    public abstract void completed(String response);

    public void failed(int errorCode, String message) {

    }
}
