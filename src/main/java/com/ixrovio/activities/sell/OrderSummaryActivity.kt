/*
 * Shows the price breakdown of the current booking (tickets, add-ons, fees, taxes, discounts,
 * service charge and total) and lets the user pick or remove a discount code. Store state arrives
 * through newState, which caches the offline-payment flag, the discount codes and the estimate,
 * then redraws every section from that estimate. Applying or removing a code only dispatches
 * actions to the store, so the screen changes when the next state comes back. A discount mode
 * swaps the scroll view for the code selection view and shows the search item; back, up or close
 * leaves it.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.SearchView

import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.BoxOfficeActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.cells.CostBreakdownFeeCell
import com.ixrovio.library.cells.CostBreakdownItemCell
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.common.styleFree
import com.ixrovio.library.common.helpers.CurrencyHelper
import com.ixrovio.library.common.helpers.PixelHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.CostBreakdownItemData
import com.ixrovio.library.data.entities.DiscountCode
import com.ixrovio.library.data.entities.DiscountCostBreakdown
import com.ixrovio.library.data.entities.TaxFeeBreakdown
import com.ixrovio.library.data.entities.Ticket
import com.ixrovio.library.data.enums.RateType
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.views.OnSingleClickListener
import com.ixrovio.managers.FeedbackManager

import kotlinx.android.synthetic.main.activity_order_summary.*

class OrderSummaryActivity : BoxOfficeActivity() {

  companion object {
    fun getIntent(context: Context): Intent {
      val intent = Intent(context, OrderSummaryActivity::class.java)
      // Opens the screen without a transition animation.
      intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
      return intent
    }
  }

  // Null means a discount is already applied or there is no estimate; an empty list means there
  // are no paid tickets to discount. Both give false.
  fun discountsAvailable(): Boolean = !_displayedDiscounts.isNullOrEmpty()

  private var _estimate: Ticket? = null
  // Null means the payment kind is unknown. The service charge row then shows the
  // calculated-at-payment text, and the total uses the fulfillment string unless this is exactly
  // false.
  private var _isOfflinePayment: Boolean? = null
  // Updated only when the estimate has paid tickets. _updateFromEstimate restores it as the
  // displayed list whenever the estimate carries no applied discount.
  private var _hiddenDiscounts: List<DiscountCodeViewModel>? = emptyList()
  // Null switches the discount area to the applied-discount layout instead of offering codes.
  private var _displayedDiscounts: List<DiscountCodeViewModel>? = null
  // Set by applyDiscountCode so that the next state carrying a selected code vibrates once. Every
  // state resets it.
  private var _applyingDiscountCode = false
  // True while the selection view replaces the summary; it drives back handling and search item
  // visibility.
  private var _discountMode = false

  // Replaced only when a non-empty list arrives, so a null or empty list in a later state keeps
  // the previous codes.
  private val _discountCodes: MutableList<DiscountCode> = mutableListOf()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_order_summary)

    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setDisplayShowHomeEnabled(true)
    supportActionBar?.setDisplayShowTitleEnabled(true)

    _bindClickListeners()

    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_search_discounts, menu)
    val menuItem = menu?.findItem(R.id.menu_item_search)
    val searchView = menuItem?.actionView as? SearchView?
    searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextSubmit(query: String): Boolean {
        // Submit and every text change both forward the query to the selection view, so the list
        // filters as the user types.
        this@OrderSummaryActivity.findViewById<DiscountCodeSelectionView>(R.id.discount_code_selection).searchChanged(query)
        searchView.clearFocus()
        return true
      }

      override fun onQueryTextChange(newText: String): Boolean {
        this@OrderSummaryActivity.findViewById<DiscountCodeSelectionView>(R.id.discount_code_selection).searchChanged(newText)
        // False leaves the SearchView's default handling in place.
        return false
      }
    })

    searchView?.setIconifiedByDefault(false)
    searchView?.let {
      UniverseSearchViewHelper.setClearIcon(this, it)
    }

    menuItem?.let {
      UniverseSearchViewHelper.styleMenuSearchIcon(this, it)
    }

    return true
  }

  override fun onBackPressed() {
    // While codes are being picked, back returns to the summary instead of leaving the screen.
    if (_discountMode) _closeDiscounts()
    else super.onBackPressed()
  }

  override fun onSupportNavigateUp(): Boolean {
    // Up is routed through back so that it also closes discount mode first.
    onBackPressed()
    return false
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Only the close item is handled here. False lets other items fall through to default
    // processing.
    if (item.itemId == R.id.menu_close) _closeDiscounts()
    return false
  }

  override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    // Every invalidateOptionsMenu call reruns this. Search shows only in discount mode, close is
    // always hidden, and any earlier query text is cleared.
    menu?.findItem(R.id.menu_item_search)?.isVisible = _discountMode
    menu?.findItem(R.id.menu_close)?.isVisible = false
    (menu?.findItem(R.id.menu_item_search)?.actionView as? SearchView?)?.setQuery("", true)
    return super.onPrepareOptionsMenu(menu)
  }

  override fun newState(state: BoxOffice) {
    super.newState(state)
    state.bookingState.let {
      // The offline flag and the codes are stored before the estimate is redrawn, because
      // _setServiceCharge, _updateTotal and _mapDiscounts read them.
      _isOfflinePayment = it.isOfflinePayment
      val selectedDiscountCode = it.selectedDiscountCode
      if (_applyingDiscountCode && selectedDiscountCode != null) FeedbackManager.instance.vibrate()
      // This redraws the displayed discounts against the previous estimate. The estimate update
      // below then runs the same step again with the new one.
      _loadDiscountCodes(it.discountCodes)

      _applyingDiscountCode = false
      _estimate = it.estimate
      _estimate?.let { estimate ->
        _onEstimateUpdated(estimate)
      }

      this.isBusy = it.isBusy
    }
  }

  private fun _bindClickListeners() {
    close_discount.setOnClickListener {
      // Requests a new estimate with no code selected, which drops the applied discount.
      removeDiscountCode()
    }
  }

  private fun _closeDiscounts() {
    // Reverses _onDiscountButtonClick: restores the title, hides the search item through the menu
    // refresh, and shows the summary again.
    _discountMode = false
    title = resources.getString(R.string.order_summary_title)
    invalidateOptionsMenu()
    scrollview_order_summary.requestFocus()
    scrollview_order_summary.visibility = View.VISIBLE
    findViewById<DiscountCodeSelectionView>(R.id.discount_code_selection).visibility = View.GONE
  }

  private fun _loadDiscountCodes(discountCodes: List<DiscountCode>?) {
    // A null or empty list returns early and leaves the existing codes and display unchanged.
    if (discountCodes.isNullOrEmpty()) return

    _discountCodes.clear()
    _discountCodes.addAll(discountCodes)
    _updateDisplayedDiscounts()
  }

  // Pairs each applied discount with the single known code quoted in its description
  private fun _mapDiscounts(discountCostBreakdowns: List<DiscountCostBreakdown>?): List<AppliedDiscount> {
    val discounts = mutableListOf<AppliedDiscount>()

    if (discountCostBreakdowns != null) {
      for (discount in discountCostBreakdowns) {
        val title = discount.description
        // A code matches only when its text appears wrapped in double quotes. For example, a
        // description of Code "SPRING" applied matches SPRING. A discount that matches no code, or
        // more than one, is left out of the result.
        val singleOrNull = _discountCodes.filter { title.contains("\"${it.code}\"") }.singleOrNull()
        if (singleOrNull != null) {
          discounts.add(AppliedDiscount(DiscountCodeViewModel(singleOrNull, currency), discount))
        }
      }
    }

    return discounts
  }

  private fun _onDiscountButtonClick(discounts: List<DiscountCodeViewModel>?) {
    // A null list means a discount is applied or there is no estimate, so discount mode is not
    // entered.
    if (discounts == null) return

    _discountMode = true
    title = getString(R.string.discount_codes_title)
    supportActionBar?.setDisplayShowHomeEnabled(false)
    supportActionBar?.setHomeButtonEnabled(false)
    supportActionBar?.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME)

    scrollview_order_summary.visibility = View.GONE
    findViewById<DiscountCodeSelectionView>(R.id.discount_code_selection).visibility = View.VISIBLE
    invalidateOptionsMenu()

    AnalyticsManager.instance.trackAmplitudeEvent("Sell - Add discount code: Action")

    // Picking a code applies it and closes the list; dismissing without a pick just closes it.
    findViewById<DiscountCodeSelectionView>(R.id.discount_code_selection).bindDiscountCodes(discounts, object : DiscountCodeSelectionView.DiscountSelectionListener {
      override fun discountSelected(discount: DiscountCodeViewModel) {
        applyDiscountCode(discount.discountCode)
        _closeDiscounts()
      }

      override fun nothingSelected() {
        _closeDiscounts()
      }
    })
  }

  private fun _onEstimateUpdated(estimate: Ticket) {
    _updateFromEstimate(estimate)
    _updateTotal(estimate)
    _setServiceCharge(estimate)
    // The displayed discounts are recomputed last, so they override the list that
    // _updateFromEstimate set.
    _updateDisplayedDiscounts()
  }

  private fun _setDisplayedDiscounts(displayedDiscounts: List<DiscountCodeViewModel>?) {
    _displayedDiscounts = displayedDiscounts

    if (displayedDiscounts != null) {
      // _displayedDiscounts is assigned before this call, so discountsAvailable inside it sees the
      // new list.
      _updateDiscountVisibility(false)
      _updateTopDiscountCodes(displayedDiscounts)
      // The see-all button is rebound on each update so it always opens the latest list.
      tv_apply_discounts_btn.setOnClickListener {
        _onDiscountButtonClick(displayedDiscounts)
      }
    } else {
      _showDiscountApplied(true)
    }
  }

  private fun _setServiceCharge(estimate: Ticket) {
    val offlinePayment = _isOfflinePayment
    // If the payment kind is unknown, the value is the calculated-at-payment text. If it is
    // offline, the value is null and no row is drawn. Otherwise the value is the estimate's
    // service charge string.
    val serviceChargeValue = when {
      offlinePayment == null -> {
        application.applicationContext.resources.getString(R.string.calculated_at_payment)
      }
      offlinePayment -> {
        null
      }
      else -> {
        estimate.costBreakdown?.sourceServiceChargeString
      }
    }

    // False when there are no cost items or all of them are free; in either case the service
    // charge row is dropped.
    val hasServiceCharge =
      estimate.costBreakdown?.costItemCostBreakdowns?.any {
        !it.isFree
      } == true

    val serviceCharge = if (hasServiceCharge) {
      serviceChargeValue
    } else {
      null
    }

    _updateServiceChargeList(serviceCharge)
  }

  private fun _showDiscountApplied(show: Boolean) {
    // True shows the whole discount section with only the applied layout. False hides just the
    // applied layout and leaves the prompt and button as they were.
    if (show) {
      ll_discount_section.visibility = View.VISIBLE
      tv_apply_discount_view.visibility = View.GONE
      layout_discount_applied.visibility = View.VISIBLE
      tv_apply_discounts_btn.visibility = View.GONE
    } else {
      layout_discount_applied.visibility = View.GONE
    }
  }

  internal fun _updateCostItemList(tickets: List<CostBreakdownItemData>, addOns: List<CostBreakdownItemData>) {
    ll_cost_item_list.removeAllViews()
    ll_cost_item_list_addons.removeAllViews()

    for (ticket in tickets) {
      val cell = CostBreakdownItemCell(this)
      // Each cell is attached to its list before its model is bound.
      ll_cost_item_list.addView(cell)
      cell.onModelChange(ticket)
    }

    for (addon in addOns) {
      val cell = CostBreakdownItemCell(this)
      ll_cost_item_list_addons.addView(cell)
      cell.onModelChange(addon)
    }

    // The add-on section is hidden when there are no add-ons to show.
    if (addOns.isEmpty()) {
      ll_addons_section.visibility = View.GONE
    } else {
      ll_addons_section.visibility = View.VISIBLE
    }
  }

  private fun _updateDiscountVisibility(isFree: Boolean) {
    // The property this.isFree (a free estimate, or no estimate) is checked before the parameter
    // of the same name. If the estimate is not free and no discounts are available, the prompt's
    // visibility is left unchanged.
    if (this.isFree) tv_apply_discount_view.visibility = View.GONE
    else if (!isFree && discountsAvailable()) tv_apply_discount_view.visibility = View.VISIBLE

    if (isFree) {
      tv_apply_discount_view.visibility = View.GONE
      layout_discount_applied.visibility = View.VISIBLE
    } else {
      layout_discount_applied.visibility = View.GONE
    }
  }

  private fun _updateDiscounts(discounts: List<AppliedDiscount>?) {

    if (discounts.isNullOrEmpty()) {
      _showDiscountApplied(false)
    } else {
      for (discount in discounts) {
        // Each pass overwrites the same views, so only the last discount's title stays visible.
        tv_discount_applied_text.text = discount.getAppliedTitle()
        tv_discount_applied_value.text = ""
      }
      _showDiscountApplied(true)
    }

    ll_discounts_container.removeAllViews()

    // For null the container is still cleared before returning, so stale discount rows disappear.
    if (discounts == null) return

    for (discount in discounts) {
      val name = getString(R.string.discount_quantity_applied, discount.discount.description)
      val value = CurrencyHelper.toCurrencyString(discount.discount.sourcePrice, currency, false)
      val cell = CostBreakdownFeeCell(this)
      ll_discounts_container.addView(cell)
      cell.bindData(name, value, true)
    }
  }

  private fun _updateDisplayedDiscounts() {
    val estimate = _estimate
    // Without an estimate the applied-discount layout is shown in place of choices.
    if (estimate == null) {
      _setDisplayedDiscounts(null)
      return
    }

    // With no codes loaded, the current discount display is left as it is.
    if (_discountCodes.isEmpty()) return

    val displayedDiscounts = _discountCodes.map { DiscountCodeViewModel(it, currency) }
    // Counts only non-add-on items that are not free; add-ons alone never make codes available.
    val hasTickets =
      estimate.costBreakdown?.costItemCostBreakdowns?.any {
        it.rate.type != RateType.ADDON && !it.isFree
      } == true
    val hasDiscountApplied =
      estimate.costBreakdown?.discountCostBreakdowns?.isNotEmpty() == true

    // Paid tickets with no discount applied show every code and save it as the hidden list. An
    // applied discount gives null in both cases. Without paid tickets, an empty list hides the
    // prompt, because discountsAvailable returns false for it.
    if (hasTickets) {
      val discounts = if (hasDiscountApplied) {
        null
      } else {
        displayedDiscounts
      }
      _hiddenDiscounts = discounts
      _setDisplayedDiscounts(discounts)
    } else {
      val discounts = if (hasDiscountApplied) {
        null
      } else {
        emptyList<DiscountCodeViewModel>()
      }
      _setDisplayedDiscounts(discounts)
    }
  }

  private fun _updateEstimate(discountCode: DiscountCode?) {
    // With no capacity quantities chosen, nothing is dispatched, and applying or removing a code
    // has no effect. The selection is dispatched before the estimate starts.
    if (BoxOfficeApp.store.state.bookingState.capacityViewModelsWithQuantity.isNotEmpty()) {
      BoxOfficeApp.store.dispatch(Booking.Discount.Select(discountCode))
      BoxOfficeApp.store.dispatch(Booking.Estimate.Start())
    }
  }

  private fun _updateFees(fees: List<TaxFeeBreakdown>?) {
    ll_fees_container.removeAllViews()

    if (fees == null) return

    for (fee in fees) {
      // A missing description gives a fee row with a blank name.
      val name = fee.description ?: ""
      val value = CurrencyHelper.toCurrencyString(fee.sourcePrice, currency, false)
      val cell = CostBreakdownFeeCell(this)
      ll_fees_container.addView(cell)
      cell.bindData(name, value)
    }
  }

  private fun _updateFromEstimate(estimate: Ticket) {
    // The add-on work is handed to a background closure together with this activity.
    _denoteAddOns(estimate)

    _updateFees(estimate.costBreakdown?.fees)
    _updateTaxes(estimate.costBreakdown?.taxes)
    _updateDiscounts(_mapDiscounts(estimate.costBreakdown?.discountCostBreakdowns))
    _updateSubtotal(estimate.price)
    _updateTotal(estimate)
    // An estimate with applied discounts gives null, so the applied layout is shown. Otherwise the
    // list last saved by _updateDisplayedDiscounts is shown.
    _displayedDiscounts = if (estimate.costBreakdown?.discountCostBreakdowns?.isNotEmpty() == true) {
      null
    } else {
      _hiddenDiscounts
    }
    _setDisplayedDiscounts(_displayedDiscounts)
  }

  private fun _updateServiceChargeList(serviceCharge: String?) {
    ll_service_fees.removeAllViews()

    if (serviceCharge == null) return

    val cell = CostBreakdownFeeCell(this)
    ll_service_fees.addView(cell)

    // For an unknown payment kind, the value is bolded and replaced by the calculated-at-payment
    // text.
    val serviceChargeValue = if (_isOfflinePayment == null) {
      cell.boldValue()
      getString(R.string.calculated_at_payment)
    } else {
      serviceCharge
    }

    val name = resources.getString(R.string.cost_service_charges)
    val value = serviceChargeValue

    cell.bindData(name, value)
  }

  private fun _updateSubtotal(subtotal: Double?) {
    ll_subtotal.removeAllViews()

    if (subtotal == null) return

    val subtotalValue = CurrencyHelper.toCurrencyString(subtotal, currency, false)
    val costItemCell = CostBreakdownFeeCell(this)
    ll_subtotal.addView(costItemCell)
    costItemCell.bindData(localized(R.string.subtotal), subtotalValue)

    // A subtotal whose formatted value counts as free hides the discount section and its divider.
    // This method never shows the section again; only _showDiscountApplied(true) does.
    if (CurrencyHelper.isFree(subtotalValue)) {
      ll_discount_section.visibility = View.GONE
      divider_lower_subtotal.visibility = View.GONE
    } else {
      divider_lower_subtotal.visibility = View.VISIBLE
    }
  }

  private fun _updateTaxes(taxes: List<TaxFeeBreakdown>?) {
    taxes_container.removeAllViews()
    if (taxes == null) return

    for (tax in taxes) {
      val name = tax.description ?: ""
      val value = CurrencyHelper.toCurrencyString(tax.sourcePrice, currency, false)
      val costItemCell = CostBreakdownFeeCell(this)
      taxes_container.addView(costItemCell)
      costItemCell.bindData(name, value)
    }
  }

  // Recently used codes come first; only the first three are shown inline
  private fun _updateTopDiscountCodes(discounts: List<DiscountCodeViewModel>) {
    ll_top_discount_codes.removeAllViews()

    // The see-all button appears only with four or more codes, since at most three fit inline. For
    // example, five codes give three inline views plus the button.
    tv_apply_discounts_btn.visibility = if (discounts.size < 4) View.GONE else View.VISIBLE
    val mostRecentDiscountCodes = PrefsHelper.recentDiscountCodes
    // Codes whose title appears in the recent list come first. Both groups keep their original
    // order.
    var sortedDiscounts = discounts.filter { mostRecentDiscountCodes.contains(it.title) } +
      discounts.filter { !mostRecentDiscountCodes.contains(it.title) }
    var index = 0

    for (discount in sortedDiscounts) {
      index += 1
      if (index <= 3) {
        val discountCodeView = DiscountCodeView(this)
        val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, 1.0f)
        // The first two views get an 8 dp end margin and the third gets none. Weight 1 shares the
        // row equally between them.
        if (index < 3) layoutParams.marginEnd = PixelHelper.fromDp(8)
        discountCodeView.layoutParams = layoutParams
        ll_top_discount_codes.addView(discountCodeView)
        discountCodeView.bind(discount)
        // Taps are wrapped with a 500 ms interval.
        discountCodeView.setOnClickListener(OnSingleClickListener.wrap(View.OnClickListener {
          applyDiscountCode(discount.discountCode)
        }, 500L))
      }
    }
  }

  private fun _updateTotal(estimate: Ticket?) {
    // The payment string is used only when the payment kind is known to be online. Offline or
    // unknown uses the fulfillment string, and a missing value becomes empty text.
    val value = if (_isOfflinePayment == false) {
      estimate?.costBreakdown?.sourcePaymentString
    } else {
      estimate?.costBreakdown?.sourceFulfillmentString
    }

    tv_total_label.text = localized(R.string.cost_payment_title)
    total_price.text = value ?: ""
    total_price.styleFree()
  }

  private fun _denoteAddOns(estimate: Ticket) {
    runOnBackgroundThread(OrderSummaryActivity_denoteAddOnsClosure(estimate, this))
  }

  fun applyDiscountCode(discountCode: DiscountCode) {
    // The flag is set before dispatching so that the resulting state vibrates. The code is then
    // saved as the most recent so it sorts first next time.
    _applyingDiscountCode = true
    _updateEstimate(discountCode)
    PrefsHelper.setMostRecentDiscountCode(discountCode.code ?: "")
  }

  fun removeDiscountCode() {
    // Selecting null requests an estimate without any discount code.
    _updateEstimate(null)
  }

  val isFree: Boolean
    get() {
      // With no estimate yet, the order counts as free.
      return _estimate?.isFree() ?: true
    }

  val currency: String
    get() {
      // Falls back to an empty string until an estimate with a currency arrives.
      return _estimate?.costBreakdown?.sourceCurrency ?: ""
    }
}
