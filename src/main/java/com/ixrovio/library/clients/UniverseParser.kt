/*
 * Turns HTTP bodies and request failures into UniverseResponse objects, mapping JSON keys to model
 * types. At construction, each listed model class is registered under the root and collection keys
 * of its JsonResponse annotation, which fill two lookup maps. Both parse entry points funnel into
 * _parse. _parse records status and headers, reads the body as a JSON tree, extracts the error
 * fields and then converts the data section through parseJson. Failures that carry no network
 * response never reach _parse and only go to the log path.
 */
package com.ixrovio.library.clients

import com.android.volley.VolleyError
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.JsonNode
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.Logger
import com.ixrovio.library.common.http.HttpResponseParser
import com.ixrovio.library.common.http.JsonMapper
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.CostItemCostBreakdown
import com.ixrovio.library.data.entities.DiscountCode
import com.ixrovio.library.data.entities.DiscountCostBreakdown
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.EventReport
import com.ixrovio.library.data.entities.HistoryEntry
import com.ixrovio.library.data.entities.HostField
import com.ixrovio.library.data.entities.Listing
import com.ixrovio.library.data.entities.Location
import com.ixrovio.library.data.entities.Membership
import com.ixrovio.library.data.entities.Organization
import com.ixrovio.library.data.entities.Rate
import com.ixrovio.library.data.entities.Ticket
import com.ixrovio.library.data.entities.TicketCostBreakdown
import com.ixrovio.library.data.entities.TicketsReport
import com.ixrovio.library.data.entities.User
import com.ixrovio.library.data.models.Config
import com.ixrovio.library.managers.ModelManager
import com.ixrovio.library.managers.StatusManager

@DebugLoggingEnabled(enabled = false)
class UniverseParser : HttpResponseParser<UniverseResponse>()
{
    /**
     * Registration follows this list's order, so if two classes claim the same key, the later
     * class's type wins because put overwrites.
     */
    private val _modelClasses: MutableList<Class<*>> = mutableListOf()
    /**
     * Root keys map to the type of a single object; collection keys map to the element type of a
     * list.
     */
    private val _typesByRootKey = HashMap<String, JavaType?>()
    private val _typesByCollectionKey = HashMap<String, JavaType?>()

    init
    {
        _initializeModelClasses()
    }

    private fun _initializeModelClasses()
    {

        _modelClasses.add(CostItem::class.java);
        _modelClasses.add(CostItemCostBreakdown::class.java);
        _modelClasses.add(DiscountCostBreakdown::class.java)
        _modelClasses.add(Event::class.java)
        _modelClasses.add(HostField::class.java)
        _modelClasses.add(Listing::class.java)
        _modelClasses.add(Rate::class.java)
        _modelClasses.add(Ticket::class.java)
        _modelClasses.add(TicketCostBreakdown::class.java)
        _modelClasses.add(User::class.java)
        _modelClasses.add(Membership::class.java)
        _modelClasses.add(Config::class.java)
        _modelClasses.add(DiscountCode::class.java)
        _modelClasses.add(TicketsReport::class.java)
        _modelClasses.add(EventReport::class.java)
        _modelClasses.add(Location::class.java)
        _modelClasses.add(HistoryEntry::class.java)
        _modelClasses.add(Organization::class.java)

        for (modelClass in _modelClasses) {
            _registerModelClass(modelClass)
        }
    }

    /**
     * Always returns a response object, even for an empty body. In that case result stays an empty
     * map and json stays null.
     */
    override fun parse(verb: String, requestId:Int, statusCode: Int, data: ByteArray, headers: Map<String, String>): UniverseResponse?
    {
        val result = UniverseResponse()
        _parse(verb, requestId, result, statusCode, data, headers)
        return result
    }

    override fun parse(url: String, requestId:Int, error: Exception): UniverseResponse?
    {
        presentErrorStatus(error)

        val result = UniverseResponse()
        result.exception = error

        // A Volley error that has a server reply is parsed like a normal response, so error bodies
        // still fill jsonErrors, jsonErrorMessage and result. The exception stays set on the
        // response either way.
        if (error is VolleyError)
        {
            val volleyError = error as VolleyError
            val networkResponse = volleyError.networkResponse
            if (networkResponse != null)
            {
                _parse(url, requestId, result, networkResponse.statusCode, networkResponse.data, networkResponse.headers ?: emptyMap())
            }
            else
            {
                // Without a network response there is no status or body to parse, so the response
                // carries only the exception.
                _handleFatalResponseError(url,requestId, error)
            }
        }
        else
        {
            _handleFatalResponseError(url, requestId, error)
        }

        return result
    }

    /**
     * Called from the `parse()` method when the error is not a VolleyError
     * or is a VolleyError which has no network response.
     *
     * @param url the request URL
     * @param error the error which caused the failure
     */
    private fun _handleFatalResponseError(url: String, requestId: Int, error: Exception)
    {
        // Status -1 marks a failure that has no HTTP status.
        _log(url, requestId, -1, error.toString())
    }

