/*
 * Shows a repayment summary dialog anchored to the bottom of the screen at full width. showDialog
 * receives six values as ready-made strings and only adds a unit to each. Every call builds a new
 * MyDialog. The close icon only dismisses, while the repay button first runs the OnClickRepayMoney
 * listener if one is set and then dismisses.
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
 * Repayment summary of a borrow; the repay button calls OnClickRepayMoney and closes the dialog.
 */
public class HuanKuanDialog {
    private Context context;
    private MyDialog dialog;

    public HuanKuanDialog(Context context) {
        this.context = context;
    }

    /**
     * borrow_days: rent-back days; repay_amount: amount to repay; overdue_days: days overdue;
     * violate_amount: penalty; overdue_day_amount: overdue fee per day; truely_overdue_amount:
     * overdue total.
     */
    public void showDialog(String borrow_days, String repay_amount, String overdue_days,
                           String violate_amount, String overdue_day_amount, String truely_overdue_amount) {
        dialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_huankuan);
        dialog.show();
        //window
        Window window = dialog.getWindow();
        // The window is pinned to the bottom edge, stretched to full screen width and made as tall
        // as its content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView idBorrowDays = dialog.findViewById(R.id.id_borrow_days);
        TextView idRepayAmount = dialog.findViewById(R.id.id_repay_amount);
        TextView idOverdueDays = dialog.findViewById(R.id.id_overdue_days);
        TextView idViolateAmount = dialog.findViewById(R.id.id_violate_amount);
        TextView idOverdueDayAmount = dialog.findViewById(R.id.id_overdue_day_amount);
        TextView idTruelyOverdueAmount = dialog.findViewById(R.id.id_truely_overdue_amount);
        // No arithmetic is done here and values are shown as given: overdue_day_amount "5" becomes
        // 5元/天 and borrow_days "30" becomes 30天.
        idBorrowDays.setText(borrow_days + "天");
        idRepayAmount.setText(repay_amount + "元");
        idOverdueDays.setText(overdue_days + "天");
        idViolateAmount.setText(violate_amount + "元");
        idOverdueDayAmount.setText(overdue_day_amount + "元/天");
        idTruelyOverdueAmount.setText(truely_overdue_amount + "元");

        //关闭
        ImageView idGuanbi = dialog.findViewById(R.id.id_guanbi);
        idGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //还款
        Button idRepay = dialog.findViewById(R.id.id_repay);
        // The listener is looked up when the button is pressed, so it may be set before or after
        // showDialog. With none set, the button just closes the dialog.
        idRepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickRepayMoney != null) {
                    onClickRepayMoney.repay_money();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * This field is public and can also be set through setOnClickRepayMoney. A null value means
     * repay does nothing beyond closing.
     */
    public OnClickRepayMoney onClickRepayMoney;

    public void setOnClickRepayMoney(OnClickRepayMoney onClickRepayMoney) {
        this.onClickRepayMoney = onClickRepayMoney;
    }

    public interface OnClickRepayMoney {
        void repay_money();
    }
}
