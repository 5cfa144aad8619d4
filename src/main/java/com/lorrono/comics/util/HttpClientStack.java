/*
 * Volley HttpStack that sends requests through the Apache HttpClient. performRequest converts a
 * Volley Request into an HttpUriRequest with createRequest, which attaches either a multipart body
 * or a raw body. It then adds headers, applies timeouts and executes the call on a newly built
 * DefaultHttpClient. Subclasses can adjust the request in prepareRequest before it is sent.
 */
package com.lorrono.comics.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;


import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientStack implements HttpStack {

    private boolean trustAllCerts = false;

    public HttpClientStack(boolean trustAllCerts) {
        this.trustAllCerts = trustAllCerts;
    }

    /**
     * Chooses the Apache request type from the Volley method code; an unknown code throws
     * IllegalStateException. additionalHeaders is not applied here but later in performRequest.
     */
    static HttpUriRequest createRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws AuthFailureError {

        HttpUriRequest httpRequest = null;
        switch (request.getMethod()) {
            // Legacy method: a non-null getPostBody produces a POST carrying that raw body,
            // otherwise a plain GET.
            case Request.Method.DEPRECATED_GET_OR_POST: {
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    HttpPost postRequest = new HttpPost(request.getUrl());
                    httpRequest = postRequest;
                    postRequest.setEntity(new ByteArrayEntity(postBody));
                } else {
                    httpRequest = new HttpGet(request.getUrl());
                }
                break;
            }
            case Request.Method.GET:
                httpRequest = new HttpGet(request.getUrl());
                break;
            case Request.Method.DELETE:
                httpRequest = new HttpDelete(request.getUrl());
                break;
            case Request.Method.POST:
                httpRequest = new HttpPost(request.getUrl());
                // The multipart body is set first and setRequestBody second, so a non-null getBody
                // replaces the multipart entity, because setEntity keeps only the last entity.
                setMultipartBody((HttpEntityEnclosingRequestBase) httpRequest, request);
                setRequestBody((HttpEntityEnclosingRequestBase) httpRequest, request);
                break;
            case Request.Method.PUT:
                httpRequest = new HttpPut(request.getUrl());
                setMultipartBody((HttpEntityEnclosingRequestBase) httpRequest, request);
                setRequestBody((HttpEntityEnclosingRequestBase) httpRequest, request);
                break;
            default:
                throw new IllegalStateException("Unknown request method.");
        }
        return httpRequest;
    }

    private static void setRequestBody(HttpEntityEnclosingRequestBase httpRequest, Request<?> request)
            throws AuthFailureError {

        byte[] body = request.getBody();
        if (body != null) {
            HttpEntity entity = new ByteArrayEntity(body);
            httpRequest.setEntity(entity);
        }
    }

    private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    /**
     * Only GsonRequest2 instances get a multipart entity: each file becomes a FileBody part and
     * each text parameter a StringBody in the platform default charset. A text part whose
     * construction throws is logged and left out while the others are kept. Other request types
     * leave the entity untouched.
     */
    private static void setMultipartBody(HttpEntityEnclosingRequestBase httpRequest,
                                         Request<?> request) {


        if (request instanceof GsonRequest2) {


            MultipartEntity entity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);

            Set<Map.Entry<String, File>> fileSet = ((GsonRequest2) request).getFiles().entrySet();
            for (Map.Entry<String, File> param : fileSet) {
                entity.addPart(param.getKey(), new FileBody(param.getValue()));
            }

            Set<Map.Entry<String, String>> textSet = ((GsonRequest2) request).getParamMap()
                    .entrySet();
            for (Map.Entry<String, String> param : textSet) {
                try {
                    entity.addPart(param.getKey(), new StringBody(param.getValue(),
                            Charset.defaultCharset()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            httpRequest.setEntity(entity);
        }


    }

    /**
     * Empty hook called after headers are added and before timeouts and execution, so subclasses
     * can alter the request.
     */
    protected void prepareRequest(HttpUriRequest request) {
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpUriRequest httpRequest = createRequest(request, additionalHeaders);
        // setHeader replaces any same-named header, so a value from request.getHeaders overrides
        // an additionalHeaders entry with the same name.
        addHeaders(httpRequest, additionalHeaders);
        addHeaders(httpRequest, request.getHeaders());
        prepareRequest(httpRequest);
        HttpParams httpParameters = httpRequest.getParams();
        int timeoutSocket = request.getTimeoutMs();
        // The connect timeout is fixed at 5000 ms, while the socket read timeout comes from the
        // request's own timeout.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        // A new scheme registry, connection manager and client are built on every call, so no
        // connection is reused between requests. http maps to port 80, and https maps to port 443
        // with the default SSL socket factory.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
        HttpClient httpClient = new DefaultHttpClient(cm, httpParameters);

        // Returns the raw HttpResponse, with its entity not yet read.
        return httpClient.execute(httpRequest);
    }

}
