/*
 * Splash screen that records the screen size, then after 2000 ms opens MainTabTwo and finishes
 * itself, so Back does not return to it. Width and height are saved in the "pm" preferences before
 * the delay starts. Orientation is forced to portrait on each resume, and JPush is told of every
 * resume and pause.
 */
package com.ralrelix.m.android.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.fragment.MainTabTwo;
import com.ralrelix.m.android.tools.SharedUtils;

/**
 * @Description: 启动页面
 */
public class Start_Activity extends MainActivity {

    private ImageView id_img; //图片
    /**
     * Kept as a field so onDestroy can cancel the pending jump.
     */
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        getScreenSize();
        initView();

        handler = new Handler(); //延时跳转，进入主页面

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(Start_Activity.this, MainTabTwo.class);
                startActivity(intent);
                finish();
            }
        }, 2000);


    }

    private void initView() {
        id_img = (ImageView) findViewById(R.id.id_img);
    }


    /**
     * 获取手机的屏幕尺寸
     */
    private void getScreenSize(){
        // Sizes are in pixels and are saved as strings; for example, a screen 1080 pixels wide
        // stores "1080" under pm_w.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;  //获取整个屏幕的宽度尺寸
        int h_screen = dm.heightPixels;
        SharedUtils sharedTools = new SharedUtils(Start_Activity.this,"pm");
        sharedTools.setData("pm_w",w_screen+"");
        sharedTools.setData("pm_h",h_screen+"");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Checked first, so the orientation is only requested when the screen is not already
        // portrait.
        if (getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//强制为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left within the 2 s opens nothing.
        handler.removeCallbacksAndMessages(null);
    }
}
