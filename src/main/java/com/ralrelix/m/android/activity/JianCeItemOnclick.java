/*
 * Routes a tapped verification card to its next step, keyed by the card's identification string.
 * Most cards open an activity and pass the sn value as an extra. When sn is "1", the live-body and
 * ID cards instead run the face-auth SDK through start, and its result is posted to the server by
 * requestData. The zhima card fetches a URL from the server and opens it in a viewer. Both server
 * replies use one code scheme: 403100 or 403101 clears the saved "token" preferences, 200 means
 * success, and any other code shows the message in a dialog.
 */
package com.ralrelix.m.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.ocr.HuoTiJianCe.LivenessNoteActivity;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JianCeItemOnclick {
    /**
     * Used to start activities, show dialogs and send the broadcast. The intents are started
     * without FLAG_ACTIVITY_NEW_TASK, so callers are expected to pass an Activity context.
     */
    private Context context;
    /**
     * Passed unchanged as the key argument of the AuthBuilder built in start.
     */
    private String authKey="YOUR_AUTH_KEY";//密匙
    /**
     * Stays null here and is passed as the notify URL argument of AuthBuilder.
     */
    private String urlNotify=null;//通知url
    /**
     * Read by dianji: "1" selects the face-auth SDK path, and most activity branches also forward
     * it as the "sn" extra.
     */
    private String sn;

    public JianCeItemOnclick(Context context,String sn){
        this.context=context;
        this.sn=sn;
    }

    /**
     * 点击卡片事件
     *
     * @param item_name      项目名称
     * @param identification 项目标识
     */
    public void dianji(String item_name, String identification) {
        // Identifiers that match no case do nothing. item_name is only used by the Telecom case,
        // where it becomes the title extra.
        switch (identification) {
            case "setBasicInfo"://基本资料
                Intent intent = new Intent();
                intent.putExtra("sn",sn);
                intent.setClass(context, JiBenZiLiao_Activity.class);
                context.startActivity(intent);
                break;
            case "livebodyCheck"://活体监测
                // When sn is "1", the SDK result arrives later in requestData, so no activity is
                // started here.
                if(sn.equals("1")){//判断是否为有盾OCR识别
                    youdunOCR();
                }else{
                    Intent intent1 = new Intent();
                    intent1.putExtra("sn",sn);
                    intent1.setClass(context, LivenessNoteActivity.class);
                    context.startActivity(intent1);
                }
                break;
            case "setEmergencycontact"://紧急联系人
                Intent emergencycontact = new Intent();
                emergencycontact.putExtra("sn",sn);
                emergencycontact.setClass(context, XuanZeJinJiLianXiRen_Activity.class);
                context.startActivity(emergencycontact);
                break;
            case "setIdcard"://实名认证
                // Same sn test as the live-body card, so both cards lead to the same SDK flow when
                // sn is "1".
                if(sn.equals("1")){
                    youdunOCR();
                }else{
                    Intent shimingrenzheng = new Intent();
                    shimingrenzheng.putExtra("sn",sn);
                    shimingrenzheng.setClass(context, ShiMingRenZheng_Activity.class);
                    context.startActivity(shimingrenzheng);
                }
                break;
            case "setBank"://银行卡
                Intent addbank = new Intent();
                addbank.putExtra("sn",sn);
                addbank.setClass(context, AddBank_Activity.class);
                context.startActivity(addbank);
                break;
            case "Telecom":
                Intent intenMoXie = new Intent();
                intenMoXie.putExtra("title",item_name);
                intenMoXie.putExtra("identification",identification);
                // Unlike the other cases, this one sends title and identification instead of sn.
                intenMoXie.setClass(context, MoxieActivity.class);
                context.startActivity(intenMoXie);
                break;
            case "zhima"://芝麻信用
                requestZhima();
                break;
        }

    }

    /**
     * 有盾OCR识别
     */
    private void youdunOCR() {
        start();
    }

    private void start(){
        // Reads the token saved at login under user_token. When none is stored, ding is still
        // built from the prefix and the time.
        SharedPreferences sp=context.getSharedPreferences("token",context.MODE_PRIVATE);
        String token=sp.getString("user_token","");
        // Example: with time 1000 and token abc, ding is demo_1000abc, so the millisecond part
        // makes each call's value differ. Building AuthBuilder only configures the SDK; faceAuth
        // launches it, and onResult later triggers the upload.
        String ding="demo_"+new Date().getTime()+token;
        //初始化access
        AuthBuilder mAuthBuilder = new AuthBuilder(ding, authKey, urlNotify, new OnResultListener() {
            @Override
            public void onResult(String data) {
                L.log(data);
                // The SDK result string is forwarded untouched as the single data parameter of the
                // POST.
                requestData(data);
            }
        });
        //开始验证
        mAuthBuilder.faceAuth(context);
    }


    /**
     * 提交有盾OCR识别返回的data
     * @param data
     */
    private void requestData(String data){
        List<Request_CanShu> canshu=new ArrayList<>();
        canshu.add(new Request_CanShu("data",data));
        OKHttpClass okHttpClass=new OKHttpClass();
        // POSTs the SDK output to RequestUrl.youdun, and the reply is handled by the GetData
        // callback set next.
        okHttpClass.setPostCanShu(context,RequestUrl.youdun,canshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String response) {
                L.log("提交OCR",response);
                try {
                    JSONObject object=new JSONObject(response);
                    String code=object.getString("code");
                    String message=object.getString("message");
                    // 403100 and 403101 show the message with a false flag and wipe the "token"
                    // preferences, the same store read by start and written at login.
                    if(code.equals("403100")||code.equals("403101")){
                        TiShiDialog tiShiDialog=new TiShiDialog(context);
                        tiShiDialog.ShowDialog(message,false);

                        SharedUtils sharedUtils=new SharedUtils(context,"token");
                        sharedUtils.remove_data();
                    }else if(code.equals("200")){//提交成功
                        // Success is reported only by a youdun_ocr_ok broadcast with an empty data
                        // extra, so receivers registered elsewhere decide what to refresh.
                        Intent intent = new Intent("youdun_ocr_ok");
                        intent.putExtra("data", "");
                        context.sendBroadcast(intent);
                    }else {
                        TiShiDialog tiShiDialog=new TiShiDialog(context);
                        tiShiDialog.ShowDialog(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void requestZhima(){
        List<Request_CanShu> canshu=new ArrayList<>();
        OKHttpClass okHttpClass=new OKHttpClass();
        // Sends a GET with an empty parameter list to the zhima return URL.
        okHttpClass.setGetCanShu(context,RequestUrl.zhima_return_url,canshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    String code=object.getString("code");
                    String message=object.getString("message");
                    if(code.equals("403100")||code.equals("403101")){
                        TiShiDialog tiShiDialog=new TiShiDialog(context);
                        tiShiDialog.ShowDialog(message,false);

                        SharedUtils sharedUtils=new SharedUtils(context,"token");
                        sharedUtils.remove_data();
                    }else {
                        // "data" is read before the code is checked; a non-200 response without
                        // that field still shows its dialog.
                        String data=object.optString("data");
                        if(code.equals("200")){

                            // On 200, data must itself be a JSON object with a url field. A
                            // missing data field makes optString return an empty string, which
                            // fails to parse and is caught below.
                            JSONObject json=new JSONObject(data);
                            String url=json.getString("url");
                            Log.i("urlurlurlurl",url);
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            // The returned URL is opened by whichever app handles ACTION_VIEW for
                            // it.
                            context.startActivity(it);
                        }else{
                            TiShiDialog tiShiDialog=new TiShiDialog(context);
                            tiShiDialog.ShowDialog(message);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