    private fun _log(verb: String, requestId: Int, statusCode: Int, data: ByteArray?)
    {
        // Bodies of 32768 bytes or more are not pretty-printed. For example, a 40000-byte body
        // logs only the size notice.
        if (data == null) {
            _log(verb, requestId, statusCode, "DATA NULL")
        } else if (data.size < 32768) {
            _log(verb, requestId, statusCode, JsonMapper.prettyString(data))
        } else {
            _log(verb, requestId, statusCode, "TOO LARGE TO LOG (>32768 bytes)")
        }
    }

    // Response logging is disabled.
    private fun _log(verb: String, requestId: Int, statusCode: Int, text: String?)
    {
    }

    private fun _parse(verb: String, requestId: Int, response: UniverseResponse, statusCode: Int, data: ByteArray?, headers: Map<String, String>)
    {
        response.statusCode = statusCode
        response.headers = headers

        _log(verb, requestId, statusCode, data)

        // A null or empty body, or a missing node, yields no tree to parse, so the error fields
        // and result keep their defaults.
        val node = if (data != null && data.isNotEmpty()) JsonMapper.readTree(data) else null
        node?.let { node ->
            if (!node.isMissingNode)
            {
                // Error extraction doesn't stop data parsing, so a single body can fill both the
                // error fields and result.
                _parseErrors(response, node)
                _parseData(response, node)
            }
        }
    }

    private fun _parseData(response: UniverseResponse, node: JsonNode)
    {
        // With a top-level data key, only its contents are parsed; otherwise the whole body counts
        // as data. For example, {"event":{...}} and {"data":{"event":{...}}} both end up as
        // result["event"].
        var dataNode = node.path("data")
        if (dataNode.isMissingNode)
        {
            dataNode = node
        }

        response.json = dataNode
        response.result = parseJson(dataNode)
    }

    private fun _parseErrors(response: UniverseResponse, node: JsonNode)
    {
        val errorNode = node.path("errors")
        // Only an object under errors is kept, one map entry per field name. An array or a string
        // there is ignored.
        if (!errorNode.isMissingNode && errorNode.isObject)
        {
            val map: MutableMap<String, JsonNode> = HashMap()
            for ((key, value) in errorNode.fields())
            {
                map.put(key, value)
            }

            response.jsonErrors = map
        }

        val messageNode = node.path("error")
        if (!messageNode.isMissingNode && messageNode.isTextual)
        {
            // invalid_grant errors are not presented as a status
            if (!messageNode.textValue().trim { it <= ' ' }.equals("invalid_grant", ignoreCase = true))
            {
                // The untrimmed text is stored and presented. Only the comparison trims characters
                // up to space and ignores case, so " Invalid_Grant " is suppressed too.
                response.jsonErrorMessage = messageNode.textValue()
                StatusManager.instance.presentStatus(response.jsonErrorMessage)
            }
        }
    }

    private fun _registerModelClass(modelClass: Class<*>)
    {
        // Classes without the annotation are logged and left out of both maps, so parseJson keeps
        // their keys as raw JsonNode values.
        if (modelClass.isAnnotationPresent(JsonResponse::class.java))
        {
            // One JavaType is built per class and shared by all of its root and collection keys.
            val type: JavaType = JsonMapper.constructType(modelClass)
            val modelAnnotation: JsonResponse? = modelClass.getAnnotation(JsonResponse::class.java)

            modelAnnotation?.let { modelAnnotation ->
                modelAnnotation.collectionKeys.let { array ->
                    for (collectionKey in array)
                    {
                        _typesByCollectionKey.put(collectionKey, type)
                    }
                }
            }

            modelAnnotation?.let { modelAnnotation ->
                modelAnnotation.rootKeys.let { array: Array<String> ->
                    for (rootKey in array)
                    {
                        _typesByRootKey.put(rootKey, type)
                    }
                }
            }
        }
        else
        {
            Logger.e(this, "Model class '$modelClass' missing @Model annotation")
        }
    }

    /**
     * Converts each field of the node: a root key gives a model object, a collection key gives a
     * list of models, and any other key keeps its raw JsonNode. A null node returns an empty map.
     */
    fun parseJson(node: JsonNode?): MutableMap<String, Any>
    {
        val result = HashMap<String, Any>()

        // Cleared before parsing, so the cost items of this response stay the shared instances that later reads return
        ModelManager.instance.reset(CostItem::class.java)

        node?.fields()?.let { fields ->

            for ((key, value) in fields)
            {
                // A key registered both ways is treated as a root key, since this branch is
                // checked first.
                if (_typesByRootKey.containsKey(key))
                {
                    val type = _typesByRootKey[key]
                    type?.let { type ->
                        val rootObject = JsonMapper.nodeToObject(value, type)
                        // A null conversion leaves the key out of the result altogether, whereas
                        // unregistered keys are always kept.
                        rootObject?.let { rootObject ->
                            result[key] = rootObject
                        }
                    }
                }
                else if (_typesByCollectionKey.containsKey(key))
                {
                    val type = _typesByCollectionKey[key]
                    type?.let { type ->
                        val rootArray: List<*>? = JsonMapper.nodeToList(value, type) as List<*>?
                        rootArray?.let { rootArray ->
                            result[key] = rootArray
                        }
                    }
                }
                else
                {
                    // Unregistered keys keep their JsonNode value, so callers can still read those
                    // fields without a model class.
                    result.put(key, value)
                }
            }
        }

        return result
    }

    companion object
    {
        const val DEBUG_LOG_JSON = true
    }
}
