/*
 * Drives the home tab. It shows the device brand and model, and loads notices, banner images and
 * the service phone number from a request. It also checks for an app update, downloads it through
 * Aria, and routes the main button according to the user's loan and verification status. Login is
 * detected by a non-empty token that onResume reads from SharedUtils, and onClick checks it before
 * doing anything else. A downloaded APK reaches the system installer only if its package name and
 * signatures match the running app; otherwise it is deleted. DownloadApk and taskComplete share
 * the download path through a field.
 */
package com.ralrelix.m.android.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.google.gson.Gson;
import com.sunfusheng.marqueeview.MarqueeView;
import com.ralrelix.m.android.MyView.JinXingZhongDialog;
import com.ralrelix.m.android.MyView.PermissionDialog;
import com.ralrelix.m.android.MyView.UpdateDialog;
import com.ralrelix.m.android.MyView.YuQiDialog;
import com.ralrelix.m.android.QuanXian;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.SubmitData.GongGaoRequestData;
import com.ralrelix.m.android.Request.SubmitData.HuanQianRequestData;
import com.ralrelix.m.android.Request.SubmitData.UpdataApk_request;
import com.ralrelix.m.android.activity.JianCeXiangMu_Activity;
import com.ralrelix.m.android.activity.ShenHeStatus_Activity;
import com.ralrelix.m.android.activity.UserNews_Activity;
import com.ralrelix.m.android.activity.ZuShouXiangQing_Activity;
import com.ralrelix.m.android.activity.ZuShouXinXi_Activity;
import com.ralrelix.m.android.banner.GlideImageLoader;
import com.ralrelix.m.android.datas.HuanQiandatas;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;
import com.ralrelix.m.android.tools.SystemUtil;
import com.ralrelix.m.android.tools.TongYongFangFa;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab screen. Lifecycle order matters: views are looked up in onActivityCreated before
 * anything writes to them, and Aria is registered in onCreate so download callbacks can reach
 * running and taskComplete, until onDestroy unregisters it.
 */
public class JieKuanFragment extends MyFragment implements View.OnClickListener, QuanXian.OnPermission{

    /**
     * Inflated once and reused; initView, initBanner and the request callbacks all find their
     * widgets through this view.
     */
    private View view;

    private TextView idPhoneName;//手机品牌
    private TextView  idPhoneTime;//手机型号
    private TextView  idPhoneMoney;//手机定价
    private Banner banner;//头部标语

    private MarqueeView marqueeView;//头部公告
    private ImageView  idUserNews;//消息
    private Button idShenhe;//审核流程
    /**
     * An empty string means logged out. The value is refreshed from the "token" store in each
     * onResume and cleared by un_login, and onClick uses it to choose between the target screen
     * and the login flow.
     */
    private String user_token="";
    /**
     * Holds the parsed notice texts and banner URLs. Both lists are cleared before each refill, so
     * a repeated response replaces the entries instead of appending to them.
     */
    private List<String>new_list=new ArrayList<String>();
    private List<String> banner_list=new ArrayList<String>();
    /**
     * Created at most once, on the first refusal the system will no longer prompt for; later
     * refusals of that kind find it non-null and show nothing.
     */
    private PermissionDialog permissionDialog;//打开系统设置的弹窗
    /**
     * Set by showDownloadDialog and read by the running and taskComplete download callbacks to
     * show progress.
     */
    private UpdateDialog updateDialog;//下载弹窗

