/*
 * Callback that receives a finished response of a given HttpResponse subtype.
 */
package com.ixrovio.library.common.http;

public interface HttpResponseListener<T extends HttpResponse> {
    void onCompletion(T response);
}
