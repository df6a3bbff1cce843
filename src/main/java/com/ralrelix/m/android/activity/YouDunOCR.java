/*
 * Runs a face check through the AuthBuilder SDK and passes its result on to the server. The start
 * button calls start, which builds a user id and launches faceAuth. The SDK's onResult shows the
 * raw result and hands it to requestData, which posts it as the "data" parameter and acts on the
 * reply's code. On success it only sends a "youdun_ocr_ok" broadcast and does not finish itself.
 */
package com.ralrelix.m.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  说明：有盾OCR
 */

public class YouDunOCR extends Activity
{
    private ImageView idFanhui; //返回
    private TextView idTitle; //标题
    private Button idStart; //开始验证
    private TextView idResoultTxt; //返回结果


    /**
     * Set to this activity in onCreate; start reads the shared preferences through it.
     */
    private Context context;
    /*-----由有盾提供---公钥--------*/
      private String authKey="YOUR_AUTH_KEY";

    /*-----App服务端接收认证结果的URL------*/
    private String urlNotify=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        this.setContentView(R.layout.activity_youdun);
        // Runs after setContentView, because findViewById needs the layout to be loaded.
        initView();
    }

    private void initView()
    {
        idFanhui = findViewById(R.id.id_fanhui);
        idTitle = findViewById(R.id.id_title);
        idStart = findViewById(R.id.id_start);
        idResoultTxt = findViewById(R.id.id_resoult_txt);
        idFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //结束验证
            }
        });
        idStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();//开始验证
            }
        });
    }

    /**
     *  说明：开始验证
     */

    private void start()
    {
        // Reads user_token from the "token" preferences file and falls back to an empty string, so
        // an id is built even without a stored token.
        String token = context.getSharedPreferences("token", context.MODE_PRIVATE).getString("user_token", "");
        // Example: a time of 123 ms and a token "abc" give "demo_123abc". The millisecond time
        // gives each attempt a different id.
        String userId="demo_" + (new Date().getTime()) +token;
        AuthBuilder mAuthBuilder = new AuthBuilder(userId, authKey, urlNotify, new OnResultListener()
        {
            @Override
            public void onResult(String resultStr)
            {
                L.log(resultStr);
                // The result is shown before it is posted, so it stays on screen whatever the
                // server answers.
                idResoultTxt.setText("result:" + resultStr);
                requestData(resultStr);
            }
        });
        //认证接口，demo的userId随机生成
        mAuthBuilder.faceAuth(this);
    }


    /**
     *  说明：提交实名认证
     */

    private void requestData(String data)
    {
        L.log(data);
        List<Request_CanShu> list=new ArrayList<>(); //存放实名认证数据
        list.add(new Request_CanShu("data",data));
        OKHttpClass okHttpClass=new OKHttpClass();
        okHttpClass.setPostCanShu(this, RequestUrl.youdun,list);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData()
        {
            @Override
            public void requestData(String strData)
            {
                L.log("提交OCR",strData);
                try
                {
                    JSONObject jsonObject=new JSONObject(strData);
                    String code=jsonObject.getString("code"); //标识
                    String message=jsonObject.getString("message"); //描述
                    // Either of these two codes makes the dialog's close handler finish the
                    // activity and calls remove_data on the same "token" store that start reads.
                    if (code.equals("403100") || code.equals("403101"))
                    {
                        TiShiDialog tiShiDialog=new TiShiDialog(YouDunOCR.this);
                        tiShiDialog.ShowDialog(message,false);
                        tiShiDialog.setOnGuanBi(new TiShiDialog.GuanBi() {
                            @Override
                            public void GuanBi() {
                                finish();
                            }
                        });
                        SharedUtils sharedUtils = new SharedUtils(YouDunOCR.this, "token");
                        sharedUtils.remove_data();
                    } else
                        {
                            if (code.equals("200"))
                            {
                                // Success only broadcasts, with an empty "data" extra. The
                                // activity stays open.
                                Intent faceRecognition=new Intent("youdun_ocr_ok");
                                faceRecognition.putExtra("data","");
                                sendBroadcast(faceRecognition);
                            }else
                                {
                                    TiShiDialog tiShiDialog=new TiShiDialog(YouDunOCR.this);
                                    tiShiDialog.ShowDialog(message);
                                }
                        }
                } catch (JSONException e)
                {
                    // getString throws when "code" or "message" is missing, so such a reply, or
                    // one that is not JSON, is only logged and shows no dialog.
                    e.printStackTrace();
                }

            }
        });
    }
}
