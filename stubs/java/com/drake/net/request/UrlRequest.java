// A small replacement for UrlRequest of the HTTP library com.drake.net: a request whose params go
// into the query string.
package com.drake.net.request;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class UrlRequest extends BaseRequest {
    private final List<String[]> params = new ArrayList<>();

    public void param(String name, String value) { params.add(new String[]{name, value}); }

    @Override
    protected HttpUrl url() {
        HttpUrl.Builder builder = super.url().newBuilder();
        for (String[] p : params) builder.addQueryParameter(p[0], p[1]);
        return builder.build();
    }
}
