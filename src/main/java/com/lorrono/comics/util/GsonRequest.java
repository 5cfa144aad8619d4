/*
 * A Volley request whose response body is decoded by the given Gson into the given Type and then
 * handed to the listener. One params map serves every method: for GET, getUrl appends it as an
 * encoded query string, and for other methods Volley reads it through getParams to build a form
 * body. Set params and headers before the request is queued, because Volley reads them while
 * sending.
 */
package com.lorrono.comics.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求, 返回类型为T的数据. 参数在POST时作为表单, 在GET时拼接到URL.
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson gson;
    private final Type type;
    private final Listener<T> listener;
    /**
     * Read by getUrl for GET and by getParams for form bodies; because it is a HashMap, the order
     * of the query parameters is not fixed.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private Map<String, String> headers = new HashMap<String, String>();

    public GsonRequest(int method, String url, Gson gson, Type type,
                       Listener<T> listener, ErrorListener errorListener) {
        super(method, AppUtils.resolveUrl(url), errorListener);
        this.gson = gson;
        this.type = type;
        this.listener = listener;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void setHeaders(Map<String, String> headers) {
        if (headers != null) {
            // The given map replaces the current one instead of being merged into it; null keeps
            // the current headers.
            this.headers = headers;
        }
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (getMethod() != Method.GET || params.isEmpty()) {
            return url;
        }
        // Uses '&' after an existing query and '?' otherwise. Example: "/list" with page=2 becomes
        // "/list?page=2&", and the trailing '&' is cut below.
        StringBuilder query = new StringBuilder(url).append(url.indexOf('?') == -1 ? '?' : '&');
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.append(URLEncoder.encode(param.getKey(), getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(param.getValue(), getParamsEncoding())).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Removes the trailing '&'. Volley builds the cache key from getUrl, so GET requests with
        // different params are cached separately.
        return query.substring(0, query.length() - 1);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result = null;
        try {
            // Decodes with the charset named in the response headers, or with HttpHeaderParser's
            // default when none is named.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // The response's cache headers go with the result so Volley's cache follows them; a
            // body that is not valid JSON for the type becomes a ParseError instead.
            result = Response.success(gson.<T>fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
        }catch(UnsupportedEncodingException e){
            result = Response.error(new ParseError(e));
        }catch(JsonSyntaxException e){
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
