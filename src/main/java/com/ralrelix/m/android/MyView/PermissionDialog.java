/*
 * Shows a two-button dialog with a message supplied by the caller. Confirm sends the user to this
 * app's page in system settings, where permissions can be granted by hand, and cancel only
 * dismisses. The Context builds and styles the dialog, while the Activity supplies the package
 * name and starts the settings screen.
 */
package com.ralrelix.m.android.MyView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.tools.TongYongFangFa;

/**
 * Asks the user to grant permissions in the system settings: confirm opens this app's details
 * page in Settings, cancel only closes the dialog.
 */
public class PermissionDialog {
    private Context context;
    private Activity activity;
    private MyDialog dialog;

    public PermissionDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void openSettingActivity(String msg) {
        dialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_permission);
        TongYongFangFa.XiuGaiDialog(context, dialog);
        dialog.show();

        TextView idMessage = dialog.findViewById(R.id.id_message);
        idMessage.setText(msg);

        //取消
        Button idQuxiao = dialog.findViewById(R.id.id_quxiao);
        idQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //去设置
        Button idQueding = dialog.findViewById(R.id.id_queding);
        idQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package: URI built from this app's own package name selects which app's
                // details page opens.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                // The dialog is dismissed right after Settings is started, and nothing here learns
                // what the user changes there.
                dialog.dismiss();
            }
        });
    }
}
