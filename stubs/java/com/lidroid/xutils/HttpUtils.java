// Stand-in for xUtils 2 (com.lidroid.xutils): no registry serves it; does the real transfer over HttpURLConnection.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpUtils {

    /** autoRename (naming the file after the server's) is not done: the app always passes false. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return start(new HttpHandler<>(null, url, null, new File(target), autoResume, callBack));
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return start(new HttpHandler<>(method.name(), url, params, null, false, callBack));
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        new Thread(handler, "xutils-http").start();
        return handler;
    }
}
