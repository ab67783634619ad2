/*
 * Volley request that sends either a raw byte body or form parameters, with caller-supplied
 * headers and content type, and hands the raw response to a pluggable parser. Volley reads
 * getHeaders, getBody and getBodyContentType while sending, then calls parseNetworkResponse.
 * deliverResponse passes a successful parse to the listener, and any exception from the parser
 * reaches the error listener as a ParseError.
 */
package com.ixrovio.library.common.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest<T extends HttpResponse> extends Request<T> {

    public enum TimeoutType {
        SHORT, NORMAL, LONG
    }

    public static final boolean DEBUG_LOG_HEADERS = false;

    public TimeoutType timeoutType = TimeoutType.NORMAL;
    protected Map<String, String> _formParams;
    protected byte[] _body;

    private final String _contentType;
    private final HttpResponseParser<T> _responseParser;
    private final Response.Listener<T> _listener;
    private final Map<String, String> _headers;

    public HttpRequest(int method,
                       String url,
                       byte[] body,
                       Map<String, String> headers,
                       String contentType,
                       HttpResponseParser<T> responseParser,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) throws IllegalArgumentException {
        super(method, url, errorListener);

        // 0 is GET
        if (method == 0) {
            // GET waits 10 seconds and retries once; with a backoff multiplier of 1 the retry's
            // timeout doubles to 20 seconds. Other methods get 30 seconds and no retry.
            setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        } else {
            setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
        }

        _contentType = contentType;

        _responseParser = responseParser;
        _listener = listener;
        _formParams = null;
        _body = body;

        // A null header map becomes an empty one, so the merge in getHeaders always has a map to
        // add.
        if (headers == null) {
            _headers = Collections.emptyMap();
        } else {
            _headers = headers;
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // An explicit body wins; without one, Volley's default builds the body from getParams,
        // which is how the form-parameter constructor sends its fields.
        if (_body != null) {
            return _body;
        }

        return super.getBody();
    }

    @Override
    public String getBodyContentType() {
        if (_contentType != null) {
            return _contentType;
        }

        return super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        // Caller headers are added after the base headers, so on a duplicate name the caller's
        // value wins.
        Map<String, String> finalHeaders = new HashMap<>();
        finalHeaders.putAll(headers);

        if (_headers != null) {
            finalHeaders.putAll(_headers);
        }

        return finalHeaders;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any exception thrown by the parser is caught below, and the cache entry is derived
            // from the response headers.
            T responseObject = _responseParser.parse(getUrl(), getMethod(), response.statusCode, response.data, response.headers);
            return Response.success(responseObject, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        _listener.onResponse(response);
    }

    public HttpRequest(int method,
                       String url,
                       Map<String, String> formParams,
                       Map<String, String> headers,
                       String contentType,
                       HttpResponseParser<T> responseParser,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) throws IllegalArgumentException {
        // Passes a null body so getBody falls back to encoding _formParams, which are set
        // afterwards because the delegated constructor clears them.
        this(method, url, (byte[]) null, headers, contentType, responseParser, listener, errorListener);

        _formParams = formParams;
    }

    @Override
    public Map<String, String> getParams() {
        return _formParams;
    }
}
