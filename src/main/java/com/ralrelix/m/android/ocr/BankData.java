/*
 * Takes a recognised BankCard, has LFBackCardResultPresenter turn it into LFBankCardViewData, and
 * passes the result to an optional OnData listener. The expected order is to construct the object,
 * call setOnData, and then call initView. A listener set only after the presenter callback has run
 * receives nothing. A null card, or a presenter failure, builds a MyToast with a fixed failure
 * text instead. A null view data result is dropped silently.
 */
package com.ralrelix.m.android.ocr;

import android.content.Context;
import android.graphics.Bitmap;

import com.linkface.ocr.bankcard.BankCard;
import com.ralrelix.m.android.MyView.MyToast;
import com.ralrelix.m.android.ocr.result.LFBackCardResultPresenter;
import com.ralrelix.m.android.tools.L;

public class BankData {

    /**
     * Comes straight from the constructor and may be null; initView checks it before calling the
     * presenter.
     */
    private BankCard mBankCard;
    private LFBackCardResultPresenter mCardResultPresenter;
    private Bitmap mCropBitmap;
    private Context context;

    public BankData(Context context, BankCard mBankCard) {
        this.mBankCard = mBankCard;
        this.context = context;
        initPresenter();
    }

    private void initPresenter() {
        mCardResultPresenter = new LFBackCardResultPresenter();
    }

    /**
     * Both failure paths end in the same showToast, so the caller cannot tell a missing card from
     * a failed conversion.
     */
    public void initView() {
        if (mBankCard != null) {
            mCardResultPresenter.getCardViewData(mBankCard, new LFBackCardResultPresenter.ICardResultCallback() {
                @Override
                public void callback(LFBankCardViewData cardViewData) {
                    refreshBankCardView(cardViewData);
                }

                @Override
                public void fail(String error) {
                    showToast("解析数据失败");
                }
            });
        } else {
            showToast("解析数据失败");
        }
    }

    /**
     * A null cardViewData skips both the L.log calls and the listener, and shows no toast.
     */
    private void refreshBankCardView(LFBankCardViewData cardViewData) {
        if (cardViewData != null) {
            L.log("银行卡号", cardViewData.getNumber());
            L.log("发卡行名称", cardViewData.getBankName());
            L.log("发卡行标识代码", cardViewData.getBankIdentificationNumber());
            L.log("卡片名称", cardViewData.getCardName());
            L.log("卡片类型", cardViewData.getCardType());
            // The listener is optional; without it, the converted data only reaches L.log.
            if (onData != null) {
                onData.BackCardData(cardViewData);
            }
        }
    }

    private void showToast(String s) {
        new MyToast(context, s);
    }
    /**
     * This field is public, so it can be assigned directly as well as through setOnData.
     */
    public BankData.OnData onData;

    public void setOnData(BankData.OnData onData) {
        this.onData = onData;
    }

    public interface OnData{
        void BackCardData(LFBankCardViewData cardViewDatas);
    }

}
