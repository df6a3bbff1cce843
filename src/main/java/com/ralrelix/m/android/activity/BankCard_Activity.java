/*
 * Shows the user's bound bank card and links to AddBank_Activity to change it. initView wires the
 * views once, while onResume calls initData on every return, so the card shown is refreshed after
 * a new one is bound. initData fetches the card with a GET and fills in the bank name, the masked
 * number and the logo. Any failure is reported as a toast, and the views keep their earlier
 * content.
 */
package com.ralrelix.m.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrelix.m.android.MyView.MyToast;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.tools.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCard_Activity extends MainActivity implements View.OnClickListener{
    private ImageView idBack,idBankImg;
    private TextView idBankName,idBankcardNum,idChangeBankCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        idBack=(ImageView)findViewById(R.id.id_back);
        idBankImg=(ImageView)findViewById(R.id.id_bank_img);
        idBankName=(TextView)findViewById(R.id.id_bank_name);
        idBankcardNum=(TextView) findViewById(R.id.id_bankcard_num);
        idChangeBankCard=(TextView)findViewById(R.id.id_changeBankCard);

        idBack.setOnClickListener(this);
        idChangeBankCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_back:
                finish();
                break;
            case R.id.id_changeBankCard:
                ChangeBankCard();
                break;
        }
    }

    private void ChangeBankCard() {
        Intent intent=new Intent();
        intent.setClass(BankCard_Activity.this,AddBank_Activity.class);
        startActivity(intent);
    }

    /**
     * Needs code 200 and a "data" object holding bankcard_bank, bankcard_number and bankcard_img.
     * If a key is missing, getString throws, and the text from OKHttpClass.ShiBaiTiShi is shown
     * instead.
     */
    private void initData() {
        List<Request_CanShu> listcanshu = new ArrayList<>();
        OKHttpClass okHttpClass=new OKHttpClass();
        okHttpClass.setGetCanShu(this, RequestUrl.bank_msg,listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("个人银行卡：",dataString);
                try {
                    JSONObject jsb=new JSONObject(dataString);
                    // Any other code, such as no card bound yet, shows the server's message.
                    if (!jsb.getString("code").equals("200")) {
                        new MyToast(BankCard_Activity.this, jsb.getString("message"));
                        return;
                    }
                    String data=jsb.getString("data");
                    JSONObject jsb1=new JSONObject(data);
                    String bankcard_bank=jsb1.getString("bankcard_bank");//所属银行
                    String bankcard_number=jsb1.getString("bankcard_number");//银行卡号码
                    String bankcard_img=jsb1.getString("bankcard_img");//银行卡logo
                    // Numbers longer than 8 characters show only their first and last 4 digits, so
                    // "6222021234567890" becomes "6222   ****   ****   7890". A number of 8 or
                    // fewer characters leaves the number view unchanged.
                    if(bankcard_number.length()>8){
                        String start_tex=bankcard_number.substring(0,4);
                        String end_tex=bankcard_number.substring(bankcard_number.length()-4,bankcard_number.length());
                       idBankcardNum.setText(start_tex+"   ****   ****   "+end_tex);
                    }

                    idBankName.setText(bankcard_bank);
                    // Glide rejects loads for a destroyed activity, as when the user left first.
                    if(!BankCard_Activity.this.isDestroyed()) {
                        Glide.with(BankCard_Activity.this).load(bankcard_img).asBitmap().into(idBankImg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new MyToast(BankCard_Activity.this, OKHttpClass.ShiBaiTiShi(dataString));
                }
            }
        });
    }
}
