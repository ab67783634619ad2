/*
 * Exposes paged LiveData lists and total counts of regular cost items and add-ons for the guest
 * list, filtered by a search query and the store's guests filter. setCostItemsQuery replaces the
 * LiveData instances rather than updating them, so observers must subscribe again after each call.
 * Add-on data is rebuilt only when the state reports add-on cost items. startSync hands off to
 * SyncController.
 */
package com.ixrovio.activities.guestList

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.getFilteredAddOnRateIds
import com.ixrovio.common.getFilteredEventIds
import com.ixrovio.common.getFilteredTicketTypeRateIds
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.services.SyncController

class GuestListViewModel( application: Application ): AndroidViewModel( application ) {

	/**
	 * Starts as an empty MutableLiveData so it can be observed before the first query.
	 */
	var costItemsLiveData: LiveData<PagedList<CostItem>>       = MutableLiveData()
		private set

	var addOnsLiveData:    LiveData<PagedList<CostItem>> = MutableLiveData()
		private set

	var costItemsCount: Int = 0
		private set

	var addOnsCount: Int = 0
		private set

	/**
	 * Add-on rate ids from the last query that included add-ons.
	 */
	var addOnRateIds: List<String>? = null

	fun setCostItemsQuery( query: String ) {
		// Page size, initial load and prefetch distance are all 20, so 20 rows load first and the
		// next page loads when the user is within 20 rows of the end.
		val pagedListConfig = PagedList.Config.Builder()
		                           .setEnablePlaceholders( false )
		                           .setPageSize( 20 )
		                           .setInitialLoadSizeHint( 20 )
		                           .setPrefetchDistance( 20 )
		                           .build()

		val boxOffice = BoxOfficeApp.store.state

		val guestsFilter = boxOffice.filters.getFilter( FilterType.GUESTS )

		val filteredEvents = guestsFilter.getFilteredEventIds()

		val filteredRates = guestsFilter.getFilteredTicketTypeRateIds()

		val config = GuestListConfig(
				query                  = query,
				type                   = CostItem.Type.COST_ITEM,
				eventIds               = filteredEvents,
				rateIds                = filteredRates
		)

		val factory = GuestListDataSourceFactory( config = config )

		costItemsLiveData = LivePagedListBuilder( factory, pagedListConfig ).build()

		// Counted by a separate table query with the same query, type, events and rates as the
		// paged source.
		costItemsCount = CostItemTable.countCostItems(
				query, CostItem.Type.COST_ITEM, filteredEvents, filteredRates )

		// When false, add-on LiveData, count and rate ids keep their values from an earlier call.
		if ( boxOffice.hasAddOnCostItems ) {

			val addOnRates = guestsFilter.getFilteredAddOnRateIds()
			addOnRateIds = addOnRates

			val addOnConfig = GuestListConfig(
					query                  = query,
					type                   = CostItem.Type.ADDON,
					eventIds               = filteredEvents,
					rateIds                = addOnRates
			)

			val factory = GuestListDataSourceFactory( config = addOnConfig)
			addOnsLiveData = LivePagedListBuilder( factory, pagedListConfig ).build()

			addOnsCount = CostItemTable.countCostItems(
					query, CostItem.Type.ADDON, filteredEvents, addOnRates
			)
		}
	}

	fun startSync( forceFullRefresh: Boolean ) {
		SyncController.synchronize( forceFullRefresh )
	}
}
