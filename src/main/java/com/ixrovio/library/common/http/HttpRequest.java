package com.ixrovio.library.common.http;

import com.android.volley.a_2;
import com.android.volley.e_2;
import com.android.volley.k_2;
import com.android.volley.m_2;
import com.android.volley.n_2;
import com.android.volley.p;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest<T extends HttpResponse> extends n_2<T> {

    public enum TimeoutType {
        SHORT, NORMAL, LONG
    }

    public static final boolean DEBUG_LOG_HEADERS = false;

    public TimeoutType timeoutType = TimeoutType.NORMAL;
    protected Map<String, String> _formParams;
    protected byte[] _body;

    private final String _contentType;
    private final HttpResponseParser<T> _responseParser;
    private final p.b_2<T> _listener;
    private final Map<String, String> _headers;

    public HttpRequest(int method,
                       String url,
                       byte[] body,
                       Map<String, String> headers,
                       String contentType,
                       HttpResponseParser<T> responseParser,
                       p.b_2<T> listener,
                       p.a_2 errorListener) throws IllegalArgumentException {
        super(method, url, errorListener);

        // 0 is GET
        if (method == 0) {
            setRetryPolicy(new e_2(10000, 1, 1));
        } else {
            setRetryPolicy(new e_2(30000, 0, 1));
        }

        _contentType = contentType;

        _responseParser = responseParser;
        _listener = listener;
        _formParams = null;
        _body = body;

        if (headers == null) {
            _headers = Collections.emptyMap();
        } else {
            _headers = headers;
        }
    }

    @Override
    public byte[] getBody() throws a_2 {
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
    public Map<String, String> getHeaders() throws a_2 {
        Map<String, String> headers = super.getHeaders();

        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        Map<String, String> finalHeaders = new HashMap<>();
        finalHeaders.putAll(headers);

        if (_headers != null) {
            finalHeaders.putAll(_headers);
        }

        return finalHeaders;
    }

    @Override
    public p<T> parseNetworkResponse(k_2 response) {
        try {
            T responseObject = _responseParser.parse(getUrl(), getMethod(), response.a, response.b, response.c);
            return p.c(responseObject, com.android.volley.toolbox.e_2.e(response));
        } catch (Exception e) {
            return p.a(new m_2(e));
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
                       p.b_2<T> listener,
                       p.a_2 errorListener) throws IllegalArgumentException {
        this(method, url, (byte[]) null, headers, contentType, responseParser, listener, errorListener);

        _formParams = formParams;
    }

    @Override
    public Map<String, String> getParams() {
        return _formParams;
    }
}
