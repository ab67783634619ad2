/*
 * Tracks booking state for one capacity: a quantity, an amount taken from the rate's source price,
 * and one host field group per unit of quantity. Setting quantity resizes the group list and
 * renumbers it.
 */
package com.ixrovio.library.data.models

import com.ixrovio.library.data.entities.Capacity
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Listing

class CapacityViewModel(
    capacity: Capacity?,
    listing: Listing? = null,
    event: Event? = null
) {

    private val _hostFieldGroups = mutableListOf<HostFieldGroup>()

    private var _quantity = 0

    val capacity : Capacity? = capacity
    /**
     * Falls back to the event argument's listing, then to the capacity's event's listing.
     */
    val listing : Listing? = listing ?: (event ?: capacity?.event)?.listing
    val event : Event? = event ?: capacity?.event

    var quantity : Int
        get()
        {
            return _quantity
        }
        set(value)
        {
            _quantity = value

            // Runs on every assignment, even when the value is unchanged.
            _updateHostFieldGroups()
        }

    var amount : Double? = null

    val hostFieldGroups: List<HostFieldGroup>
        get(){
            return _hostFieldGroups
        }

    init
    {
        if (capacity?.rate != null)
        {
            this.amount = capacity.rate?.sourcePrice
        }
    }

    private fun _updateHostFieldGroups()
    {
        val removeFrom = this._quantity
        // Trims from the end, so the first groups are kept.
        while (this._hostFieldGroups.size > removeFrom)
        {
            this._hostFieldGroups.removeAt(this._hostFieldGroups.size - 1)
        }

        val rate = this.capacity?.rate
        // Without a listing and a rate, no groups are added, so the list can stay shorter than
        // quantity.
        if (this.listing != null && rate != null)
        while (this._hostFieldGroups.size < removeFrom)
        {
            val costItemHostFields = this.listing.getCostItemHostFields(rate.id)

            val hostFieldGroup = HostFieldGroup(costItemHostFields, rate)

            this._hostFieldGroups.add(hostFieldGroup)
        }

        var groupIndex = 0

        for (group in this._hostFieldGroups)
        {
            // Numbering starts at 1, so quantity 3 gives groups 1, 2 and 3.
            group.index = ++groupIndex
        }
    }
}
