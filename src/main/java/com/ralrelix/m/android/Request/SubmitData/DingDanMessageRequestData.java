/*
 * Fetches one JSON resource with a GET request to RequestUrl.dingdanxiangqing and turns the reply
 * into listener callbacks or dialogs. RequestData copies the caller's map into Request_CanShu
 * parameters, configures an OKHttpClass, and registers a GetData callback that receives the raw
 * reply text. The callback reports every reply first, then branches on the reply's "code". For
 * 403100 or 403101 it shows the message and clears the SharedUtils store named "token". For 200 it
 * hands the "data" text to the listener, and for any other code it shows the message. onRequest is
 * read only inside the callback, so whichever listener is set when the reply arrives is the one
 * notified.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DingDanMessageRequestData {
    private Context context;
    /**
     * Optional, and every use is null-checked. Without a listener the dialogs and token clearing
     * still happen, but the reply data is dropped.
     */
    public OnRequest onRequest;

    public DingDanMessageRequestData(Context context) {
        this.context = context;
    }

    public void setOnRequest(OnRequest onRequest) {
        this.onRequest = onRequest;
    }

    public void RequestData(Map<String, String> canshuMap) {

        List<Request_CanShu> listData = new ArrayList<>();
        // Each map entry becomes one parameter, and an empty map sends the request with none.
        for (Map.Entry<String, String> entry : canshuMap.entrySet()) {
            listData.add(new Request_CanShu(entry.getKey(), entry.getValue()));
        }
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setGetCanShu(context, RequestUrl.dingdanxiangqing, listData);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("订单详情：", dataString);
                // Fires before any parsing, so it also fires when the reply later proves malformed
                // or carries an error code.
                if (onRequest != null) {
                    onRequest.is_request_success();
                }
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    // getString throws JSONException when the text is not JSON or lacks "code" or
                    // "message". The catch only prints the trace, so such a reply gives no dialog
                    // and no is_response_success.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("403100") || code.equals("403101")) {
                        TiShiDialog tiShiDialog = new TiShiDialog(context);
                        tiShiDialog.ShowDialog(message);
                        SharedUtils sharedUtils = new SharedUtils(context, "token");
                        sharedUtils.remove_data();
                    } else {
                        // This is read before the code check; a response without "data" still
                        // shows its message.
                        String data = jsonObject.optString("data");
                        if (code.equals("200")) {

                            if (onRequest != null) {
                                // A String is passed here; optString yields an empty string when
                                // "data" is absent.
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
