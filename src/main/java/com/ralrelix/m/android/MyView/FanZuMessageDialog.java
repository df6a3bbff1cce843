/*
 * Shows a dialog with the four rent-back values passed to the constructor, each formatted with its
 * unit, plus close and confirm buttons. The values are fixed at construction, and each showDialog
 * builds a fresh MyDialog from them. Confirm runs the OnClickRepayMoney listener if one is set at
 * the moment of the click, then dismisses the dialog. Close only dismisses.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrelix.m.android.R;

/**
 * Rent-back details (amount, repay time, days, fee); the confirm button calls
 * OnClickRepayMoney and closes the dialog.
 */
public class FanZuMessageDialog {
    private Context context;
    private MyDialog dialog;
    private String money;
    private String repay_time;
    private int days;
    private String shouxufei;

    public FanZuMessageDialog(Context context, String money, String repay_time, int days, String shouxufei) {
        this.context = context;
        this.money = money;
        this.repay_time = repay_time;
        this.days = days;
        this.shouxufei = shouxufei;
    }

    public void showDialog() {
        dialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_fanzu_message);
        dialog.show();
        //window
        Window window = dialog.getWindow();
        // The window is pinned to the bottom edge, stretched to full screen width and made only as
        // tall as its content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView idMoney = dialog.findViewById(R.id.id_money);
        TextView idRepayTime = dialog.findViewById(R.id.id_repay_time);
        TextView idDays = dialog.findViewById(R.id.id_days);
        TextView idShouxufei = dialog.findViewById(R.id.id_shouxufei);
        // Units are appended as text: money "12.5" shows as 12.5元 and days 7 as 7天. A null money
        // string would show as null元.
        idMoney.setText(money + "元");
        idRepayTime.setText(repay_time);
        idDays.setText(days + "天");
        idShouxufei.setText(shouxufei + "元");

        //关闭
        ImageView idGuanbi = dialog.findViewById(R.id.id_guanbi);
        idGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //确认返租
        Button idQueren = dialog.findViewById(R.id.id_queren);
        idQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so setOnClickRepayMoney may be called after
                // showDialog.
                if (onClickRepayMoney != null) {
                    onClickRepayMoney.repay_money();
                }
                dialog.dismiss();
            }
        });
    }

    public OnClickRepayMoney onClickRepayMoney;

    public void setOnClickRepayMoney(OnClickRepayMoney onClickRepayMoney) {
        this.onClickRepayMoney = onClickRepayMoney;
    }

    public interface OnClickRepayMoney {
        void repay_money();
    }
}
