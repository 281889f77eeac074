// Stand-in for xUtils 2 (com.lidroid.xutils): no registry serves it; the request methods the app sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
