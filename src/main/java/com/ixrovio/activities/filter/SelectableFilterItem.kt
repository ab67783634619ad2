/*
 * One row of a filter list, either a header or a selectable entry whose selected flag can change.
 */
package com.ixrovio.activities.filter

data class SelectableFilterItem(val id: String, val title: String, val date: String, var selected: Boolean, val isHeader: Boolean = false)
