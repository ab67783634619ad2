/*
 * Lets Room store the protobuf request type as its integer value and read it back;
 * toPaymentIntentType throws when fromValue returns null for an integer with no matching type.
 */
package com.stripe.offlinemode.storage

import androidx.room.TypeConverter
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest

class OfflinePaymentIntentRequestTypeConverter {
    @TypeConverter
    fun fromPaymentIntentType(type: OfflinePaymentIntentRequest.PaymentIntentRequestType): Int = type.value

    @TypeConverter
    fun toPaymentIntentType(value: Int): OfflinePaymentIntentRequest.PaymentIntentRequestType =
        OfflinePaymentIntentRequest.PaymentIntentRequestType.fromValue(value)!!
}
