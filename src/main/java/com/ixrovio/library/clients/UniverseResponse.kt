/*
 * A parsed HTTP response holding the data node, the key-to-model result map and any error fields.
 * parsedError flattens jsonErrors into newline-separated text.
 */
package com.ixrovio.library.clients

import com.fasterxml.jackson.databind.JsonNode
import com.ixrovio.library.common.http.HttpResponse

class UniverseResponse : HttpResponse()
{
    var json: JsonNode? = null
    var result: Map<String, Any> = HashMap()
    var jsonErrorMessage: String? = null
    var jsonErrors: Map<String, JsonNode>? = null

    /**
     * Walks nested arrays and objects depth first and appends each text leaf followed by a
     * newline; numbers, booleans and nulls are dropped. For example, {"email":["is invalid","is
     * taken"]} adds "is invalid\nis taken\n".
     */
    private fun _parseErrorMap(currentNode: JsonNode?, builder: StringBuilder)
    {
        if (currentNode != null && (currentNode.isArray || currentNode.isContainerNode))
        {
            currentNode.let { currentNode ->
                for (node in currentNode)
                {
                    _parseErrorMap(node, builder)
                }
            }
        }
        else if (currentNode != null && currentNode.isTextual)
        {
            builder.append(currentNode.asText())
            builder.append("\n")
        }
    }

    fun parsedError(): String
    {
        // Returns an empty string when jsonErrors is null. Field order follows the map's iteration
        // order, which the parser's HashMap doesn't sort.
        return jsonErrors?.let { jsonErrors ->
            StringBuilder().let { builder ->
                for ((_, value) in jsonErrors)
                {
                    _parseErrorMap(value, builder)
                }
                builder.toString()
            }
        } ?: ""

    }
}
