/*
 * Shows the user tab's header and sends each row tap to its screen. onCreateView inflates the
 * layout once and wires the rows to onClick. onResume rereads the saved token, which decides the
 * header text. Through openDengLuActivity, the same token also decides whether a gated row opens
 * its screen or the login screen. The token is cached in a field, so taps see the state from the
 * last resume, not the moment of the tap. The service number is read from the "company" store both
 * for the label and again when dialing.
 */
package com.ralrelix.m.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.activity.AboutMe_Activity;
import com.ralrelix.m.android.activity.BankCard_Activity;
import com.ralrelix.m.android.activity.HuiZuJiLu_Activity;
import com.ralrelix.m.android.activity.LiuYan_Activity;
import com.ralrelix.m.android.activity.UserNews_Activity;
import com.ralrelix.m.android.tools.SharedUtils;
import com.ralrelix.m.android.tools.TongYongFangFa;

/**
 * "我的" tab: the logged-in phone (or a login prompt) and the rows to the user's screens.
 */
public class WoDeFragment extends MyFragment implements View.OnClickListener {

    private View view;
    private TextView idUserPhone;//手机号或"登录/注册"
    private TextView idKefuPhone;//客服电话
    /**
     * Rows that open screens; each uses this fragment as its click listener.
     */
    private LinearLayout idJilu, idBank, idNews, idFankui, idLiuyan, idAbout, idKefu;
    /**
     * Re-read in onResume; empty means logged out.
     */
    private String user_token = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and kept across tab switches, like JieKuanFragment.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wode, container, false);
            initView();
        }
        return view;
    }

    /**
     * Must run after view is inflated; registers this fragment on the header phone text and all
     * seven rows, but not on idKefuPhone, which only displays the number.
     */
    private void initView() {
        idUserPhone = (TextView) view.findViewById(R.id.id_user_phone);
        idJilu = (LinearLayout) view.findViewById(R.id.id_jilu);
        idBank = (LinearLayout) view.findViewById(R.id.id_bank);
        idNews = (LinearLayout) view.findViewById(R.id.id_news);
        idFankui = (LinearLayout) view.findViewById(R.id.id_fankui);
        idLiuyan = (LinearLayout) view.findViewById(R.id.id_liuyan);
        idAbout = (LinearLayout) view.findViewById(R.id.id_about);
        idKefu = (LinearLayout) view.findViewById(R.id.id_kefu);
        idKefuPhone = (TextView) view.findViewById(R.id.id_kefu_phone);
        idUserPhone.setOnClickListener(this);
        idJilu.setOnClickListener(this);
        idBank.setOnClickListener(this);
        idNews.setOnClickListener(this);
        idFankui.setOnClickListener(this);
        idLiuyan.setOnClickListener(this);
        idAbout.setOnClickListener(this);
        idKefu.setOnClickListener(this);
    }

    /**
     * Attaches an empty arguments Bundle; nothing in this fragment reads from it.
     */
    public static WoDeFragment newInstance() {
        Bundle args = new Bundle();
        WoDeFragment fragment = new WoDeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so logging in or out on another screen shows up when the user
        // returns to this tab.
        SharedUtils sharedUtils = new SharedUtils(getContext(), "token");
        user_token = sharedUtils.getData("user_token");
        if (!user_token.equals("")) {//处于登录状态
            idUserPhone.setText(sharedUtils.getData("u_phone"));
        } else {//处于未登录状态
            idUserPhone.setText("登录/注册");
        }
        // JieKuanFragment stores the service phone when the notice data arrives.
        idKefuPhone.setText(new SharedUtils(getContext(), "company").getData("company_phone"));
    }

    /**
     * Dispatches on the tapped view's id. The phone header acts only when logged out. Records,
     * bank card, messages, feedback and message board go through the login gate. About opens with
     * no login check, and the service row opens the dialer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_user_phone:
                // When logged in, tapping the phone number does nothing.
                if (user_token.equals("")) {
                    TongYongFangFa.DengLu(getContext());
                }
                break;
            case R.id.id_jilu://租借记录
                openDengLuActivity(new Intent(getContext(), HuiZuJiLu_Activity.class));
                break;
            case R.id.id_bank://我的银行卡
                openDengLuActivity(new Intent(getContext(), BankCard_Activity.class));
                break;
            case R.id.id_news://消息中心
                openDengLuActivity(new Intent(getContext(), UserNews_Activity.class));
                break;
            case R.id.id_fankui://意见反馈
                // Feedback and message board open the same activity and differ only by the "type"
                // string extra, "1" here and "2" below.
                Intent fankui = new Intent(getContext(), LiuYan_Activity.class);
                fankui.putExtra("type", "1");
                openDengLuActivity(fankui);
                break;
            case R.id.id_liuyan://留言
                Intent liuyan = new Intent(getContext(), LiuYan_Activity.class);
                liuyan.putExtra("type", "2");
                openDengLuActivity(liuyan);
                break;
            case R.id.id_about://关于我们
                startActivity(new Intent(getContext(), AboutMe_Activity.class));
                break;
            case R.id.id_kefu://客服电话
                // Reread at tap time from the store rather than taken from the label; with no
                // stored number the dial intent carries just "tel:".
                String company_phone = new SharedUtils(getContext(), "company").getData("company_phone");
                // ACTION_DIAL only fills in the dialer and does not place the call, so no call
                // permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + company_phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    //需要登录的页面：未登录时先去登录
    private void openDengLuActivity(Intent intent) {
        // Uses the token cached at the last onResume, so a login made elsewhere only counts here
        // once this fragment has resumed again.
        if (!user_token.equals("")) {//处于登录状态
            startActivity(intent);
        } else {//处于未登录状态
            TongYongFangFa.DengLu(getContext());
        }
    }
}
