/*
 * Turns a scanned bank card's raw result into display data by posting it to a remote parse service
 * and passing the outcome to a caller-supplied callback. The constructor sets up the HTTP client
 * with the service address, so an instance must be built before getCardViewData posts anything.
 * The network callback either forwards the error text or parses the JSON body into an
 * LFBankCardResult, maps it with getBankCardViewData, and hands the view data on. The caller's
 * callback may be null, in which case the outcome is dropped.
 */
package com.ralrelix.m.android.ocr.result;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.linkface.ocr.bankcard.BankCard;
import com.linkface.utils.LFLog;
import com.ralrelix.m.android.ocr.LFBankCardResult;
import com.ralrelix.m.android.ocr.LFBankCardViewData;

public class LFBackCardResultPresenter {

    private static final String TAG = "LFCardResultPresenter";
    private static final String BASE_URL = "https://cloudapi.linkface.cn/ocr/parse_bankcard_ocr_result";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";


    public LFBackCardResultPresenter() {
        LFLog.i(TAG, "LFCardResultPresenter", "online");
        // The client is initialised per presenter instance, before any request can be posted
        // through it.
        LFHttpRequestUtils.initClient(BASE_URL);
    }

    public void getCardViewData(final BankCard bankCard, final ICardResultCallback cardResultCallback) {//用于调用服务器端的接口，取得识别之后的数据，并回调给调用者，使用方可以根据这个回调中的数据在自己的UI进行显示。
        // Nothing is returned here; success and failure both reach the caller only through
        // cardResultCallback.
        LFHttpRequestUtils.postDecodeCard(APP_ID, APP_SECRET, bankCard.getCardResult(), new LFNetworkCallback() {
            @Override
            public void failed(int httpStatusCode, String e) {
                super.failed(httpStatusCode, e);
                Log.d("LFCardResultPresenter","decodeCardResult"+"failed"+e);
                if (cardResultCallback != null)
                    cardResultCallback.fail(e);
            }

            @Override
            public void completed(String result) {
                // TextUtils.isEmpty covers null too, so a null or empty body goes to fail instead
                // of being parsed, and so does a body that does not parse.
                if (!TextUtils.isEmpty(result)) {
                    LFBankCardResult cardResult;
                    try {
                        // Only JSONException is caught, and it reports the same fixed failure text
                        // as an empty body.
                        cardResult = JSON.parseObject(result, LFBankCardResult.class);
                    } catch (JSONException e) {
                        if (cardResultCallback != null)
                            cardResultCallback.fail("解析数据失败");
                        return;
                    }
                    LFBankCardViewData viewData = getBankCardViewData(cardResult);
                    if (cardResultCallback != null)
                        cardResultCallback.callback(viewData);
                }else {
                    if (cardResultCallback != null)
                        cardResultCallback.fail("解析数据失败");
                }
            }
        });

    }

    /**
     * A null result yields an empty view object rather than null; a non-null result needs a
     * non-null number item, since getNumItem() is used without a check.
     */
    public LFBankCardViewData getBankCardViewData(LFBankCardResult bankCard) {
        LFBankCardViewData viewData = new LFBankCardViewData();
        if (bankCard != null) {
            viewData.setNumber(bankCard.getNumItem().getDigitContent());
            viewData.setBankName(bankCard.getBankName());
            viewData.setBankID(bankCard.getBankId());
            viewData.setCardName(bankCard.getCardName());
            viewData.setCardType(bankCard.getCardType());
        }
        return viewData;
    }

    /**
     * Implemented by the caller: callback gets the mapped data, fail gets either the network error
     * text or the fixed parse-failure message.
     */
    public interface ICardResultCallback {
        void callback(LFBankCardViewData viewData);

        void fail(String error);
    }

}
