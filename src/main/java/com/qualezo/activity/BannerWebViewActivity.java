/*
 * Shows the page whose address arrives in the "url" intent extra inside an in-app WebView. The bar
 * title follows the title the page reports.
 */
package com.qualezo.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualezo.R;
import com.qualezo.base.BaseActivity;

/**
 * 轮播图链接页，显示 extra "url"
 */
public class BannerWebViewActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.web_view)
    WebView web_view;

    @OnClick(R.id.iv_back)
    public void onBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_banner_web_view);
        ButterKnife.bind(this);
        // JavaScript is on because the loaded pages may need it.
        web_view.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient makes links open inside this WebView instead of handing them to
        // an external browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called whenever the page reports its title, so the bar shows the latest page's
                // title.
                tv_title.setText(title);
            }
        });
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}
