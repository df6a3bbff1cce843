/*
 * Renders a list of XiangQingDatas records in the item_jindu layout. The row at position 0 is the
 * only one that can show the coloured dots, the prompt area and the action views, while later rows
 * use the grey 0xff999999 colours. ItemView.bindData decides what to show from the record's status
 * code, its extra_data and extra_text, and the continue_borrow flag passed to the constructor.
 * Taps on idRepayMoney and idBorrowAgain go to the OnClick listener set through setOnClick, while
 * id_xuzu starts ZuShouXinXi_Activity directly from the adapter's context.
 */
package com.ralrelix.m.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrelix.m.android.MyView.XuXianView;
import com.ralrelix.m.android.MyView.YuanView;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.activity.ZuShouXinXi_Activity;
import com.ralrelix.m.android.datas.XiangQingDatas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiangQing_Adapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private List<XiangQingDatas> ListData = new ArrayList<>();
    /**
     * Compared with "1" for row 0 only. It must be non-null whenever the list has at least one
     * row.
     */
    private String continue_borrow;
    public OnClick onClick;

    public XiangQing_Adapter(Context context, List<XiangQingDatas> ListData, String continue_borrow) {
        this.context = context;
        this.continue_borrow=continue_borrow;
        this.ListData = ListData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemView(inflater.inflate(R.layout.item_jindu, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemView) holder).bindData(ListData.get(position),position);
    }

    @Override
    public int getItemCount() {
        return ListData.size();
    }

    /**
     * Holds every view of one item_jindu row. bindData sets the visibility of each optional view
     * on every call, so recycled rows start from the current record.
     */
    class ItemView extends RecyclerView.ViewHolder {
        private TextView idStatusText;
        private TextView idMsgText;
        private RelativeLayout idDazhe;
        private TextView idWeiyuejin;
        private TextView idZhinajin;
        private TextView idAllMoney;
        private TextView idMsgTime;
        private TextView idRepayMoney;
        private TextView idBorrowAgain;
        private TextView id_xuzu;
        private TextView id_tishi_text;

        private LinearLayout id_yuqi_lay;
        private LinearLayout id_button_lay;
        private RelativeLayout id_tishi;
        private YuanView dian0;
        private YuanView dian1;
        private XuXianView xuXianView;

        public ItemView(View itemView) {
            super(itemView);
            idStatusText = (TextView) itemView.findViewById(R.id.id_status_text);
            idMsgText = (TextView) itemView.findViewById(R.id.id_msg_text);
            idDazhe = (RelativeLayout) itemView.findViewById(R.id.id_dazhe);
            idWeiyuejin = (TextView) itemView.findViewById(R.id.id_weiyuejin);
            idZhinajin = (TextView) itemView.findViewById(R.id.id_zhinajin);
            idAllMoney = (TextView) itemView.findViewById(R.id.id_all_money);
            idMsgTime = (TextView) itemView.findViewById(R.id.id_msg_time);
            idRepayMoney = (TextView) itemView.findViewById(R.id.id_repay_money);
            idBorrowAgain = (TextView) itemView.findViewById(R.id.id_borrow_again);
            id_xuzu = (TextView) itemView.findViewById(R.id.id_xuzu);

            id_tishi_text = (TextView) itemView.findViewById(R.id.id_tishi_text);
            id_yuqi_lay = (LinearLayout) itemView.findViewById(R.id.id_yuqi_lay);
            id_button_lay = (LinearLayout) itemView.findViewById(R.id.id_button_lay);
            id_tishi = (RelativeLayout) itemView.findViewById(R.id.id_tishi);
            dian0 = (YuanView) itemView.findViewById(R.id.id_dian0);
            dian1 = (YuanView) itemView.findViewById(R.id.id_dian1);
            xuXianView = (XuXianView) itemView.findViewById(R.id.id_xuxian);
        }

        public void bindData(Object item, int position) {
            XiangQingDatas xiangQingDatas = (XiangQingDatas) item;

            //续租
            if (position == 0&&continue_borrow.equals("1")){
                id_xuzu.setVisibility(View.VISIBLE);
            }else {
                id_xuzu.setVisibility(View.GONE);
            }



            String status = xiangQingDatas.getStatus();
            // For status "43", extra_data is parsed as JSON. For example, overdue_day_amount "5"
            // and overdue_date "3" give the late-fee line "滞纳金：5×3天", and total_fee is wrapped in
            // a red font tag through Html.fromHtml. A JSONException from bad JSON or a missing key
            // is caught, and texts already set stay as they are. A non-numeric overdue_date throws
            // NumberFormatException, which is not caught.
            if (status.equals("43")) {
                id_yuqi_lay.setVisibility(View.VISIBLE);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(xiangQingDatas.getExtra_data());
                    int overdue_days = Integer.parseInt(jsonObject.getString("overdue_date"));
                    idWeiyuejin.setText("违约金：" + jsonObject.getString("violate_amount"));
                    idZhinajin.setText("滞纳金：" + jsonObject.getString("overdue_day_amount") + "×" + overdue_days + "天");
                    idAllMoney.setText(Html.fromHtml("合计：<font color='red'>￥" + jsonObject.getString("total_fee") + "</font>"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                id_yuqi_lay.setVisibility(View.GONE);
            }
            // Both views are hidden first, so a recycled holder starts hidden and the branches
            // below only need to show them.
            idBorrowAgain.setVisibility(View.GONE);
            id_tishi.setVisibility(View.GONE);
            // Row 0 shows dian0. Status "43" gives it the red dot colours and always shows
            // idBorrowAgain and the prompt area. Any other status uses the yellow colours and
            // shows those two views only when extra_text is non-empty.
            if (position == 0) {
                dian0.setVisibility(View.VISIBLE);
                if (status.equals("43")) {
                    dian0.setColor(0x80f43a3e);
                    dian1.setColor(0xfff43a3e);
                    idBorrowAgain.setVisibility(View.VISIBLE);
                    id_tishi.setVisibility(View.VISIBLE);
                } else {
                    dian1.setColor(0xffffc036);
                    dian0.setColor(0xfff5da81);
                    if (xiangQingDatas.getExtra_text().equals("")) {
                        idBorrowAgain.setVisibility(View.GONE);
                        id_tishi.setVisibility(View.GONE);
                    } else {
                        idBorrowAgain.setVisibility(View.VISIBLE);
                        // The prompt text is set only in this branch. A "43" row reuses whatever
                        // id_tishi_text already held.
                        id_tishi_text.setText(xiangQingDatas.getExtra_text());
                        id_tishi.setVisibility(View.VISIBLE);
                    }
                }
                xuXianView.setColor(0xff999999);
            } else {
                // Later rows hide dian0, the prompt area and idBorrowAgain, and draw both
                // remaining marks in grey.
                id_tishi.setVisibility(View.GONE);
                dian0.setVisibility(View.GONE);
                dian1.setColor(0xff999999);
                xuXianView.setColor(0xff999999);
                idBorrowAgain.setVisibility(View.GONE);
            }


            // idRepayMoney is shown only on row 0 with a numeric status above 33 other than 40, 41
            // and 42. For example, "43" shows it, while "33" and "41" hide it. Because ||
            // short-circuits, rows after the first never parse the status, but on row 0 a
            // non-numeric status throws NumberFormatException.
            if (position != 0 || Integer.parseInt(status) <= 33 || status.equals("40") || status.equals("41") || status.equals("42")) {
                idRepayMoney.setVisibility(View.GONE);
            } else {
                idRepayMoney.setVisibility(View.VISIBLE);
            }
            idStatusText.setText(xiangQingDatas.getStatus_text());
            idMsgText.setText(xiangQingDatas.getInfo());
            // idDazhe is shown only when extra_data is exactly "9". For a "43" row, extra_data
            // holds JSON, so this check hides idDazhe.
            if (xiangQingDatas.getExtra_data().equals("9")) {
                idDazhe.setVisibility(View.VISIBLE);
            } else {
                idDazhe.setVisibility(View.GONE);
            }
            idMsgTime.setText(xiangQingDatas.getCreate_time());

            // The listeners are replaced on every bind. The null check makes taps before
            // setOnClick do nothing.
            idRepayMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClick != null) {
                        onClick.huankuan();
                    }
                }
            });
            idBorrowAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClick != null) {
                        onClick.zhanqi();
                    }
                }
            });
            // This tap does not go through onClick. It builds an explicit intent with no extras
            // and starts the activity from the adapter's context.
            id_xuzu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ZuShouXinXi_Activity.class);
                    context.startActivity(intent);
                }
            });

        }
    }


    /**
     * Holders read the field only when a view is tapped, so setting it after binding still takes
     * effect.
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * huankuan is fired by idRepayMoney and zhanqi by idBorrowAgain. Both buttons can be visible
     * only on row 0.
     */
    public interface OnClick {
        void huankuan();
        void zhanqi();
    }
}
