/*
 * Stand-in for com.bqs.risk.df.android.BqsDF (device fingerprint service): names the runtime
 * permissions a fingerprint asks for, and after initialize(Context) gives a token key computed
 * from the device (ANDROID_ID and Build fields, SHA-256, hex).
 */
package com.bqs.risk.df.android;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class BqsDF {

    private static final BqsDF INSTANCE = new BqsDF();

    private volatile String tokenKey = "";

    private BqsDF() {
    }

    public static BqsDF getInstance() {
        return INSTANCE;
    }

    /**
     * READ_PHONE_STATE always; ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION when authLocation;
     * READ_CONTACTS when authContacts; WRITE_EXTERNAL_STORAGE when authStorage.
     */
    public String[] getRuntimePermissions(boolean authLocation, boolean authContacts, boolean authStorage) {
        List<String> list = new ArrayList<String>();
        list.add(Manifest.permission.READ_PHONE_STATE);
        if (authLocation) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (authContacts) {
            list.add(Manifest.permission.READ_CONTACTS);
        }
        if (authStorage) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return list.toArray(new String[list.size()]);
    }

    /** Takes the device's fingerprint; getTokenKey() answers it from now on. */
    public void initialize(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = androidId + "|" + Build.BRAND + "|" + Build.MANUFACTURER + "|" + Build.MODEL
                + "|" + Build.FINGERPRINT + "|" + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(device.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            tokenKey = hex.toString();
        } catch (Exception e) {
            tokenKey = "";
        }
    }

    /** The device's token key (64 hex chars); "" before initialize. */
    public String getTokenKey() {
        return tokenKey;
    }
}
