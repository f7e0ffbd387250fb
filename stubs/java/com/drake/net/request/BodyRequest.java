// A small replacement for BodyRequest of the HTTP library com.drake.net: a request with a body,
// set directly or as JSON.
package com.drake.net.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class BodyRequest extends BaseRequest {
    private RequestBody body;

    public RequestBody getBody() { return body; }
    public void setBody(RequestBody body) { this.body = body; }

    public void json(String json) { body = RequestBody.create(json, MediaConst.JSON); }

    /** Pairs with a null value are sent as JSON null. */
    public void json(Pair<String, ?>... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Pair<String, ?> p : pairs) map.put(p.getFirst(), p.getSecond());
        json(JSON.toJSONString(map, SerializerFeature.WriteMapNullValue));
    }

    /** A POST without a body sends an empty form. */
    @Override
    protected RequestBody requestBody() { return body != null ? body : new FormBody.Builder().build(); }
}
