/*
 * Opens the liveness flow by starting LivenessNoteActivity from the given context; any failure to
 * start is caught and only printed, so the caller gets no error back.
 */
package com.ralrelix.m.android.ocr.HuoTiJianCe;

import android.content.Context;
import android.content.Intent;

/*
 * 活体检测调用类方法
 * */
public class HuoTiJianCe {
    /*
     * 启动活体检测
     * */
    public static void startLiveness(Context context){
        try {
            Intent intent = new Intent();
            intent.setClass(context,LivenessNoteActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
