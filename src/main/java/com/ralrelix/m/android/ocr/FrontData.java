/*
 * Turns front and/or back IDCard results into IDCardViewData through LFCardResultPresenter, then
 * reports exactly one side to an OnData listener, chosen by mCardResultType. When both cards are
 * given, the back is converted inside the front's success callback, so refreshData runs only after
 * every requested conversion has succeeded. Any conversion failure posts message 123 to the
 * handler, which builds a MyToast on the thread that constructed this object. Success results go
 * to the listener directly from the presenter callback. Call setOnData before initData.
 */
package com.ralrelix.m.android.ocr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.linkface.ocr.idcard.IDCard;
import com.ralrelix.m.android.MyView.MyToast;
import com.ralrelix.m.android.ocr.result.LFCardResultPresenter;
import com.ralrelix.m.android.ocr.view.IDCardViewData;
import com.ralrelix.m.android.tools.L;

public class FrontData {

    /**
     * These are the values accepted for mCardResultType; any other value makes initCardResultType
     * do nothing, so the listener is never called.
     */
    public final static int CARD_RESULT_TYPE_FRONT = 1;
    public final static int CARD_RESULT_TYPE_BACK = 2;

    private int mCardResultType;

    private IDCard mFrontIDCard;
    private IDCard mBackIDCard;
    private LFCardResultPresenter mCardPresenter;

    private IDCardViewData mFrontCardViewData;
    private IDCardViewData mBackCardViewData;

    private Context context;

    public FrontData(Context context, int mCardResultType, IDCard mFrontIDCard, IDCard mBackIDCard) {
        this.context = context;
        this.mCardResultType = mCardResultType;
        this.mFrontIDCard = mFrontIDCard;
        this.mBackIDCard = mBackIDCard;
        initPresenter();
    }

    private void initPresenter() {
        mCardPresenter = new LFCardResultPresenter();
    }

    /**
     * If both cards are null, nothing happens at all: no conversion, no listener call and no
     * toast.
     */
    public void initData() {
        if (mFrontIDCard != null) {
            mCardPresenter.getCardViewData(mFrontIDCard, new LFCardResultPresenter.ICardResultCallback() {
                @Override
                public void callback(IDCardViewData frontCardViewData) {
                    mFrontCardViewData = frontCardViewData;
                    // The back card is converted only after the front succeeds; if the front
                    // fails, the back is never attempted.
                    if (mBackIDCard != null) {
                        mCardPresenter.getCardViewData(mBackIDCard, new LFCardResultPresenter.ICardResultCallback() {
                            @Override
                            public void callback(IDCardViewData backCardViewData) {
                                mBackCardViewData = backCardViewData;
                                refreshData();
                            }

                            @Override
                            public void fail(String error) {
                                // Failure is routed through the handler instead of building the
                                // toast here, so MyToast is created on the handler's thread, not
                                // on the presenter's callback thread.
                                Message message=new Message();
                                message.what=123;
                                handler.sendMessage(message);
                            }
                        });
                    } else {
                        refreshData();
                    }
                }

                @Override
                public void fail(String error) {
                    Message message=new Message();
                    message.what=123;
                    handler.sendMessage(message);
                }
            });
        } else if (mBackIDCard != null) {
            mCardPresenter.getCardViewData(mBackIDCard, new LFCardResultPresenter.ICardResultCallback() {
                @Override
                public void callback(IDCardViewData backCardViewData) {
                    mBackCardViewData = backCardViewData;
                    refreshData();
                }

                @Override
                public void fail(String error) {
                    Message message=new Message();
                    message.what=123;
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that runs
     * this field initialiser, that is, the thread constructing FrontData.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Only code 123 is handled; other message codes are ignored.
                case 123:
                    new MyToast(context,"解析数据失败");
                    break;
            }
        }
    };

    private void refreshData() {
        initCardResultType(mFrontCardViewData , mBackCardViewData);
    }

    /**
     * Only the side named by mCardResultType is reported. For example, with type 1 and both cards
     * given, the back data is converted and stored but never delivered.
     */
    private void initCardResultType(IDCardViewData frontCardViewData ,IDCardViewData backCardViewData) {
        switch (mCardResultType){
            case CARD_RESULT_TYPE_FRONT:
                refreshFrontView(frontCardViewData);
                break;
            case CARD_RESULT_TYPE_BACK:
                refreshBackView(backCardViewData);
                break;
        }
    }

    /**
     * Passes six front-side fields to L.log with fixed labels, then hands the whole object to
     * FrontCardData.
     */
    private void refreshFrontView(IDCardViewData frontCardViewData) {
        L.log("姓名", frontCardViewData.getStrName());
        L.log("性别", frontCardViewData.getStrSex());
        L.log("民族", frontCardViewData.getStrNation());
        L.log("年龄", frontCardViewData.getStrDate());
        L.log("号码", frontCardViewData.getStrID());
        L.log("住址", frontCardViewData.getStrAddress());
        if (onData != null) {
            onData.FrontCardData(frontCardViewData);
        }
    }

    /**
     * Passes only the authority and validity fields to L.log, then delivers the object through
     * BackCardData.
     */
    private void refreshBackView(IDCardViewData backCardViewData) {
        L.log("签发机关", backCardViewData.getStrAuthority());
        L.log("有效期限", backCardViewData.getStrValidity());
        if (onData != null) {
            onData.BackCardData(backCardViewData);
        }
    }

    /**
     * This field is public, so it can be assigned directly as well as through setOnData.
     */
    public FrontData.OnData onData;

    public void setOnData(FrontData.OnData onData) {
        this.onData = onData;
    }

    public interface OnData{
        void FrontCardData(IDCardViewData mFrontCardViewData);
        void BackCardData(IDCardViewData mBackCardViewData);
    }
}
