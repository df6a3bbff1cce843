/*
 * Shows the user's messages as a paged list loaded from the server, 15 items per page.
 * Pull-to-refresh resets the page counter to 1 and load-more raises it, and both then call
 * initData. initData parses the reply and fills ListData, handing failures to a dialog or toast.
 * Every reply then binds or refreshes the adapter, which reads that same list.
 */
package com.ralrelix.m.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.adapter.UserNews_Adapter;
import com.ralrelix.m.android.datas.UserNewsdata;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 用户消息页面
 */

public class UserNews_Activity extends MainActivity {
    private RecyclerView idRecyclerview;
    /**
     * Shared with the adapter, which is built over this exact instance, so it must be changed in
     * place and never reassigned, or notifyDataSetChanged would redraw a stale list.
     */
    private List<UserNewsdata> ListData = new ArrayList<>();
    /**
     * Pages start at 1. Refresh sets it back to 1, load-more raises it by one, and failed replies
     * step it back down, never below 1.
     */
    private int page = 1;//页数
    private UserNews_Adapter adapter;
    private RefreshLayout refreshLayout;
    private ImageView null_image, idBack;
    private TextView idTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_news);
        initView();
        // First load runs with page 1. No adapter is attached until this first reply arrives, so
        // the list is empty until then.
        initData();

    }

    private void initView() {

        null_image = findViewById(R.id.null_img);

        idTitle = findViewById(R.id.id_title);
        idTitle.setText("消息中心");
        // Tapping the title closes the screen, the same as the back icon.
        idTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        idBack = findViewById(R.id.id_back);
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The reload only starts after a 2000 ms delay. finishRefresh stops the spinner
                // before the request is sent, not when its reply comes back.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
                        page = 1;
                        initData();
                        // Re-enables load-more after a refresh, in case an earlier pass had marked
                        // the list as finished.
                        refreshlayout.setLoadmoreFinished(false);
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request, so the request asks for the
                        // next page. A failed request steps it back.
                        page++;
                        initData();
                        // The load-more spinner stops as soon as the request starts, not when its
                        // data arrives.
                        refreshlayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

        idRecyclerview = findViewById(R.id.id_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        idRecyclerview.setLayoutManager(linearLayoutManager);
        idRecyclerview.setNestedScrollingEnabled(false);
    }


    private void initData() {
        final List<Request_CanShu> listcanshu = new ArrayList<>();
        // Page size is fixed at 15, sent with the current page number as GET parameters.
        listcanshu.add(new Request_CanShu("page_count", "15"));
        listcanshu.add(new Request_CanShu("page", page + ""));
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setGetCanShu(UserNews_Activity.this, RequestUrl.xiaoxi, listcanshu);

        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String dataString) {
                L.log("用户消息", dataString);
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    // Either of these two codes shows the server message and deletes the stored
                    // "token" data. The list and the page counter stay as they are, and the
                    // finally block still refreshes the adapter.
                    if (code.equals("403100") || code.equals("403101")) {
                        TiShiDialog tiShiDialog = new TiShiDialog(UserNews_Activity.this);
                        tiShiDialog.ShowDialog(message);
                        SharedUtils sharedUtils = new SharedUtils(UserNews_Activity.this, "token");
                        sharedUtils.remove_data();
                    } else {
                        String data = jsonObject.optString("data");
                        if (code.equals("200")) {
                            // The reply nests its items two levels deep: the top-level "data"
                            // string is itself an object whose own "data" field holds the array.
                            JSONObject jsb = new JSONObject(data);
                            JSONArray jsonArray = new JSONArray(jsb.getString("data"));
                            // The list is cleared only when page 1 arrives and parses, so old items
                            // stay on screen until then. Later pages append.
                            if (page == 1) ListData.clear();
                            // An empty array on a later page only shows this toast, and the page
                            // counter stays raised. If page 2 comes back empty, page stays 2 and
                            // the next load-more asks for page 3.
                            if (jsonArray.length() == 0 && page > 1)
                                Toast.makeText(UserNews_Activity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                            Gson gson = new Gson();
                            for (int i =0;i<jsonArray.length();i++){
                                // Each array element is mapped on its own by Gson into
                                // UserNewsdata and appended in server order.
                                UserNewsdata userNewsdata = gson.fromJson(jsonArray.getString(i),UserNewsdata.class);
                                ListData.add(userNewsdata);
                            }
                            //判断数据是否为空，为空则显示空图片
                            if (ListData.size() == 0) {
                                null_image.setVisibility(View.VISIBLE);
                                idRecyclerview.setVisibility(View.GONE);
                            } else {
                                null_image.setVisibility(View.GONE);
                                idRecyclerview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failed load-more is asked for again by the next one.
                            if (page > 1) page--;
                            TiShiDialog tiShiDialog = new TiShiDialog(UserNews_Activity.this);
                            tiShiDialog.ShowDialog(message);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that fails to parse also steps a load-more back. The toast text
                    // comes from OKHttpClass.ShiBaiTiShi, built from the raw reply.
                    if (page > 1) page--;
                    Toast.makeText(UserNews_Activity.this, OKHttpClass.ShiBaiTiShi(dataString), Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs after every outcome, errors included. The first reply creates the
                    // adapter over ListData, and later replies just tell it the shared list
                    // changed.
                    if (adapter == null) {
                        adapter = new UserNews_Adapter(UserNews_Activity.this, ListData);
                        idRecyclerview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }
}
