/*
 * Sends GET, POST, PUT and DELETE requests through Volley and turns every outcome into a T using
 * the parser passed to the constructor. Most public calls pass through the private beginRequest
 * overloads to generateRequest. generateRequest merges the default headers and query with the
 * per-call ones, builds an HttpRequest, and wires both listeners into the single completion
 * callback. On failure the exception is parsed into a T and passed to handleErrorResponse before
 * completion runs. addHttpRequestToQueue then picks one of two queues by timeout type, and
 * subclasses set the host, defaults and error handling through the open methods.
 */
package com.ixrovio.library.common.http

import android.net.Uri
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.VolleyError
import com.fasterxml.jackson.databind.JsonNode
import com.ixrovio.library.common.newVolleyRequestQueue
import java.io.IOException

/**
 * The one parser instance is shared by every request built through generateRequest and
 * generatePostMultiPartRequest, both for successful bodies and for turning errors into a T.
 */
open class HttpClient<T : HttpResponse>(private val _responseParser: HttpResponseParser<T>) {

    companion object {

        /**
         * The JSON body overloads use this type, and the GET overloads pass it as well even though
         * they send no body.
         */
        const val JSON_CONTENT_TYPE = "application/json; charset=utf-8"

        private fun appendQuery(url: String, query: Map<String, String?>?): String {
            val builder = Uri.parse(url)
                .buildUpon()
            query?.forEach {
                builder.appendQueryParameter(it.key, it.value)
            }
            return builder.build().toString()
        }

        /**
         * Entries from second overwrite equal keys from first, so per-call values win over
         * defaults. The result is always a new map, empty when both inputs are null, so the
         * default maps are never modified.
         */
        private fun mergeMaps(first: Map<String, String>?, second: Map<String, String>?): Map<String, String> {
            val result = HashMap<String, String>()
            if (first != null) {
                result.putAll(first)
            }
            if (second != null) {
                result.putAll(second)
            }
            return result
        }
    }

    /**
     * Two queues with separate OkHttp stacks, the second built with the long timeout; cancelAll
     * has to clear both.
     */
    private val _queue: RequestQueue = newVolleyRequestQueue(OkHttp4Stack.newStack())
    private val _longTimeoutQueue = newVolleyRequestQueue(OkHttp4Stack.newStack(OkHttp4Stack.LONG_TIMEOUT.toLong()))

    /**
     * This overload alone sets the timeout type and replaces the retry policy, so its requests get
     * exactly one attempt.
     */
    private fun beginRequest(method: Int,
                             url: String,
                             data: ByteArray?,
                             params: Map<String, String>?,
                             query: Map<String, String>?,
                             header: Map<String, String>?,
                             contentType: String?,
                             timeoutType: HttpRequest.TimeoutType,
                             completion: (T) -> Unit) : HttpRequest<T> {
        val request = generateRequest(method, url, data, params, query, header, contentType, completion)
        // Must be set before queueing, because addHttpRequestToQueue and the retry policy below
        // both read it.
        request.timeoutType = timeoutType
        // No retries; the timeout follows the request's timeout type.
        request.setRetryPolicy(object : RetryPolicy {

            override fun getCurrentTimeout(): Int {
                // Read on each call, so the timeout follows the request's current type rather than
                // a value copied here.
                return if (request.timeoutType == HttpRequest.TimeoutType.LONG) {
                    OkHttp4Stack.LONG_TIMEOUT
                } else {
                    OkHttp4Stack.TIMEOUT_MS
                }
            }

            override fun getCurrentRetryCount(): Int {
                return 0
            }

            override fun retry(error: VolleyError) {
                // Rethrowing makes Volley give up at once, so the first timeout or error goes
                // straight to the error listener.
                throw error
            }
        })
        addHttpRequestToQueue(request)
        return request
    }

    /**
     * Subclasses may override this to intercept queueing. Any type other than LONG goes to the
     * normal queue.
     */
    protected open fun addHttpRequestToQueue(request: HttpRequest<T>) {
        if (request.timeoutType == HttpRequest.TimeoutType.LONG) {
            _longTimeoutQueue.add(request)
        } else {
            _queue.add(request)
        }
    }

