/*
 * Shows a fixed consignment notice from dialog_jishou_msg, styled by TongYongFangFa.XiuGaiDialog.
 * The close icon only dismisses, and the confirm button runs OnClickRepayMoney when it is set and
 * then dismisses. No data is passed in, and each showDialog creates a new MyDialog.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.tools.TongYongFangFa;

/**
 * Consignment notice; the confirm button calls OnClickRepayMoney and closes the dialog.
 */
public class JiShouMsgDialog {
    private Context context;
    private MyDialog dialog;

    public JiShouMsgDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        dialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_jishou_msg);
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

        //确认寄售
        Button idQueren = dialog.findViewById(R.id.id_queren);
        idQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss. Confirming without a listener just closes the
                // dialog.
                if (onClickRepayMoney != null) {
                    onClickRepayMoney.repay_money();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * This field receives the consignment confirmation. It is public and can also be set through
     * setOnClickRepayMoney.
     */
    public OnClickRepayMoney onClickRepayMoney;

    public void setOnClickRepayMoney(OnClickRepayMoney onClickRepayMoney) {
        this.onClickRepayMoney = onClickRepayMoney;
    }

    public interface OnClickRepayMoney {
        void repay_money();
    }
}
