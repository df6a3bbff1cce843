/*
 * Shows the user's current borrow record as a card and a paged list of past records, and each one
 * opens ZuShouXiangQing_Activity with its borrow id. onCreate loads history page 1 once, while
 * onResume reloads the current record each time the screen comes back. Pull-to-refresh resets the
 * shared page counter to 1 and load-more raises it. OldJieKuan reads that counter when it sends
 * and steps it back when a later page fails. Parsed rows go into listData, the one list the
 * adapter is built on, so changes to it show after notifyDataSetChanged.
 */
package com.ralrelix.m.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.adapter.HuiZu_Adapter;
import com.ralrelix.m.android.datas.HuiZuDatas;
import com.ralrelix.m.android.datas.NowJieKuandatas;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements HuiZu_Adapter.OnClick so the adapter can hand a tapped row back to Click.
 */
public class HuiZuJiLu_Activity extends MainActivity implements HuiZu_Adapter.OnClick {

    private ImageView idFanhui, null_img;
    private TextView idTitle,idPhoneName,idRepayMoney, idAddMoney, idRepayTime, idYuqiTime;
    private LinearLayout idNowJilu;
    private RefreshLayout refreshLayout;
    private RecyclerView idRecyclerview;
    private HuiZu_Adapter adapter;
    /**
     * Never reassigned: the adapter receives this same instance once, so every later clear and add
     * reaches the screen through notifyDataSetChanged.
     */
    private List<HuiZuDatas> listData = new ArrayList<>();
    /**
     * History page to ask for next. It starts at 1, is set back to 1 by refresh, is raised by
     * load-more, and is lowered again when a page above 1 fails.
     */
    private int page = 1;
    /**
     * Set only by NowJieKuan on a 200 answer with non-empty data. The card click passes it as the
     * "id" extra, and it stays null until then.
     */
    private String now_borrow_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huizujilu);
        initView();
        // Only the first history page is loaded here; the current record is left to onResume,
        // which also runs right after onCreate.
        OldJieKuan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取当前借款
        NowJieKuan();
    }

    private void initView() {
        idFanhui = findViewById(R.id.id_back);
        idFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        idTitle = findViewById(R.id.id_title);
        null_img = findViewById(R.id.null_img);
        idNowJilu = findViewById(R.id.id_now_jilu);
        idPhoneName = findViewById(R.id.id_phone_name);
        idRepayMoney = findViewById(R.id.id_repay_money);
        idAddMoney = findViewById(R.id.id_add_money);
        idRepayTime = findViewById(R.id.id_repay_time);
        idYuqiTime = findViewById(R.id.id_yuqi_time);
        idNowJilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(HuiZuJiLu_Activity.this,ZuShouXiangQing_Activity.class);
                intent.putExtra("id",now_borrow_id);
                startActivity(intent);
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The refresh animation is held for 2000 ms before the request is sent, and
                // finishRefresh is called at once rather than when the answer arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
                        page = 1;
                        //获取以往借款
                        OldJieKuan();
                        // Turns load-more back on in case an earlier load marked it finished.
                        refreshlayout.setLoadmoreFinished(false);
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // Load-more waits 1000 ms, then ends its animation right after sending, before any
                // answer comes back.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page advances before the request is sent, even if the previous page
                        // came back empty. Only a refresh sets it back to 1, and a failed load
                        // steps it back.
                        page++;
                        //获取以往借款
                        OldJieKuan();
                        refreshlayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
        idRecyclerview = findViewById(R.id.id_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        idRecyclerview.setLayoutManager(linearLayoutManager);

        idRecyclerview.setNestedScrollingEnabled(false);
        idRecyclerview.setItemAnimator(new DefaultItemAnimator());
    }

    //获取当前借款
    private void NowJieKuan() {
        // The current-record request takes no parameters.
        List<Request_CanShu> listcanshu = new ArrayList<>();
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setGetCanShu(HuiZuJiLu_Activity.this, RequestUrl.now_zhangdan, listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("\u5f53\u524d\u501f\u6b3e\u8fd4\u56de\uff1a",dataString);
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Either of these two codes shows the server message and clears the stored
                    // "token" data. The card is left as it was in that case.
                    if (code.equals("403100") || code.equals("403101")) {
                        TiShiDialog tiShiDialog = new TiShiDialog(HuiZuJiLu_Activity.this);
                        tiShiDialog.ShowDialog(message);
                        //登录信息失效
                        SharedUtils sharedUtils = new SharedUtils(HuiZuJiLu_Activity.this, "token");
                        sharedUtils.remove_data();

                    } else {
                        String data = jsonObject.getString("data");
                        // An empty array as data hides the card. Any other data shows it, though
                        // its fields are filled only when code is "200".
                        if(data.equals("[]")){
                            idNowJilu.setVisibility(View.GONE);
                        }else{
                            idNowJilu.setVisibility(View.VISIBLE);
                            if (code.equals("200")) {
                                Gson gson = new Gson();
                                NowJieKuandatas nowJieKuandatas = gson.fromJson(data,NowJieKuandatas.class);
                                idRepayTime.setText("\u8fd8\u6b3e\u65e5 "+nowJieKuandatas.getExpect_repay_time());
                                idPhoneName.setText("\u8bbe\u5907\u540d\u79f0\uff1a"+nowJieKuandatas.getBorrow_device().getBrand());
                                idRepayMoney.setText(nowJieKuandatas.getBorrow_amount());
                                now_borrow_id = nowJieKuandatas.getBorrow_id();
                                // The extra charge and the overdue label use the same test. An
                                // overdue_days of "" or "0" hides both, and any other value, e.g.
                                // "5", shows "+ " with overdue_amount and puts 5 into the overdue
                                // label's text.
                                if (nowJieKuandatas.getOverdue_days().equals("") || nowJieKuandatas.getOverdue_days().equals("0")) {
                                    idAddMoney.setVisibility(View.GONE);
                                } else {
                                    idAddMoney.setVisibility(View.VISIBLE);
                                    idAddMoney.setText("+ " + nowJieKuandatas.getOverdue_amount());
                                }
                                if (nowJieKuandatas.getOverdue_days().equals("") || nowJieKuandatas.getOverdue_days().equals("0")) {
                                    idYuqiTime.setVisibility(View.GONE);
                                } else {
                                    idYuqiTime.setVisibility(View.VISIBLE);
                                    idYuqiTime.setText("\u903e\u671f" + nowJieKuandatas.getOverdue_days() + "\u5929");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure ends here, including a missing code, message or data key.
                    // It shows the text OKHttpClass.ShiBaiTiShi builds from the raw answer.
                    new TiShiDialog(HuiZuJiLu_Activity.this).ShowDialog(OKHttpClass.ShiBaiTiShi(dataString));
                }
            }
        });
    }

    //获取以往借款
    private void OldJieKuan() {
        List<Request_CanShu> listcanshu = new ArrayList<>();
        // The answer is handled as the page asked for, whatever page is by the time it arrives.
        final int qingqiu_page = page;
        // The page number is sent as a string parameter.
        listcanshu.add(new Request_CanShu("page", "" + page));
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setGetCanShu(HuiZuJiLu_Activity.this, RequestUrl.old_zhangdan, listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("\u5386\u53f2\u8d26\u5355",dataString);
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    String code = jsonObject.getString("code");
                    // The message is read only so that a missing key throws and lands in the
                    // catch.
                    jsonObject.getString("message");
                    if (code.equals("200")) {
                        //借款金额
                        String borrow_amount;
                        //借款id
                        String borrow_id;
                        //设备
                        String device;
                        //开始日期
                        String create_time;
                        //设备名称
                        String sn;
                        //逾期费用
                        String addition_amount;
                        //逾期天数
                        String overdue_days;
                        // The rows sit two levels down: data is an object whose own data key holds
                        // the array, and total sits beside that array.
                        String data = jsonObject.getString("data");
                        JSONObject jsonOb = new JSONObject(data);
                        String done_borrow = jsonOb.getString("data");
                        JSONArray jsonArray = new JSONArray(done_borrow);
                        List<HuiZuDatas> oldlistData = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            borrow_amount = jsonObject1.getString("borrow_amount");
                            borrow_id = jsonObject1.getString("borrow_id");
                            device = jsonObject1.getString("device");
                            // device is itself a JSON object. Only its brand is kept, and it is
                            // stored as the row's Dingdanhao.
                            JSONObject jsonObject2 = new JSONObject(device);
                            sn = jsonObject2.getString("brand");
                            create_time = jsonObject1.getString("create_time");
                            String status = jsonObject1.getString("status");
                            String status_txt = jsonObject1.getString("status_txt");
                            addition_amount = jsonObject1.getString("addition_amount");
                            overdue_days = jsonObject1.getString("overdue_days");

                            HuiZuDatas jieKuanJiLuClass = new HuiZuDatas();
                            // Each history row is tagged OLD_TYPE. The single header item is
                            // tagged ALL_NUM_TYPE.
                            jieKuanJiLuClass.setType(HuiZuDatas.OLD_TYPE);
                            jieKuanJiLuClass.setMoney(borrow_amount);
                            jieKuanJiLuClass.setStart_time(create_time);
                            jieKuanJiLuClass.setDingdanhao(sn);
                            jieKuanJiLuClass.setId(borrow_id);
                            jieKuanJiLuClass.setStatus(status);
                            jieKuanJiLuClass.setStatus_tex(status_txt);
                            jieKuanJiLuClass.setYuqi_time(overdue_days);
                            jieKuanJiLuClass.setYuqi_money(addition_amount);
                            //是否逾期 0=未逾期 1=逾期
                            if (overdue_days.equals("0")) {
                                jieKuanJiLuClass.setIs_yuqi("0");
                            } else {
                                jieKuanJiLuClass.setIs_yuqi("1");
                            }
                            oldlistData.add(jieKuanJiLuClass);
                        }
                        if (qingqiu_page == 1) {
                            // The list is cleared only after every row has parsed. If a row fails
                            // to parse on page 1, the rows shown before stay.
                            listData.clear();
                        }
                        // The header carrying total goes in first, so on page 1 it sits above the
                        // rows at position 0. A page 1 with no rows shows null_img instead and
                        // leaves the list empty.
                        if (qingqiu_page == 1 && oldlistData.size() > 0) {
                            String total = jsonOb.getString("total");
                            HuiZuDatas jieKuan = new HuiZuDatas();
                            jieKuan.setOld_num(total);
                            jieKuan.setType(HuiZuDatas.ALL_NUM_TYPE);
                            listData.add(jieKuan);

                            null_img.setVisibility(View.GONE);
                            idRecyclerview.setVisibility(View.VISIBLE);
                        } else if (qingqiu_page == 1) {
                            null_img.setVisibility(View.VISIBLE);
                            idRecyclerview.setVisibility(View.GONE);
                        }
                        // Later pages only append, so an empty later page adds nothing.
                        listData.addAll(oldlistData);
                    } else if (qingqiu_page > 1) {
                        // A failed load-more is asked for again by the next one.
                        page--;
                    }
                } catch (Exception e) {
                    // Example: a load-more that raised page from 2 to 3 and then fails to parse
                    // sets it back to 2, so the next load-more asks for 3 again. Page 1 is never
                    // lowered.
                    if (qingqiu_page > 1) page--;
                    new TiShiDialog(HuiZuJiLu_Activity.this).ShowDialog(OKHttpClass.ShiBaiTiShi(dataString));
                }finally {
                    // Runs after success, an error code or an exception alike. The adapter
                    // therefore exists after the first answer whatever that answer held, and later
                    // answers only notify it.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new HuiZu_Adapter(HuiZuJiLu_Activity.this, listData);
                        adapter.setOnClick(HuiZuJiLu_Activity.this);
                        idRecyclerview.setAdapter(adapter);
                    }
                }
            }
        });
    }

    //点击历史借款 item
    @Override
    public void Click(HuiZuDatas jieKuanJiLuDatas) {
        // The tapped row's id is sent under the same "id" extra that the current-record card uses.
        Intent intent = new Intent();
        intent.setClass(HuiZuJiLu_Activity.this, ZuShouXiangQing_Activity.class);
        intent.putExtra("id", jieKuanJiLuDatas.getId());
        startActivity(intent);
    }
}
