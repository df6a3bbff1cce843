/*
 * Base activity that reapplies a translucent status bar with alpha 102 on every resume, including
 * returns from other screens.
 */
package com.ralrelix.m.android.activity;

import android.app.Activity;

import com.jaeger.library.StatusBarUtil;

/**
 * Activity基类，其他Activity必须继承该Activity
 */

public class MainActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setTranslucent(this,102);//设置状态栏透明度
    }
}
