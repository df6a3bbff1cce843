/*
 * Screen where the user types a message and submits it with a type taken from the launching
 * intent. The type "1" retitles the screen to feedback, and the same value is posted as the type
 * parameter together with the trimmed text to the liuyan_fankui URL. The screen closes only after
 * a 200 reply.
 */
package com.ralrelix.m.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrelix.m.android.MyView.MyToast;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.tools.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 留言反馈
 */

public class LiuYan_Activity extends MainActivity {
    private ImageView fanhui;
    private TextView id_title;
    private EditText id_msg;
    private Button tijiao;
    private String type="2";//1 意见反馈 2留言
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liuyan);
        // The intent's type extra replaces the default, so the caller chooses the mode. Any value
        // other than "1" keeps the layout's title.
        type=getIntent().getStringExtra("type");
        id_title= (TextView) findViewById(R.id.id_title);
        if(type.equals("1")){
            id_title.setText("意见反馈");
        }
        initView();
    }

    private void initView(){
        id_msg= (EditText) findViewById(R.id.id_msg);
        fanhui= (ImageView) findViewById(R.id.id_fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tijiao= (Button) findViewById(R.id.id_tijiao);
        // The button stays enabled while a request runs, so each tap posts a new request.
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TiJiao();
            }
        });
    }

    private void TiJiao(){
        // Whitespace-only input counts as empty: trim leaves length 0, so a toast is shown and
        // nothing is sent.
        if(id_msg.getText().toString().trim().length()<=0){
            new MyToast(LiuYan_Activity.this,"您还为输入任何内容");
        }else{
            List<Request_CanShu> listcanshu=new ArrayList<Request_CanShu>();
            // The text is trimmed again here, so the content sent matches what was checked.
            listcanshu.add(new Request_CanShu("content",id_msg.getText().toString().trim()));
            listcanshu.add(new Request_CanShu("type",type));
            OKHttpClass okHttpClass=new OKHttpClass();
            okHttpClass.setPostCanShu(LiuYan_Activity.this, RequestUrl.liuyan_fankui,listcanshu);
            okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
                @Override
                public void requestData(String response) {
                    L.log("留言反馈返回：",response);
                    // Only code "200" closes the screen; any other code, or a response that cannot
                    // be parsed, shows a message and leaves it open, so the text can be sent again.
                    try{
                        JSONObject jsonObject=new JSONObject(response);
                        String code=jsonObject.getString("code");
                        if(code.equals("200")){
                            String data=jsonObject.getString("data");
                            finish();
                        } else {
                            new MyToast(LiuYan_Activity.this, jsonObject.getString("message"));
                        }
                    }catch (Exception e){
                        // Parse failures and missing fields all end up here, and the toast text is
                        // built by OKHttpClass.ShiBaiTiShi from the raw response.
                        new MyToast(LiuYan_Activity.this, OKHttpClass.ShiBaiTiShi(response));
                    }
                }
            });
        }
    }
}
