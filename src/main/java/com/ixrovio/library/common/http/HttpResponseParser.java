/*
 * Turns raw response data or a transport exception into a typed response, and subclasses implement
 * both parse forms. presentErrorStatus shows the timeout status message through the status manager
 * for timeouts only and ignores other exceptions.
 */
package com.ixrovio.library.common.http;

import android.content.Context;

import com.android.volley.TimeoutError;
import com.ixrovio.library.R;
import com.ixrovio.library.managers.ContextManager;
import com.ixrovio.library.managers.StatusManager;

import java.util.Map;

public abstract class HttpResponseParser<T extends HttpResponse> {

    protected HttpResponseParser() {}

    public abstract T parse(String url, int httpMethod, int statusCode, byte[] data, Map<String, String> headers);

    public abstract T parse(String url, int httpMethod, Exception e);

    protected void presentErrorStatus(Exception exception) {
        if (!(exception instanceof TimeoutError)) {
            return;
        }

        final Context applicationContext = ContextManager.Companion.getInstance().getAppContext();
        final String status = applicationContext.getString(R.string.status_timeout_error);
        StatusManager.Companion.getInstance().presentStatus(status);
    }
}
