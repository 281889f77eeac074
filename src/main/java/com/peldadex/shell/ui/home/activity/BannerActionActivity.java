/*
 * Shows a banner link in an in-app web view. launchActivity passes the link under the "url" extra,
 * initPreProperty reads it back, and process opens it once the view and listener are set. The back
 * key walks the web history before leaving the page, and titles reported by the page replace the
 * toolbar title.
 */
package com.peldadex.shell.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.widget.webview.CpxWebView;

/**
 * banner点击跳转
 */
public class BannerActionActivity extends BasePagerActivity implements CpxWebView.CpxWebViewListener
{

    public static final void launchActivity(Activity activity, String link)
    {
        Intent intent = new Intent(activity, BannerActionActivity.class);
        // This key must match the one read in initPreProperty.
        intent.putExtra("url", link);
        AppUtils.startActivity(activity, intent);
    }

    private CpxWebView webView;
    private String url;

    @Override
    protected void initPreProperty()
    {
        super.initPreProperty();
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initToolBar()
    {
        super.initToolBar();
        // The toolbar starts blank until the page reports its title through onReceivedTitle.
        setSimpleToolBar("");
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_banner_action;
    }

    @Override
    protected void initView()
    {
        webView = (CpxWebView)mFinder.find(R.id.cpx_webView);
    }

    @Override
    protected void setListener()
    {
        webView.setWebViewListener(this);
    }

    @Override
    protected void process()
    {
        webView.openUrl(url);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The web view is destroyed only if initView managed to assign it.
        if(webView != null)
            webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean onKeyDown = false;
        // Back is consumed only while the web view has history; goBack and backTitle then step
        // both page and title back, and otherwise the default handling, such as closing, runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack())
        {
            onKeyDown = true;
            webView.goBack();
            webView.backTitle();
        }
        else
            onKeyDown = super.onKeyDown(keyCode, event);
        return onKeyDown;
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        // A title can arrive when the toolbar is not set, so it is checked first.
        if(mToolBar != null)
            mToolBar.setTitle(title);
    }

}
