/*
 * Shows a reminder dialog, adjusted by TongYongFangFa.XiuGaiDialog before display, whose only
 * wired view is id_zhixi. Tapping it runs the optional OnClick listener.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.tools.TongYongFangFa;

public class TiXingDialog {
    private Context context;
    private MyDialog dialog;

    public TiXingDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        dialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_tixing);

        TongYongFangFa.XiuGaiDialog(context, dialog);
        dialog.show();

        TextView idZhixi = dialog.findViewById(R.id.id_zhixi);
        idZhixi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClick != null) {
                    onClick.click();
                }
                // Dismisses whether or not a listener is set.
                dialog.dismiss();
            }
        });
    }

    public OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick {
        void click();
    }
}
