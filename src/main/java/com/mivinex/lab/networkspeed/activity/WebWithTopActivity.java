/*
 * Shows a web page below a title bar. The status bar colour follows the skin suffix, and the title
 * comes from the intent or from one of two string resources; a WebViewClient shows and hides the
 * progress bar around each page and reveals the error panel on a load error, while a
 * WebChromeClient sets the percentage.
 */
package com.mivinex.lab.networkspeed.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinex.lab.networkspeed.R;
import com.zhy.changeskin.SkinManager;

/**
 * A web page under a title bar: the title (or a default one) with a back button, the page with a
 * progress bar, and an error panel when the page cannot be loaded. Started by
 * AppDataUtils.openWebPage.
 */
public class WebWithTopActivity extends BaseActivity {

    @BindView(R.id.tv_news_title)
    TextView mTvNewsTitle;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.rl_load_error)
    RelativeLayout mRlLoadError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_with_top);
        ButterKnife.bind(this);
        // Only the suffix "blue" gives the blue status bar; any other suffix gives the default
        // colour.
        if (TextUtils.equals(SkinManager.getInstance().getSuffix(), "blue")) {
            setStatusBarColor(R.color.custom_actionbar_background_blue);
        } else {
            setStatusBarColor(R.color.custom_actionbar_background);
        }

        String url = getIntent().getStringExtra("intent_key_web_url");
        String title = getIntent().getStringExtra("intent_key_web_title");
        // A non-empty "intent_key_web_title" is shown as given; otherwise
        // "intent_key_is_from_news" picks the text, for example an empty title with true yields
        // web_news_title, and no extras at all yield web_default_title.
        if (TextUtils.isEmpty(title)) {
            boolean fromNews = getIntent().getBooleanExtra("intent_key_is_from_news", false);
            title = getString(fromNews ? R.string.web_news_title : R.string.web_default_title);
        }
        mTvNewsTitle.setText(title);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // JavaScript is off by default in a WebView, so pages relying on scripts need this.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }

            // Hides the progress bar and shows the error panel; nothing in this class hides the
            // panel again once it is visible.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mProgressBar.setVisibility(View.GONE);
                mRlLoadError.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });
        // Loaded after both clients are set, so the first page's events, including an error, reach
        // them.
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy; the WebView must not be used after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
