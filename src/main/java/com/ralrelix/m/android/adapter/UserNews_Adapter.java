/*
 * Shows a list of UserNewsdata as rows of the single layout item_user_news, binding each record's
 * title, creation time and content into text views. The adapter keeps the caller's list itself
 * rather than a copy, so after the caller changes it, the adapter must be notified before the rows
 * reflect the change.
 */
package com.ralrelix.m.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrelix.m.android.MyView.YuanView;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.datas.UserNewsdata;

import java.util.ArrayList;
import java.util.List;

public class UserNews_Adapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private List<UserNewsdata> ListData = new ArrayList<>();

    public UserNews_Adapter(Context context, List<UserNewsdata> ListData) {
        this.context = context;
        this.ListData = ListData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row layout exists, so viewType is ignored and every row gets the same holder
        // class.
        return new ItemView(inflater.inflate(R.layout.item_user_news, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemView) holder).bindData(ListData.get(position));
    }

    @Override
    public int getItemCount() {
        return ListData.size();
    }

    class ItemView extends RecyclerView.ViewHolder {

        private TextView idTitle;
        private YuanView idTishi;
        private TextView idTime;
        private TextView idMsg;
        private TextView idXiangqing;

        public ItemView(View itemView) {
            super(itemView);
            idTitle = (TextView) itemView.findViewById(R.id.id_title);
            idTishi = (YuanView) itemView.findViewById(R.id.id_tishi);
            idTime = (TextView) itemView.findViewById(R.id.id_time);
            idMsg = (TextView) itemView.findViewById(R.id.id_msg);
            idXiangqing = (TextView) itemView.findViewById(R.id.id_xiangqing);
        }

        /**
         * All three texts are overwritten on each bind, so a recycled holder never shows the
         * previous record's title, time or content.
         */
        public void bindData(Object item) {
            UserNewsdata userNewsdata = (UserNewsdata) item;
            idTitle.setText(userNewsdata.getTitle());
            idTime.setText(userNewsdata.getCreate_time());
            idMsg.setText(userNewsdata.getContent());
        }
    }
}
