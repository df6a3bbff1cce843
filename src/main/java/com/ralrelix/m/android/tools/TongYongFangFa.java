/*
 * Static helpers shared across screens: opening login, sizing dialogs, encoding bitmaps, building
 * random strings and reading the app version code.
 */
package com.ralrelix.m.android.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import com.ralrelix.m.android.activity.Login_Activity;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * 通用方法
 */
public class TongYongFangFa {

    /**
     * 去登录
     */
    public static void DengLu(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, Login_Activity.class);
        context.startActivity(intent);
    }

    /**
     * 弹窗宽度设为屏幕宽度的 80%（屏幕宽度取启动页保存的 "pm"/"pm_w"，没有就取显示参数）
     */
    public static void XiuGaiDialog(Context context, Dialog dialog) {
        // The fallback is turned into a string so both paths feed the same parseInt; a stored
        // value that is not an integer makes parseInt throw NumberFormatException.
        String pm_w = new SharedUtils(context, "pm").getData("pm_w", context.getResources().getDisplayMetrics().widthPixels + "");
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080 px width gives 1080*4/5 =
        // 864.
        params.width = Integer.parseInt(pm_w) * 4 / 5;
        window.setAttributes(params);
    }

    /**
     * 图片转 Base64（JPEG，不换行）；没有图片返回 ""
     */
    public static String BitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full quality regardless of size, so a large bitmap gives a long
        // string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 随机字符串（字母和数字）
     */
    public static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // Draws from 62 characters, each equally likely; a length of 0 or less returns an empty
        // string.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(base.charAt(random.nextInt(base.length())));
        }
        return sb.toString();
    }

    /**
     * 本地版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 means the package info lookup failed.
            return 0;
        }
    }
}
