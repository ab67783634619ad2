/*
 * Gives the paging library a fresh GuestListDataSource, built from the same config, each time
 * create is called.
 */
package com.ixrovio.activities.guestList

import androidx.paging.DataSource

import com.ixrovio.library.data.entities.CostItem

internal class GuestListDataSourceFactory(private val config : GuestListConfig) : DataSource.Factory<Int, CostItem>() {
    override fun create(): DataSource<Int, CostItem> {
        return GuestListDataSource(config)
    }
}
