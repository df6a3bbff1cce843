/*
 * Sets the JPush alias for a Context and passes a sequence number with it. The number is static,
 * so it rises by one on every call across all instances.
 */
package com.ralrelix.m.android.Jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名
 */
public class BieMing {
    private static int sequence = 0;
    private Context context;

    public BieMing(Context context) {
        this.context = context;
    }

    /**
     * 设置别名（一般是用户 id）
     */
    public void setAlias(String alias) {
        sequence++;
        JPushInterface.setAlias(context, sequence, alias);
    }
}
