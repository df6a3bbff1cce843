/*
 * Asks the server whether a newer build exists and notifies a listener only when one does.
 * updata_req sends a GET to RequestUrl.banbenjiance with the channel value read from the app's
 * manifest meta-data and a fixed source. It then parses the reply. For 403100 or 403101 it shows
 * the message and clears the "token" SharedUtils store. For 200 it reads version, description and
 * download_url from the nested "data" object. Any other code shows the message. The listener fires
 * only if the version and URL are non-empty and the server version is numerically greater than
 * TongYongFangFa.getVersionCode. A reply that leads to no update produces no callback at all.
 */
package com.ralrelix.m.android.Request.SubmitData;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;
import com.ralrelix.m.android.tools.TongYongFangFa;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataApk_request {
    private Context context;
    /**
     * Only one callback exists, and it is used only for a newer version. Up-to-date, error and
     * parse-failure outcomes never reach the listener.
     */
    public OnRequest onRequest;

    public UpdataApk_request(Context context) {
        this.context = context;
    }

    public void updata_req() {
        List<Request_CanShu> listData = new ArrayList<>();
        // The channel value is looked up from the manifest at send time on every call.
        listData.add(new Request_CanShu("market_id", getMetaDataValue(context)));
        // A fixed value that does not depend on the caller.
        listData.add(new Request_CanShu("source", "zhuanji"));
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setGetCanShu(context, RequestUrl.banbenjiance, listData);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("检测新版本", dataString);
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("403100") || code.equals("403101")) {
                        TiShiDialog tiShiDialog = new TiShiDialog(context);
                        tiShiDialog.ShowDialog(message);
                        SharedUtils sharedUtils = new SharedUtils(context, "token");
                        sharedUtils.remove_data();
                    } else {
                        final String data = jsonObject.optString("data");
                        if (code.equals("200")) {
                            // "data" must be a JSON object text holding all three keys. A missing
                            // key throws JSONException, which is only printed, so the user sees
                            // nothing.
                            JSONObject jsb = new JSONObject(data);
                            final String version = jsb.getString("version");
                            final String description = jsb.getString("description");
                            final String download_url = jsb.getString("download_url");
                            // An empty version or download URL means no update is offered, even
                            // with code 200.
                            if (!version.equals("") && !download_url.equals("")) {
                                int localVersionCode = TongYongFangFa.getVersionCode(context);
                                // Compared as integers, not as text. For example, a server version
                                // "12" against a local code of 11 notifies the listener, while
                                // "11" or "9" does not.
                                if (Integer.parseInt(version) > localVersionCode) {
                                    if (onRequest != null) {
                                        // Receives the download URL and the description text, in
                                        // that order.
                                        onRequest.is_response_success(download_url, description);
                                    }
                                }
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

    //获取当前应用渠道号
    public String getMetaDataValue(Context context) {
        ApplicationInfo appInfo = null;
        try {
            // Looks up the app's own package, so the meta-data read below comes from its own
            // manifest.
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads the "BaiduMobAd_CHANNEL" entry. Bundle.getString returns null when the manifest
        // has no such entry, and that null becomes the "market_id" value.
        String msg = appInfo.metaData.getString("BaiduMobAd_CHANNEL");
        L.log("渠道号：", msg);
        return msg;
    }

    public void setOnRequest(OnRequest onRequest) {
        this.onRequest = onRequest;
    }

    /**
     * Has no reply-arrived signal, unlike the sibling classes, so callers cannot tell a finished
     * check from one still pending.
     */
    public interface OnRequest {
        void is_response_success(String download_url, String msg);

    }
}
