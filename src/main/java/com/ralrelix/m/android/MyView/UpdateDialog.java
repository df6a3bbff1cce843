/*
 * Shows an update prompt with HTML-formatted text that back and outside taps cannot close. When
 * the update button is tapped and an OnUpdate listener is set, the button is swapped for a
 * progress area and the listener starts the work, which reports back through update_num to move
 * the bar and percent text. The progress views are kept in fields so update_num can reach them
 * after ShowDialog returns.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.tools.TongYongFangFa;

public class UpdateDialog {
    private Context context;
    private ProgressBar customProgressbar;
    private TextView idJinduText;

    public UpdateDialog(Context context) {
        this.context = context;
    }

    public void ShowDialog(String text) {
        final MyDialog dialog = new MyDialog(context, R.style.WoDeDialog, R.layout.dialog_update);
        TongYongFangFa.XiuGaiDialog(context, dialog);
        dialog.show();
        dialog.setCancelable(false);
        ImageView idGuanbi = dialog.findViewById(R.id.id_guanbi);
        TextView idUpdateText = dialog.findViewById(R.id.id_update_text);
        final Button idUpdate = dialog.findViewById(R.id.id_update);
        final LinearLayout idJinduLay = dialog.findViewById(R.id.id_jindu_lay);
        idJinduText = dialog.findViewById(R.id.id_jindu_text);
        customProgressbar = dialog.findViewById(R.id.custom_progressbar);
        idUpdateText.setText(Html.fromHtml(text));
        idUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the tap changes nothing, so the button stays visible and can be
                // tapped again.
                if (onUpdate != null) {
                    idJinduLay.setVisibility(View.VISIBLE);
                    idUpdate.setVisibility(View.GONE);
                    onUpdate.update();
                }
            }
        });
    }

    /**
     * Does nothing before ShowDialog. num is shown as a percentage, and ProgressBar clamps the bar
     * to its range.
     */
    public void update_num(int num) {
        // Both views are set by the same ShowDialog, so checking one covers the other; a later
        // ShowDialog points them at the new dialog.
        if (customProgressbar != null) {
            idJinduText.setText(num + "%");
            customProgressbar.setProgress(num);
        }
    }

    public OnUpdate onUpdate;

    public void setOnUpdate(OnUpdate onUpdate) {
        this.onUpdate = onUpdate;
    }

    public interface OnUpdate {
        void update();
    }
}