    /**
     * Base folder for the update APK on external storage. DownloadApk appends a timestamped file
     * name to it, and taskComplete reads the same field back to find the finished file.
     */
    private String file_path= Environment.getExternalStorageDirectory()+"/apk/";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only the first time. When the tab host adds the fragment again, the earlier
        // view is returned with its widgets and listeners intact.
        if (view==null){
            view=inflater.inflate(R.layout.fragment_home,container,false);
        }
        return view;
    }
    //初始化顶栏
    private void initBanner(){
        banner = (Banner) view.findViewById(R.id.banner);
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        int width=dm2.widthPixels;
        // Keeps a 642:296 width-to-height ratio using integer division; for example, a
        // 1080-pixel-wide screen gives 1080*296/642 = 497 pixels.
        int banner_h=width*296/642;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, banner_h);
        banner.setLayoutParams(layoutParams);
        //点击监听
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {


            }
        });
        //先赋值顶栏图片，并设置图片加载器
        List<Integer> images=new ArrayList<Integer>();
        // These two bundled drawables are shown until initData's response replaces them with the
        // server's banner URLs through setBanner.
        images.add(R.drawable.banner_1);
        images.add(R.drawable.banner_2);
        banner.setImages(images).setImageLoader(new GlideImageLoader()).start();
    }
    private void setBanner(List<String>banners){
        // Uses the Banner found in initBanner, so initBanner must have run first; start restarts
        // the carousel with the new list.
        banner.setImages(banners).setImageLoader(new GlideImageLoader()).start();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets Aria deliver this instance's @Download callbacks to running and
        // taskComplete.
        Aria.download(this).register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestPermissions();//申请系统权限
        initView();
        // initBanner must come before initData, because the response handler calls setBanner on
        // the banner field set here.
        initBanner();
        getNewVersion();//主动检测更新
        showSystemParameter();//系统参数
        initData();//获取公告
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a login or logout done in another screen is seen by the next
        // click.
        user_token=new SharedUtils(getContext(),"token").getData("user_token");
        if (!user_token.equals("")){//处于登录状态
        }
    }
    private void initData(){
        GongGaoRequestData gongGaoRequestData=new GongGaoRequestData(getContext());
        gongGaoRequestData.RequestData();
        gongGaoRequestData.setOnRequest(new GongGaoRequestData.OnRequest() {
            @Override
            public void is_response_success(Object data) {
                try {
                    // The notification, company and banner fields are themselves JSON text, so
                    // each is read as a string and then parsed again. A JSONException at any step
                    // skips every later step, and because all three getString calls come first, a
                    // missing key means nothing is shown.
                    JSONObject jsonObject=new JSONObject((String) data);
                    //公告
                    String notification=jsonObject.getString("notification");
                    // 公司名称、电话、地址
                    String company=jsonObject.getString("company");
                    //轮播图片
                    String banner=jsonObject.getString("banner");
                    //公告
                    JSONArray jsonArray=new JSONArray(notification);
                    new_list.clear();
                    for (int i=0;i<jsonArray.length();i++){
                        new_list.add(jsonArray.getString(i));
                    }
                    marqueeView.startWithList(new_list, R.anim.anim_bottom_in, R.anim.anim_top_out);
                    //公司联系方式
                    JSONObject jsonObject1=new JSONObject(company);
                    String service_phone=jsonObject1.getString("service_phone");
                    // The customer service number is saved in the "company" store under
                    // company_phone.
                    SharedUtils sh=new SharedUtils(getContext(),"company");
                    if (sh!=null&&service_phone!=null){
                        sh.setData("company_phone",service_phone);
                    }
                    //轮播图片
                    JSONArray jsonArray1=new JSONArray(banner);
                    banner_list.clear();
                    for (int i=0;i<jsonArray1.length();i++){
                        banner_list.add(jsonArray1.getString(i));
                    }
                    setBanner(banner_list);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void is_request_success() {

            }
        });
    }

    /**
     * Looks up the widgets in the cached view and routes taps on the message icon and the main
     * button to onClick.
     */
    private void initView(){
        marqueeView=(MarqueeView)view. findViewById(R.id.marqueeView);
        idUserNews=(ImageView) view.findViewById(R.id.id_user_news);
        idPhoneName=(TextView) view.findViewById(R.id.id_phone_name);
        idPhoneTime=(TextView) view.findViewById(R.id.id_phone_time);
        idPhoneMoney=(TextView) view.findViewById(R.id.id_phone_money);
        idShenhe=(Button) view.findViewById(R.id.id_shenhe);
        idUserNews.setOnClickListener(this);
        idShenhe.setOnClickListener(this);

    }

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static JieKuanFragment newInstance(){
        Bundle args=new Bundle();
        JieKuanFragment fragment=new JieKuanFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View view) {
        // Both taps require a login: with an empty user_token, the user is sent to
        // TongYongFangFa.DengLu instead of the target.
        switch (view.getId()){
            case R.id.id_user_news://消息
                if (!user_token.equals("")){//处于登录状态
                    Intent intent1=new Intent();
                    intent1.setClass(getContext(),UserNews_Activity.class);
                    startActivity(intent1);
                }else {//处于未登录状态
                    TongYongFangFa.DengLu(getContext());
                }
            break;
            case R.id.id_shenhe://借款、并且流程审核
                if (!user_token.equals("")){//处于登录状态
                    huanQian();
                }else {//处于未登录状态
                    TongYongFangFa.DengLu(getContext());
                }
                break;
        }
    }

    private void huanQian() {
        // The button's listener is removed while the status request runs, so repeated taps cannot
        // start parallel requests; is_request_success puts it back.
        idShenhe.setOnClickListener(null);
        HuanQianRequestData huanQianRequestData=new HuanQianRequestData(getContext(),123);
        huanQianRequestData.UserStatus();
        huanQianRequestData.setOnRequest(new HuanQianRequestData.OnRequest() {
            @Override
            public void is_response_success(int request_code, Object object) {
                Gson gson=new Gson();
                // The raw response string is decoded into HuanQiandatas and also kept as it is,
                // because the pending-review branch forwards the original JSON to the info form.
                HuanQiandatas huanQiandata= gson.fromJson((String) object, HuanQiandatas.class);
                final String borrow_id=huanQiandata.getBorrow_id();
                //先判断借款的状态，30和20都属于进行中状态，有一个进行中的，都弹框提示
                switch (huanQiandata.getBorrow_status()){
                    case "30"://进行中
                        showJingXingDialog(borrow_id);
                        break;
                    case "20"://进行中
                        showJingXingDialog(borrow_id);
                        break;
                    case "50"://逾期
                        showYuQiDialog(borrow_id);
                        break;
                    default:
                            //再判断资料审核状态
                            switch(huanQiandata.getVerify_status()){
                                case "10"://审核通过-----------提交商品信息，去检测了。
                                    Intent intent=new Intent();
                                    intent.setClass(getContext(),JianCeXiangMu_Activity.class);
                                    startActivity(intent);
                                    break;
                                case "20"://待审核----------去审核(填写租售信息)
                                    openZuShouMessage((String)object);
                                    break;
                                case "30"://审核失败--------去检测
                                    Intent intent2=new Intent();
                                    intent2.setClass(getContext(),JianCeXiangMu_Activity.class);
                                    startActivity(intent2);
                                    break;
                                case "40"://审核失败-------去失败界面
                                    Intent intente=new Intent();
                                    intente.setClass(getContext(),ShenHeStatus_Activity.class);
                                    intente.putExtra("t","shibai");
                                    startActivity(intente);
                                    break;
                                default:
                                    break;
                            }
                        break;
                }
            }

            @Override
            public void is_request_success(int request_code) {
                // Restores the listener removed at the start of huanQian, with the fragment acting
                // as the OnClickListener again.
                idShenhe.setOnClickListener(JieKuanFragment.this);
            }

            @Override
            public void un_login() {
                // Clearing the token makes the next tap on either button go to the login flow.
                user_token="";
            }
        });
    }

    private void openZuShouMessage(String data) {
        Intent intent1=new Intent();
        intent1.setClass(getContext(),ZuShouXinXi_Activity.class);
        intent1.putExtra("data",data);
        startActivity(intent1);
    }

    /**
     * The dialog's message callback opens the loan detail screen with borrow_id in the "id" extra.
     * showJingXingDialog and showYuQiDialog differ only in which dialog they show.
     */
    private void showJingXingDialog(final String borrow_id) {
        JinXingZhongDialog jinXingZhongDialog=new JinXingZhongDialog(getActivity());
        jinXingZhongDialog.showDialog();
            jinXingZhongDialog.setOnClickkMessage(new JinXingZhongDialog.OnClickkMessage() {
                @Override
                public void message() {
                    Intent intent=new Intent();
                    intent.setClass(getContext(),ZuShouXiangQing_Activity.class);
                    intent.putExtra("id",borrow_id);
                    startActivity(intent);
                }
            });
    }

    private void showYuQiDialog(final String borrow_id) {
        YuQiDialog yuQiDialog=new YuQiDialog(getActivity());
        yuQiDialog.showDialog();
        yuQiDialog.setOnClickkMessage(new YuQiDialog.OnClickkMessage() {
            @Override
            public void message() {
                Intent intent=new Intent();
                intent.setClass(getContext(),ZuShouXiangQing_Activity.class);
                intent.putExtra("id",borrow_id);
                startActivity(intent);
            }
        });
    }

    /*显示系统信息*/
    private void showSystemParameter(){
        idPhoneName.setText("手机品牌："+SystemUtil.getDeviceBrand());
        idPhoneTime.setText("手机型号："+SystemUtil.getSystemModel());
    }

    /*申请系统权限*/
    private void requestPermissions(){
        QuanXian quanXian=new QuanXian(getContext(),getActivity());
        quanXian.setOnPermission_isok(this);
        // Asks for storage, camera, phone state and location in one call; results come back per
        // permission through the three one_permission callbacks below.
        quanXian.requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /*系统权限结果*/
    @Override
    public void one_permission_isok(String permission_name) {
        L.log("用户同意");
    }

    @Override
    public void one_permission_is_refuse(String permission_name) {
        L.log("用户拒绝");
        // A plain refusal asks again for the whole set, so the user is prompted until they grant
        // or choose the no-prompt option.
        requestPermissions();
    }

    @Override
    public void one_permission_is_refuse_no_prompt(String permission_name) {
        L.log("用户拒绝1111");
        // The settings prompt is offered only when the system itself will not ask again.
        if (permissionDialog==null){
            permissionDialog=new PermissionDialog(getContext(),getActivity());
            permissionDialog.openSettingActivity("为保证APP正常运行，需要您授予部分权限，是否前往设置页面设置？");
        }
    }
    /*请求更新app*/
    private void  getNewVersion(){
        UpdataApk_request updataApk_request=new UpdataApk_request(getContext());
        updataApk_request.updata_req();
        updataApk_request.setOnRequest(new UpdataApk_request.OnRequest() {
            @Override
            public void is_response_success(final String url, final String text) {
                // The response supplies the download URL and the text shown in the update dialog.
                showDownloadDialog(text,url);
            }
        });

    }

    /*展示下载弹窗*/
    private void showDownloadDialog(String text, final String url) {
        // A new dialog replaces the field each time, so progress callbacks update the most recent
        // one.
        updateDialog=new UpdateDialog(getContext());
        updateDialog.ShowDialog(text);
        updateDialog.setOnUpdate(new UpdateDialog.OnUpdate() {
            @Override
            public void update() {
                DownloadApk(url);
            }
        });

    }
    /*开始下载*/
    private void DownloadApk(String url){
        // The timestamp keeps each file name distinct (base folder + <millis> + ".apk"). The
        // resulting path has to stay in file_path until taskComplete reads it.
        file_path=file_path+System.currentTimeMillis()+".apk";
        // Downloads through the instance registered in onCreate, so Aria reports progress to
        // running and taskComplete.
        Aria.download(this).load(url).setDownloadPath(file_path).start();
    }

    @Download.onTaskRunning protected void running(DownloadTask task) {
        // The percentage of the task that is done, passed straight to the dialog's progress
        // display.
        int p = task.getPercent();   //任务进度百分比

        updateDialog.update_num(p);

    }
    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        //在这里处理任务完成的状态
        updateDialog.update_num(100);
        // Sets the dialog to full regardless of the last running report, then opens the file at
        // the path DownloadApk built.
        File apkFile = new File(file_path);
        // Only an archive that passes hasSameSignature is handed to the installer; any other
        // archive is deleted from disk.
        if (hasSameSignature(apkFile)) {
            openFile(apkFile);
        } else {
            apkFile.delete();
        }
    }
    /*校验安装包与当前应用的包名和签名一致*/
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        // Reads the package name and signatures from the downloaded archive without installing it;
        // a null result means the file could not be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects the file if it is unreadable, reports no signatures, or is built for a different
        // package name.
        if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element and in order, so
            // the archive must carry the same signatures as the installed app.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the running app's own package is not found, the result is treated as a mismatch.
            return false;
        }
    }
    /*下载完成打开文件*/
    public void openFile(File apkFile) {
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断版本大于等于7.0
        Uri data;
        // From Android 7.0, file URIs may not be passed to other apps, so a FileProvider content
        // URI is used instead; the authority string must match a provider declared for this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(getActivity(), "android.support.v4.fileProvider", apkFile);
            // 给目标应用一个临时授权
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Grants read and write access on the content URI to each activity that can handle the
            // install intent, in addition to the read flag set on the intent.
            List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getActivity().grantUriPermission(packageName, data, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            // Below 7.0, the plain file URI is passed to the installer.
            data = Uri.fromFile(apkFile);
        }
        // 执行意图进行安装
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
