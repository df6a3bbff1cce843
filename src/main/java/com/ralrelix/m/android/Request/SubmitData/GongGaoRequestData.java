/*
 * Loads one JSON resource with a parameterless GET request to RequestUrl.gonggao and reports the
 * outcome through an optional listener or dialogs. RequestData sends an empty Request_CanShu list
 * through OKHttpClass and registers a GetData callback for the raw reply. The callback signals
 * that a reply arrived, then reads "code". For 403100 or 403101 it shows the message and clears
 * the "token" SharedUtils store. For 200 it forwards the "data" text, and for any other code it
 * shows the message. Nothing from one call is kept, so repeated calls each send an independent
 * request.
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

public class GongGaoRequestData {
    private Context context;
    public OnRequest onRequest;

    public GongGaoRequestData(Context context) {
        this.context = context;
    }

    public void setOnRequest(OnRequest onRequest) {
        this.onRequest = onRequest;
    }

    public void RequestData() {

        // Empty on purpose: the request carries no parameters of its own.
        List<Request_CanShu> listcanshu = new ArrayList<>();
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setGetCanShu(context, RequestUrl.gonggao, listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("公告", dataString);
                // Called for every reply, including ones that will fail to parse, so a caller can
                // end a loading state here regardless of outcome.
                if (onRequest != null) {
                    onRequest.is_request_success();
                }
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    // A reply missing "code" or "message", or not JSON at all, throws into the
                    // catch below. That path only prints the trace, so the user sees nothing.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("403100") || code.equals("403101")) {
                        TiShiDialog tiShiDialog = new TiShiDialog(context);
                        tiShiDialog.ShowDialog(message);
                        SharedUtils sharedUtils = new SharedUtils(context, "token");
                        sharedUtils.remove_data();
                    } else {
                        // This is read before the code check; an error response without "data"
                        // still shows its message.
                        String data = jsonObject.optString("data");
                        if (code.equals("200")) {

                            if (onRequest != null) {
                                // The listener gets the "data" value as text, for example a nested
                                // object serialized back to a string, or "" if the key is missing.
                                onRequest.is_response_success(data);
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
        void is_response_success(Object appdata);

        void is_request_success();
    }
}
