/*
 * Shows what extending a loan costs and submits the extension. onCreate binds the views, then
 * initData fetches the figures and fills each TextView from the parsed ZhanQidatas. The repay
 * button opens a RepayMoneyDialog with the total shown in idHeji, and confirming it calls zhanQi,
 * which posts the extension. Both requests expect a JSON reply with "code" and "message". Two
 * specific codes clear the "token" store, "200" means success, and any other code shows its
 * message in a dialog.
 */
package com.ralrelix.m.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralrelix.m.android.MyView.RepayMoneyDialog;
import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.datas.ZhanQidatas;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *  说明：展期
 */

public class ZhanQi_Activity extends MainActivity   //还款信息
{
    private ImageView idBack; //返回
    private TextView idZhanqiTime;  //展期时间
    private TextView idRepayTime; //还款日期
    private TextView idFuwufei; //服务费
    private TextView idPinggufei; //评估费
    private TextView idRenzhengfei; //认证费
    private TextView idXiaoji1; //延期小计
    private TextView idWeiyuejin; //违约金
    private TextView idZhinajin; //滞纳金
    private TextView idXiaoji2; //违约小计
    private TextView idHeji; //合计
    private Button idRepay; //展期还款
    /**
     * Shows the per-day overdue amount times a day count, built in initData.
     */
    private TextView id_yuqi_time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanqi);
        initView();
        // initView must run first so that every view field exists when the reply to initData
        // arrives.
        initData();
    }

    private void initView()
    {
        idBack =findViewById(R.id.id_back);
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhanQi_Activity.this.finish();
            }
        });
        idZhanqiTime=findViewById(R.id.id_zhanqi_time);
        idRepayTime=findViewById(R.id.id_repay_time);
        idFuwufei=findViewById(R.id.id_fuwufei);
        idPinggufei=findViewById(R.id.id_pinggufei);
        idRenzhengfei=findViewById(R.id.id_renzhengfei);
        idXiaoji1=findViewById(R.id.id_xiaoji1);
        idWeiyuejin=findViewById(R.id.id_weiyuejin);
        idZhinajin=findViewById(R.id.id_zhinajin);
        idXiaoji2=findViewById(R.id.id_xiaoji2);
        idHeji=findViewById(R.id.id_heji);
        id_yuqi_time=findViewById(R.id.id_yuqi_time);
        idRepay=findViewById(R.id.id_repay);
        idRepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showRepayDialog();
            }
        });
    }

    private void initData()
    {
        List<Request_CanShu> listcanshu=new ArrayList<>();
        // Sent as the only parameter of the GET request for the extension figures.
        listcanshu.add(new Request_CanShu("immediately_return","true"));
        OKHttpClass okHttpClass=new OKHttpClass();
        okHttpClass.setGetCanShu(this, RequestUrl.zhanqi_data,listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData()
        {
            @Override
            public void requestData(String strData)
            {
                L.log("展期信息：",strData);
                try
                {
                    JSONObject jsonObject=new JSONObject(strData);
                    String code=jsonObject.getString("code"); //标识
                    String message=jsonObject.getString("message"); //描述
                    // Here the token store is cleared but the activity stays open, unlike the same
                    // case in zhanQi's failure path.
                    if (code.equals("403100") || code.equals("403101"))
                    {
                        TiShiDialog tiShiDialog=new TiShiDialog(ZhanQi_Activity.this);
                        tiShiDialog.ShowDialog(message);
                        SharedUtils sharedUtils = new SharedUtils(ZhanQi_Activity.this, "token");
                        sharedUtils.remove_data();
                    } else
                    {
                        // "data" is read before the code is checked; a non-200 reply without
                        // "data" still shows its message.
                        String data = jsonObject.optString("data");
                        if (code.equals("200"))
                        {
                            Gson gson = new Gson();
                            // Gson maps the "data" JSON text onto ZhanQidatas. Its repay_amount
                            // part supplies every fee, subtotal and total line below.
                            ZhanQidatas zhanQidatas = gson.fromJson(data, ZhanQidatas.class);
                            idPinggufei.setText(zhanQidatas.getRepay_amount().getDevice_evaluation_fee());
                            idRenzhengfei.setText(zhanQidatas.getRepay_amount().getIdentity_certify_fee());
                            idFuwufei.setText(zhanQidatas.getRepay_amount().getBorrow_service_fee_7());
                            idWeiyuejin.setText(zhanQidatas.getRepay_amount().getViolate_amount());
                            idZhinajin.setText(zhanQidatas.getRepay_amount().getOverdue_amount());
                            idXiaoji2.setText(zhanQidatas.getRepay_amount().getViolate_total_amount());
                            idXiaoji1.setText(zhanQidatas.getRepay_amount().getExtend_period_total_amount());
                            idRepayTime.setText(zhanQidatas.getRepay_date());
                            idZhanqiTime.setText(zhanQidatas.getRepay_amount().getBorrow_days());
                            // One day is taken off the overdue count. Example: a per-day amount of
                            // "10" and overdue_days 5 give "10×4天".
                            id_yuqi_time.setText(zhanQidatas.getRepay_amount().getOverdue_day_amount()+"×"+(zhanQidatas.getOverdue_days()-1)+"天");
                            // The total gets a yuan sign in front. showRepayDialog reads this text
                            // back, so the sign travels into the dialog as well.
                            idHeji.setText("￥"+zhanQidatas.getRepay_amount().getTotal_amount());
                        } else
                        {
                            TiShiDialog tiShiDialog=new TiShiDialog(ZhanQi_Activity.this);
                            tiShiDialog.ShowDialog(message);
                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }


    /***
     *  说明：展期还款
     */

    private void showRepayDialog()
    {
        RepayMoneyDialog repayMoneyDialog=new RepayMoneyDialog(this);
        // The amount comes from the displayed text and not from the data. Before initData's reply
        // arrives, it is whatever text the layout holds.
        repayMoneyDialog.showDialog(idHeji.getText().toString().trim(),RepayMoneyDialog.ZHANQI);
        repayMoneyDialog.setOnClickRepayMoney(new RepayMoneyDialog.OnClickRepayMoney() {
            @Override
            public void repay_money() {
                // The extension is only posted after the user confirms in the dialog.
                zhanQi();
            }
        });
    }


    /***
     *  说明：展期
     */

    private void zhanQi()
    {
        List<Request_CanShu> listcanshu=new ArrayList<>();
        // The extension length is fixed at 7 days. Nothing on this screen lets the user pick
        // another length.
        listcanshu.add(new Request_CanShu("extend_period_days","7"));
        OKHttpClass okHttpClass=new OKHttpClass();
        okHttpClass.setPostCanShu(this, RequestUrl.zhanqi,listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData()
        {
            @Override
            public void requestData(String strData)
            {
                L.log("展期信息：",strData);
                try
                {
                    JSONObject jsonObject=new JSONObject(strData);
                    String code=jsonObject.getString("code"); //标识
                    String message=jsonObject.getString("message"); //描述
                    // Same handling of these two codes as in initData: a dialog and a cleared
                    // "token" store.
                    if (code.equals("403100") || code.equals("403101"))
                    {
                        TiShiDialog tiShiDialog=new TiShiDialog(ZhanQi_Activity.this);
                        tiShiDialog.ShowDialog(message);
                        SharedUtils sharedUtils = new SharedUtils(ZhanQi_Activity.this, "token");
                        sharedUtils.remove_data();
                    } else
                        {
                            // As in initData, a reply without "data" still shows its message.
                            String data = jsonObject.optString("data");
                            if (code.equals("200"))
                            {
                                // On success a toast shows the server's message and the activity
                                // closes. When ZuShouXiangQing_Activity opened it, that screen's
                                // onResume then reloads the order.
                                Toast.makeText(ZhanQi_Activity.this, message, Toast.LENGTH_SHORT).show();
                                ZhanQi_Activity.this.finish();
                            } else
                            {
                                TiShiDialog tiShiDialog=new TiShiDialog(ZhanQi_Activity.this);
                                tiShiDialog.ShowDialog(message);
                                // Unlike the failure dialog in initData, closing this one also
                                // finishes the activity.
                                tiShiDialog.setOnGuanBi(new TiShiDialog.GuanBi() {
                                    @Override
                                    public void GuanBi() {
                                        finish();
                                    }
                                });
                            }
                        }

                } catch (JSONException e)
                {
                    // A malformed reply is only logged. No dialog appears and the screen stays
                    // open.
                    e.printStackTrace();
                }
            }
        });
    }
}
