/*
 * Response type that adds a parsed Jackson JSON tree to the shared response fields.
 */
package com.ixrovio.library.common.http;

import com.fasterxml.jackson.databind.JsonNode;

public class JsonHttpResponse extends HttpResponse {
    public JsonNode json;
}
