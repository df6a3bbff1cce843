/*
 * Small working replacement for com.jaeger.library.StatusBarUtil (status bar helper library):
 * only the two calls the app makes. It sets the window flags and the status bar colour for real.
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Alpha the fragment variant uses for its status bar shade (0-255). */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    /**
     * Lets the content draw under the status bar, with the status bar itself a black shade of the
     * given alpha (0 = fully transparent, 255 = opaque black).
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }

    /**
     * Translucent status bar for screens whose top image (inside a fragment) runs under it.
     * needOffsetView, when given, is pushed down by the status bar height so it stays visible.
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, View needOffsetView) {
        setTranslucent(activity, DEFAULT_STATUS_BAR_ALPHA);
        if (needOffsetView != null) {
            ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.topMargin += getStatusBarHeight(activity);
                needOffsetView.setLayoutParams(mlp);
            }
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
