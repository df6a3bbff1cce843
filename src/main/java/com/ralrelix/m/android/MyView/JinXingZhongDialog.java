/*
 * Shows a notice dialog from a layout chosen at construction, which is the in-progress layout by
 * default. The close icon only dismisses, and the details button runs OnClickkMessage when it is
 * set and then dismisses. The package-private constructor lets a subclass such as YuQiDialog
 * supply its own layout while keeping the same buttons, so any such layout must contain id_guanbi
 * and id_chakan.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.tools.TongYongFangFa;

/**
 * Notice that a borrow is in progress; the details button calls OnClickkMessage and closes the dialog.
 */
public class JinXingZhongDialog {
    private Context context;
    private MyDialog dialog;
    /**
     * Layout resource passed to MyDialog on every showDialog.
     */
    private int layout;

    public JinXingZhongDialog(Context context) {
        this(context, R.layout.dialog_jinxingzhong);
    }

    JinXingZhongDialog(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void showDialog() {
        dialog = new MyDialog(context, R.style.MyDialog, layout);
        TongYongFangFa.XiuGaiDialog(context, dialog);
        dialog.show();

        //关闭
        ImageView idGuanbi = dialog.findViewById(R.id.id_guanbi);
        idGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //查看详情
        Button idChakan = dialog.findViewById(R.id.id_chakan);
        idChakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read on click, so it may be set after showDialog. With no
                // listener, the details button just closes the dialog.
                if (onClickkMessage != null) {
                    onClickkMessage.message();
                }
                dialog.dismiss();
            }
        });
    }

    public OnClickkMessage onClickkMessage;

    public void setOnClickkMessage(OnClickkMessage onClickkMessage) {
        this.onClickkMessage = onClickkMessage;
    }

    public interface OnClickkMessage {
        void message();
    }
}
