/*
 * Repayment screen with a back button and a confirm button. Each confirm tap builds a new
 * RepayMoneyDialog showing the amount "180" in FUFEI mode, with a repay callback attached. A
 * helper can open the detail screen for a given id.
 */
package com.ralrelix.m.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrelix.m.android.MyView.RepayMoneyDialog;
import com.ralrelix.m.android.MyView.YuanView;
import com.ralrelix.m.android.R;

public class RepayMoney_Activity extends MainActivity {
    private int type=1;
    private ImageView idBack;
    private YuanView idDian1,idDian2;
    private Button idQueren;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_repaymoney);
        initView();
    }

    private void initView(){
        idBack= (ImageView) findViewById(R.id.id_back);
        idDian1= (YuanView) findViewById(R.id.id_dian1);
        idDian2= (YuanView) findViewById(R.id.id_dian2);
        idQueren= (Button) findViewById(R.id.id_queren);
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepayDialog();
            }
        });
    }

    /**
     * A fresh dialog is created on every tap, and its listener is attached after showDialog has
     * been called.
     */
    private void showRepayDialog(){
        RepayMoneyDialog dialog=new RepayMoneyDialog(RepayMoney_Activity.this);
        // The amount is passed as a string, and the mode constant comes from RepayMoneyDialog.
        dialog.showDialog("180",RepayMoneyDialog.FUFEI);
        dialog.setOnClickRepayMoney(new RepayMoneyDialog.OnClickRepayMoney() {
            @Override
            public void repay_money() {
            }
        });
    }

    /**
     * Opens ZuShouXiangQing_Activity with the given id as its "id" extra.
     */
    private void openMsg(String id){
        Intent intent=new Intent();
        intent.setClass(RepayMoney_Activity.this,ZuShouXiangQing_Activity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }
}
