/*
 * Describes one canned HTTP response (method, URL, status, headers, optional body bytes and
 * optional error) and writes it to or restores it from a Parcel. The secondary constructor builds
 * the URL from a path and keeps the defaults for everything else. writeToParcel and
 * Creator.createFromParcel must handle fields in the same order: method name, URL, status, header
 * count with key/value pairs, body presence flag with size and bytes, then the serialized error.
 */
package com.ixrovio.library.mocking

import android.os.Parcel
import android.os.Parcelable
import com.ixrovio.library.common.http.HttpMethod

data class ParcelableMockResponse(
    override var method: HttpMethod = HttpMethod.GET,
    override var url: String = "https://www.mock-host.example",
    override var statusCode: Int = 200,
    override var headers: Map<String, String> = emptyMap(),
    override var data: List<Byte>? = null,
    override var error: Error? = null
) : Parcelable, IMockResponse {

    /**
     * The path is concatenated directly onto the default host string, so it should start with a
     * slash; the status stays 200, headers stay empty and the error stays null.
     */
    constructor(method: HttpMethod,
                path: String,
                data: List<Byte>?): this(
        method,
        url = "https://www.mock-host.example" + path,
        data = data)

    /**
     * Completion is a no-op for this response type.
     */
    override fun callCompletion() {}

    override fun toHttpResponse() = super.toHttpResponse()

    //region Parcelable
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum constant's name is written and read back with valueOf, so renaming a constant
        // makes parcels written under the old name fail to restore.
        parcel.writeString(method.name)
        parcel.writeString(url)
        parcel.writeInt(statusCode)
        // Headers are written as a count followed by alternating keys and values; two headers
        // become the int 2, then key1, value1, key2, value2.
        parcel.writeInt(headers.size)
        headers.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
        // Presence flag: 0 when there is no body, 1 followed by size and bytes otherwise
        if (data === null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(data?.size!!)
            data?.forEach {
                parcel.writeByte(it)
            }
        }
        parcel.writeSerializable(error)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ParcelableMockResponse> = Creator()
    }

    class Creator : Parcelable.Creator<ParcelableMockResponse> {
        override fun newArray(size: Int): Array<ParcelableMockResponse?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ParcelableMockResponse {
            // valueOf throws IllegalArgumentException when the stored name matches no HttpMethod
            // constant.
            val method = HttpMethod.valueOf(parcel.readString())
            val url = parcel.readString()
            val statusCode = parcel.readInt()
            val headersSize = parcel.readInt()
            // LinkedHashMap keeps the headers in the order they were written.
            val headers = LinkedHashMap<String, String>(headersSize)
            repeat (headersSize) {
                headers[parcel.readString()] = parcel.readString()
            }
            var data: MutableList<Byte>? = null
            // The flag keeps a null body apart from an empty one: flag 0 restores null, while flag
            // 1 with size 0 restores an empty list.
            if (parcel.readInt() != 0) {
                val dataSize = parcel.readInt()
                val bytes = ArrayList<Byte>(dataSize)
                repeat (dataSize) {
                    // The index given to add equals the current list size, so each byte is
                    // appended in order.
                    bytes.add(it, parcel.readByte())
                }
                data = bytes
            }
            // readSerializable returns Any?, so the value is cast back to Error?, and a null error
            // round-trips as null.
            val error = parcel.readSerializable() as Error?
            return ParcelableMockResponse(method, url, statusCode, headers, data, error)
        }
    }
    //endregion
}
