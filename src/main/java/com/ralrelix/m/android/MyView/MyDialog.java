package com.ralrelix.m.android.MyView;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog with a style and a layout; the layout is the content view from the start, so
 * findViewById works before show().
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
    }
}
