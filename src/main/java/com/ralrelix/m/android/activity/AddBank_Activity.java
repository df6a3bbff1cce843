/*
 * Binds a bank card in three server steps tied together by shared fields. onCreate fetches the
 * supported banks and adds one inflated row per entry. Scanning a card through the scanner's
 * BankCardActivity fills kahao, kaihuhang, shibiema, kapian_name and kapian_type. Requesting a
 * code then posts those details with the typed phone and card number and keeps the returned
 * requestno. The next button posts the typed code with that requestno, so the code request must
 * succeed before binding or an empty requestno is sent.
 */
package com.ralrelix.m.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.linkface.bankcard.BankCardActivity;
import com.linkface.ocr.bankcard.BankCard;
import com.linkface.utils.LFIntentTransportData;
import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.datas.BankCardListdata;
import com.ralrelix.m.android.ocr.BankData;
import com.ralrelix.m.android.ocr.LFBankCardViewData;
import com.ralrelix.m.android.ocr.LFSpUtils;
import com.ralrelix.m.android.tools.DaoJiShi;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBank_Activity extends MainActivity implements View.OnClickListener {

    public static final String TAG = "AddBank_activity";
    // 银行卡扫描
    private static final int LF_SCAN_BANK_CARD_FRONT_REQUEST = 100;

    private ImageView back,id_band_card,idOkImg;
    private TextView id_bank_name,id_activity_title,id_get_code;
    private EditText idYinhangkahao,idShoujihao,id_code;
    private LinearLayout id_bank_list,idLay;
    private Button idXiayibu;

    /**
     * Card details come from the scan result, and requestno comes from the code request; all start
     * empty, so a request sent before a scan or before a code response posts empty strings for
     * them.
     */
    private String requestno="",kahao="",kaihuhang="",shibiema="",kapian_name="",kapian_type="";
    private boolean data_idok=false;

    private LayoutInflater inflater;

    /**
     * Built in initView around the get-code text; its Jishi() is called only after the code
     * request answers.
     */
    private DaoJiShi daoJiShi;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        // The inflater must exist before getBankList runs, because each supported-bank row is
        // inflated from it.
        inflater = LayoutInflater.from(this);
        initView();
        getBankList();
    }

    private void initView() {
        back=(ImageView)findViewById(R.id.id_back);
        id_band_card=(ImageView)findViewById(R.id.id_band_card);
        id_bank_name=(TextView)findViewById(R.id.id_bank_name);
        id_activity_title=(TextView)findViewById(R.id.id_activity_title);
        id_get_code=(TextView)findViewById(R.id.id_get_code);
        idYinhangkahao=(EditText)findViewById(R.id.id_yinhangkahao);
        idShoujihao=(EditText)findViewById(R.id.id_shoujihao);
        id_code=(EditText)findViewById(R.id.id_code);
        idXiayibu=(Button)findViewById(R.id.id_xiayibu);
        id_bank_list=(LinearLayout)findViewById(R.id.id_bank_list);
        idOkImg=(ImageView)findViewById(R.id.id_ok_img);
        idLay=(LinearLayout)findViewById(R.id.id_lay);

        daoJiShi=new DaoJiShi(this,id_get_code,"bank");

        back.setOnClickListener(this);
        id_activity_title.setOnClickListener(this);
        idXiayibu.setOnClickListener(this);
        id_band_card.setOnClickListener(this);
        idOkImg.setOnClickListener(this);
        id_get_code.setOnClickListener(this);
    }
    /**
     * Sends a GET with no parameters and expects a JSON body whose "data" field holds a JSON
     * array; each element is mapped to BankCardListdata and shown as a row with logo, name and
     * limit. Rows are appended and never cleared, so this runs once from onCreate, and a malformed
     * element stops the loop with the earlier rows kept.
     */
    private void getBankList() {

        List<Request_CanShu> listcanshu = new ArrayList<>();
        OKHttpClass okHttpClass=new OKHttpClass();
        okHttpClass.setGetCanShu(this, RequestUrl.now_bank_list,listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("支持银行卡列表：",dataString);

                try {
                    JSONObject jsb=new JSONObject(dataString);
                    String data=jsb.getString("data");
                    JSONArray jsonArray=new JSONArray(data);
                    Gson gson=new Gson();
                    for(int p=0;p<jsonArray.length();p++) {
                        View view = inflater.inflate(R.layout.bank_view, null);
                        ImageView bank_image = (ImageView) view.findViewById(R.id.id_bank_img);
                        TextView bank_name = (TextView) view.findViewById(R.id.id_bank_name);
                        TextView bank_money = (TextView) view.findViewById(R.id.id_xiane);

                        BankCardListdata bankCarddata=gson.fromJson(jsonArray.getString(p),BankCardListdata.class);

                        // asBitmap loads the logo as a still bitmap, and Glide ties the load to
                        // this activity's lifecycle.
                        Glide.with(AddBank_Activity.this).load(bankCarddata.getLogo()).asBitmap().into(bank_image);
                        bank_name.setText(bankCarddata.getName());
                        bank_money.setText(bankCarddata.getLimit());

                        id_bank_list.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_back:
                finish();
                break;
            case R.id.id_activity_title:
                finish();
                break;
            // Tapping the scanned image, the placeholder layout or the card icon starts the same
            // camera check and scan.
            case R.id.id_ok_img:
                onClickScanBank();
                break;
            case R.id.id_lay:
                onClickScanBank();
                break;
            case R.id.id_band_card:
                onClickScanBank();
                break;
            case R.id.id_get_code:
                // At least 11 trimmed characters are needed before a code is requested; a 10-digit
                // entry, for example, only shows a toast.
                if(idShoujihao.getText().toString().trim().length()<11){
                    Toast.makeText(this,"请先输入验证码",Toast.LENGTH_SHORT).show();
                }else {
                    // The listener is removed so repeated taps cannot send a second code request
                    // while one is pending; the response callback puts it back.
                    id_get_code.setOnClickListener(null);
                    requestCode();
                }
                break;
            case R.id.id_xiayibu:
                // YanZheng checks only the card number and phone lengths; the code field is
                // checked inside RequestAddBank.
                if(YanZheng()){
                    RequestAddBank();
                }
                break;
        }
    }

    /**
     * Posts the typed phone and card number plus the bank name, identification number, card name
     * and card type saved from the last scan. The card number is read from the edit text, so a
     * number corrected by hand is the one sent.
     */
    private void requestCode() {

        List<Request_CanShu> canShus=new ArrayList<>();
        canShus.add(new Request_CanShu("phone",idShoujihao.getText().toString().trim()));
        canShus.add(new Request_CanShu("card_number",idYinhangkahao.getText().toString().trim()));
        canShus.add(new Request_CanShu("bank_name",kaihuhang));
        canShus.add(new Request_CanShu("bank_identification_number",shibiema));
        canShus.add(new Request_CanShu("card_name",kapian_name));
        canShus.add(new Request_CanShu("card_type",kapian_type));
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setPostCanShu(this, RequestUrl.bank_code,canShus);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                //获取短信验证码
                id_get_code.setOnClickListener(AddBank_Activity.this);
                // Jishi() runs on every response, whatever its code, right after the button is
                // reattached.
                daoJiShi.Jishi();
                L.log("获取短信验证码：" + dataString);
                try {
                    JSONObject jsb = new JSONObject(dataString);
                    String code=jsb.getString("code");
                    String message = jsb.getString("message");
                    // These two codes show the server message and clear the data stored under
                    // "token"; no requestno is saved.
                    if(code.equals("403100")||code.equals("403101")){
                        TiShiDialog tiShiDialog=new TiShiDialog(AddBank_Activity.this);
                        tiShiDialog.ShowDialog(message);
                        SharedUtils sharedUtils=new SharedUtils(AddBank_Activity.this,"token");
                        sharedUtils.remove_data();
                    }else {
                        // A response without "data" still shows its dialog.
                        String data = jsb.optString("data");
                        // Only code 200 stores requestno, read from the "data" object; any other
                        // code keeps the previous value and shows the message in a dialog.
                        if (code.equals("200")) {
                            // If "data" is missing, optString gives an empty string, this parse
                            // throws a JSONException, and requestno stays unchanged.
                            JSONObject jsb1 = new JSONObject(data);
                            requestno = jsb1.getString("requestno");
                        } else {
                            TiShiDialog tiShiDialog = new TiShiDialog(AddBank_Activity.this);
                            tiShiDialog.ShowDialog(message);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // ----------------------银行卡扫描---------------------

    /**
     * 银行卡扫描
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0;

    /**
     * From Android 6.0 the camera permission is checked at run time; without it, this method only
     * requests the permission and does not start the scan, so scanning starts on a later tap.
     */
    private void onClickScanBank() {
        if (isMarshmallow()) {
            int permissionCheck = checkSelfPermission(Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                }
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        PERMISSION_REQUEST_CAMERA);
            } else {
                toScanBankCard();
            }
        } else {
            toScanBankCard();
        }
    }

    /**
     * Marshmallow is the first level with runtime permissions.
     */
    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 拉起SDK银行卡扫描   View
     */
    private void toScanBankCard() {
        Intent scanIntent = getScanBankCardIntent("请将银行卡放入扫描框内");
        startActivityForResult(scanIntent, LF_SCAN_BANK_CARD_FRONT_REQUEST);
    }

    /**
     * Builds the scanner intent with extras keyed by com.linkface.card names; both the rectified
     * and the original image are requested, but only the rectified image is read back.
     */
    private Intent getScanBankCardIntent(String tip) {
        Intent scanIntent = new Intent(this, BankCardActivity.class);
        // 自定义返回键图标
        scanIntent.putExtra("com.linkface.card.backDrawable", R.mipmap.icon_scan_back);
        // 动态设置标题
        scanIntent.putExtra("com.linkface.card.title", "请扫描银行卡");
        // 切换至竖屏时的图标
        scanIntent.putExtra("com.linkface.card.title.right.to.vertical",
                R.mipmap.icon_scan_bank_switch_to_vertical);
        // 切换至横屏时的图标
        scanIntent.putExtra("com.linkface.card.title.right.to.horizontal",
                R.mipmap.icon_scan_bank_switch_to_horizontical);
        // 引导线颜色
        scanIntent.putExtra("com.linkface.card.guideColor", Color.parseColor("#78FFFFFF"));
        // 是否返回矫正后的图像
        scanIntent.putExtra("com.linkface.card.rectifiedImage", true);
        // 是否返回原图
        scanIntent.putExtra("com.linkface.card.image", true);
        // 扫描方向
        scanIntent.putExtra("com.linkface.card.orientation", 1);

        // 自定义提示语
        scanIntent.putExtra("com.linkface.card.scanTips", tip);
        // 自定义扫描线移动状态
        scanIntent.putExtra("com.linkface.card.scan.line.status", LFSpUtils.getIsShowScanCursor(this));

        return scanIntent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode: 1 carries a result, 2 and 3 are scanner failures, and
        // RESULT_CANCELED (0) is a cancel. Anything else, including RESULT_OK (-1), only shows the
        // unknown-result toast.
        switch (resultCode) {
            case 1:
                dealScanBankCardResult(requestCode, data);
                break;
            case 2:
                showToast("摄像头不可用，或用户拒绝授权使用");
                break;
            case 3:
                showToast("算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误");
                break;
            case RESULT_CANCELED:
                // 取消扫描返回
                showToast("扫描被取消");
                break;
            default:
                showToast("未知结果");
        }
    }

    private void dealScanBankCardResult(int requestCode, Intent data) {
        // Only LF_SCAN_BANK_CARD_FRONT_REQUEST is handled; a result of 1 under any other request
        // code is ignored.
        switch (requestCode) {
            case LF_SCAN_BANK_CARD_FRONT_REQUEST:
                dealScanBankCardFrontResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * 处理扫描返回结果
     */
    private Object getReturnResult(String key) {
        // Results are read from the shared LFIntentTransportData store, not from the Intent, and
        // each entry is removed after reading so a later scan does not pick up this one.
        Object data = LFIntentTransportData.getInstance().getData(key);
        LFIntentTransportData.getInstance().removeData(key);
        return data;
    }

    /**
     * 处理银行卡扫描结果
     */
    private void dealScanBankCardFrontResult(Intent data) {
        BankCard bankCardResult = (BankCard) getReturnResult("com.linkface.card.scanResult");
        byte[] imageBytes = (byte[])  getReturnResult("com.linkface.card.rectifiedImage");

        //展示扫描结果
        idOkImg.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        // The placeholder layout is hidden once the scanned image is shown in idOkImg.
        idLay.setVisibility(View.GONE);

        // The card fields arrive through the OnData callback rather than as a return value, so the
        // fields below are set only when it fires.
        BankData bankData=new BankData(this,bankCardResult);
        bankData.initView();
        bankData.setOnData(new BankData.OnData() {
            @Override
            public void BackCardData(LFBankCardViewData cardViewData) {
                // 账号
                L.log("银行卡号",cardViewData.getNumber());
                // 银行卡发卡行名称
                L.log("发卡行名称",cardViewData.getBankName());
                // 银行卡发卡行标识代码
                L.log("发卡行标识代码",cardViewData.getBankIdentificationNumber());
                // 银行卡名称
                L.log("卡片名称",cardViewData.getCardName());
                // 银行卡类别
                L.log("卡片类型",cardViewData.getCardType());

                // These five fields feed requestCode; the card number and bank name are also
                // copied into the views so the user can check or edit them.
                kahao=cardViewData.getNumber();
                kaihuhang=cardViewData.getBankName();
                shibiema=cardViewData.getBankIdentificationNumber();
                kapian_name=cardViewData.getCardName();
                kapian_type=cardViewData.getCardType();
                data_idok=true;
                // The callback is not assumed to run on the UI thread, so the views are updated
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        idYinhangkahao.setText(kahao);
                        id_bank_name.setText(kaihuhang);
                    }
                });

            }
        });

    }


    /**
     * Posts the toast to the UI thread so it can be called from any thread, including the
     * scan-result callbacks.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddBank_Activity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * 开始添加银行卡
     */
    private void RequestAddBank() {

        // A code that is empty after trimming stops here with a toast, and no request is sent.
        if(id_code.getText().toString().trim().length()<=0){
            Toast.makeText(this,"请先输入验证码",Toast.LENGTH_SHORT).show();
        }else {
            // The next button is detached until the response arrives, which blocks duplicate bind
            // requests.
            idXiayibu.setOnClickListener(null);
            List<Request_CanShu> canShus=new ArrayList<>();
            canShus.add(new Request_CanShu("code",id_code.getText().toString().trim()));
            // requestno is the value saved by the last successful code request, which links this
            // bind to that code.
            canShus.add(new Request_CanShu("requestno",requestno));
            OKHttpClass okHttpClass = new OKHttpClass();
            okHttpClass.setPostCanShu(this,RequestUrl.add_bankcard,canShus);
            okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
                @Override
                public void requestData(String dataString) {
                    idXiayibu.setOnClickListener(AddBank_Activity.this);
                    L.log("绑定银行卡："+dataString);
                    try {
                        JSONObject jsb = new JSONObject(dataString);
                        String code=jsb.getString("code");
                        String message = jsb.getString("message");
                        // Handled as in requestCode: the server message is shown, stored token
                        // data is cleared, and the screen stays open.
                        if(code.equals("403100")||code.equals("403101")){
                            TiShiDialog tiShiDialog=new TiShiDialog(AddBank_Activity.this);
                            tiShiDialog.ShowDialog(message);
                            SharedUtils sharedUtils=new SharedUtils(AddBank_Activity.this,"token");
                            sharedUtils.remove_data();
                        }else {
                            // The value is discarded; a response without "data" still gets its
                            // success or error handling.
                            jsb.optString("data");
                            // On 200 the screen closes; when it was opened from BankCard_Activity,
                            // that screen reloads the card in its onResume.
                            if(code.equals("200")){
                                Toast.makeText(AddBank_Activity.this,"添加银行卡成功",Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                TiShiDialog tiShiDialog = new TiShiDialog(AddBank_Activity.this);
                                tiShiDialog.ShowDialog(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /***
     * 验证输入内容
     * @return
     */
    private boolean YanZheng() {
        // Checks only lengths: first the card number, then the phone, each needing at least 6
        // trimmed characters, and the first failing check shows its toast. A 5-character card
        // number, for example, fails before the phone is checked.
        boolean yanz = false;
        if(idYinhangkahao.getText().toString().trim().length()<6){
            Toast.makeText(this,"请检查银行卡号",Toast.LENGTH_SHORT).show();
        }else if(idShoujihao.getText().toString().trim().length()<6){
            Toast.makeText(this,"请检查银行预留手机号",Toast.LENGTH_SHORT).show();
        }else {
            yanz=true;
        }
        return yanz;
    }

}
