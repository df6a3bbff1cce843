package com.ralrelix.m.android.ocr;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Scanner settings kept in SharedPreferences.
 */
public class LFSpUtils {
    private static final String SP_NAME = "linkface_ocr";
    private static final String KEY_IS_SHOW_SCAN_CURSOR = "is_show_scan_cursor";

    /**
     * Whether the scan line moves in the card scanner; true until something stores false.
     */
    public static boolean getIsShowScanCursor(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_IS_SHOW_SCAN_CURSOR, true);
    }
}
