/*
 * Holds a mock setup (a database name, optional model JSON and a list of canned responses) and
 * carries it across a Parcel. Responses are appended with mockResponse before the object is
 * written. writeToParcel writes the name, the JSON, the response count and then each response
 * through that response's own writeToParcel. Creator reads these back in the same order and hands
 * each response record to ParcelableMockResponse.CREATOR, so the two sides must change together.
 */
package com.ixrovio.library.mocking

import android.os.Parcel
import android.os.Parcelable
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Rate

data class ParcelableMockConfiguration(
    override var mockDatabaseName: String = "mock.db",
    override var mockModelJson: String? = null,
    override var mockResponses: MutableList<ParcelableMockResponse> = arrayListOf()
) : Parcelable, IMockConfiguration {

    /**
     * The override only forwards to the IMockConfiguration default implementation with the same
     * arguments.
     */
    override fun mockDatabase(
        events: List<Event>,
        rates: List<Rate>,
        costItems: List<CostItem>
    ) = super.mockDatabase(events, rates, costItems)

    fun mockResponse(response: ParcelableMockResponse) {
        mockResponses.add(response)
    }

    //region Parcelable
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mockDatabaseName)
        parcel.writeString(mockModelJson)
        // The count lets the reader know how many response records follow; two responses are
        // written as the int 2 and then two full response records.
        parcel.writeInt(mockResponses.size)
        mockResponses.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableMockConfiguration> = Creator()
    }

    class Creator : Parcelable.Creator<ParcelableMockConfiguration> {
        override fun newArray(size: Int): Array<ParcelableMockConfiguration?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ParcelableMockConfiguration {
            val mockDatabaseName = parcel.readString()
            val mockModelJson = parcel.readString()
            val mockResponsesSize = parcel.readInt()
            // The list capacity is preset from the count read, and the loop below consumes exactly
            // that many records so later reads stay aligned.
            val mockResponses = ArrayList<ParcelableMockResponse>(mockResponsesSize)
            for (i in 0 until mockResponsesSize) {
                mockResponses.add(ParcelableMockResponse.CREATOR.createFromParcel(parcel))
            }
            return ParcelableMockConfiguration(mockDatabaseName, mockModelJson, mockResponses)
        }
    }
    //endregion
}
