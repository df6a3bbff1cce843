/*
 * Shows a bottom sheet for choosing between two fee options and confirming. showDialog fills in
 * the two fee texts, shows the id_zhekou image unless zhekou is "10", and wires the two rows so
 * tapping one stores "1" or "2" in type and shows only that row's dot. The confirm button passes
 * the stored type to OnClickRepayMoney and closes the sheet.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrelix.m.android.R;

public class RepayTypeDialog {
    private Context context;
    private MyDialog dialog;
    /**
     * Reset by showDialog to "1", the option whose dot the layout shows.
     */
    private String type = "1";

    public RepayTypeDialog(Context context) {
        this.context = context;
    }

    public void showDialog(String zhekou, String zhekou_money, String money) {
        type = "1";
        dialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_repay_type);
        dialog.show();
        //window
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        ImageView idZhekou = dialog.findViewById(R.id.id_zhekou);
        TextView idMoneyTex1 = dialog.findViewById(R.id.id_money_tex1);
        TextView idMoneyTex2 = dialog.findViewById(R.id.id_money_tex2);
        // Any value other than exactly "10" shows the image; zhekou must not be null.
        if (zhekou.equals("10")) {
            idZhekou.setVisibility(View.GONE);
        } else {
            idZhekou.setVisibility(View.VISIBLE);
        }

        idMoneyTex1.setText("手续费减免低至" + zhekou_money + "元");
        idMoneyTex2.setText("从下款中扣除手续费" + money + "元");

        final YuanView yuanView1 = dialog.findViewById(R.id.id_dian1);
        final YuanView yuanView2 = dialog.findViewById(R.id.id_dian2);

        RelativeLayout lay1 = dialog.findViewById(R.id.id_lay1);
        RelativeLayout lay2 = dialog.findViewById(R.id.id_lay2);
        // The two handlers keep type and the visible dot in step, so after any tap exactly one dot
        // shows and it matches type.
        lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "1";
                yuanView1.setVisibility(View.VISIBLE);
                yuanView2.setVisibility(View.GONE);
            }
        });
        lay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "2";
                yuanView2.setVisibility(View.VISIBLE);
                yuanView1.setVisibility(View.GONE);
            }
        });

        //关闭
        ImageView idGuanbi = dialog.findViewById(R.id.id_guanbi);
        idGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //确认
        Button id_queren = dialog.findViewById(R.id.id_queren);
        id_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the sheet stays open and the choice is not passed on.
                if (onClickRepayMoney != null) {
                    onClickRepayMoney.repay_money(type);
                    dialog.dismiss();
                }
            }
        });
    }

    public OnClickRepayMoney onClickRepayMoney;

    public void setOnClickRepayMoney(OnClickRepayMoney onClickRepayMoney) {
        this.onClickRepayMoney = onClickRepayMoney;
    }

    public interface OnClickRepayMoney {
        void repay_money(String type);
    }
}
