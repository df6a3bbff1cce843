/*
 * Stand-in for com.linkface.utils.LFLog (Linkface recogniser SDK): LFLog.i(tag, parts...) logs
 * the parts joined by spaces under tag.
 */
package com.linkface.utils;

import android.util.Log;

public class LFLog {
    public static void i(String... parts) {
        if (parts == null || parts.length == 0) {
            return;
        }
        StringBuilder message = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            if (i > 1) {
                message.append(' ');
            }
            message.append(parts[i]);
        }
        Log.i(parts[0], message.toString());
    }
}
