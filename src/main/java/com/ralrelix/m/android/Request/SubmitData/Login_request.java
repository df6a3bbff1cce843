/*
 * Wraps three server calls used around signing in, each reporting to an optional listener tagged
 * with the constructor's request_code. ImageCode creates a random uuid, sends it to
 * RequestUrl.img_code, and returns the image "url" together with that uuid. Getyanzhengma sends
 * phone, capcode, uuid and source to RequestUrl.get_yan_zheng_ma. DengLu posts every entry of its
 * map to RequestUrl.denglu. Each method builds its own OKHttpClass and registers a GetData
 * callback that parses the raw reply. Failures surface as TiShiDialog or Toast messages rather
 * than callbacks. The calls keep no state between them, so any pairing of uuid and later requests
 * is left to the caller.
 */
package com.ralrelix.m.android.Request.SubmitData;

import android.content.Context;
import android.widget.Toast;

import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.Request.MD5Utils;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.TongYongFangFa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_request {
    private Context context;
    private int request_code;
    public OnRequest onRequest;

    public Login_request(Context context, int request_code) {
        this.context = context;
        this.request_code = request_code;
    }

    /**
     * Unlike the other two methods, this never calls is_request_success. The listener is notified
     * only when the reply parses and holds a "url".
     */
    public void ImageCode() {
        final Map<String, String> canshus = new HashMap<>();
        // A new value each call: 40 random characters plus the current millisecond time, hashed by
        // MD5Utils.MD5 with the argument 32. Calling again gives a different uuid.
        final  String uuid= MD5Utils.MD5(TongYongFangFa.getRandomString(40)+System.currentTimeMillis(),32);
        List<Request_CanShu> listcanshu=new ArrayList<Request_CanShu>();
        listcanshu.add(new Request_CanShu("uuid",uuid));
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setGetCanShu(context, RequestUrl.img_code, listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("图片验证码返回：", RequestUrl.img_code);
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    String code = jsonObject.getString("code");
                    // The reply's "data" must itself be a JSON object text containing "url". A
                    // missing key or a non-object value throws JSONException, which leads to the
                    // failure dialog below.
                    String data = jsonObject.getString("data");
                    JSONObject json = new JSONObject(data);
                    String url = json.getString("url");
                    // The map passed to the listener always holds exactly two keys, "url" and
                    // "uuid", with the uuid that was actually sent.
                    canshus.put("url", url);
                    canshus.put("uuid", uuid);
                    if (onRequest != null) {
                        onRequest.is_response_success(request_code, canshus);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The failure text comes from OKHttpClass.ShiBaiTiShi given the raw reply, not
                    // from a field of the reply.
                    new TiShiDialog(context).ShowDialog(OKHttpClass.ShiBaiTiShi(dataString));
                }

            }
        });
    }


    /**
     * 获取验证码
     */
    public void Getyanzhengma(final Map<String, String> canshuMap) {
        List<Request_CanShu> listcanshu = new ArrayList<>();
        // Only these four keys are sent; other entries in canshuMap are ignored, and an absent key
        // sends whatever Map.get returns for it, normally null.
        listcanshu.add(new Request_CanShu("phone", canshuMap.get("phone")));
        listcanshu.add(new Request_CanShu("capcode", canshuMap.get("capcode")));
        listcanshu.add(new Request_CanShu("uuid", canshuMap.get("uuid")));
        listcanshu.add(new Request_CanShu("source", canshuMap.get("source")));
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setGetCanShu(context, RequestUrl.get_yan_zheng_ma, listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("获取验证码返回：", dataString);
                if (onRequest != null) {
                    // Signalled before parsing, so it also runs for replies that end in an error
                    // dialog.
                    onRequest.is_request_success(request_code);
                }
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("200")) {
                        String data = jsonObject.getString("data");
                        // The success message is shown as a Toast before the listener runs, while
                        // non-200 messages go to a dialog instead.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        if (onRequest != null) {
                            onRequest.is_response_success(request_code, data);
                        }

                    } else {
                        TiShiDialog tiShiDialog = new TiShiDialog(context);
                        tiShiDialog.ShowDialog(message);
                    }
                } catch (Exception e) {
                    new TiShiDialog(context).ShowDialog(OKHttpClass.ShiBaiTiShi(dataString));
                }
            }
        });
    }


    /**
     * 登录
     */
    public void DengLu(Map<String, String> canshuMap) {
        List<Request_CanShu> listcanshu = new ArrayList<>();
        for (Map.Entry<String, String> entry : canshuMap.entrySet()) {
            listcanshu.add(new Request_CanShu(entry.getKey(), entry.getValue()));
        }
        OKHttpClass okHttpClass = new OKHttpClass();
        // POST, unlike the GET used by the other two methods; all map entries are sent as they
        // are.
        okHttpClass.setPostCanShu(context, RequestUrl.denglu, listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("登录返回：", dataString);
                if (onRequest != null) {
                    onRequest.is_request_success(request_code);
                }
                // A reply equal to the literal text "error" is not parsed and shows a fixed dialog
                // instead.
                if(dataString.equals("error")){
                    TiShiDialog tiShiDialog=new TiShiDialog(context);
                    tiShiDialog.ShowDialog("网络请求出错，请重试");
                }else {

                    try {
                        JSONObject jsonObject = new JSONObject(dataString);
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            String data = jsonObject.getString("data");
                            // "data" must be a JSON object text. Any other value throws before the
                            // listener is called, so the catch shows its fixed parse-failure
                            // dialog.
                            JSONObject json = new JSONObject(data);

                            if (onRequest != null) {
                                onRequest.is_response_success(request_code,data);
                            }
                        }
                        // Read for every parsed reply, including 200, and shown after the listener
                        // has run. A 200 reply without "message" therefore calls
                        // is_response_success and then still shows the parse-failure dialog.
                        String message = jsonObject.getString("message");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        new TiShiDialog(context).ShowDialog("解析数据失败");
                    }
                }
            }
        });
    }

    public void setOnRequest(OnRequest onRequest) {
        this.onRequest = onRequest;
    }

    /**
     * is_response_success receives a Map from ImageCode and a String from the other two methods,
     * so implementations must check request_code before casting appdata.
     */
    public interface OnRequest {
        void is_response_success(int request_code, Object appdata);
        void is_request_success(int request_code);
    }
}
