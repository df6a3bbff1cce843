/*
 * Shows one order's details and its track, and lets the user repay or extend it. The order id
 * comes from the starting Intent. onResume calls initData each time the screen is shown, and jiexi
 * parses the reply: it stores the amounts in fields, fills the header views and rebuilds the list
 * adapter. The adapter calls back huankuan or zhanqi. huankuan opens a HuanKuanDialog built from
 * the stored fields, whose confirmation posts huanKuan; zhanqi opens ZhanQi_Activity.
 * getPhoneZhiWen separately requests the BqsDF runtime permissions and starts that SDK once they
 * are granted.
 */
package com.ralrelix.m.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bqs.risk.df.android.BqsDF;
import com.ralrelix.m.android.GetSheBeiZhiWen.BaseActivity;
import com.ralrelix.m.android.GetSheBeiZhiWen.Global;
import com.ralrelix.m.android.GetSheBeiZhiWen.PermissionUtils;
import com.ralrelix.m.android.MyView.HuanKuanDialog;
import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.Request.SubmitData.DingDanMessageRequestData;
import com.ralrelix.m.android.adapter.XiangQing_Adapter;
import com.ralrelix.m.android.datas.XiangQingDatas;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 *  说明：租售详情 
 */ 
 
public class ZuShouXiangQing_Activity extends BaseActivity implements XiangQing_Adapter.OnClick
{
    private ImageView idFanhui; //返回
    private LinearLayout idTishi; //提示
    private RecyclerView idRecyclerview; //展示
    private TextView id_title; //标题 根据类型判定是租金还是卖身钱
    private TextView id_phone_name; //手机名称
    private TextView idHuishoujia; //回收价
    private TextView idFanzuqi; //返租期
    private TextView idHuishouri; //回收日期

    /**
     * Reused across reloads. jiexi clears it before filling it again.
     */
    private List<XiangQingDatas> ListData=new ArrayList<>();
    private XiangQing_Adapter adapter;


    /**
     * These fields are set by jiexi and read by showHuanKuanDialog, so the dialog gets null values
     * until the first reply has been parsed.
     */
    private String borrow_amount;
    private String repay_amount;
    private String borrow_days;
    private String type;
    private String continue_borrow;
    private String overdue_days;
    private String overdue_day_amount;
    private String violate_amount;
    private String truely_overdue_amount;

    /**
     * Computed when the activity is constructed. The same array is used to request the permissions
     * and to check the result.
     */
    String[] requestPermissions = BqsDF.getInstance().getRuntimePermissions(true, false, true);
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant()
    {
        @Override
        public void onPermissionGranted(int requestCode, @NonNull String[] permission, @NonNull int[] grantResult, String[] requestPermissionsTip)
        {
            // Records the grant before initBqsDFSDK, inherited from BaseActivity, starts the SDK.
            Global.authRuntimePermissions = true;
            initBqsDFSDK();
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout brings its own back button and title, so the inherited action bar is hidden.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_zushouxiangqing);
        // Read before initData first runs in onResume. A missing extra leaves id null, and null
        // then goes into the request map.
        id=getIntent().getStringExtra("id");
        initView();
    }

