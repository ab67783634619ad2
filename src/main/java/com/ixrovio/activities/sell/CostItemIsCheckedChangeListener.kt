/*
 * Callback that reports an item string and its new checked state.
 */
package com.ixrovio.activities.sell

interface CostItemIsCheckedChangeListener {
    fun isCheckedChanged(item: String, isChecked: Boolean)
}