    private fun beginRequest(
            method: Int,
            url: String,
            params: Map<String, String>?,
            query: Map<String, String>?,
            header: Map<String, String>?,
            completion: (T) -> Unit
    ): HttpRequest<T> {
        val data: ByteArray? = null
        val contentType: String? = null
        return beginRequest(
                method,
                url,
                data,
                params,
                query,
                header,
                contentType,
                completion)
    }

    /**
     * Raw-body path: params is forced to null so that generateRequest sends the bytes rather than
     * form fields. Used by the byte-array post and put.
     */
    private fun beginRequest(
            method: Int,
            url: String,
            data: ByteArray?,
            query: Map<String, String>?,
            header: Map<String, String>?,
            contentType: String?,
            completion: (T) -> Unit
    ): HttpRequest<T> {
        val params: Map<String, String>? = null
        return beginRequest(
                method,
                url,
                data,
                params,
                query,
                header,
                contentType,
                completion)
    }


    /**
     * A null node sends no body; otherwise the node is serialized to bytes. These requests always
     * carry the JSON content type and go through the timeout-aware overload, so they also get the
     * no-retry policy.
     */
    private fun beginRequest(
            method: Int,
            url: String,
            node: JsonNode?,
            query: Map<String, String>?,
            header: Map<String, String>?,
            completion: (T) -> Unit,
            timeoutType: HttpRequest.TimeoutType = HttpRequest.TimeoutType.NORMAL
    ): HttpRequest<T> {
        val data: ByteArray? = if (node == null) {
            null
        } else {
            JsonMapper.nodeToData(node)
        }
        return beginRequest(
                method,
                url,
                data,
                null,
                query,
                header,
                JSON_CONTENT_TYPE,
                timeoutType,
                completion)
    }

    /**
     * Neither sets a timeout type nor installs the retry policy, so the request keeps
     * HttpRequest's own settings and is queued by its current timeoutType.
     */
    private fun beginRequest(
            method: Int,
            url: String,
            data: ByteArray?,
            params: Map<String, String>?,
            query: Map<String, String>?,
            header: Map<String, String>?,
            contentType: String?,
            completion: (T) -> Unit
    ): HttpRequest<T> {
        val request = generateRequest(method, url, data, params, query, header, contentType, completion)
        addHttpRequestToQueue(request)
        return request
    }


    /**
     * Builds without queueing, so subclasses can adjust a request before adding it. Example:
     * defaults {lang: en} and query {lang: fr, q: x} give "?lang=fr&q=x" (order may vary because
     * the maps are HashMaps).
     */
    protected fun generateRequest(
            method: Int,
            url: String,
            data: ByteArray?,
            params: Map<String, String>?,
            query: Map<String, String>?,
            header: Map<String, String>?,
            contentType: String?,
            completion: (T) -> Unit
    ): HttpRequest<T> {
        val defaultHeaders = getDefaultHeaders()
        val actualHeaders = mergeMaps(defaultHeaders, header)
        val requestURL = appendQuery(url, mergeMaps(getDefaultQuery(), query))

        val responseListener = Response.Listener<T> { completion(it) }
        // The parser receives the URL as passed in, without the merged query. handleErrorResponse
        // runs before completion, so subclass handling happens first.
        val errorListener = Response.ErrorListener {
            val parseResponse = _responseParser.parse(url, method, it)
            handleErrorResponse(parseResponse)
            completion(parseResponse)
        }
        // Any non-null params map, even an empty one, selects the form-parameter constructor, and
        // data is then ignored.
        if (params != null) {
            return HttpRequest(
                    method,
                    requestURL,
                    params,
                    actualHeaders,
                    contentType,
                    _responseParser,
                    responseListener,
                    errorListener)
        } else {
            return HttpRequest(
                    method,
                    requestURL,
                    data,
                    actualHeaders,
                    contentType,
                    _responseParser,
                    responseListener,
                    errorListener
            )
        }
    }

    /**
     * Called only on the error-listener path, never for responses delivered by the success
     * listener; does nothing by default.
     */
    open fun handleErrorResponse(response: T) {}

    fun get(url: String, query: Map<String, String>,
            completion: (T) -> Unit): HttpRequest<T> {
        return get(url, query, null, completion)
    }

    fun get(url: String,
            completion: (T) -> Unit): HttpRequest<T> {
        return get(url, null, null, completion)
    }

