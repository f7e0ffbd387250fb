// A small replacement for BaseRequest of the HTTP library com.drake.net: the settings of one request
// (path, method, headers, converter, download target), turned into an okhttp3.Request.
// Written in Java so that Kotlin callers get both forms: `path = x` and `setPath(x)`.
package com.drake.net.request;

import com.drake.net.NetConfig;
import com.drake.net.convert.NetConverter;
import com.drake.net.interfaces.ProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BaseRequest {
    private String path = "";
    private Method method = Method.GET;
    private Object group;
    private final Request.Builder okHttpRequest = new Request.Builder();
    private OkHttpClient okHttpClient = NetConfig.INSTANCE.getOkHttpClient();
    private NetConverter converter = NetConfig.INSTANCE.getConverter();
    private String downloadFileName;
    private File downloadDir;
    private final List<ProgressListener> downloadListeners = new ArrayList<>();

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    public Method getMethod() { return method; }
    public void setMethod(Method method) { this.method = method; }

    public Object getGroup() { return group; }
    public void setGroup(Object group) { this.group = group; }

    public Request.Builder getOkHttpRequest() { return okHttpRequest; }

    public OkHttpClient getOkHttpClient() { return okHttpClient; }
    public void setOkHttpClient(OkHttpClient okHttpClient) { this.okHttpClient = okHttpClient; }

    public NetConverter getConverter() { return converter; }
    public void setConverter(NetConverter converter) { this.converter = converter; }

    public String getDownloadFileName() { return downloadFileName; }
    public void setDownloadFileName(String downloadFileName) { this.downloadFileName = downloadFileName; }

    public File getDownloadDir() { return downloadDir; }
    public void setDownloadDir(File downloadDir) { this.downloadDir = downloadDir; }

    public List<ProgressListener> getDownloadListeners() { return downloadListeners; }
    public void addDownloadListener(ProgressListener listener) { downloadListeners.add(listener); }

    public void tag(Object tag) { okHttpRequest.tag(tag); }

    /** A null value is sent as an empty header value. */
    public void setHeader(String name, String value) { okHttpRequest.header(name, value == null ? "" : value); }

    public void addHeader(String name, String value) { okHttpRequest.addHeader(name, value == null ? "" : value); }

    /** A path that does not start with http is relative to NetConfig's host. */
    protected HttpUrl url() {
        return HttpUrl.get(path.startsWith("http") ? path : NetConfig.INSTANCE.getHost() + path);
    }

    protected RequestBody requestBody() { return null; }

    public Request buildRequest() {
        return okHttpRequest.url(url())
                .method(method.name(), requestBody())
                .tag(BaseRequest.class, this)
                .build();
    }
}
