/*
 * Submits a repayment as a POST to RequestUrl.reapy_money, built from the caller's map, and relays
 * the reply through an optional listener or dialogs. RepayMoney turns each map entry into a
 * Request_CanShu, hands the list to OKHttpClass, and registers a GetData callback for the raw
 * reply text. The callback signals that a reply arrived, then checks "code". For 403100 or 403101
 * it shows the message and clears the "token" SharedUtils store. For 200 it forwards the "data"
 * text to is_response_success, and for any other code it shows the message. The listener is looked
 * up only when the reply arrives.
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

public class RepayMoneyRequestData {
    private Context context;
    /**
     * May stay null; each call through it is guarded, so the dialogs still appear without a
     * listener.
     */
    public OnRequest onRequest;

    public RepayMoneyRequestData(Context context) {
        this.context = context;
    }

    public void setOnRequest(OnRequest onRequest) {
        this.onRequest = onRequest;
    }

    public void RepayMoney(Map<String, String> canshuMap) {

        List<Request_CanShu> listData = new ArrayList<>();
        // Keys and values are sent as the map holds them, so an empty map posts no fields.
        for (Map.Entry<String, String> entry : canshuMap.entrySet()) {
            listData.add(new Request_CanShu(entry.getKey(), entry.getValue()));
        }
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setPostCanShu(context, RequestUrl.reapy_money, listData);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("支付生成订单返回", dataString);
                if (onRequest != null) {
                    // Runs before the reply is parsed, so it also signals replies that later fail
                    // or carry an error code.
                    onRequest.is_request_success();
                }
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    String code = jsonObject.getString("code");
                    // Missing "code" or "message", or text that is not JSON, throws into the
                    // catch. That catch only prints the trace, so the user gets no feedback.
                    String message = jsonObject.getString("message");
                    if (code.equals("403100") || code.equals("403101")) {
                        TiShiDialog tiShiDialog = new TiShiDialog(context);
                        tiShiDialog.ShowDialog(message);
                        SharedUtils sharedUtils = new SharedUtils(context, "token");
                        sharedUtils.remove_data();
                    } else {
                        // This is read before the code check; a non-success response lacking
                        // "data" still shows its message.
                        String data = jsonObject.optString("data");
                        if (code.equals("200")) {

                            if (onRequest != null) {
                                // The value is a String even though the parameter is Object; an
                                // absent "data" arrives as "".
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
