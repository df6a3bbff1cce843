package com.ralrelix.m.android.GetSheBeiZhiWen;

/**
 * 设备指纹的全局设置
 */
public class Global {
    /**
     * 设备指纹所需的运行时权限是否已授予
     */
    public static boolean authRuntimePermissions = false;
}
