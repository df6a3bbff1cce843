/*
 * Stand-in for cn.jpush.android.api.JPushInterface (JPush push service): there is no push
 * service here. The lifecycle calls do nothing; setAlias keeps the alias in memory, where
 * getAlias() shows it (for tests).
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static volatile String alias;

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Binds this device to the alias (here: remembers it). sequence identifies the call. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /** The alias last set, null before any. */
    public static String getAlias() {
        return alias;
    }
}
