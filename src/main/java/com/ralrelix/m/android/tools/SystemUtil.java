/*
 * Static readers of device facts: brand and model from Build, a device identifier with a fallback,
 * total RAM as display text and the total size of the data partition.
 */
package com.ralrelix.m.android.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

/**
 * 手机系统信息
 */
public class SystemUtil {

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * IMEI（取不到设备号时用 ANDROID_ID）
     */
    public static String getIMEI2(Context context) {
        String imei = null;
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            //没有读电话状态权限，或系统不再给出设备号
        }
        // Null and empty both fall back to ANDROID_ID, and the return turns a null ANDROID_ID into
        // "", so callers always get a string.
        if (imei == null || imei.length() == 0) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    /**
     * 运行内存总量（如 "3.75 GB"）
     */
    public static String getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // formatFileSize picks the unit and rounds, so the value is for display, not arithmetic.
        return Formatter.formatFileSize(context, mi.totalMem);
    }

    /**
     * 机身存储（data 分区）：[0] 总字节数
     */
    public static long[] getRomMemroy() {
        // A one-element array; only index 0 is filled.
        return new long[]{Environment.getDataDirectory().getTotalSpace()};
    }
}
