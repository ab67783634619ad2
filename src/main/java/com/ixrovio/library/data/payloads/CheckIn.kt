/*
 * Builds the JSON body for one check-in as a Jackson object node. It maps the scan flag and action
 * onto fixed strings, adds optional fields only when present, and then adds scanner identity read
 * from PrefsHelper.
 */
package com.ixrovio.library.data.payloads

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.IntNode
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.TextNode
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.toISODateTimeUTCString
import java.util.Date

data class CheckIn(
  val token: String,
  val isScan: Boolean,
  val checkInAction: String,
  val timestamp: Date,
  val value: Int? = null,
  val force: Boolean?,
  val eventIds: List<String>? = null,
  val rateIds: List<String>? = null
) {
  fun toJsonNode(): JsonNode = JsonNodeFactory.instance.objectNode().apply {
    set<JsonNode>("token", TextNode(token))
    set<JsonNode>(
      "check_in_type",
      TextNode(
        when {
          isScan -> "scan"
          else -> "manual"
        }
      )
    )
    // Only the exact action reset_check_in maps to reset; any other string becomes add.
    set<JsonNode>(
      "check_in_action", TextNode(
        when (checkInAction) {
          "reset_check_in" -> "reset"
          else -> "add"
        }
      )
    )
    set<JsonNode>("timestamp", TextNode(timestamp.toISODateTimeUTCString()))
    value?.also {
      // A reset leaves value out, so a reset with value 3 sends no value key.
      if(checkInAction == "reset_check_in") return@also
      set<JsonNode>("value", IntNode(it))
    }
    force?.also {
      // force is sent as the text "true" or "false", not as a JSON boolean.
      set<JsonNode>("force", TextNode(it.toString()))
    }
    // Event and rate ids are sent only for scans, joined by commas, so ids a and b become "a,b".
    if (isScan) eventIds?.also {
      set<JsonNode>("event_ids", TextNode(it.joinToString(",")))
    }
    if (isScan) rateIds?.also {
      set<JsonNode>("rate_ids", TextNode(it.joinToString(",")))
    }
    // An empty device id is left out, but the device name is always written.
    PrefsHelper.also { prefsHelper ->
      if (prefsHelper.deviceId.isNotEmpty()) {
        set<JsonNode>("scanner_device_id", TextNode(prefsHelper.deviceId))
      }
      set<JsonNode>("scanner_device_name", TextNode(prefsHelper.deviceName))
    }
  }
}
