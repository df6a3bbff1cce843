/*
 * Sends a parameterless GET request to RequestUrl.user_status and reports the result to a
 * listener, tagged with the request_code given at construction. UserStatus registers a GetData
 * callback on OKHttpClass that first signals the reply, then branches on the reply's "code". For
 * 403100 or 403101 it shows the message, clears the "token" SharedUtils store and calls un_login.
 * For 200 it passes the "data" text on. Any other code only shows the message. Because
 * request_code is echoed in every callback, one listener can serve several instances and tell them
 * apart.
 */
package com.ralrelix.m.android.Request.SubmitData;

import android.content.Context;

import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuanQianRequestData {
    private Context context;
    public OnRequest onRequest;
    /**
     * Not sent to the server; it is only echoed back so the listener can tell which caller a reply
     * belongs to.
     */
    private int request_code;


    public HuanQianRequestData(Context context, int request_code) {
        this.context = context;
        this.request_code=request_code;
    }

    public void setOnRequest(OnRequest onRequest) {
        this.onRequest = onRequest;
    }

    public void UserStatus() {

        List<Request_CanShu> listcanshu = new ArrayList<>();
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setGetCanShu(context, RequestUrl.user_status, listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("点击手机换钱返回", dataString);
                if (onRequest != null) {
                    // Runs for every reply before parsing, so it fires even when the reply is
                    // malformed or an error code follows.
                    onRequest.is_request_success(request_code);
                }
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("403100") || code.equals("403101")) {
                        TiShiDialog tiShiDialog=new TiShiDialog(context);
                        tiShiDialog.ShowDialog(message);
                        SharedUtils sharedUtils = new SharedUtils(context, "token");
                        sharedUtils.remove_data();
                        if (onRequest != null) {
                            // Called after the dialog and the token clearing, so the listener sees
                            // the stored data already removed.
                            onRequest.un_login();
                        }
                    } else {
                        // This is read before the code check; a non-success response without
                        // "data" still shows its message.
                        String data = jsonObject.optString("data");
                        if (code.equals("200")) {
                            if (onRequest != null) {
                                // is_response_success may throw JSONException. That exception
                                // lands in the catch below and is only printed, so a listener
                                // parse failure produces no dialog.
                                onRequest.is_response_success(request_code, data);
                            }
                        } else {
                            TiShiDialog tiShiDialog = new TiShiDialog(context);
                            tiShiDialog.ShowDialog(message);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public interface OnRequest {
        /**
         * Declared to throw JSONException so implementations can parse appdata directly;
         * UserStatus catches it.
         */
        void is_response_success(int request_code, Object appdata) throws JSONException;

        void is_request_success(int request_code);

        void un_login();
    }
}
