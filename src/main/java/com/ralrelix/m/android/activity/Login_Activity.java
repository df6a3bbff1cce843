/*
 * Login screen that signs a user in with a phone number, an image captcha and an SMS code. On
 * creation it asks for location permission, fetches an image captcha whose uuid ties later
 * requests to it, and starts the device-fingerprint permission flow. Each request goes through
 * Login_request with one of three request codes, and both callbacks switch on that code.
 * is_request_success re-enables the tapped button, and is_response_success consumes the reply. A
 * successful login stores the user id, token and phone in the "token" preferences, sets the push
 * alias and closes the screen.
 */
package com.ralrelix.m.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bqs.risk.df.android.BqsDF;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ralrelix.m.android.GetSheBeiZhiWen.BaseActivity;
import com.ralrelix.m.android.GetSheBeiZhiWen.Global;
import com.ralrelix.m.android.GetSheBeiZhiWen.PermissionUtils;
import com.ralrelix.m.android.Jpush.BieMing;
import com.ralrelix.m.android.MyView.PermissionDialog;
import com.ralrelix.m.android.QuanXian;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.ResponseData.Logindata;
import com.ralrelix.m.android.Request.SubmitData.Login_request;
import com.ralrelix.m.android.tools.DaoJiShi;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.MyLocationManager;
import com.ralrelix.m.android.tools.SharedUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login_Activity extends BaseActivity implements View.OnClickListener,Login_request.OnRequest, MyLocationManager.LocationCallBack, QuanXian.OnPermission {
    /**
     * Request codes handed to Login_request and returned in the callbacks to tell the three
     * requests apart; their values only need to differ.
     */
    private final int getimgcode=123,getCode=133,login=153;//获取图形验证码，获取验证码，登录
    private EditText idPhone;//手机号
    private EditText idImgCode;//图形验证码
    private EditText idCode;//验证码
    private TextView idGetCode;//获取验证码
    private Button idLogin;//登录按钮
    private TextView idAgreement;//协议
    private ImageView idImagecode;//点击获取图形验证码
    private ImageView id_back;//返回
    /**
     * Set from the image-captcha reply and sent with both the SMS and login requests. It stays
     * null until the first captcha reply arrives.
     */
    private String uuid;
    private DaoJiShi daoJiShi;
    private CheckBox id_check;

    /**
     * Updated only by onCurrentLocation. If no fix arrives, login sends "0.0" for both
     * coordinates.
     */
    private double jingdu=0.0,weidu=0.0;
    private MyLocationManager mLocation;//定位

    private PermissionDialog permissionDialog;//申请权限
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        this.setContentView(R.layout.activity_login);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        // Location permission is requested first, but GPS is started only from the grant callback.
        requestPermissions();
        initView();
        get_img_code();
        getPhoneZhiWen();
    }

    private void initView(){
        idPhone=(EditText) findViewById(R.id.id_phone);
        idImgCode=(EditText) findViewById(R.id.id_img_code);
        idCode=(EditText) findViewById(R.id.id_code);
        idGetCode=(TextView) findViewById(R.id.id_get_code);
        idLogin=(Button) findViewById(R.id.id_login);
        idAgreement=(TextView) findViewById(R.id.id_agreement);
        idImagecode=(ImageView) findViewById(R.id.id_imagecode);
        id_back= (ImageView) findViewById(R.id.id_back);
        id_check= (CheckBox) findViewById(R.id.id_check);

        idLogin.setOnClickListener(this);
        idImagecode.setOnClickListener(this);
        idGetCode.setOnClickListener(this);
        idAgreement.setOnClickListener(this);
        id_back.setOnClickListener(this);
        // Countdown bound to the get-code text view; it is started only after a successful SMS
        // request.
        daoJiShi=new DaoJiShi(Login_Activity.this,idGetCode,"login");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_back:
                finish();
                break;
            case R.id.id_get_code:
                if(is_input()){
                    // The listener is removed so repeated taps cannot send duplicate SMS requests,
                    // and is_request_success puts it back for getCode.
                    idGetCode.setOnClickListener(null);
                    get_code();
                }
                break;
            case R.id.id_imagecode:
                // Fetching a new captcha also clears the SMS code entered so far.
                idCode.setText("");
                get_img_code();
                break;
            case R.id.id_agreement:
                Intent intentw = new Intent();
                intentw.setClass(Login_Activity.this,WebviewActivity.class);
                intentw.putExtra("url", RequestUrl.zhuce_xy);
                intentw.putExtra("title", "注册协议");
                startActivity(intentw);
                break;
            case R.id.id_login:
                if(is_input()){
                    // Same guard for login: either login_req or is_request_success must reattach
                    // the listener, or the button stays inactive.
                    idLogin.setOnClickListener(null);
                    login_req();
                }
                break;
        }
    }

    /**
     * 登录后保存用户信息
     *
     * @param data
     */
    private void saveUserMsg(String data) {
        Gson gson = new Gson();
        // The login reply string is parsed into Logindata. Its user id and token go to the same
        // "token" store that other screens read and clear.
        Logindata logindata = gson.fromJson(data, Logindata.class);
        SharedUtils sharedUtils = new SharedUtils(this, "token");
        sharedUtils.setData("u_id", logindata.getUser_id());//用户id
        sharedUtils.setData("user_token", logindata.getToken());
        sharedUtils.setData("u_phone", idPhone.getText().toString().trim());
        setJpushBieMing(logindata.getUser_id());
        finish();
    }

    /**
     * 获取图形验证码
     */
    public void get_img_code(){
        Login_request login_request=new Login_request(Login_Activity.this,getimgcode);
        login_request.ImageCode();
        login_request.setOnRequest(this);
    }

    /**
     * 输入
     * @return
     */
    private boolean is_input(){
        boolean is_t=false;
        // Only minimum lengths are checked. A trimmed phone of 10 characters such as 1380013800 is
        // rejected, while 11 or more passes. The captcha needs at least 4 characters, and the SMS
        // code field is not checked here.
        if (idPhone.getText().toString().trim().length()<11){
            Toast.makeText(Login_Activity.this,"请检查您的手机号", Toast.LENGTH_SHORT).show();
        }else if(idImgCode.getText().toString().trim().length()<4){
            Toast.makeText(Login_Activity.this,"请检查图形验证码", Toast.LENGTH_SHORT).show();
        }else{
            is_t=true;
        }
        return is_t;
    }

    /**
     * 获取验证码
     */
    public void get_code(){
        idCode.requestFocus();
        Map<String,String> canshus=new HashMap<>();
        canshus.put("phone",idPhone.getText().toString().trim());
        canshus.put("capcode",idImgCode.getText().toString().trim());
        // uuid identifies which image captcha the capcode value answers.
        canshus.put("uuid",uuid);
        canshus.put("source","zhuanji");
        Login_request login_request=new Login_request(Login_Activity.this,getCode);
        login_request.Getyanzhengma(canshus);
        login_request.setOnRequest(this);
    }

    /**
     * 登陆
     */
    private void login_req(){
        // onClick has already removed the login listener, so this early return must reattach it.
        if(!id_check.isChecked()){
            Toast.makeText(this,"请先同意注册协议", Toast.LENGTH_SHORT).show();
            idLogin.setOnClickListener(this);
            return;
        }

        Map<String,String> canshus=new HashMap<>();
        canshus.put("phone",idPhone.getText().toString().trim());
        // vericode carries the image-captcha text, while captcha carries the SMS code.
        canshus.put("vericode",idImgCode.getText().toString().trim());
        canshus.put("uuid",uuid);
        canshus.put("captcha",idCode.getText().toString().trim());
        canshus.put("token_key",getUser_token_key());
        // String concatenation of a double gives values like "0.0" or "116.4".
        canshus.put("register_lng",""+jingdu);
        canshus.put("register_lat",""+weidu);
        canshus.put("register_type","android");
        canshus.put("device","android");
        canshus.put("source","zhuanji");
        // Channel name read from the manifest meta-data by getMetaDataValue.
        canshus.put("market_id",getMetaDataValue(this));

        Login_request login_request=new Login_request(Login_Activity.this,login);
        login_request.DengLu(canshus);
        login_request.setOnRequest(this);
    }

    @Override
    public void is_request_success(int request_code) {
        // Restores the click listener that onClick removed for the request reporting back. The
        // image captcha needs none, because its view keeps its listener.
        switch (request_code){
            case getimgcode:
                break;
            case getCode:
                idGetCode.setOnClickListener(this);
                break;
            case login:
                idLogin.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void is_response_success(int request_code, Object data) {
        switch (request_code){
            case getimgcode:
                // For the image captcha the payload is a map with uuid and url; for login it is
                // the raw reply string.
                uuid=((Map<String,String>)data).get("uuid");
                String url=((Map<String,String>)data).get("url");
                // The load is skipped for a destroyed activity because Glide refuses to start
                // loads there.
                if(!isDestroyed()){
                    // Memory and disk caches are skipped, so each refresh shows a newly fetched
                    // image even when the URL is unchanged.
                    Glide.with(this)
                            .load(url)
                            .asBitmap()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(idImagecode);
                }
                break;
            case getCode:
                // Starts the countdown on the get-code view once the SMS request succeeds.
                daoJiShi.Jishi();
                break;
            case login:
                saveUserMsg((String) data);
                break;
        }
    }

    /**
     * 设置用户id别名
     * @param user_id
     */
    private void setJpushBieMing(String user_id){
        BieMing bieMing=new BieMing(this);
        // Registers the user id as this device's push alias through BieMing.
        bieMing.setAlias(user_id);
    }

    /**
     * 初始化定位
     */
    private void initGps(){
        // init must run before getInstance. This method is reached only after a location
        // permission is granted, so mLocation stays null otherwise.
        MyLocationManager.init(this,this);
        mLocation= MyLocationManager.getInstance();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // mLocation is null when permission was never granted; otherwise the location manager is
        // torn down whenever the screen pauses.
        if(mLocation!=null){
            mLocation.destoryLocationManager();
        }
    }

    @Override
    public void onCurrentLocation(Location location) {
        // A null location leaves the previous coordinates in place.
        if(location!=null){
            jingdu = location.getLongitude();
            weidu = location.getLatitude();
        }
    }

    private void requestPermissions(){
        // The outcome arrives through the three OnPermission callbacks below.
        QuanXian quanXian=new QuanXian(Login_Activity.this,Login_Activity.this);
        quanXian.setOnPermission_isok(this);
        quanXian.requestPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> accessibleProviders = locationManager.getAllProviders();
        if (accessibleProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            //定位
        }
    }

    @Override
    public void one_permission_isok(String permission_name) {
        L.log("用户同意");
        initGps();
    }

    @Override
    public void one_permission_is_refuse(String permission_name) {
        L.log("用户拒绝");
        // A plain refusal simply asks again.
        requestPermissions();
    }

    @Override
    public void one_permission_is_refuse_no_prompt(String permission_name) {
        L.log("用户拒绝1111");
        // The null check keeps a repeated no-prompt refusal from opening a second settings dialog.
        if(permissionDialog==null){
            permissionDialog=new PermissionDialog(Login_Activity.this,Login_Activity.this);
            permissionDialog.openSettingActivity("为保证APP正常运行，需要您授予部分权限，是否前往设置页面设置？");
        }
    }

    /*********************设备指纹****************************/
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult,String []requestPermissions) {
            // Marks runtime permissions as granted in Global before starting the fingerprint SDK.
            Global.authRuntimePermissions = true;
            initBqsDFSDK();
        }
    };
    /**
     * Built when the activity object is constructed, before onCreate, from the runtime permission
     * list that BqsDF returns.
     */
    String[] requestPermissions = BqsDF.getInstance().getRuntimePermissions(true,false, true);
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards each permission result, together with the fingerprint permission list and
        // mPermissionGrant, to PermissionUtils.
        PermissionUtils.requestPermissionsResult(requestCode, requestPermissions, grantResults, requestPermissions,mPermissionGrant);
    }

    private void getPhoneZhiWen(){
        L.log("设备指纹");
        // Asks for all fingerprint permissions at once, with mPermissionGrant as the grant
        // callback.
        PermissionUtils.requestMultiPermissions(this, requestPermissions, mPermissionGrant);
    }
    /*********************设备指纹****************************/



    /**
     * 获取渠道名称
     * @param context
     * @return
     */
    public String getMetaDataValue(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads BaiduMobAd_CHANNEL from the app's own manifest meta-data. Bundle.getString returns
        // null when the key is absent, and that null goes into market_id.
        String msg = appInfo.metaData.getString("BaiduMobAd_CHANNEL");
        return msg;
    }
}
