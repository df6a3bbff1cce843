/*
 * Collects real-name verification data by scanning both sides of an ID card with a scanner
 * activity, showing the results and uploading them. Tapping a card image starts the scanner with a
 * request code for that side. onActivityResult checks the result code, then dealScanIDCardResult
 * routes by request code to the front or back handler. That handler reads the images and parsed
 * card from LFIntentTransportData and hands the card to FrontData, which reports parsed fields
 * back through FrontCardData or BackCardData. The submit button then sends those fields plus three
 * Base64 images with RequestData and stores the entered name on success.
 */
package com.ralrelix.m.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.linkface.idcard.IDCardActivity;
import com.linkface.idcard.IDCardRecognizer;
import com.linkface.ocr.idcard.IDCard;
import com.linkface.utils.LFIntentTransportData;
import com.ralrelix.m.android.MyView.DengDaiDialog;
import com.ralrelix.m.android.MyView.MyToast;
import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.ocr.FrontData;
import com.ralrelix.m.android.ocr.view.IDCardViewData;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;
import com.ralrelix.m.android.tools.TongYongFangFa;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述        ：实名认证
 */

public class ShiMingRenZheng_Activity extends MainActivity implements View.OnClickListener ,FrontData.OnData {
    public static final String TAG = "ShiMingRenZheng_Activity";
    /**
     * Shown from the submit tap until the upload callback runs; the callback dismisses it on every
     * outcome, including a parse failure.
     */
    private DengDaiDialog dengDaiDialog; //等待弹窗
    private ImageView idBack; //返回图标
    private EditText idName; //姓名
    /**
     * Filled only from the scanned front side in FrontCardData; unlike idName it is a TextView, so
     * the user cannot edit the number.
     */
    private TextView idCardNum; //身份证号码
    private TextView idNext; //下一步
    private ImageView idCardOn; //正面照
    private ImageView idCardOf; //反面照
    /**
     * bitmap1 holds the raw front photo and bitmap2 the raw back photo; each stays null until its
     * side has been scanned, and they are uploaded as idcard_picture_1 and idcard_picture_2.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;

    /**
     * Request codes passed to startActivityForResult; dealScanIDCardResult uses them to tell which
     * side a returned scan belongs to.
     */
    private static final int LF_SCAN_ID_CARD_FRONT_REQUEST = 100;
    private static final int LF_SCAN_ID_CARD_BACK_REQUEST = 101;


    /**
     * Set together by FrontCardData from the scanned front side; a later front scan overwrites all
     * of them.
     */
    private String user_address;//地址
    private String user_age;//年龄
    private String user_day;//生日日
    private String user_month;//生日月
    private String user_year;//生日年
    private String user_name;//姓名
    private String user_nation;//民族
    private String user_number;//号码
    private String user_sex;//性别
    private String youxiaoqi;//有效期