    /**
     * Here params become query-string entries, and the request goes through the overload without
     * timeout type or retry policy.
     */
    fun get(url: String, params: Map<String, String>?, headers: Map<String, String>?,
            completion: (T) -> Unit): HttpRequest<T> {
        return beginRequest(
                0,
                url,
                null,
                null,
                params,
                headers,
                JSON_CONTENT_TYPE,
                completion)
    }

    /**
     * Unlike the overload above, this passes through the timeout-aware path, so type chooses the
     * queue and the request is never retried.
     */
    fun get(url: String, params: Map<String, String>?, headers: Map<String, String>?,
            type: HttpRequest.TimeoutType,
            completion: (T) -> Unit): HttpRequest<T>  {
        return beginRequest(
                0,
                url,
                null,
                null,
                params,
                headers,
                JSON_CONTENT_TYPE,
                type,
                completion)
    }

    /**
     * buildUrl puts the subclass's scheme and domain in front of resourceUrl.
     */
    fun getPath(resourceUrl: String, query: Map<String, String>,
                completion: (T) -> Unit): HttpRequest<T> {
        return get(buildUrl(resourceUrl), query, completion)
    }

    fun getPath(resourceUrl: String, completion: (T) -> Unit): HttpRequest<T> {
        return get(buildUrl(resourceUrl), completion)
    }

    fun post(
            url: String,
            data: ByteArray,
            query: Map<String, String>,
            headers: Map<String, String>,
            contentType: String,
            completion: (T) -> Unit): HttpRequest<T> {
        return beginRequest(
                1,
                url,
                data,
                query,
                headers,
                contentType,
                completion)
    }

    /**
     * params here are query-string entries, not form fields; the node, if any, is the JSON body.
     */
    fun post(
            url: String,
            node: JsonNode?,
            params: Map<String, String>?,
            headers: Map<String, String>?,
            completion: (T) -> Unit): HttpRequest<T> {
        return beginRequest(
                1,
                url,
                node,
                params,
                headers,
                completion)
    }

    /**
     * Uses its own ImageResponseParser instead of the client's parser. The metadata is sent as the
     * form field "metadata", the URL gets no default query, and handleErrorResponse is not called.
     */
    fun postForImage(
            url: String,
            metadata: String,
            headers: Map<String, String>?,
            completion: (imageResponse: ImageResponse) -> Unit)
            : HttpRequest<ImageResponse> {
        val parser = ImageResponseParser()
        val method = 1
        val defaultHeaders = getDefaultHeaders()
        val actualHeaders = mergeMaps(defaultHeaders, headers)
        val requestURL = url
        val responseListener = Response.Listener<ImageResponse> { completion(it) }
        val errorListener = Response.ErrorListener {
            val parseResponse = parser.parse(url, method, it)
            completion(parseResponse)
        }
        val contentType: String? = null
        val params = mutableMapOf<String, String>()
        params["metadata"] = metadata
        val request = HttpRequest<ImageResponse>(
                method,
                requestURL,
                params,
                actualHeaders,
                contentType,
                parser,
                responseListener,
                errorListener)

        // Added straight to the normal queue because addHttpRequestToQueue only accepts
        // HttpRequest<T>. No timeout type or retry policy is set.
        _queue.add(request)
        return request
    }

    /**
     * Sent as a JSON POST with no body, so params end up in the query string.
     */
    fun postPath(resourceUrl: String, params: Map<String, String>?,
                 completion: (T) -> Unit): HttpRequest<T> {
        return post(buildUrl(resourceUrl), null, params, null, completion)
    }

    @Throws(IOException::class)
    fun postMultipartPath(resourceUrl: String, entity: HttpMultipartEntity,
                          params: Map<String, String>?, headers: Map<String, String>?,
                          completion: (T) -> Unit): HttpRequest<T> {
        return beginPostMultiPart(buildUrl(resourceUrl), entity, params, headers, completion)
    }

    @Throws(IOException::class)
    protected fun beginPostMultiPart(url: String, entity: HttpMultipartEntity,
                                     params: Map<String, String>?, headers: Map<String, String>?,
                                     completion: (T) -> Unit): HttpRequest<T> {
        val request = generatePostMultiPartRequest(url, entity, params, headers, completion)
        addHttpRequestToQueue(request)
        return request
    }

