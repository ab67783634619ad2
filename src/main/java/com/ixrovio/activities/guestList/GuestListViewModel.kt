package com.ixrovio.activities.guestList

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.a_2
import androidx.lifecycle.x_2
import androidx.paging.m_2
import androidx.paging.w_2

import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.getFilteredAddOnRateIds
import com.ixrovio.common.getFilteredEventIds
import com.ixrovio.common.getFilteredTicketTypeRateIds
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.services.SyncController

class GuestListViewModel( application: Application ): a_2( application ) {

	var costItemsLiveData: LiveData<w_2<CostItem>>       = x_2()
		private set

	var addOnsLiveData:    LiveData<w_2<CostItem>> = x_2()
		private set

	var costItemsCount: Int = 0
		private set

	var addOnsCount: Int = 0
		private set

	var addOnRateIds: List<String>? = null

	fun setCostItemsQuery( query: String ) {
		val pagedListConfig = w_2.d_2.a_2()
		                           .b( false )
		                           .e( 20 )
		                           .c( 20 )
		                           .d( 20 )
		                           .a()

		val boxOffice = BoxOfficeApp.store.state

		val guestsFilter = boxOffice.filters.getFilter( FilterType.GUESTS )

		val filteredEvents = guestsFilter.getFilteredEventIds()

		val filteredRates = guestsFilter.getFilteredTicketTypeRateIds()

		val config = GuestListConfig(
				query                  = query,
				type                   = CostItem.Type.COST_ITEM,
				filteredEventsIds      = filteredEvents,
				filteredTicketRateIds  = filteredRates
		)

		val factory = GuestListDataSourceFactory( config = config )

		costItemsLiveData = m_2( factory, pagedListConfig ).a()

		costItemsCount = CostItemTable.countCostItems(
				query, CostItem.Type.COST_ITEM, filteredEvents, filteredRates )

		if ( boxOffice.hasAddOnCostItems ) {

			val addOnRates = guestsFilter.getFilteredAddOnRateIds()
			addOnRateIds = addOnRates

			val addOnConfig = GuestListConfig(
					query                  = query,
					type                   = CostItem.Type.ADDON,
					filteredEventsIds      = filteredEvents,
					filteredTicketRateIds  = addOnRates
			)

			val factory = GuestListDataSourceFactory( config = addOnConfig)
			addOnsLiveData = m_2( factory, pagedListConfig ).a()

			addOnsCount = CostItemTable.countCostItems(
					query, CostItem.Type.ADDON, filteredEvents, addOnRates
			)
		}
	}

	fun startSync( forceFullRefresh: Boolean ) {
		SyncController.synchronize( forceFullRefresh )
	}
}
