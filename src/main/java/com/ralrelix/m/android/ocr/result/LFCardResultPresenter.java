/*
 * Sends a scanned ID card's raw result bytes to the card-parse service and turns the JSON answer
 * into an IDCardViewData for the caller. The constructor has to run first, because it sets the
 * shared static request url in LFHttpRequestUtils that getCardViewData posts to. The callbacks
 * arrive on the main thread.
 */
package com.ralrelix.m.android.ocr.result;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.linkface.ocr.idcard.IDCard;
import com.linkface.utils.LFLog;
import com.ralrelix.m.android.ocr.view.IDCardViewData;

/**
 * ID-card twin of LFBackCardResultPresenter: posts the card's result to the cloud parser and
 * hands back an IDCardViewData for the side it was given.
 */
public class LFCardResultPresenter {

    private static final String TAG = "LFCardResultPresenter";
    private static final String BASE_URL = "https://cloudapi.linkface.cn/ocr/parse_idcard_ocr_result";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public LFCardResultPresenter() {
        LFLog.i(TAG, "LFCardResultPresenter", "online");
        // The url is static, so whichever initClient call ran last decides where every later post
        // goes.
        LFHttpRequestUtils.initClient(BASE_URL);
    }

    public void getCardViewData(final IDCard idCard, final ICardResultCallback cardResultCallback) {
        LFHttpRequestUtils.postDecodeCard(APP_ID, APP_SECRET, idCard.getCardResult(), new LFNetworkCallback() {
            @Override
            public void failed(int httpStatusCode, String e) {
                Log.d(TAG, "decodeCardResult" + "failed" + e);
                // The HTTP status code is dropped here. e is the service's reason, or the
                // IOException message when no answer came.
                cardResultCallback.fail(e);
            }

            @Override
            public void completed(String result) {
                // completed only fires when the answer's status is "OK", so result is JSON here.
                cardResultCallback.callback(getIDCardViewData(JSON.parseObject(result)));
            }
        });
    }

    /**
     * Front answer: name, sex, nation, year, month, day, address, number.
     * Back answer: authority, validity. Keys that are absent stay null.
     */
    private IDCardViewData getIDCardViewData(JSONObject idCard) {
        IDCardViewData viewData = new IDCardViewData();
        viewData.setStrName(idCard.getString("name"));
        viewData.setStrSex(idCard.getString("sex"));
        viewData.setStrNation(idCard.getString("nation"));
        viewData.setStrYear(idCard.getString("year"));
        viewData.setStrMonth(idCard.getString("month"));
        viewData.setStrDay(idCard.getString("day"));
        // A back-side answer has no year, so the date stays null. For a front with year 1990,
        // month 5 and day 3, the date reads "1990年5月3日".
        if (idCard.getString("year") != null) {
            viewData.setStrDate(idCard.getString("year") + "年" + idCard.getString("month") + "月" + idCard.getString("day") + "日");
        }
        viewData.setStrAddress(idCard.getString("address"));
        viewData.setStrID(idCard.getString("number"));
        viewData.setStrAuthority(idCard.getString("authority"));
        viewData.setStrValidity(idCard.getString("validity"));
        return viewData;
    }

    public interface ICardResultCallback {
        void callback(IDCardViewData viewData);

        void fail(String error);
    }
}
