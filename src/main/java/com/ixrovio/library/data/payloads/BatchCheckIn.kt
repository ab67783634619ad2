/*
 * Wraps a list of check-ins in a JSON object whose check_ins array holds each CheckIn's own
 * toJsonNode output in list order; an empty list gives an empty array.
 */
package com.ixrovio.library.data.payloads

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.JsonNodeFactory

data class BatchCheckIn(val checkIns: List<CheckIn>) {
  fun toJsonNode(): JsonNode = JsonNodeFactory.instance.objectNode().apply {
    set<JsonNode>("check_ins", ArrayNode(JsonNodeFactory.instance).apply {
      checkIns.forEach { add(it.toJsonNode()) }
    })
  }
}
