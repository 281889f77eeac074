/*
 * Shows the web page whose URL is passed in the intent, titles the toolbar with the page title,
 * and steps back through web history on the back key.
 */
package com.peldadex.shell.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.widget.webview.CpxWebView;

public class RegistItemServiceActivity extends BasePagerActivity implements CpxWebView.CpxWebViewListener {
    private String url;
    private CpxWebView webView;

    /**
     * The URL travels as the "url" extra, which initPreProperty reads back before process opens
     * it.
     */
    public static final void launchActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, RegistItemServiceActivity.class);
        intent.putExtra("url", url);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initPreProperty() {
        super.initPreProperty();
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // Starts with an empty title, which onReceivedTitle fills in as pages load.
        setSimpleToolBar("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist_item_service;
    }

    @Override
    protected void initView() {
        webView = mFinder.find(R.id.cpx_webView);
    }

    @Override
    protected void setListener() {
        webView.setWebViewListener(this);
    }

    @Override
    protected void process() {
        webView.openUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK // 攔截BACK按鍵
                && webView != null) {
            // Back goes to the previous page and restores its title, consuming the key; with no
            // history it falls through to the default handling.
            if (webView.canGoBack()) {
                webView.goBack();
                webView.backTitle();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // When mToolBar is null, the received title is ignored.
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

}
