// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge): no registry serves it.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

/** The client of a BridgeWebView; with no bridge handlers registered it loads pages in the view like any client. */
public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
