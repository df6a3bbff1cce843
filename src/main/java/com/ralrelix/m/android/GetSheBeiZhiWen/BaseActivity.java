/*
 * Activity base class whose two methods pass straight through to the BqsDF singleton: one hands
 * this Activity to its initialize, the other returns its token key.
 */
package com.ralrelix.m.android.GetSheBeiZhiWen;

import android.support.v7.app.AppCompatActivity;

import com.bqs.risk.df.android.BqsDF;

/**
 * 带设备指纹的基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 初始化设备指纹（权限已处理后调用）
     */
    public void initBqsDFSDK() {
        BqsDF.getInstance().initialize(this);
    }

    /**
     * 设备指纹的 token key
     */
    public String getUser_token_key() {
        return BqsDF.getInstance().getTokenKey();
    }
}
