/*
 * Shows an about screen whose views act only through click listeners wired once in initView, after
 * the layout is inflated. One text opens WebviewActivity with an address and heading passed as
 * extras. The back icon and the title both close the screen, and the phone icon hands off to the
 * system dialer.
 */
package com.ralrelix.m.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.RequestUrl;

public class AboutMe_Activity extends MainActivity {
    private ImageView idBack,idCallPhone;
    private TextView id_xieyi,id_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutme);

        initView();
    }
    private void initView() {
        idBack=(ImageView)findViewById(R.id.id_back);
        idCallPhone=(ImageView)findViewById(R.id.id_call_phone);
        id_title=(TextView)findViewById(R.id.id_title);
        id_xieyi=(TextView)findViewById(R.id.id_xieyi);

        // Passes the agreement address and its heading as string extras keyed "url" and "title".
        id_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentw=new Intent();
                intentw.setClass(AboutMe_Activity.this,WebviewActivity.class);
                intentw.putExtra("url",RequestUrl.yonghu_xy);
                intentw.putExtra("title","用户服务协议");
                startActivity(intentw);
            }
        });
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        id_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        idCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call and no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL,

                        Uri.parse("tel:120"));
                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task rather than on top of
                // this activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