    /**
     * Portrait region cut out of bitmap1 in dealScanIDCardFrontResult, uploaded as
     * idcard_picture_3; it is replaced on every front scan.
     */
    private Bitmap bitmap3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shimingrenzheng);

        initView();
    }


    private void initView() {
        dengDaiDialog = new DengDaiDialog(this);
        idBack = (ImageView) findViewById(R.id.id_back);
        idName = (EditText) findViewById(R.id.id_name);
        idCardNum = (TextView) findViewById(R.id.id_card_num);
        idNext = (TextView) findViewById(R.id.id_tijiao);
        idCardOn = (ImageView) findViewById(R.id.id_card_on);
        idCardOf = (ImageView) findViewById(R.id.id_card_of);

        // All four clickable views share this activity as listener, and onClick tells them apart
        // by view id.
        idBack.setOnClickListener(this);
        idNext.setOnClickListener(this);
        idCardOn.setOnClickListener(this);
        idCardOf.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_back : //返回按钮
                finish();
                break;
            case R.id.id_tijiao : //提交按钮
                // Detaching the listener stops repeat taps from sending a second upload while one
                // is pending; the callback re-attaches it whatever the response is.
                idNext.setOnClickListener(null);
                dengDaiDialog.showDialog();
                RequestData();
                break;
            case R.id.id_card_on : //身份证正面照片，扫描身份证正面
                ScanIDCardFront();
                break;
            case R.id.id_card_of : //身份证反面照片，扫描身份证反面
                ScanIDCardBack();
                break;
        }
    }



    /** 提交数据 */
    private void RequestData() {
        // The name comes from the editable field, so a correction typed after scanning wins over
        // user_name. The other fields are the scanned values and stay null if the front was never
        // scanned.
        List<Request_CanShu> datas = new ArrayList<>();
        datas.add(new Request_CanShu("name",idName.getText().toString().trim()));
        datas.add(new Request_CanShu("sex",user_sex));
        datas.add(new Request_CanShu("nation",user_nation));
        datas.add(new Request_CanShu("year",user_year));
        datas.add(new Request_CanShu("month",user_month));
        datas.add(new Request_CanShu("day",user_day));
        datas.add(new Request_CanShu("address",user_address));
        datas.add(new Request_CanShu("number",user_number));
        datas.add(new Request_CanShu("idcard_picture_1",TongYongFangFa.BitmapToBase64(bitmap1)));
        datas.add(new Request_CanShu("idcard_picture_2",TongYongFangFa.BitmapToBase64(bitmap2)));
        datas.add(new Request_CanShu("idcard_picture_3",TongYongFangFa.BitmapToBase64(bitmap3)));
        OKHttpClass okhttp = new OKHttpClass();
        // Sends the list to the card endpoint; the answer arrives in requestData below, where
        // every branch runs after the dialog is dismissed.
        okhttp.setPutCanShu(this, RequestUrl.req_usercard, datas);
        okhttp.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String string) {
                L.log("提交身份证信息",string);
                dengDaiDialog.dismiss();
                idNext.setOnClickListener(ShiMingRenZheng_Activity.this);
                // The literal string "error" is how the client reports a failed request; anything
                // else is parsed as JSON carrying code and message.
                if(string.equals("error")){
                    Toast.makeText(ShiMingRenZheng_Activity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if(code.equals("403100") || code.equals("403101")){ // token失效，清除登录信息
                            TiShiDialog shiDialog = new TiShiDialog(ShiMingRenZheng_Activity.this);
                            shiDialog.ShowDialog(message);
                            // Removing the stored "token" data logs the user out locally, while
                            // the dialog shows the server's message.
                            SharedUtils sharedUtils = new SharedUtils(ShiMingRenZheng_Activity.this, "token");
                            sharedUtils.remove_data();
                        } else {
                            jsonObject.optString("data");
                            // Only code "200" counts as success: the name is saved, the message is
                            // toasted and the screen closes. Other codes keep the screen open and
                            // show the message in a dialog.
                            if(code.equals("200")){
                                SaveMsg();
                                Toast.makeText(ShiMingRenZheng_Activity.this, message, Toast.LENGTH_SHORT).show();

                                finish();
                            } else {
                                TiShiDialog tiShiDialog = new TiShiDialog(ShiMingRenZheng_Activity.this);
                                tiShiDialog.ShowDialog(message);
                            }
                        }
                    } catch (JSONException e) {
                        // The dialog is already dismissed and the button is already active again,
                        // so the user can retry.
                        e.printStackTrace();
                        Toast.makeText(ShiMingRenZheng_Activity.this, "解析数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }


    private void SaveMsg(){
        // Stores the entered name under "u_name" in the same "token" preferences that the
        // token-expiry branch clears.
        SharedUtils shared = new SharedUtils(ShiMingRenZheng_Activity.this,"token");
        shared.setData("u_name",idName.getText().toString().trim());
    }


    private void ScanIDCardFront() {//扫描身份证正面
        // Starts the scanner for the front side. Its result returns to onActivityResult tagged
        // with LF_SCAN_ID_CARD_FRONT_REQUEST.
        Intent intent = new Intent(ShiMingRenZheng_Activity.this, IDCardActivity.class);
        intent.putExtra("com.linkface.card.backDrawable", R.mipmap.icon_scan_back); //该drawable为自定义扫描框背景
        intent.putExtra("com.linkface.idcard.recognizeMode", IDCardRecognizer.Mode.FRONT); //选择识别身份证正面
        intent.putExtra("com.linkface.card.scanTips", "请将身份证正面放入扫描框内"); //设置识别时扫描框上的提示文字
        intent.putExtra("com.linkface.card.title", "请扫描身份证"); //设置页面title
        intent.putExtra("com.linkface.card.orientation", Configuration.ORIENTATION_PORTRAIT); //设置扫描activity显示方向为竖屏
        intent.putExtra("com.linkface.card.rectifiedImage", true); //透传矫正后的图像
        intent.putExtra("com.linkface.card.image", true); //透传摄像头截获的原始图像
        intent.putExtra("com.linkface.card.scan.line.status", true); //启动扫描动画
        intent.putExtra("com.linkface.card.guideColor", Color.parseColor("#78FFFFFF")); //设置扫描虚线框的颜色值
        startActivityForResult(intent, LF_SCAN_ID_CARD_FRONT_REQUEST);
    }

    private void ScanIDCardBack() {//扫描身份证反面
        // Uses the same extras as ScanIDCardFront except for BACK mode, the tip text and the
        // request code LF_SCAN_ID_CARD_BACK_REQUEST.
        Intent intent = new Intent(ShiMingRenZheng_Activity.this, IDCardActivity.class);
        intent.putExtra("com.linkface.card.backDrawable", R.mipmap.icon_scan_back); //该drawable为自定义扫描框背景
        intent.putExtra("com.linkface.idcard.recognizeMode", IDCardRecognizer.Mode.BACK); //选择识别身份证反面
        intent.putExtra("com.linkface.card.scanTips", "请将身份证反面放入扫描框内"); //设置识别时扫描框上的提示文字
        intent.putExtra("com.linkface.card.title", "请扫描身份证"); //设置页面title
        intent.putExtra("com.linkface.card.orientation", Configuration.ORIENTATION_PORTRAIT); //设置扫描activity显示方向为竖屏
        intent.putExtra("com.linkface.card.rectifiedImage", true); //透传矫正后的图像
        intent.putExtra("com.linkface.card.image", true); //透传摄像头截获的原始图像
        intent.putExtra("com.linkface.card.scan.line.status", true); //启动扫描动画
        intent.putExtra("com.linkface.card.guideColor", Color.parseColor("#78FFFFFF")); //设置扫描虚线框的颜色值
        startActivityForResult(intent, LF_SCAN_ID_CARD_BACK_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked before the request code, so a cancel or camera error from
        // either side shows the same toast and leaves that side's earlier data in place.
        // RESULT_CANCELED is 0, so it does not overlap codes 1 to 3.
        switch (resultCode) {
            case 1: //扫描成功
                dealScanIDCardResult(requestCode, data);
                break;
            case 2: //摄像头错误
                new MyToast(ShiMingRenZheng_Activity.this,"摄像头不可用，或用户拒绝授权使用");
                break;
            case 3: //SDK初始化失败
                new MyToast(ShiMingRenZheng_Activity.this,"算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误");
                break;
            case RESULT_CANCELED :
                new MyToast(ShiMingRenZheng_Activity.this,"扫描被取消");
                break;
            default:
                new MyToast(ShiMingRenZheng_Activity.this,"未知结果");
                break;
        }
    }

    private void dealScanIDCardResult(int requestCode, Intent data) {
        // Request codes other than the two scan codes fall through and are ignored.
        switch (requestCode) {
            case LF_SCAN_ID_CARD_FRONT_REQUEST:
                dealScanIDCardFrontResult(data);
                break;
            case LF_SCAN_ID_CARD_BACK_REQUEST:
                dealScanIDCardBackResult(data);
                break;
        }

    }

    private void dealScanIDCardFrontResult(Intent data) {
        // The card and both images are read by key from the LFIntentTransportData store, not from
        // the result Intent.
        IDCard idCardResult = (IDCard) getReturnResult("com.linkface.card.scanResult");
        byte[] frontRectifyImage = (byte[]) getReturnResult("com.linkface.card.rectifiedImage");
        byte[] frontUnRectifyImage = (byte[]) getReturnResult("com.linkface.card.image");

        // The raw camera image, not the rectified one, is decoded, and that bitmap is both
        // displayed and uploaded.
        bitmap1 = BitmapFactory.decodeByteArray(frontUnRectifyImage, 0, frontUnRectifyImage.length);
        idCardOn.setImageBitmap(bitmap1);
        // These sizes set the portrait crop below. With integer division an 800 x 500 image gives
        // x = 800/8*5 = 500, y = 500/7 = 71, width 800/3 = 266 and height 500/5*3 = 300, so the
        // region ends at 766 and 371, inside the image.
        int height1 = bitmap1.getHeight();
        int width1 = bitmap1.getWidth();

        // 从正面照中截取头像区域
        bitmap3 = Bitmap.createBitmap(bitmap1, width1/8*5, height1/7, width1/3, height1/5*3);

        // CARD_RESULT_TYPE_FRONT marks a front result. The parsed fields come back through
        // FrontCardData on this activity.
        getToCardResultIntent(idCardResult,null, "扫描正面", FrontData.CARD_RESULT_TYPE_FRONT,
                frontRectifyImage, null,
                frontUnRectifyImage, null);

    }

    /**
     * Reads a value from the scanner's shared store, then removes it, so the value is not left
     * behind for a later read.
     */
    private Object getReturnResult(String type) {//获取返回的数据
        Object result = LFIntentTransportData.getInstance().getData(type);
        LFIntentTransportData.getInstance().removeData(type);
        return result;
    }

    private void dealScanIDCardBackResult(Intent data) {
        IDCard idCardResult = (IDCard) getReturnResult("com.linkface.card.scanResult");
        byte[] backRectifyImage = (byte[]) getReturnResult("com.linkface.card.rectifiedImage");
        byte[] backUnRectifyImage = (byte[]) getReturnResult("com.linkface.card.image");

        // Only the raw back image is decoded, shown and kept; the parsed back card is passed on to
        // FrontData.
        bitmap2 = BitmapFactory.decodeByteArray(backUnRectifyImage, 0, backUnRectifyImage.length);
        idCardOf.setImageBitmap(bitmap2);

        getToCardResultIntent(null, idCardResult,"扫描反面", FrontData.CARD_RESULT_TYPE_BACK,
                null, backRectifyImage,
                null, backUnRectifyImage);
    }

    private byte[] getImageByteByIntent(Intent data, String key) {
        byte[] frontRectifyImage = null;
        if (data != null) {
            frontRectifyImage = data.getByteArrayExtra(key);
        }
        return frontRectifyImage;
    }

    private void getToCardResultIntent(IDCard frontIDCard, IDCard backIDCard, String resultTitle,
                                       int cardResultType, byte[] frontRectifyImage, byte[] backRectifyImage,
                                       byte[] frontUnRectifyImage, byte[] backUnRectifyImage) {

        // FrontData gets this activity as both context and listener. initData starts the parsing,
        // and the fields arrive in FrontCardData or BackCardData according to cardResultType.
        FrontData data = new FrontData(ShiMingRenZheng_Activity.this,cardResultType,frontIDCard,backIDCard);
        data.setOnData(ShiMingRenZheng_Activity.this);
        data.initData();
    }




    @Override
    public void FrontCardData(IDCardViewData frontCardViewData) {
        L.log("姓名",frontCardViewData.getStrName());
        L.log("性别",frontCardViewData.getStrSex());
        L.log("民族",frontCardViewData.getStrNation());
        L.log("年龄",frontCardViewData.getStrDate());
        L.log("号码",frontCardViewData.getStrID());
        L.log("住址",frontCardViewData.getStrAddress());

        // The scanned values are kept in fields until RequestData reads them at submit time.
        user_day = frontCardViewData.getStrDay();
        user_month = frontCardViewData.getStrMonth();
        user_year = frontCardViewData.getStrYear();
        user_address = frontCardViewData.getStrAddress();
        user_age = frontCardViewData.getStrDate();
        user_name = frontCardViewData.getStrName();
        user_nation = frontCardViewData.getStrNation();
        user_number = frontCardViewData.getStrID();
        user_sex = frontCardViewData.getStrSex();

        // The views are set through runOnUiThread, so the update still works if FrontData calls
        // back off the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                idName.setText(user_name);
                idCardNum.setText(user_number);
            }
        });

    }

    @Override
    public void BackCardData(IDCardViewData backCardViewData) {
        L.log("签发机关",backCardViewData.getStrAuthority());
        L.log("有效期限",backCardViewData.getStrValidity());
        youxiaoqi = backCardViewData.getStrValidity();
    }
}
