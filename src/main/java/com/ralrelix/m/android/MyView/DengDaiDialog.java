/*
 * Shows a waiting dialog built from dialog_dengdai and styled through TongYongFangFa.XiuGaiDialog.
 * It keeps the last shown instance so that dismiss can close it.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.tools.TongYongFangFa;

/**
 * Waiting dialog: not cancelable, closed by dismiss().
 */
public class DengDaiDialog {
    private Context context;
    private MyDialog dialog;

    public DengDaiDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        dialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_dengdai);
        TongYongFangFa.XiuGaiDialog(context, dialog);
        dialog.show();
        // Back presses and taps outside the dialog cannot close it, so only dismiss does.
        dialog.setCancelable(false);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
