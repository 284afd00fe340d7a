// Stand-in for OkGo 3 (com.lzy.okgo.request.base.Request): a request builder (params, headers, tag, retry count, cache mode)
// that runs on okhttp 3 — synchronously, or with a callback: onStart, then convertResponse on okhttp's thread, then
// onSuccess or onError and onFinish, each on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    /** Last good body per URL, for CacheMode.REQUEST_FAILED_READ_CACHE. */
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    protected String url;
    protected Object tag;
    protected int retryCount;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected OkHttpClient client;
    private Object app;

    public Request(String url) {
        this.url = url;
        // Only the retry count is taken from OkGo here; OkGo also copies its common params and
        // headers, the Accept-Language and User-Agent headers and its global cache mode into each
        // new request.
        this.retryCount = OkGo.getInstance().getRetryCount();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R addUrlParams(String key, List<String> values) {
        params.putUrlParams(key, values);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    protected abstract RequestBody generateRequestBody();

    protected abstract okhttp3.Request generateRequest(RequestBody body);

    protected okhttp3.Request.Builder headersBuilder(okhttp3.Request.Builder builder) {
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
        return builder.tag(tag);
    }

    /** A new okhttp call built from the request as it stands now (each call sees later changes to params). */
    public Call getRawCall() {
        OkHttpClient c = client != null ? client : OkGo.getInstance().getOkHttpClient();
        // The body goes to okhttp as it is, so a callback's uploadProgress is never called here,
        // whereas OkGo wraps the body to report upload progress.
        return c.newCall(generateRequest(generateRequestBody()));
    }

    /** Runs the request on the calling thread and returns okhttp's response. */
    public okhttp3.Response execute() throws IOException {
        return getRawCall().execute();
    }

    public void execute(final Callback<T> callback) {
        app = OkGo.getInstance().getContext();
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (app != OkGo.getInstance().getContext()) return;
                callback.onStart(Request.this);
                final Call call;
                try {
                    call = getRawCall();
                } catch (Throwable e) {
                    deliverError(callback, null, null, e);
                    return;
                }
                call.enqueue(new okhttp3.Callback() {
                    private int tries;

                    @Override
                    public void onFailure(Call c, IOException e) {
                        if (e instanceof SocketTimeoutException && tries < retryCount && !c.isCanceled()) {
                            tries++;
                            getRawCall().enqueue(this);
                        } else {
                            deliverError(callback, c, null, e);
                        }
                    }

                    @Override
                    public void onResponse(Call c, okhttp3.Response response) {
                        int code = response.code();
                        // This stub reports an IllegalStateException; OkGo reports its own
                        // HttpException with this same message.
                        if (code == 404 || code >= 500) {
                            deliverError(callback, c, response,
                                    new IllegalStateException("network error! http response code is 404 or 5xx!"));
                            return;
                        }
                        final T body;
                        try {
                            body = callback.convertResponse(response);
                        } catch (Throwable e) {
                            deliverError(callback, c, response, e);
                            return;
                        }
                        // The cache is a map held in memory for this process, keyed by the URL
                        // without its params, and every mode other than REQUEST_FAILED_READ_CACHE
                        // acts like NO_CACHE; OkGo keeps entries in its database under a cache key
                        // and also handles the other modes.
                        if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && body != null) CACHE.put(url, body);
                        deliver(callback, Response.success(false, body, c, response), false);
                    }
                });
            }
        });
    }

    private void deliverError(Callback<T> callback, Call call, okhttp3.Response raw, Throwable e) {
        Object cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? CACHE.get(url) : null;
        if (cached != null) {
            deliver(callback, Response.success(true, (T) cached, call, raw), true);
        } else {
            deliver(callback, Response.<T>error(false, call, raw, e), false);
        }
    }

    private void deliver(final Callback<T> callback, final Response<T> response, final boolean fromCache) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (app != OkGo.getInstance().getContext()) return; // the app that asked has ended (a test's process)
                if (fromCache) callback.onCacheSuccess(response);
                else if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
