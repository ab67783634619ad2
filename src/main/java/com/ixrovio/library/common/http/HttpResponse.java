/*
 * Shared response fields; success() accepts status codes 200 to 399, so 304 passes and 404 fails.
 */
package com.ixrovio.library.common.http;

import java.util.Map;

public class HttpResponse {
    public int statusCode;
    public Exception exception;
    public Map<String, String> headers;

    public boolean success() {
        return this.statusCode >= 200 && this.statusCode < 400;
    }
}
