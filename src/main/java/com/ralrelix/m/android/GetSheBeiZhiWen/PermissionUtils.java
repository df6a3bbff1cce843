/*
 * Asks the system only for those of a set of permissions that are not yet granted, and reports
 * success through one PermissionGrant callback. Request code 100 links requestMultiPermissions to
 * requestPermissionsResult, which the Activity must call from its own onRequestPermissionsResult.
 * Any denial logs and ends the flow with no callback.
 */
package com.ralrelix.m.android.GetSheBeiZhiWen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ralrelix.m.android.tools.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备指纹的运行时权限：一次申请多个，全部授予后回调 PermissionGrant。
 */
public class PermissionUtils {
    private static final int CODE_MULTI_PERMISSION = 100;

    /**
     * 申请还没授予的权限；都已授予则马上回调
     */
    public static void requestMultiPermissions(Activity activity, String[] permissions, PermissionGrant grant) {
        List<String> weiShouQuan = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                weiShouQuan.add(permission);
            }
        }
        if (weiShouQuan.isEmpty()) {
            // Builds an all-granted result with one entry per requested permission, so the
            // callback gets the same shape as after a real system request.
            int[] grantResult = new int[permissions.length];
            for (int i = 0; i < grantResult.length; i++) {
                grantResult[i] = PackageManager.PERMISSION_GRANTED;
            }
            grant.onPermissionGranted(CODE_MULTI_PERMISSION, permissions, grantResult, permissions);
        } else {
            ActivityCompat.requestPermissions(activity, weiShouQuan.toArray(new String[weiShouQuan.size()]),
                    CODE_MULTI_PERMISSION);
        }
    }

    /**
     * 在 Activity 的 onRequestPermissionsResult 里调用；只处理本类发出的申请，全部授予才回调
     */
    public static void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                String[] requestPermissions, PermissionGrant grant) {
        // Empty results come back when the system request is interrupted, and they are ignored in
        // the same way as a foreign request code.
        if (requestCode != CODE_MULTI_PERMISSION || grantResults.length == 0) {
            return;
        }
        // A single denial drops the whole result: results {GRANTED, DENIED} log once and never
        // reach grant.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                L.log("设备指纹权限被拒绝");
                return;
            }
        }
        grant.onPermissionGranted(requestCode, permissions, grantResults, requestPermissions);
    }

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode, String[] permissions, int[] grantResult, String[] requestPermissions);
    }
}
