/*
 * Shows a preview of a fixed seven-day order fetched from the server, then leads the user through
 * a chain of dialogs that ends in an order-creation request. getData fills the screen and stores
 * the amount, term, repay time, fee total and three payment options in fields that the later
 * dialogs read. The return-rent button runs tishi, fanZu, zhifuType, sometimes showRepayDialog,
 * then repayMoney; the consign button runs JiShou and then repayMoney with borrow type "2". A
 * reply carrying a borrow id opens ZuShouXiangQing_Activity and closes this screen.
 */
package com.ralrelix.m.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrelix.m.android.MyView.FanZuMessageDialog;
import com.ralrelix.m.android.MyView.JiShouMsgDialog;
import com.ralrelix.m.android.MyView.RepayMoneyDialog;
import com.ralrelix.m.android.MyView.RepayTypeDialog;
import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.MyView.TiXingDialog;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.Request.SubmitData.RepayMoneyRequestData;
import com.ralrelix.m.android.datas.YuLanDatas;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;
import com.ralrelix.m.android.tools.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZuShouXinXi_Activity extends MainActivity {
    private TextView idJiekuanMoney, idJiekuanTime, idFuwufei, idPinggufei, idRenzhengfei, idHeji;
    private TextView idFanzu,idJishou;
    private ImageView idFanhui;
    private TextView idPhoneName, idPhoneTime;
    /**
     * These three strings come from the preview reply and are handed unchanged to RepayTypeDialog
     * as its payment options.
     */
    private String recovery_fee_discount, pre_pay, after_pay;
    private String jiekuanjine;//借款金额
    /**
     * borrow_day, repay_time and shouxufei, together with jiekuanjine, are the four values
     * FanZuMessageDialog is built from in fanZu.
     */
    private int borrow_day;
    private String shouxufei, repay_time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zushouxinxi);
        // initView has to run before getData, because the reply handler writes into the TextViews
        // that initView looks up.
        initView();
        getData();
    }

    private void initView() {
        idJiekuanMoney = findViewById(R.id.id_jiekuan_money);
        idJiekuanTime = findViewById(R.id.id_jiekuan_time);
        idFuwufei = findViewById(R.id.id_fuwufei);
        idPinggufei = findViewById(R.id.id_pinggufei);
        idRenzhengfei = findViewById(R.id.id_renzhengfei);
        idHeji = findViewById(R.id.id_heji);
        idFanzu = findViewById(R.id.id_fanzu);
        idJishou=findViewById(R.id.id_jishou);
        idFanhui = findViewById(R.id.id_fanhui);
        idFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idPhoneName = findViewById(R.id.id_phone_name);
        idPhoneTime = findViewById(R.id.id_phone_time);
        // The brand shown here is sent again as device_brand in the order request.
        idPhoneName.setText("手机厂商：" + SystemUtil.getDeviceBrand());
        idPhoneTime.setText("手机型号：" + SystemUtil.getSystemModel());
        idFanzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tishi();
            }
        });
        // The consign button starts hidden, but its listener is still attached, so making it
        // visible is enough to enable the JiShou path.
        idJishou.setVisibility(View.GONE);
        idJishou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JiShou();
            }
        });
    }


    /**
     * Sends a GET to RequestUrl.dingdanyulan with borrow_days fixed at "7" and handles the reply
     * in a callback. Code 200 fills the screen, codes 403100 and 403101 are handled as a lost
     * login, and any other code shows the server message. A reply that is not valid JSON shows the
     * text that OKHttpClass.ShiBaiTiShi builds from it.
     */
    private void getData() {
        List<Request_CanShu> listcanshu = new ArrayList<>();
        listcanshu.add(new Request_CanShu("borrow_days", "7"));
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setGetCanShu(this, RequestUrl.dingdanyulan, listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("订单预览", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // For these two codes the message is shown and the data in the "token"
                    // SharedUtils store is removed.
                    if (code.equals("403100") || code.equals("403101")) {
                        TiShiDialog tiShiDialog = new TiShiDialog(ZuShouXinXi_Activity.this);
                        tiShiDialog.ShowDialog(message);
                        SharedUtils sharedUtils = new SharedUtils(ZuShouXinXi_Activity.this, "token");
                        sharedUtils.remove_data();
                    } else {
                        // "data" is read before the code is checked; a non-token reply without it
                        // still shows its message.
                        String data1 = jsonObject.optString("data");
                        if (code.equals("200")) {
                            Gson gson = new Gson();
                            YuLanDatas yuLanDatas = gson.fromJson(data1, YuLanDatas.class);
                            // These fields feed the later dialogs. Until this reply arrives they
                            // are null, and borrow_day is 0.
                            borrow_day = Integer.parseInt(yuLanDatas.getBorrow_days());//借款天数
                            repay_time = yuLanDatas.getRepay_time();//应还款时间
                            recovery_fee_discount = yuLanDatas.getRecovery_fee_discount();
                            pre_pay = yuLanDatas.getPre_pay();
                            after_pay = yuLanDatas.getAfter_pay();
                            jiekuanjine = yuLanDatas.getBorrow_amount();//借款金额
                            idJiekuanMoney.setText(yuLanDatas.getBorrow_amount());
                            idJiekuanTime.setText(yuLanDatas.getBorrow_days() + "天");
                            // Each fee is shown with a ￥ prefix. The service fee comes from the
                            // seven-day field, which matches the fixed term sent in the request.
                            idFuwufei.setText("￥" + yuLanDatas.getFee_detail().getBorrow_service_fee_7());
                            idPinggufei.setText("￥" + yuLanDatas.getFee_detail().getDevice_evaluation_fee());
                            idRenzhengfei.setText("￥" + yuLanDatas.getFee_detail().getIdentity_certify_fee());
                            // The total is kept as text so that fanZu can pass it to
                            // FanZuMessageDialog.
                            shouxufei = yuLanDatas.getTotal_fee();
                            idHeji.setText("￥" + yuLanDatas.getTotal_fee());//合计
                        } else {
                            TiShiDialog tiShiDialog = new TiShiDialog(ZuShouXinXi_Activity.this);
                            tiShiDialog.ShowDialog(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This runs when the reply is not valid JSON or a required key such as code or
                    // message is missing.
                    new TiShiDialog(ZuShouXinXi_Activity.this).ShowDialog(OKHttpClass.ShiBaiTiShi(data));
                }
            }
        });
    }

    //提醒弹框
    private void tishi() {
        // A reminder is shown first, and only its click callback moves on to fanZu.
        TiXingDialog tiXingDialog = new TiXingDialog(this);
        tiXingDialog.showDialog();
        tiXingDialog.setOnClick(new TiXingDialog.OnClick() {
            @Override
            public void click() {
                fanZu();
            }
        });
    }

    private void fanZu() {
        FanZuMessageDialog fanZuMessageDialog =
                new FanZuMessageDialog(this, jiekuanjine, repay_time, borrow_day, shouxufei);
        fanZuMessageDialog.showDialog();
        fanZuMessageDialog.setOnClickRepayMoney(new FanZuMessageDialog.OnClickRepayMoney() {
            @Override
            public void repay_money() {
                zhifuType();
            }
        });

    }

    //支付类型弹框
    private void zhifuType() {
        RepayTypeDialog repayTypeDialog = new RepayTypeDialog(this);
        // The three payment options stored by getData are offered here.
        repayTypeDialog.showDialog(recovery_fee_discount, pre_pay, after_pay);
        repayTypeDialog.setOnClickRepayMoney(new RepayTypeDialog.OnClickRepayMoney() {
            @Override
            public void repay_money(String type) {
                // Type "1" goes through an amount confirmation dialog first, while any other type
                // sends the request at once. Both branches use borrow type "1".
                if (type.equals("1")) {
                    showRepayDialog(type);
                } else {
                    repayMoney(type, "1");
                }
            }
        });
    }

    //支付金额弹框
    private void showRepayDialog(final String type) {
        String money;
        // The amount depends on the type. For example, zhifuType passes "1", so the dialog shows
        // "180"; any other type would show "200".
        if (type.equals("1")) {
            money = "180";
        } else {
            money = "200";
        }
        RepayMoneyDialog repayMoneyDialog = new RepayMoneyDialog(this);
        repayMoneyDialog.showDialog(money, RepayMoneyDialog.FUFEI);
        repayMoneyDialog.setOnClickRepayMoney(new RepayMoneyDialog.OnClickRepayMoney() {
            @Override
            public void repay_money() {
                repayMoney(type, "1");
            }
        });
    }

    //借款请求
    private void repayMoney(String repay_type, String type) {
        // Builds the order request from the fixed seven-day term and fee_pay_type, the chosen
        // payment option. borrow_type is "1" on the return-rent path and "2" on the consign path,
        // and device details are added.
        Map<String, String> canshuMap = new HashMap<>();
        canshuMap.put("borrow_days", "7");
        canshuMap.put("fee_pay_type", repay_type);
        canshuMap.put("borrow_type", type);
        canshuMap.put("imei", SystemUtil.getIMEI2(this));
        canshuMap.put("device_brand", SystemUtil.getDeviceBrand());
        canshuMap.put("device_ram", SystemUtil.getTotalMemory(this));
        // The first element of getRomMemroy() is divided by 1024 twice using integer division; for
        // example, 1073741824 becomes 1024. The result is then sent as a string.
        canshuMap.put("device_rom", SystemUtil.getRomMemroy()[0] / 1024 / 1024 + "");
        RepayMoneyRequestData repayMoneyRequestData = new RepayMoneyRequestData(this);
        repayMoneyRequestData.RepayMoney(canshuMap);
        repayMoneyRequestData.setOnRequest(new RepayMoneyRequestData.OnRequest() {
            @Override
            public void is_request_success() {

            }

            @Override
            public void is_response_success(Object data) {
                try {
                    // The response is expected to be a JSON string containing borrow_id. If the
                    // JSON is bad or the key is missing, only the stack trace is printed and the
                    // user stays on this screen.
                    JSONObject jsonObject = new JSONObject((String) data);
                    String id = jsonObject.getString("borrow_id");
                    openMsg(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //租借详情
    private void openMsg(String id) {
        Intent intent = new Intent();
        intent.setClass(this, ZuShouXiangQing_Activity.class);
        intent.putExtra("id", id);
        startActivity(intent);
        // Finishing after the start removes this preview, so pressing back from the details screen
        // does not return to it.
        finish();
    }

    private void JiShou() {
        JiShouMsgDialog jiShouMsgDialog = new JiShouMsgDialog(this);
        jiShouMsgDialog.showDialog();
        jiShouMsgDialog.setOnClickRepayMoney(new JiShouMsgDialog.OnClickRepayMoney() {
            @Override
            public void repay_money() {
                // The consign path sends fee type "1" and borrow type "2" without showing the
                // payment-type or amount dialogs.
                repayMoney("1","2");
            }
        });
    }
}
