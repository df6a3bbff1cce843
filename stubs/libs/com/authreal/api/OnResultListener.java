/*
 * Stand-in for com.authreal.api.OnResultListener (face/ID verification service): receives the
 * verification result string.
 */
package com.authreal.api;

public interface OnResultListener {
    void onResult(String result);
}
