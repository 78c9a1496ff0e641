// Stand-in for okhttputils' GetBuilder (com.zhy:okhttputils, not served by any Maven registry):
// collects url, tag and headers of a GET request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public class GetBuilder {

    private String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** The tag that OkHttpUtils.cancelTag(Object) matches. */
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /** Throws IllegalArgumentException for a missing or malformed url. */
    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        Request.Builder builder = new Request.Builder().url(url).get();
        if (tag != null) {
            builder.tag(tag);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return new RequestCall(builder.build(), 0);
    }
}
