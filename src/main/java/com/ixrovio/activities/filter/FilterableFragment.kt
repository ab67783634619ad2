/*
 * A pager fragment whose behaviour is chosen by its title string: "Dashboard", "Guest", "Scan" and
 * "Sell" each select a filter from the store state, a filter type, activity and tab titles, and an
 * options menu layout. "Guest" and "Scan" share the guests filter and the GUESTS type. The menu
 * flow runs from onCreate enabling the options menu, to onCreateOptionsMenu inflating the title's
 * layout, to onPrepareOptionsMenu hiding or tinting the filters item, to onOptionsItemSelected
 * opening FilterActivity for the matching type. Any other title gives no filter, empty titles and
 * a -1 menu layout.
 */
package com.ixrovio.activities.filter

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.core.content.res.ResourcesCompat

import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.BoxOfficePagerFragment
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.SettingsHelper
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.R as LibraryR
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.data.models.FilterViewModel
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.ContextManager

@DebugLoggingEnabled(enabled = false)
open class FilterableFragment(val title: String?) : BoxOfficePagerFragment() {
  /**
   * Reads the committed filters from the store state cast to BoxOffice; an unrecognised title
   * returns null, and onPrepareOptionsMenu then hides the filters item.
   */
  private fun getFilter(): FilterViewModel? {
    return when (title) {
      "Dashboard" -> {
        (BoxOfficeApp.store.state as BoxOffice).filters.dashboardFilter
      }
      "Guest", "Scan" -> {
        (BoxOfficeApp.store.state as BoxOffice).filters.guestsFilter
      }
      "Sell" -> {
        (BoxOfficeApp.store.state as BoxOffice).filters.sellFilter
      }
      else -> {
        null
      }
    }
  }

  /**
   * Unlike getFilter, an unrecognised title falls back to GUESTS rather than null.
   */
  private fun getFilterType(): FilterType? {
    return when (title) {
      "Scan" -> {
        FilterType.GUESTS
      }
      "Sell" -> {
        FilterType.SELL
      }
      "Guest" -> {
        FilterType.GUESTS
      }
      "Dashboard" -> {
        FilterType.DASHBOARD
      }
      else -> {
        FilterType.GUESTS
      }
    }
  }

  /**
   * Both title lookups resolve strings through the application context from ContextManager, not
   * through the fragment's own context.
   */
  override val activityTitle: String
    get() = when (title) {
      "Dashboard" -> {
        ContextManager.instance.appContext.getString(LibraryR.string.dashboard_activity_title)
      }
      "Guest" -> {
        ContextManager.instance.appContext.getString(LibraryR.string.check_in_activity_title)
      }
      "Scan" -> {
        ContextManager.instance.appContext.getString(LibraryR.string.scanner_activity_title)
      }
      "Sell" -> {
        ContextManager.instance.appContext.getString(LibraryR.string.kiosk_select_event_activity_title)
      }
      else -> ""
    }

  override fun getTabTitle(): String {
    return when (title) {
      "Dashboard" -> {
        ContextManager.instance.appContext.getString(LibraryR.string.dashboard_tab_title)
      }
      "Guest" -> {
        ContextManager.instance.appContext.getString(LibraryR.string.check_in_tab_title)
      }
      "Scan" -> {
        ContextManager.instance.appContext.getString(LibraryR.string.scanner_tab_title)
      }
      "Sell" -> {
        ContextManager.instance.appContext.getString(LibraryR.string.kiosk_select_event_tab_title)
      }
      else -> ""
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this, the menu callbacks below are not called for this fragment.
    setHasOptionsMenu(true)
    // Pairs the activity with its application when both are available; nothing further is done with them.
    activity?.run {
      application?.let {
        Pair(this, it)
      }
    }?.let { (fragmentActivity, application) ->
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.menu_item_filters) {
      AnalyticsManager.instance.trackAmplitudeEvent("Filter - Open: Tap")
      val filterType = getFilterType()
      // FilterActivity receives the type's value under "target_filter"; the empty string is used
      // only if getFilterType returns null.
      IntentHelper.presentActivityWithoutAnimation(FilterActivity::class.java, mapOf("target_filter" to (filterType?.value ?: "")))
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    // The item is hidden when this title has no filter or editing is not allowed; otherwise an
    // empty filter clears the tint and a non-empty one tints the icon blue_dark, so the icon shows
    // whether a filter is active. getFilter is read from the store again on each call.
    if (getFilter() == null || !SettingsHelper.shouldAllowFilterEditing()) {
      menu.findItem(R.id.menu_item_filters).isVisible = false
    } else if (getFilter()?.isEmpty == true) {
      menu.findItem(R.id.menu_item_filters).icon.setTintList(null)
    } else {
      menu.findItem(R.id.menu_item_filters).icon.setTintList(ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.blue_dark, null)))
    }
  }

  /**
   * Titles outside the four handled ones return -1.
   */
  private fun getMenuLayout(): Int {
    return when (title) {
      "Dashboard" -> {
        R.menu.menu_dashboard
      }
      "Guest" -> {
        R.menu.menu_guest_list
      }
      "Scan" -> {
        R.menu.menu_scan
      }
      "Sell" -> {
        R.menu.menu_sell_tickets
      }
      else -> -1
    }
  }

  /**
   * onPrepareOptionsMenu looks up menu_item_filters in the menu inflated here.
   */
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(getMenuLayout(), menu)
  }
}
