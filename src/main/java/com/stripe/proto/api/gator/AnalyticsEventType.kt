/*
 * Lists the analytics event kinds with their proto3 numbers and provides the adapter that turns
 * wire numbers back into constants, with 0 as the default.
 */
package com.stripe.proto.api.gator

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax.PROTO_3
import com.squareup.wire.WireEnum

enum class AnalyticsEventType(
    override val `value`: Int
) : WireEnum {
  ANALYTICS_EVENT_TYPE_INVALID(0),

  NETWORK_TELEMETRY(1),
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AnalyticsEventType> = object :
        EnumAdapter<AnalyticsEventType>(AnalyticsEventType::class, PROTO_3, ANALYTICS_EVENT_TYPE_INVALID) {
      override fun fromValue(`value`: Int): AnalyticsEventType? = AnalyticsEventType.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): AnalyticsEventType? = when (value) {
      0 -> ANALYTICS_EVENT_TYPE_INVALID
      1 -> NETWORK_TELEMETRY
      else -> null
    }
  }
}
