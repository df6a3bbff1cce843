/*
 * Constructing it with a context and message shows a short toast at once; a null argument shows
 * nothing, and toast exceptions are swallowed. The empty constructor shows nothing.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
    private String msg;
    private Context context;

    public MyToast(Context context, String msg) {
        this.msg = msg;
        this.context = context;
        setToast();
    }

    public MyToast() {

    }

    private void setToast() {
        try{
            if (context != null && msg != null) {
                Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){

        }

    }

}
