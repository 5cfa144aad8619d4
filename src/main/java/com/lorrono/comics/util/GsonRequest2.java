/*
 * Volley request that decodes the response body as JSON into type T with the supplied Gson and
 * hands the object to the listener. Volley calls parseNetworkResponse on its worker thread and
 * then deliverResponse with the parsed value. Files and string params are collected in maps and
 * exposed through getters. Headers are whatever the caller last passed to setHeaders.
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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求, 返回类型为T的数据.
 *
 */
public class GsonRequest2<T> extends Request<T> {

    private final Gson gson;
    private final Type type;
    private final Listener<T> listener;
    /**
     * Files and params are only stored here and read back through getFiles and getParamMap;
     * nothing in this class writes them into the request body.
     */
    private Map<String, File> files = new HashMap<String, File>();
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * Stays null until setHeaders is called; getHeaders returns the map exactly as given.
     */
    private Map<String, String> headers;

    public GsonRequest2(int method, String url, Gson gson, Type type,
                        Listener<T> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.gson = gson;
        this.type = type;
        this.listener = listener;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public void addFile(String key, File file) {
        files.put(key, file);
    }

    public void addParam(String key, String value) {
    	params.put(key, value);
    }

    public void setHeaders(Map<String, String> headers){
        this.headers = headers;
    }

    public Map<String, String> getParamMap() {
    	return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result = null;
        try {
            // The body is decoded with the charset named in the response headers, or Volley's
            // default when none is named.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // The cache entry is built from the response's cache headers, so Volley can cache the
            // parsed result.
            result = Response.success(gson.fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
        }catch(UnsupportedEncodingException e){
            // An unknown charset and malformed JSON both become a ParseError, which Volley sends
            // to the error listener instead of the success listener.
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
    public Map<String, String> getHeaders(){
        return headers;
    }
}
