/*
 * Wraps a JS-bridge WebView with a progress bar and a tap-to-retry error panel, and keeps a stack
 * of page titles. The chrome client drives the progress bar and pushes each received title while
 * no error is shown. The view client shows the error panel when loading fails. backTitle pops the
 * stack to match a goBack, and the current title is the top entry. postUrl sends the app's common
 * parameters as a form-encoded body.
 */
package com.peldadex.shell.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.R;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.utils.CommonUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 封装webView,加入进度提示，失败处理界面
 *
 */
public class CpxWebView extends LinearLayout implements View.OnClickListener{
	
	public final static String URL_ERROR_HTML = "file:///android_asset/error.html";
	private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
	private BridgeWebView webView;
	private LinearLayout ll_error;
	private ProgressBar progressBar;
	private boolean isShowError;
	private Context context;
	
	/**
	 * 记录不同Url，WebView加载成功后得到的Title。
	 * 目的是在加载失败的时候，显示正常的标题-->避免显示urL_ERROR_HTML
	 */
	private ArrayList<String> mTitles;

	public CpxWebView(Context context) {
		super(context);
		init(context, null);
	}
	

	public CpxWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

	}

	public CpxWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	/**
	 * Receives each page title, or an empty string while the error panel is shown, and also the
	 * restored title after backTitle.
	 */
	private CpxWebViewListener mWebViewListener;
	public void setWebViewListener(CpxWebViewListener webViewListener){
		this.mWebViewListener = webViewListener;
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		this.context = context;
		mTitles = new ArrayList<>();
		inflate(this.context, R.layout.view_custcom_webview, this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (BridgeWebView) findViewById(R.id.webView);
		ll_error = (LinearLayout) findViewById(R.id.ll_error);
		ll_error.setOnClickListener(this);

		WebSettings webViewSettings = webView.getSettings();
		webView.setWebChromeClient(new CustomWebChromeClient()); //设置WebChromeClient类
		webView.setWebViewClient(new CustomWebViewClient(webView));
		webViewSettings.setUseWideViewPort(true);
		webViewSettings.setLoadWithOverviewMode(true);
		webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
	}
	
	
	private void showError() {
		ll_error.setVisibility(View.VISIBLE);
		// While this flag is set, titles received from the error content are neither stored nor
		// reported.
		isShowError = true;
	}

	private void hideError() {
		ll_error.setVisibility(View.GONE);
		isShowError = false;
	}
	
	public void postUrl(String url){
		// If the common parameters are null or empty, getBody returns null and the post carries no
		// body.
		webView.postUrl(url, getBody(ApiUtils.getCommonParams()));
	}
	
	public void openUrl(String url) {
		webView.loadUrl(url);
	}

	public boolean canGoBack(){
		if(webView!=null){
			return webView.canGoBack();
		}
		return false;
	}
	
	public void goBack(){
		if(webView!=null){
			webView.goBack();
		}
	}
	
	/**
	 * Drops the newest title and reports the one below it. With one title or none nothing happens,
	 * so the first title always stays.
	 */
	public void backTitle(){
		final int cnt = mTitles.size();
		if(cnt > 1){
			mTitles.remove(cnt-1);
			if(mWebViewListener != null){
				mWebViewListener.onReceivedTitle(webView, mTitles.get(mTitles.size()-1));
			}
		}
	}


	public String getCurrentTitle(){
		return CommonUtils.isEmpty(mTitles)? "" : mTitles.get(mTitles.size()-1);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ll_error){
			// Clearing the flag right after the reload lets titles from the reloaded page be
			// recorded again.
			webView.reload();
			hideError();
		}
	}

	public byte[] getBody(Map<String, String> params) {
		if (params != null && params.size() > 0) {
			return encodeParameters(params, DEFAULT_PARAMS_ENCODING);
		}
		return null;
	}

	/**
	 * Each pair is URL-encoded as key=value followed by '&', so the result keeps a trailing '&'.
	 * For example, {a: "1 2"} becomes the bytes of "a=1+2&". The pairs follow the map's own
	 * iteration order.
	 */
	private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
				encodedParams.append('&');
			}
			return encodedParams.toString().getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException uee) {
			// Every Java platform must support UTF-8, so with the default encoding this path is
			// not reached.
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}

	public void destroy(){
		if(webView!=null){
			// The WebView is detached from this layout before destroy is called on it.
			removeView(webView);
			webView.destroy();
		}
	}

	public interface CpxWebViewListener {
		void onReceivedTitle(WebView webView, String title);
	}
	
	public class CustomWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden. Any lower value shows the bar again if it was hidden and
			// sets its progress.
			if (newProgress == 100) {
				progressBar.setVisibility(GONE);
			} else {
				if (progressBar.getVisibility() == GONE)
					progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			DebugLog.d("onReceivedTitle: " + title);
			String tarTitle = "";

			// During an error the title is not pushed, and the listener gets an empty string
			// instead of the error page's title.
			if (!isShowError) {
				mTitles.add(title);
				tarTitle = title;

			}
			if(mWebViewListener != null){
				mWebViewListener.onReceivedTitle(view, tarTitle);
			}
			
		}
	}

	public class CustomWebViewClient extends BridgeWebViewClient {

		public CustomWebViewClient(BridgeWebView webView){
			super(webView);
		}
		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			super.onPageStarted(webView, url, favicon);
			DebugLog.d("onPageStarted" + url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			DebugLog.d("onReceivedError--->errorMsg:" + errorCode + description + failingUrl);
			// The error panel is shown after this, and its flag then blocks title recording until
			// the panel is tapped.
			view.loadUrl("javascript:document.innerHTML=\"\"");
			showError();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			DebugLog.d("onPageFinished:" + url);

		}

	}
	
}
