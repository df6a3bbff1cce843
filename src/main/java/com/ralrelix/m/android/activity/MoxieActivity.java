/*
 * Opens the carrier authorization page in a WebView and closes the screen as soon as navigation
 * reaches a page whose path ends in "/moxie_done". The start address is the moxie URL with the
 * "identification" extra and the stored user_token added as query parameters. Navigations are
 * checked in two places: in the link handler, and when any page starts loading.
 */
package com.ralrelix.m.android.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.tools.SharedUtils;

/**
 * 运营商授权：在 WebView 中打开授权页面，页面走到 ".../moxie_done" 时关闭（结果由服务器记录）。
 */
public class MoxieActivity extends MainActivity {
    private ImageView idBack;
    private TextView idTitle;
    private WebView idWebview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moxie);
        initView();
    }

    private void initView() {
        idBack = findViewById(R.id.id_back);
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        idTitle = findViewById(R.id.id_title);
        // The title comes from the "title" extra. Tapping the title closes the screen, just as the
        // back icon does.
        idTitle.setText(getIntent().getStringExtra("title"));
        idTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        idWebview = findViewById(R.id.id_webview);
        WebSettings settings = idWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        idWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (is_done(url)) {
                    finish();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (is_done(url)) {
                    finish();
                }
            }
        });
        // The token is read from the "token" preferences, the same store that other screens clear
        // when a login lapses.
        String user_token = new SharedUtils(MoxieActivity.this, "token").getData("user_token");
        String identification = getIntent().getStringExtra("identification");
        idWebview.loadUrl(RequestUrl.moxie + "?identification=" + identification + "&token=" + user_token);
    }

    //授权完成页
    private boolean is_done(String url) {
        String path = Uri.parse(url).getPath();
        return path != null && path.endsWith("/moxie_done");
    }
}
