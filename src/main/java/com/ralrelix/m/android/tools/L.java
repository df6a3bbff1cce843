/*
 * Joins all arguments with single spaces and logs them at info level under one fixed tag;
 * L.log("a", "b") logs "a b".
 */
package com.ralrelix.m.android.tools;

import android.util.Log;

/**
 * 日志：L.log("x")、L.log("标签", 值)
 */
public class L {
    private static final String TAG = "ralrelix";

    public static void log(String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msgs.length; i++) {
            if (i > 0) {
                sb.append(" ");
            }
            sb.append(msgs[i]);
        }
        Log.i(TAG, sb.toString());
    }
}
