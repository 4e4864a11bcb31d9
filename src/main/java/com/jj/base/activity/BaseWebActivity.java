/*
 * Shows the bundled about.html asset in a WebView, below a title bar with a back image.
 */
package com.jj.base.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.jj.ipicpic.R;

public class BaseWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: it inflates the layout and creates titleManager, which loadTitleView
        // uses.
        super.onCreate(savedInstanceState, R.layout.activity_base_web);
        this.loadTitleView();
        this.loadWebUrl();
    }

    private void loadTitleView() {
        this.titleManager.setTitle(R.string.text_about);
        this.titleManager.showBackwardView(R.drawable.back, true);
    }

    private void loadWebUrl() {
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/about.html");
    }
}
