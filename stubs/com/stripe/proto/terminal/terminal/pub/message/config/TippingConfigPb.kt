// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.terminal.terminal.pub.message.config.TippingConfigPb (the account's tipping configuration),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.terminal.terminal.pub.message.config

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Declares no equals or hashCode, so two configs with the same map compare unequal, unlike a
 * generated protobuf message, which compares field by field; the nested messages below behave the
 * same way.
 */
class TippingConfigPb(
    @field:WireField(tag = 1, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.stripe.proto.terminal.terminal.pub.message.config.TippingConfigPb${'$'}LocalizedTippingConfig#ADAPTER")
    @JvmField val localized_tipping_config: Map<String, TippingConfigPb.LocalizedTippingConfig> = emptyMap(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<TippingConfigPb, TippingConfigPb.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.localized_tipping_config = localized_tipping_config
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<TippingConfigPb, Builder>() {
        @JvmField var localized_tipping_config: Map<String, TippingConfigPb.LocalizedTippingConfig> = emptyMap()
        override fun build(): TippingConfigPb = TippingConfigPb(localized_tipping_config, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<TippingConfigPb> = ProtoAdapter.newMessageAdapter(TippingConfigPb::class.java)
    }

    /**
     * Compares by identity only, so the same three tip options in two instances do not make them
     * equal.
     */
    class LocalizedTippingConfig(
        @field:WireField(tag = 1, adapter = "com.stripe.proto.terminal.terminal.pub.message.config.TippingConfigPb${'$'}FixedPercentage#ADAPTER")
        @JvmField val fixed_percentage: TippingConfigPb.FixedPercentage? = null,
        @field:WireField(tag = 2, adapter = "com.stripe.proto.terminal.terminal.pub.message.config.TippingConfigPb${'$'}FixedAmount#ADAPTER")
        @JvmField val fixed_amount: TippingConfigPb.FixedAmount? = null,
        @field:WireField(tag = 3, adapter = "com.stripe.proto.terminal.terminal.pub.message.config.TippingConfigPb${'$'}SmartTip#ADAPTER")
        @JvmField val smart_tip: TippingConfigPb.SmartTip? = null,
        unknownFields: ByteString = ByteString.EMPTY,
    ) : Message<LocalizedTippingConfig, LocalizedTippingConfig.Builder>(ADAPTER, unknownFields) {
        override fun newBuilder(): Builder {
            val builder = Builder()
            builder.fixed_percentage = fixed_percentage
            builder.fixed_amount = fixed_amount
            builder.smart_tip = smart_tip
            builder.addUnknownFields(unknownFields)
            return builder
        }

        class Builder : Message.Builder<LocalizedTippingConfig, Builder>() {
            @JvmField var fixed_percentage: TippingConfigPb.FixedPercentage? = null
            @JvmField var fixed_amount: TippingConfigPb.FixedAmount? = null
            @JvmField var smart_tip: TippingConfigPb.SmartTip? = null
            override fun build(): LocalizedTippingConfig = LocalizedTippingConfig(fixed_percentage, fixed_amount, smart_tip, buildUnknownFields())
        }

        companion object {
            @JvmField val ADAPTER: ProtoAdapter<LocalizedTippingConfig> = ProtoAdapter.newMessageAdapter(LocalizedTippingConfig::class.java)
        }
    }

    /**
     * Compares by identity only, even when the percentage lists match.
     */
    class FixedPercentage(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
        @JvmField val percentages: List<Int> = emptyList(),
        unknownFields: ByteString = ByteString.EMPTY,
    ) : Message<FixedPercentage, FixedPercentage.Builder>(ADAPTER, unknownFields) {
        override fun newBuilder(): Builder {
            val builder = Builder()
            builder.percentages = percentages
            builder.addUnknownFields(unknownFields)
            return builder
        }

        class Builder : Message.Builder<FixedPercentage, Builder>() {
            @JvmField var percentages: List<Int> = emptyList()
            override fun build(): FixedPercentage = FixedPercentage(percentages, buildUnknownFields())
        }

        companion object {
            @JvmField val ADAPTER: ProtoAdapter<FixedPercentage> = ProtoAdapter.newMessageAdapter(FixedPercentage::class.java)
        }
    }

    /**
     * Compares by identity only, even when the amount lists match.
     */
    class FixedAmount(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
        @JvmField val fixed_amounts: List<Int> = emptyList(),
        unknownFields: ByteString = ByteString.EMPTY,
    ) : Message<FixedAmount, FixedAmount.Builder>(ADAPTER, unknownFields) {
        override fun newBuilder(): Builder {
            val builder = Builder()
            builder.fixed_amounts = fixed_amounts
            builder.addUnknownFields(unknownFields)
            return builder
        }

        class Builder : Message.Builder<FixedAmount, Builder>() {
            @JvmField var fixed_amounts: List<Int> = emptyList()
            override fun build(): FixedAmount = FixedAmount(fixed_amounts, buildUnknownFields())
        }

        companion object {
            @JvmField val ADAPTER: ProtoAdapter<FixedAmount> = ProtoAdapter.newMessageAdapter(FixedAmount::class.java)
        }
    }

    /**
     * Compares by identity only, even when the threshold and both lists match.
     */
    class SmartTip(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
        @JvmField val smart_tip_threshold: Long = 0L,
        @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
        @JvmField val percentages: List<Int> = emptyList(),
        @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
        @JvmField val fixed_amounts: List<Int> = emptyList(),
        unknownFields: ByteString = ByteString.EMPTY,
    ) : Message<SmartTip, SmartTip.Builder>(ADAPTER, unknownFields) {
        override fun newBuilder(): Builder {
            val builder = Builder()
            builder.smart_tip_threshold = smart_tip_threshold
            builder.percentages = percentages
            builder.fixed_amounts = fixed_amounts
            builder.addUnknownFields(unknownFields)
            return builder
        }

        class Builder : Message.Builder<SmartTip, Builder>() {
            @JvmField var smart_tip_threshold: Long = 0L
            @JvmField var percentages: List<Int> = emptyList()
            @JvmField var fixed_amounts: List<Int> = emptyList()
            override fun build(): SmartTip = SmartTip(smart_tip_threshold, percentages, fixed_amounts, buildUnknownFields())
        }

        companion object {
            @JvmField val ADAPTER: ProtoAdapter<SmartTip> = ProtoAdapter.newMessageAdapter(SmartTip::class.java)
        }
    }
}
