// Stand-in for xUtils' HttpRequest (HttpMethod only).
package com.lidroid.xutils.http.client;
public final class HttpRequest {
    public enum HttpMethod { GET, POST, PUT }
}
