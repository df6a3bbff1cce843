/*
 * A RecyclerView adapter for a list of HuiZuDatas that mixes three row kinds: past orders, current
 * orders, and a row showing how many past loans there are. getItemViewType and onBindViewHolder
 * both switch on the same getType() value, so the holder created for a position always matches the
 * cast applied when it is bound. Tapping a past-order or current-order row passes its HuiZuDatas
 * to the listener registered through setOnClick, while the count row has no tap handler. The
 * adapter keeps the list reference it was given.
 */
package com.ralrelix.m.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.datas.HuiZuDatas;

import java.util.ArrayList;
import java.util.List;

public class HuiZu_Adapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private List<HuiZuDatas> listData = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public HuiZu_Adapter(Context context, List<HuiZuDatas> listData) {
        this.listData = listData;
        this.context = context;
        // An inflater is created only when the context is non-null. getItemCount returns 0 when
        // the context is null, so onCreateViewHolder is never asked to use a missing inflater.
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return listData.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type outside the three cases leaves this holder null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // Only the three HuiZuDatas types map to a layout, so getType() must return one of them.
            case HuiZuDatas.OLD_TYPE:
                viewHolder = new ItemView(inflater.inflate(R.layout.item_old_dingdan, parent, false));
                break;
            case HuiZuDatas.NOW_TYPE:
                viewHolder = new NowItemView(inflater.inflate(R.layout.item_now_dingdan, parent, false));
                break;
            case HuiZuDatas.ALL_NUM_TYPE:
                viewHolder = new OldNumItemView(inflater.inflate(R.layout.item_jiekuan_num, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = listData.get(position).getType();
        switch (itemType) {
            case HuiZuDatas.OLD_TYPE:
                ((ItemView)holder).BindData(listData.get(position));
                break;
            case HuiZuDatas.NOW_TYPE:
                ((NowItemView)holder).BindData(listData.get(position));
                break;
            case HuiZuDatas.ALL_NUM_TYPE:
                ((OldNumItemView)holder).BindData(listData.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return context == null ? 0 : listData.size();
    }

    /**
     * A past-order row. Its fields are looked up in initializers, which run after super(view) has
     * set itemView.
     */
    class ItemView extends RecyclerView.ViewHolder {
        private TextView idDingdanhao = itemView.findViewById(R.id.id_dingdanhao);
        private TextView idJiekuanTime = itemView.findViewById(R.id.id_jiekuan_time);
        private TextView idYuqiView = itemView.findViewById(R.id.id_yuqi_view);
        private TextView idJiekuanMoney = itemView.findViewById(R.id.id_jiekuan_money);
        private TextView id_status_tex = itemView.findViewById(R.id.id_status_tex);
        private RelativeLayout id_f_view = itemView.findViewById(R.id.id_f_view);

        public ItemView(View view) {
            super(view);
        }


        private void BindData(final Object type) {
            final HuiZuDatas jieKuanJiLuDatas = (HuiZuDatas) type;
            idDingdanhao.setText(jieKuanJiLuDatas.getDingdanhao());
            idJiekuanTime.setText(jieKuanJiLuDatas.getStart_time());
            idJiekuanMoney.setText(jieKuanJiLuDatas.getMoney());
            id_status_tex.setText(jieKuanJiLuDatas.getStatus_tex());
            // Only "1" shows the overdue marker. The marker is hidden explicitly in the other case
            // so that a recycled row does not keep a marker from a previous item.
            if (jieKuanJiLuDatas.getIs_yuqi().equals("1")) {
                idYuqiView.setVisibility(View.VISIBLE);
            } else {
                idYuqiView.setVisibility(View.GONE);
            }
            // onClick is read when the row is tapped, so setOnClick must be called before any tap.
            id_f_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick.Click(jieKuanJiLuDatas);
                }
            });
        }
    }

    //    当前订单
    class NowItemView extends RecyclerView.ViewHolder {
        private TextView idJiekuanMoney, idYuqiMoney, idRepayTime, idYuqiTime;
        private RelativeLayout idFView;

        public NowItemView(View view) {
            super(view);
            idJiekuanMoney = itemView.findViewById(R.id.id_jiekuan_money);
            idYuqiMoney = itemView.findViewById(R.id.id_yuqi_money);
            idRepayTime = itemView.findViewById(R.id.id_repay_time);
            idYuqiTime = itemView.findViewById(R.id.id_yuqi_time);
            idFView = itemView.findViewById(R.id.id_f_view);
        }

        private void BindData(Object type) {
            final HuiZuDatas jieKuanJiLuDatas = (HuiZuDatas) type;
            idJiekuanMoney.setText(jieKuanJiLuDatas.getMoney());
            // An overdue time of "0" hides both overdue views. Any other value shows both and
            // fills them in, so recycled rows never mix states.
            if (jieKuanJiLuDatas.getYuqi_time().equals("0")) {
                idYuqiTime.setVisibility(View.GONE);
                idYuqiMoney.setVisibility(View.GONE);
            } else {
                idYuqiTime.setVisibility(View.VISIBLE);
                idYuqiMoney.setVisibility(View.VISIBLE);
                idYuqiTime.setText(jieKuanJiLuDatas.getYuqi_time());
                idYuqiMoney.setText(jieKuanJiLuDatas.getYuqi_money());
            }
            idRepayTime.setText(jieKuanJiLuDatas.getRepay_time());
            idFView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.Click(jieKuanJiLuDatas);
                }
            });
        }
    }

    //    历史借款数量
    class OldNumItemView extends RecyclerView.ViewHolder {
        private TextView idJiekunNum;

        public OldNumItemView(View itemView) {
            super(itemView);
            idJiekunNum = itemView.findViewById(R.id.id_jiekun_num);
        }

        private void BindData(Object type) {
            HuiZuDatas jieKuanJiLuDatas = (HuiZuDatas) type;
            // For example, an old_num of 3 shows "历史借款账单共3笔".
            idJiekunNum.setText("历史借款账单共" + jieKuanJiLuDatas.getOld_num() + "笔");
        }
    }

    public interface OnClick {
        void Click(HuiZuDatas data);
    }

    /**
     * One listener serves both the past-order and current-order rows.
     */
    private OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }
}
