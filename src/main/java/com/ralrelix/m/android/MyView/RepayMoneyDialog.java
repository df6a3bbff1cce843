/*
 * Shows a payment sheet: showDialog inflates the layout, shows it full width at the bottom of the
 * screen, fills in the amount and hides or shows the price detail rows by type. It then requests
 * the user's bank card and writes the bank name into the card row when the reply arrives. Tapping
 * that row opens BankCard_Activity, and the repay button hands control to OnClickRepayMoney. Each
 * call builds a new dialog and replaces the dialog field, which the click handlers read when they
 * dismiss.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.activity.BankCard_Activity;
import com.ralrelix.m.android.tools.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepayMoneyDialog {
    /**
     * ZHANQI hides the original-price and discount rows; FUFEI and any other value show them.
     */
    public static final int ZHANQI = 1;
    public static final int FUFEI = 2;

    private Context context;
    private MyDialog dialog;

    public RepayMoneyDialog(Context context) {
        this.context = context;
    }

    public void showDialog(String money, int type) {
        dialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_repaymoney);
        dialog.show();
        //window
        Window window = dialog.getWindow();
        // Pins the dialog to the bottom edge and stretches it to the full width, with its height
        // taken from the content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        //关闭
        ImageView idGuanbi = dialog.findViewById(R.id.id_guanbi);
        idGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //支付金额
        TextView idPayMoney = dialog.findViewById(R.id.id_pay_money);
        TextView idOriginalMoney = dialog.findViewById(R.id.id_original_money);
        TextView idDiscount = dialog.findViewById(R.id.id_discount);


        RelativeLayout layout = dialog.findViewById(R.id.id_bank_lay);
        idPayMoney.setText(money);

        RelativeLayout id_yuanjia_lay = dialog.findViewById(R.id.id_yuanjia_lay);
        RelativeLayout id_youhui_lay = dialog.findViewById(R.id.id_youhui_lay);
        if (type == ZHANQI) {
            id_yuanjia_lay.setVisibility(View.GONE);
            id_youhui_lay.setVisibility(View.GONE);
        } else {
            id_yuanjia_lay.setVisibility(View.VISIBLE);
            id_youhui_lay.setVisibility(View.VISIBLE);
        }

        //还款银行卡
        final TextView idRepayBank = dialog.findViewById(R.id.id_repay_bank);
        //获取银行卡信息
        initData(idRepayBank);
        //添加银行卡
        idRepayBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves for the card screen and dismisses the sheet, so coming back shows no
                // sheet until showDialog runs again.
                Intent intent = new Intent();
                intent.setClass(context, BankCard_Activity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        //还款
        Button id_repay = dialog.findViewById(R.id.id_repay);
        id_repay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the button does nothing and the sheet stays open; with one,
                // the listener runs before the dismissal.
                if (onClickRepayMoney != null) {
                    onClickRepayMoney.repay_money();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Requests RequestUrl.bank_msg with an empty parameter list and shows only bankcard_bank from
     * the reply. On a missing key or bad JSON the row keeps its layout text and the stack trace is
     * printed.
     */
    private void initData(final TextView textView) {
        List<Request_CanShu> listcanshu = new ArrayList<>();
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setGetCanShu(context, RequestUrl.bank_msg, listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("个人银行卡：", dataString);
                try {
                    JSONObject json = new JSONObject(dataString);
                    // data is read as text and parsed a second time into the object that holds the
                    // card fields.
                    String data = json.getString("data");
                    JSONObject jsb = new JSONObject(data);
                    String bankcard_bank = jsb.getString("bankcard_bank");
                    String bankcard_number = jsb.getString("bankcard_number");
                    textView.setText(bankcard_bank);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
