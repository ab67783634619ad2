/*
 * Tells DiffUtil how to compare guest list cost items: they are the same item when their ids
 * match, and the same content when id, guest name, check-in state and rate name all match.
 */
package com.ixrovio.activities.guestList

import androidx.recyclerview.widget.DiffUtil

import com.ixrovio.common.isCheckedIn
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.data.entities.CostItem

@DebugLoggingEnabled(enabled = false)
class GuestListDiffCallback : DiffUtil.ItemCallback<CostItem>() {

    override fun areContentsTheSame(oldItem: CostItem, newItem: CostItem): Boolean {
        // The safe calls make two items that both lack a rate equal on that field, while a rate
        // present on only one side counts as a change.
        val result = oldItem.id == newItem.id
                && oldItem.getGuestName() == newItem.getGuestName()
                && oldItem.isCheckedIn() == newItem.isCheckedIn()
                && oldItem.rate?.name == newItem.rate?.name
        logDebug { "areContentsTheSame: $result" }
        return result
    }

    override fun areItemsTheSame(oldItem: CostItem, newItem: CostItem): Boolean {
        val result = oldItem.id == newItem.id
        logDebug { "areItemsTheSame: $result" }
        return result
    }
}
