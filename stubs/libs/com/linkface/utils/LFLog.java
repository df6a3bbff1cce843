/*
 * Stand-in for com.linkface.utils.LFLog (Linkface recogniser SDK): LFLog.i(tag, parts...) logs
 * the parts joined by spaces under tag.
 */
package com.linkface.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class LFLog {
    public static void i(String... parts) {
        Log.i(parts[0], TextUtils.join(" ", Arrays.copyOfRange(parts, 1, parts.length)));
    }
}
