/*
 * Shows one page in a WebView with JavaScript on. The WebViewClient shows the progress bar when a
 * page starts and hides it when the page finishes, while the WebChromeClient feeds it the load
 * percentage in between.
 */
package com.mivinex.lab.networkspeed.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinex.lab.networkspeed.R;

/**
 * A bare web page with a progress bar, for the url given as "intent_key_web_url".
 */
public class WebActivity extends BaseActivity {

    /**
     * Both views are bound by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // JavaScript is off by default in a WebView; without this, pages that rely on scripts
        // would not run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        // Both clients are set before loading, so the first page's start, progress and finish
        // events reach them.
        webView.loadUrl(getIntent().getStringExtra("intent_key_web_url"));
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy; the WebView must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
