package com.welvalor.somfy.view.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseActivity;

/**
 * Shows one web page (terms, privacy policy, help) inside the app. Links stay in the same view,
 * and the toolbar takes the page's title once it has loaded.
 */
public class BrowserActivity extends BaseActivity {

    private static final String EXTRA_URL = "EXTRA_URL";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        getSupportActionBar().setTitle("");

        // With a WebViewClient set, followed links load in this view instead of another browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingProgress.setVisibility(View.GONE);
                getSupportActionBar().setTitle(view.getTitle());
            }
        });

        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Back walks the page history first and closes the screen only from the first page.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
