/*
 * Builds a new dialog from dialog_tishi on each ShowDialog call and fills in the message. The
 * one-argument form is cancelable, and the two-argument form lets the caller decide.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.tools.TongYongFangFa;

/**
 * Message dialog. Its close button dismisses it and then calls GuanBi if one is set.
 */
public class TiShiDialog {
    private Context context;
    private MyDialog dialog;

    public TiShiDialog(Context context) {
        this.context = context;
    }

    public void ShowDialog(String msg) {
        ShowDialog(msg, true);
    }

    public void ShowDialog(String msg, boolean cancelable) {
        dialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_tishi);
        TongYongFangFa.XiuGaiDialog(context, dialog);
        dialog.show();
        // With cancelable false, back presses and outside taps are ignored and only the button
        // closes the dialog. Any other way of cancelling never runs GuanBi, which only the button
        // triggers.
        dialog.setCancelable(cancelable);

        TextView idMessage = dialog.findViewById(R.id.id_message);
        idMessage.setText(msg);

        //关闭
        Button idGuanbi = dialog.findViewById(R.id.id_guanbi);
        idGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (guanBi != null) {
                    guanBi.GuanBi();
                }
            }
        });
    }

    /**
     * This listener is shared by every ShowDialog on this instance and is read when the button is
     * pressed.
     */
    public GuanBi guanBi;

    public void setOnGuanBi(GuanBi guanBi) {
        this.guanBi = guanBi;
    }

    public interface GuanBi {
        void GuanBi();
    }
}
