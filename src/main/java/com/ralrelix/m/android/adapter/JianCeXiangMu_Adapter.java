/*
 * Drives a RecyclerView whose rows come from a list of JianCeXiangMuDatas, and each row's item
 * type picks the holder class: TitleView for BI_TOTLE and XUAN_TOTLE, ItemView for BIJIAN and
 * XUANCE, and ButonView for BUTTON. getItemViewType reads the type from the data,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back to
 * that class before binding. All holders share the adapter's context and its single OnClick field.
 * They read that field only when a view is tapped, so a listener set after binding still receives
 * clicks.
 */
package com.ralrelix.m.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.datas.JianCeXiangMuDatas;

import java.util.ArrayList;
import java.util.List;

public class JianCeXiangMu_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list itself, so changes the
     * caller makes later show up here once the adapter is notified.
     */
    private List<JianCeXiangMuDatas> listData = new ArrayList<>();
    private View TitleView1;
    private View TitleView2;
    /**
     * Null until setOnClick is called or the field is assigned directly. ItemView's click handler
     * checks it for null, while ButonView's handlers call it directly.
     */
    public OnClick onClick;

    public JianCeXiangMu_Adapter(Context context, List<JianCeXiangMuDatas> listData, View Title1, View Title2) {
        this.context = context;
        this.listData = listData;
        TitleView1 = Title1;
        TitleView2 = Title2;
        // Built once from the constructor's context and reused by onCreateViewHolder for every row
        // it inflates.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here must be one of the JianCeXiangMuDatas codes handled in
        // onCreateViewHolder. For any other code the switch there leaves the holder null.
        return listData.get(position).getItem_type();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemView = null;
        // BI_TOTLE and XUAN_TOTLE both use TitleView, with different layouts. BIJIAN and XUANCE
        // inflate the same row layout and are bound the same way.
        switch (viewType) {
            case JianCeXiangMuDatas.BI_TOTLE:
                itemView = new TitleView(inflater.inflate(R.layout.view_jiance_t1, parent, false));
                break;
            case JianCeXiangMuDatas.XUAN_TOTLE:
                itemView = new TitleView(inflater.inflate(R.layout.view_jiance_t2, parent, false));
                break;
            case JianCeXiangMuDatas.BIJIAN:
                itemView = new ItemView(inflater.inflate(R.layout.item_jiance, parent, false));
                break;
            case JianCeXiangMuDatas.BUTTON:
                itemView = new ButonView(inflater.inflate(R.layout.view_xiangmu_button, parent, false));
                break;
            case JianCeXiangMuDatas.XUANCE:
                itemView = new ItemView(inflater.inflate(R.layout.item_jiance, parent, false));
                break;
        }
        return itemView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case casts holder to the class that onCreateViewHolder chose for the same code. If
        // a code were mapped to different holder classes in the two switches, the cast would throw
        // ClassCastException.
        int type = getItemViewType(position);
        switch (type) {
            case JianCeXiangMuDatas.BI_TOTLE:
                ((TitleView) holder).bindData(listData.get(position));
                break;
            case JianCeXiangMuDatas.BIJIAN:
                ((ItemView) holder).bindData(listData.get(position), position);
                break;
            case JianCeXiangMuDatas.BUTTON:
                ((ButonView) holder).bindData(listData.get(position));
                break;
            case JianCeXiangMuDatas.XUANCE:
                ((ItemView) holder).bindData(listData.get(position), position);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Row holder for BIJIAN and XUANCE items; both inflate item_jiance, so the six views looked up
     * below come from that layout.
     */
    class ItemView extends RecyclerView.ViewHolder {
        private TextView idText;
        private ImageView idImage;
        private TextView idStatus;
        private TextView id_tishi;
        private LinearLayout id_status_lay;
        private ImageView img;


        public ItemView(View itemView) {
            super(itemView);
            idImage = (ImageView) itemView.findViewById(R.id.id_image);
            idStatus = (TextView) itemView.findViewById(R.id.id_status);
            idText = (TextView) itemView.findViewById(R.id.id_text);
            id_tishi = (TextView) itemView.findViewById(R.id.id_tishi);
            id_status_lay = (LinearLayout) itemView.findViewById(R.id.id_status_lay);
            img = (ImageView) itemView.findViewById(R.id.id_img);


        }

        /**
         * Both status branches set the icon visibility, the status background and the two text
         * colours, so a recycled holder does not keep those from its previous row. The position
         * passed in is the adapter position at bind time, and it is captured for the click
         * callback.
         */
        public void bindData(Object item, final int position) {
            final JianCeXiangMuDatas jianCeXiangMuDatas = (JianCeXiangMuDatas) item;
            idText.setText(jianCeXiangMuDatas.getItem_text());
            // An empty hint hides the hint line with GONE so it takes no space in the row. Any
            // other value shows the line and sets its text.
            if (jianCeXiangMuDatas.getItem_tishi().equals("")) {
                id_tishi.setVisibility(View.GONE);
            } else {
                id_tishi.setVisibility(View.VISIBLE);
                id_tishi.setText(jianCeXiangMuDatas.getItem_tishi());
            }
            String status = jianCeXiangMuDatas.getStatus();
            // Only code "20" loads getOn_image, uses the blue rounded background and dark text,
            // and shows img. Every other code loads getOf_image, uses the grey background and
            // text, and hides img.
            if (status.equals("20")) {
                if (context != null) {
                    Glide.with(context).load(jianCeXiangMuDatas.getOn_image()).asBitmap().into(idImage);

                }
                id_status_lay.setBackgroundResource(R.drawable.view_yuanjiao_mb_lan);
                idStatus.setTextColor(context.getResources().getColor(R.color.texhei));
                idStatus.setText("已认证");
                img.setVisibility(View.VISIBLE);
                idText.setTextColor(context.getResources().getColor(R.color.texhei));
            } else {
                img.setVisibility(View.GONE);
                // Only codes "10", "11", "30" and "40" set a status text. Any other code keeps
                // whatever text the view already had from the layout or an earlier bind.
                switch (status) {
                    case "10":
                        idStatus.setText("去认证");
                        break;
                    case "11":
                        idStatus.setText("认证中");
                        break;
                    case "30":
                        idStatus.setText("认证驳回");
                        break;
                    case "40":
                        idStatus.setText("认证失败");
                        break;
                }
                if (context != null) {
                    Glide.with(context).load(jianCeXiangMuDatas.getOf_image()).asBitmap().into(idImage);

                }
                id_status_lay.setBackgroundResource(R.drawable.view_yuanjiao_m_hui);
                idStatus.setTextColor(context.getResources().getColor(R.color.texhui));
                idText.setTextColor(context.getResources().getColor(R.color.texhui));
            }
            // A new listener replaces the old one on every bind, so the captured item and position
            // always match the row last bound to this holder.
            id_status_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClick != null) {
                        onClick.onclick(jianCeXiangMuDatas, position);
                    }
                }
            });

        }
    }

    /**
     * Shared by both header layouts, view_jiance_t1 and view_jiance_t2, which are read through the
     * same five ids, so both layouts must provide them.
     */
    class TitleView extends RecyclerView.ViewHolder {
        private TextView idF1;
        private ImageView idImg;
        private TextView idText;
        private TextView idF2;
        private LinearLayout idLay;

        public TitleView(View itemView) {
            super(itemView);
            idF1 = (TextView) itemView.findViewById(R.id.id_f1);
            idLay = (LinearLayout) itemView.findViewById(R.id.id_lay);
            idImg = (ImageView) itemView.findViewById(R.id.id_img);
            idText = (TextView) itemView.findViewById(R.id.id_text);
            idF2 = (TextView) itemView.findViewById(R.id.id_f2);
        }

        /**
         * First make every part visible again and drop the text and strip colours. Codes "10",
         * "30" and the default case hide parts and "20" colours them, and a recycled holder would
         * otherwise keep that. Codes "20" and "40" depend on this reset.
         */
        public void bindData(Object item) {
            JianCeXiangMuDatas jianCeXiangMuDatas = (JianCeXiangMuDatas) item;
            String status = jianCeXiangMuDatas.getStatus();
            idImg.setVisibility(View.VISIBLE);
            idText.setVisibility(View.VISIBLE);
            idF1.setVisibility(View.VISIBLE);
            idF2.setVisibility(View.VISIBLE);
            idText.setTextColor(context.getResources().getColor(R.color.texhei));
            idF1.setBackgroundResource(0);
            idF2.setBackgroundResource(0);
            // Codes "10", "30" and any unlisted code all produce the same collapsed header: the bj
            // background, the image hidden but still holding its space (INVISIBLE), and the text
            // and both strips removed (GONE).
            switch (status) {
                case "10":
                    idLay.setBackgroundResource(R.color.bj);
                    idImg.setVisibility(View.INVISIBLE);
                    idText.setVisibility(View.GONE);
                    idF1.setVisibility(View.GONE);
                    idF2.setVisibility(View.GONE);
                    break;
                case "20":
                    idLay.setBackgroundResource(R.color.hb);
                    idF1.setBackgroundResource(R.color.huang);
                    idF2.setBackgroundResource(R.color.huang);
                    // Code "20" sets the success image, the huang strips and huang text over the
                    // hb background. This image and text stay on the holder until another "20" or
                    // "40" bind replaces them.
                    idImg.setImageResource(R.drawable.success);
                    idText.setTextColor(context.getResources().getColor(R.color.huang));
                    idText.setText("认证成功，可以去租售手机啦");
                    break;
                case "30":
                    idLay.setBackgroundResource(R.color.bj);
                    idImg.setVisibility(View.INVISIBLE);
                    idText.setVisibility(View.GONE);
                    idF1.setVisibility(View.GONE);
                    idF2.setVisibility(View.GONE);
                    break;
                case "40":
                    idLay.setBackgroundResource(R.color.fen);
                    idText.setText("认证失败，请在14天后重新提交审核");
                    idImg.setImageResource(R.drawable.fail);
                    break;
                default:
                    idLay.setBackgroundResource(R.color.bj);
                    idImg.setVisibility(View.INVISIBLE);
                    idText.setVisibility(View.GONE);
                    idF1.setVisibility(View.GONE);
                    idF2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for the BUTTON row, with a button, a checkbox and the id_xieyi text.
     */
    class ButonView extends RecyclerView.ViewHolder {
        private Button button;
        private CheckBox id_check;
        private TextView id_xieyi;


        public ButonView(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.id_button);
            id_xieyi = (TextView) itemView.findViewById(R.id.id_xieyi);
            id_check = (CheckBox) itemView.findViewById(R.id.id_check);
        }

        /**
         * Only wires the click listeners and never reads the item. The checkbox state is checked
         * at tap time, not at bind time.
         */
        public void bindData(Object item) {
            final JianCeXiangMuDatas jianCeXiangMuDatas = (JianCeXiangMuDatas) item;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unticked checkbox stops here with a toast, so request_jiance is reached
                    // only while id_check is checked.
                    if (!id_check.isChecked()) {
                        Toast.makeText(context, "请先同意《示例平台用户授权及承诺书》", Toast.LENGTH_SHORT).show();
                    } else {
                        // The listener must have been set with setOnClick before the button is
                        // tapped, because this call goes straight to the field.
                        onClick.request_jiance();
                        Toast.makeText(context, "立即审核", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            id_xieyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the shared listener whenever id_xieyi is tapped, whatever the checkbox
                    // state.
                    onClick.xieyi();
                }
            });
        }
    }


    /**
     * Holders read the field at click time, so this can be called before or after rows are bound.
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * onclick receives the tapped ItemView row's data and bind position; request_jiance and xieyi
     * come from the ButonView row.
     */
    public interface OnClick {
        void onclick(JianCeXiangMuDatas jianCeXiangMuDatas, int position);

        void request_jiance();

        void xieyi();
    }


}
