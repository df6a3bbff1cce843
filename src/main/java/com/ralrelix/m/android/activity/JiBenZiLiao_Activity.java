/*
 * Collects a home region and street address plus a company name, region and address, then posts
 * them as basic info. A region comes from the ChooseAddress_Utils picker, which calls back
 * address(). The is_company flag, set by whichever row was tapped, decides whether the result
 * fills the home or the company fields. The confirm button runs isExist, and TiJiao sends the form
 * only when every check passes. A 200 answer shows the message in a toast and closes the screen,
 * while any other code shows it in a dialog.
 */
package com.ralrelix.m.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.XuanZeDiZhi.ChooseAddress_Utils;
import com.ralrelix.m.android.tools.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ChooseAddress_Utils.OnAddress is the picker's callback, and the activity registers itself for it
 * in onCreate.
 */
public class JiBenZiLiao_Activity extends MainActivity implements View.OnClickListener, ChooseAddress_Utils.OnAddress {
    private ImageView idBack;
    private RelativeLayout idHomeAddressLay, idCompanyAddressLay;
    private EditText idHomeAddress, idCompanyName, idCompanyAddressMsg;
    private TextView id_title, idHomeAddressText, idCompanyAddressText;
    /**
     * Filled only by address(), and each stays null until its region is picked.
     */
    String user_sheng, user_shi, user_qu, user_address, company_name, company_address;
    private Button idQueren;
    private ChooseAddress_Utils chooseAddress_utils;
    /**
     * Shared with address(). It must hold the tapped row's choice before the picker opens, because
     * the callback reads it afterwards to decide which fields to fill.
     */
    private boolean is_company = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jibenziliao);
        // The picker helper is built and hooked up before initView, so it exists before any row
        // can be tapped.
        chooseAddress_utils = new ChooseAddress_Utils(this);
        chooseAddress_utils.setOnAddress(this);
        initView();
    }

    private void initView() {
        idBack = findViewById(R.id.id_back);
        idHomeAddressLay = findViewById(R.id.id_home_address_lay);
        idHomeAddressText = findViewById(R.id.id_home_address_text);
        id_title = findViewById(R.id.id_title);
        idHomeAddress = findViewById(R.id.id_home_address);
        idCompanyName = findViewById(R.id.id_company_name);
        idCompanyAddressLay = findViewById(R.id.id_company_address_lay);
        idCompanyAddressText = findViewById(R.id.id_company_address_text);
        idCompanyAddressMsg = findViewById(R.id.id_company_address_msg);
        idQueren = findViewById(R.id.id_queren);
        idBack.setOnClickListener(this);
        idHomeAddressLay.setOnClickListener(this);
        idCompanyAddressLay.setOnClickListener(this);
        idQueren.setOnClickListener(this);
        id_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_back:
                finish();
                break;
            // Tapping the title closes the screen, just as the back icon does.
            case R.id.id_title:
                finish();
                break;
            case R.id.id_home_address_lay:
                Home_address();
                break;
            case R.id.id_company_address_lay:
                Company_address();
                break;
            case R.id.id_queren:
                TiJiao();
                break;

        }
    }

    //家庭住址
    private void Home_address() {
        is_company = false;
        //数据解析成功
        if (chooseAddress_utils.isLoaded) {
            chooseAddress_utils.ShowPickerView();
        } else {
            Toast.makeText(this, "\u6570\u636e\u6682\u672a\u89e3\u6790\u6210\u529f\uff0c\u8bf7\u7b49\u5f85", Toast.LENGTH_SHORT).show();
        }
    }

    //公司地址
    private void Company_address() {
        is_company = true;
        //数据解析成功
        if (chooseAddress_utils.isLoaded) {
            chooseAddress_utils.ShowPickerView();
        } else {
            Toast.makeText(this, "\u6570\u636e\u6682\u672a\u89e3\u6790\u6210\u529f\uff0c\u8bf7\u7b49\u5f85", Toast.LENGTH_SHORT).show();
        }
    }

    private void TiJiao() {
        if (isExist()) {
            List<Request_CanShu> listcanshu = new ArrayList<>();
            listcanshu.add(new Request_CanShu("current_province", user_sheng));
            listcanshu.add(new Request_CanShu("current_city", user_shi));
            listcanshu.add(new Request_CanShu("current_county", user_qu));
            listcanshu.add(new Request_CanShu("current_address", idHomeAddress.getText().toString().trim()));
            listcanshu.add(new Request_CanShu("job_company", idCompanyName.getText().toString().trim()));
            // The company region goes in front of the typed company address.
            listcanshu.add(new Request_CanShu("job_address", company_address + idCompanyAddressMsg.getText().toString().trim()));
            OKHttpClass okHttpClass = new OKHttpClass();
            // Sent as a POST carrying the six fields above, built from the picked regions and the
            // trimmed typed text.
            okHttpClass.setPostCanShu(JiBenZiLiao_Activity.this, RequestUrl.jibenxinxi, listcanshu);
            okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
                @Override
                public void requestData(String dataString) {
                    L.log("\u63d0\u4ea4\u57fa\u672c\u4fe1\u606f", dataString);
                    try {
                        JSONObject jsonObject = new JSONObject(dataString);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (code.equals("200")) {
                            Toast.makeText(JiBenZiLiao_Activity.this, message, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            TiShiDialog tiShiDialog = new TiShiDialog(JiBenZiLiao_Activity.this);
                            tiShiDialog.ShowDialog(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        new TiShiDialog(JiBenZiLiao_Activity.this).ShowDialog(OKHttpClass.ShiBaiTiShi(dataString));
                    }
                }
            });
        }
    }

    /**
     * Checks run in order, and the first failure shows its own toast and returns false, so one
     * press shows only one message. Region labels need at least 4 characters after trimming, typed
     * addresses at least 3 and the company name at least 1. For example, a home address of "ab"
     * passes the first check and fails the second.
     */
    private boolean isExist() {
        boolean b = false;
        if (idHomeAddressText.getText().toString().trim().length() < 4) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u60a8\u7684\u5bb6\u5ead\u4f4f\u5740", Toast.LENGTH_SHORT).show();
        } else if (idHomeAddress.getText().toString().trim().length() < 3) {
            Toast.makeText(this, "\u8bf7\u6b63\u786e\u586b\u5199\u60a8\u7684\u5bb6\u5ead\u4f4f\u5740", Toast.LENGTH_SHORT).show();
        } else if (idCompanyName.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "\u8bf7\u6b63\u786e\u586b\u5199\u60a8\u7684\u516c\u53f8\u540d\u79f0", Toast.LENGTH_SHORT).show();
        } else if (idCompanyAddressText.getText().toString().trim().length() < 4) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u60a8\u7684\u516c\u53f8\u5730\u5740", Toast.LENGTH_SHORT).show();
        } else if (idCompanyAddressMsg.getText().toString().trim().length() < 3) {
            Toast.makeText(this, "\u8bf7\u6b63\u786e\u586b\u5199\u60a8\u7684\u516c\u53f8\u5730\u5740", Toast.LENGTH_SHORT).show();
        } else {
            b = true;
        }
        return b;
    }

    @Override
    public void address(String sheng, String shi, String qu) {
        // The company region is kept as the joined text, which TiJiao sends in front of the company
        // address. The home region keeps its three parts for TiJiao.
        if (is_company) {
            company_address = sheng + shi + qu;
            idCompanyAddressText.setText(company_address);
        } else {
            user_sheng = sheng;
            user_shi = shi;
            user_qu = qu;
            idHomeAddressText.setText(sheng + shi + qu);
        }
    }
}