    /**
     * The body bytes and content type both come from the entity, and params are merged with the
     * default query into the URL.
     */
    @Throws(IOException::class)
    protected fun generatePostMultiPartRequest(url: String, entity: HttpMultipartEntity,
                                               params: Map<String, String>?, headers: Map<String, String>?,
                                               completion: (T) -> Unit): HttpRequest<T> {
        val method = 1
        val defaultHeaders = getDefaultHeaders()
        val actualHeaders = mergeMaps(defaultHeaders, headers)
        val requestURL = appendQuery(url, mergeMaps(getDefaultQuery(), params))
        val responseListener = Response.Listener<T> { completion(it) }
        val errorListener = Response.ErrorListener {
            val parseResponse = _responseParser.parse(url, method, it)
            handleErrorResponse(parseResponse)
            completion(parseResponse)
        }
        val data: ByteArray? = entity.data
        return HttpRequest(method, requestURL, data, actualHeaders, entity.contentType,
                _responseParser, responseListener, errorListener)
    }

    fun postPath(resourceUrl: String, jsonNode: JsonNode,
                 completion: (T) -> Unit): HttpRequest<T> {
        return post(buildUrl(resourceUrl), jsonNode, null, null, completion)
    }

    fun put(url: String, jsonNode: JsonNode,
            query: Map<String, String>?,
            header: Map<String, String>?,
            type: HttpRequest.TimeoutType,
            completion: (T) -> Unit): HttpRequest<T> {
        return beginRequest(2, url, jsonNode, query, header, completion, type)
    }

    /**
     * The params map is serialized into the JSON body rather than sent as form fields; a null map
     * sends no body.
     */
    fun put(url: String, params: Map<String, String>?,
            query: Map<String, String>?,
            header: Map<String, String>?,
            type: HttpRequest.TimeoutType,
            completion: (T) -> Unit): HttpRequest<T> {
        val data = if (params == null) {
            null
        } else {
            JsonMapper.objectToData(params)
        }
        return beginRequest(2, url, data, null, query, header, JSON_CONTENT_TYPE, type, completion)
    }

    /**
     * params is passed to the raw-body overload as query-string entries.
     */
    fun put(
            url: String,
            data: ByteArray,
            params: Map<String, String>?,
            headers: Map<String, String>,
            contentType: String,
            completion: (T) -> Unit): HttpRequest<T> {
        return beginRequest(
                2,
                url,
                data,
                params,
                headers,
                contentType,
                completion)
    }

    /**
     * Method code 3 with an optional JSON body, defaulting to the normal timeout.
     */
    fun delete(url: String,
               node: JsonNode? = null,
               query: Map<String, String>? = null,
               header: Map<String, String>? = null,
               type: HttpRequest.TimeoutType = HttpRequest.TimeoutType.NORMAL,
               completion: (T) -> Unit): HttpRequest<T> {
        return beginRequest(3, url, node, query, header, completion, type)
    }
    fun deletePath(resourceUrl: String,
                   node: JsonNode? = null,
                   query: Map<String, String>? = null,
                   header: Map<String, String>? = null,
                   type: HttpRequest.TimeoutType = HttpRequest.TimeoutType.NORMAL,
                   completion: (T) -> Unit): HttpRequest<T> {
        return delete(buildUrl(resourceUrl), node, query, header, type, completion)
    }

    fun buildUrl(path: String): String {
        return getScheme() + "://" + getDomain() + path
    }

    open fun getScheme(): String {
        return "http"
    }

    open fun getDomain(): String {
        return "www.example.com"
    }

    /**
     * Returning null is also accepted, because mergeMaps treats it as empty.
     */
    open fun getDefaultQuery(): Map<String, String>? {
        return HashMap()
    }

    open fun getDefaultHeaders(): Map<String, String>? {
        return HashMap()
    }

    /**
     * postForImage requests sit in the normal queue, so they are covered here as well.
     */
    fun cancelAll(requestFilter: RequestQueue.RequestFilter) {
        _queue.cancelAll(requestFilter)
        _longTimeoutQueue.cancelAll(requestFilter)
    }

    fun putPath(resourceUrl: String, jsonNode: JsonNode,
                completion: (T) -> Unit,
                type: HttpRequest.TimeoutType? = null): HttpRequest<T> {
        return put(buildUrl(resourceUrl), jsonNode, null, null,
                if (type != null) type else HttpRequest.TimeoutType.NORMAL,
                completion)
    }
}
