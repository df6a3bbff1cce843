/*
 * Shows the list of check items for one application, made up of required items, optional items and
 * a submit row. It reloads the list from the server on every resume and whenever the
 * "youdun_ocr_ok" broadcast arrives. Each reply is parsed into typed rows in a fresh list, which
 * is then copied into the one list the adapter holds. Taps on a row go to JianCeItemOnclick
 * together with the sn from the latest load. The submit row posts for review and reloads on
 * success, and the agreement link opens WebviewActivity. Replies with code 403100 or 403101 show a
 * dialog and clear the stored token data.
 */
package com.ralrelix.m.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.adapter.JianCeXiangMu_Adapter;
import com.ralrelix.m.android.datas.JianCeXiangMuDatas;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测项目列表：必检项目、选测项目和提交审核按钮。
 * 每次回到前台、以及收到 "youdun_ocr_ok" 广播时重新拉取列表。
 */
public class JianCeXiangMu_Activity extends MainActivity implements JianCeXiangMu_Adapter.OnClick {
    private ImageView idBack;
    private TextView idTitle;
    private RecyclerView idRecyclerview;
    private JianCeXiangMu_Adapter adapter;
    /**
     * The adapter keeps this same list instance; it is only cleared and refilled.
     */
    private List<JianCeXiangMuDatas> listData = new ArrayList<>();
    /**
     * sn of the check list, handed to JianCeItemOnclick. Never null.
     */
    private String sn = "";
    /**
     * Listens for the "youdun_ocr_ok" broadcast and reloads the list. It is registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver youdunReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiance_xiangmu);
        initView();
        // Each broadcast triggers a full reload, so the statuses shown after the result arrive
        // fresh from the server.
        youdunReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                L.log("有盾认证完成");
                initData();
            }
        };
        // The broadcast comes from this app (JianCeItemOnclick, YouDunOCR); API 33+ wants the export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
            registerReceiver(youdunReceiver, new IntentFilter("youdun_ocr_ok"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(youdunReceiver, new IntentFilter("youdun_ocr_ok"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every return to the foreground, including the first start, so status
        // changes made in other screens show up here.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Without it, the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(youdunReceiver);
    }

    private void initView() {
        idBack = findViewById(R.id.id_back);
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        idTitle = findViewById(R.id.id_title);
        idTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        idRecyclerview = findViewById(R.id.id_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        idRecyclerview.setLayoutManager(linearLayoutManager);
        // The adapter gets listData itself, so later updates have to change that list in place and
        // then notify the adapter.
        adapter = new JianCeXiangMu_Adapter(this, listData, null, null);
        adapter.setOnClick(this);
        idRecyclerview.setAdapter(adapter);
    }

    //获取检测项目
    private void initData() {
        // No parameters are added to this GET request.
        List<Request_CanShu> listcanshu = new ArrayList<>();
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setGetCanShu(JianCeXiangMu_Activity.this, RequestUrl.jiance_xiangmu, listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("检测项目", dataString);
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    // getString throws JSONException when code or message is missing. The
                    // exception is caught below, and the shown list stays as it was.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // For either of these two codes, the dialog is shown with false and the
                    // "token" preferences are cleared.
                    if (code.equals("403100") || code.equals("403101")) {
                        TiShiDialog tiShiDialog = new TiShiDialog(JianCeXiangMu_Activity.this);
                        tiShiDialog.ShowDialog(message, false);
                        //登录信息失效
                        SharedUtils sharedUtils = new SharedUtils(JianCeXiangMu_Activity.this, "token");
                        sharedUtils.remove_data();
                    } else if (code.equals("200")) {
                        String data = jsonObject.getString("data");
                        // The data field is read as a string and then parsed again as an object.
                        setListData(new JSONObject(data));
                    } else {
                        TiShiDialog tiShiDialog = new TiShiDialog(JianCeXiangMu_Activity.this);
                        tiShiDialog.ShowDialog(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rows in order: BI_TOTLE (status = verify_status), the required items, XUAN_TOTLE and the
     * optional items (only when there are any), then the BUTTON row.
     */
    private void setListData(JSONObject data) throws JSONException {
        // optString keeps sn and verify_status non-null when their keys are absent. The header and
        // button rows carry verify_status as their status.
        sn = data.optString("sn", "");
        String verify_status = data.optString("verify_status", "");
        // Rows are built in a new list and copied over only at the end, so a JSONException partway
        // through leaves the shown list unchanged.
        List<JianCeXiangMuDatas> rows = new ArrayList<>();

        JianCeXiangMuDatas biTitle = new JianCeXiangMuDatas();
        biTitle.setItem_type(JianCeXiangMuDatas.BI_TOTLE);
        biTitle.setStatus(verify_status);
        rows.add(biTitle);

        // A missing or empty bijian array adds no item rows, but the header above is still added
        // every time.
        JSONArray bijian = data.optJSONArray("bijian");
        if (bijian != null) {
            for (int i = 0; i < bijian.length(); i++) {
                rows.add(getItem(bijian.getJSONObject(i), JianCeXiangMuDatas.BIJIAN));
            }
        }

        JSONArray xuance = data.optJSONArray("xuance");
        // Example: 3 bijian and 2 xuance items give 1 + 3 + 1 + 2 + 1 = 8 rows. With xuance empty
        // or missing, there is no optional header, which gives 1 + 3 + 1 = 5 rows.
        if (xuance != null && xuance.length() > 0) {
            JianCeXiangMuDatas xuanTitle = new JianCeXiangMuDatas();
            xuanTitle.setItem_type(JianCeXiangMuDatas.XUAN_TOTLE);
            xuanTitle.setStatus(verify_status);
            rows.add(xuanTitle);
            for (int i = 0; i < xuance.length(); i++) {
                rows.add(getItem(xuance.getJSONObject(i), JianCeXiangMuDatas.XUANCE));
            }
        }

        JianCeXiangMuDatas button = new JianCeXiangMuDatas();
        button.setItem_type(JianCeXiangMuDatas.BUTTON);
        button.setStatus(verify_status);
        rows.add(button);

        // The list is refilled in place, and notifyDataSetChanged then redraws every row.
        listData.clear();
        listData.addAll(rows);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies one item object into a row of the given type. Every missing field becomes "" rather
     * than null.
     */
    private JianCeXiangMuDatas getItem(JSONObject item, int item_type) {
        JianCeXiangMuDatas datas = new JianCeXiangMuDatas();
        datas.setItem_type(item_type);
        datas.setId(item.optString("id", ""));
        datas.setItem_text(item.optString("item_text", ""));
        // The adapter calls equals on item_tishi and status, so neither may be null.
        datas.setItem_tishi(item.optString("item_tishi", ""));
        datas.setStatus(item.optString("status", ""));
        datas.setOn_image(item.optString("on_image", ""));
        datas.setOf_image(item.optString("of_image", ""));
        datas.setOpen_url(item.optString("open_url", ""));
        datas.setIdentification(item.optString("identification", ""));
        return datas;
    }

    @Override
    public void onclick(JianCeXiangMuDatas jianCeXiangMuDatas, int position) {
        // A new handler is made on each tap with the sn from the most recent load. Before any load
        // has finished, sn is still "".
        JianCeItemOnclick jianCeItemOnclick = new JianCeItemOnclick(JianCeXiangMu_Activity.this, sn);
        jianCeItemOnclick.dianji(jianCeXiangMuDatas.getItem_text(), jianCeXiangMuDatas.getIdentification());
    }

    //提交审核
    @Override
    public void request_jiance() {
        List<Request_CanShu> listcanshu = new ArrayList<>();
        OKHttpClass okHttpClass = new OKHttpClass();
        // The review is submitted as a POST with no parameters.
        okHttpClass.setPostCanShu(JianCeXiangMu_Activity.this, RequestUrl.tijiao_shenhe, listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("提交审核", dataString);
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("403100") || code.equals("403101")) {
                        TiShiDialog tiShiDialog = new TiShiDialog(JianCeXiangMu_Activity.this);
                        tiShiDialog.ShowDialog(message, false);
                        SharedUtils sharedUtils = new SharedUtils(JianCeXiangMu_Activity.this, "token");
                        sharedUtils.remove_data();
                    } else if (code.equals("200")) {
                        Toast.makeText(JianCeXiangMu_Activity.this, message, Toast.LENGTH_SHORT).show();
                        initData();
                    } else {
                        TiShiDialog tiShiDialog = new TiShiDialog(JianCeXiangMu_Activity.this);
                        tiShiDialog.ShowDialog(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //授权协议
    @Override
    public void xieyi() {
        // WebviewActivity reads the "url" and "title" extras and shows that page under that title.
        Intent intentw = new Intent();
        intentw.setClass(JianCeXiangMu_Activity.this, WebviewActivity.class);
        intentw.putExtra("url", RequestUrl.shouquan_xy);
        intentw.putExtra("title", "用户授权及承诺书");
        startActivity(intentw);
    }
}
