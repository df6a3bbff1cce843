/*
 * Shows the page given by the "url" extra under the title given by the "title" extra, with
 * JavaScript enabled. Links followed on the page load inside the same WebView. Tapping the back
 * icon or the title closes the screen.
 */
package com.ralrelix.m.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrelix.m.android.R;

/**
 * 网页页面：显示 "title"，在本页面内打开 "url"。
 */
public class WebviewActivity extends MainActivity {
    private ImageView idBack;
    private TextView idTitle;
    private WebView idWebview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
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
        // Tapping the title closes the page, just as the back icon does.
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
        // Links open inside this WebView, not in an outside browser.
        idWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The "url" extra is loaded as given, for example the agreement address that
        // JianCeXiangMu_Activity passes in.
        idWebview.loadUrl(getIntent().getStringExtra("url"));
    }
}
