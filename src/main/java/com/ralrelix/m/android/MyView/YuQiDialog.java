package com.ralrelix.m.android.MyView;

import android.content.Context;

import com.ralrelix.m.android.R;

/**
 * Notice that a borrow is overdue: the borrow-in-progress notice with its own layout; the details
 * button calls OnClickkMessage and closes the dialog.
 */
public class YuQiDialog extends JinXingZhongDialog {

    public YuQiDialog(Context context) {
        super(context, R.layout.dialog_yuqi);
    }
}