    private String id;

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading here refreshes the order each time the screen comes back, for example after
        // ZhanQi_Activity finishes.
        initData();
    }

    private void initView()
    {
        idFanhui = findViewById(R.id.id_fanhui);
        idTishi=findViewById(R.id.id_tishi);
        idRecyclerview = findViewById(R.id.id_recyclerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        idRecyclerview.setLayoutManager(linearLayoutManager);
        idRecyclerview.setNestedScrollingEnabled(false);

        idFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZuShouXiangQing_Activity.this.finish();
            }
        });

        idHuishoujia=findViewById(R.id.id_huishoujia);
        id_title=findViewById(R.id.id_title);
        id_phone_name=findViewById(R.id.id_phone_name);
        idFanzuqi=findViewById(R.id.id_fanzuqi);
        idHuishouri=findViewById(R.id.id_huishouri);

    }


    private void initData()
    {
        Map<String, String> canshuMap=new HashMap<>();
        canshuMap.put("id",id);
        DingDanMessageRequestData dingDanMessageRequestData=new DingDanMessageRequestData(this);
        dingDanMessageRequestData.RequestData(canshuMap);
        dingDanMessageRequestData.setOnRequest(new DingDanMessageRequestData.OnRequest() {
            @Override
            public void is_request_success() {

            }

            @Override
            public void is_response_success(Object responseString)
            {
                // The reply arrives as an Object and is cast to String for jiexi to parse.
                jiexi((String)responseString);
            }
        });
    }

    private void jiexi(String data)
    {
        try
        {
            JSONObject jsonObject=new JSONObject(data);
            borrow_amount=jsonObject.getString("borrow_amount");
            repay_amount=jsonObject.getString("repay_amount");
            type=jsonObject.getString("type");
            // Type "1" gives the return-lease title, and any other value gives the consignment
            // title.
            if (type.equals("1"))
                id_title.setText("返租信息");
            else
                id_title.setText("寄售信息");
            borrow_days=jsonObject.getString("borrow_days");
            continue_borrow=jsonObject.getString("continue_borrow");
            String expect_repay_time=jsonObject.getString("expect_repay_time");

            overdue_days=jsonObject.getString("overdue_days");
            overdue_day_amount=jsonObject.getString("overdue_day_amount");
            violate_amount=jsonObject.getString("violate_amount");
            truely_overdue_amount=jsonObject.getString("truely_overdue_amount");



            String brand=jsonObject.getString("device_brand");
            id_phone_name.setText("设备名称："+brand);

            idHuishoujia.setText(borrow_amount);
            idFanzuqi.setText(borrow_days+"天");
            idHuishouri.setText(expect_repay_time);

            // Cleared first, so a reload replaces the track instead of appending to it.
            ListData.clear();
            XiangQingDatas xiangQingDatas;
            String borrow_track=jsonObject.getString("borrow_track");
            // getString returns JSON text whether the field holds an array or a string containing
            // one, and JSONArray parses it back into entries.
            JSONArray arrays = new JSONArray(borrow_track);
            for (int i=0;i<arrays.length();i++)
            {
                JSONObject jsb= (JSONObject) arrays.get(i);
                xiangQingDatas=new XiangQingDatas();
                xiangQingDatas.setStatus(jsb.getString("status"));  //状态
                xiangQingDatas.setStatus_text(jsb.getString("status_text")); //状态描述
                xiangQingDatas.setExtra_data(jsb.getString("extra_data"));
                xiangQingDatas.setInfo(jsb.getString("info")); //描述信息

                xiangQingDatas.setCreate_time(jsb.getString("create_time"));
                // Only status "34" entries must carry extra_text. All other entries get an empty
                // string, so the key is not required for them.
                if (jsb.getString("status").equals("34"))
                    xiangQingDatas.setExtra_text(jsb.getString("extra_text")); //描述信息
                else
                    xiangQingDatas.setExtra_text("");
                // Only the first entry decides the hint, and only statuses 33, 34 and 35 show it.
                // Any other first status hides it again on a later reload.
                if (i==0 && (jsb.getString("status").equals("33")
                        || jsb.getString("status").equals("34") || jsb.getString("status").equals("35")))
                    idTishi.setVisibility(View.VISIBLE);   //提示
                else if (i==0)
                    idTishi.setVisibility(View.GONE);
                ListData.add(xiangQingDatas);
            }
            // A new adapter is built on each load and gets continue_borrow. This activity
            // registers as its click handler, which routes taps to huankuan and zhanqi.
            adapter=new XiangQing_Adapter(this,ListData,continue_borrow);
            adapter.setOnClick(this);
            idRecyclerview.setAdapter(adapter);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    private void showHuanKuanDialog()
    {
        HuanKuanDialog huanKuanDialog=new HuanKuanDialog(this);
        // Passes the amounts that jiexi stored from the last reply, in the order HuanKuanDialog
        // expects.
        huanKuanDialog.showDialog(borrow_days,repay_amount,overdue_days,violate_amount,overdue_day_amount,truely_overdue_amount);
        huanKuanDialog.setOnClickRepayMoney(new HuanKuanDialog.OnClickRepayMoney() {
            @Override
            public void repay_money() {
                // The repayment is posted only after the user confirms in the dialog.
                huanKuan();
            }
        });
    }




    private void openZhanQi()
    {
        Intent intent=new Intent();
        intent.setClass(this,ZhanQi_Activity.class);
        startActivity(intent);
    }

    @Override
    public void huankuan()
    {
        // Adapter callback for the repay action. It only opens the confirmation dialog; huanKuan
        // does the request.
        showHuanKuanDialog();
    }

    @Override
    public void zhanqi()
    {
        openZhanQi();
    }


    /***
     *  说明：还款
     */

    public void huanKuan()
    {
        // The repayment post sends no parameters.
        List<Request_CanShu> listData=new ArrayList<>();
        OKHttpClass okHttpClass=new OKHttpClass();
        okHttpClass.setPostCanShu(this, RequestUrl.huankuan,listData);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData()
        {
            @Override
            public void requestData(String strData)
            {
                L.log("订单详情还款：",strData);
                try
                {
                    JSONObject jsonObject=new JSONObject(strData);
                    String code=jsonObject.getString("code"); //标识
                    String message=jsonObject.getString("message"); //描述
                    // Same handling of these two codes as in the other screens: a dialog and a
                    // cleared "token" store.
                    if (code.equals("403100") || code.equals("403101"))
                    {
                        TiShiDialog tiShiDialog=new TiShiDialog(ZuShouXiangQing_Activity.this);
                        tiShiDialog.ShowDialog(message);
                        SharedUtils sharedUtils = new SharedUtils(ZuShouXiangQing_Activity.this, "token");
                        sharedUtils.remove_data();
                    } else
                        {
                            String data = jsonObject.optString("data");
                            if (code.equals("200"))
                            {
                                TiShiDialog tiShiDialog=new TiShiDialog(ZuShouXiangQing_Activity.this);
                                tiShiDialog.ShowDialog(message);
                                // Closing the success dialog reloads the order through initData,
                                // so the track and amounts show the state after repayment.
                                tiShiDialog.setOnGuanBi(new TiShiDialog.GuanBi() {
                                    @Override
                                    public void GuanBi()
                                    {
                                        initData();
                                    }
                                });
                            } else
                            {
                                TiShiDialog tiShiDialog=new TiShiDialog(ZuShouXiangQing_Activity.this);
                                tiShiDialog.ShowDialog(message);
                            }
                        }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's result to PermissionUtils together with mPermissionGrant, which
        // starts the SDK once the permissions are granted.
        PermissionUtils.requestPermissionsResult(requestCode, requestPermissions, grantResults, requestPermissions, mPermissionGrant);
    }

    public void getPhoneZhiWen()
    {
        L.log("设备指纹");
        // PermissionUtils reports grants through mPermissionGrant, whose callback sets the global
        // flag and starts the SDK.
        PermissionUtils.requestMultiPermissions(this, requestPermissions, mPermissionGrant);
    }
}
