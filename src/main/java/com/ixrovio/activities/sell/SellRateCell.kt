/*
 * Renders one row of a ticket-selling list in one of three styles (date header, fee warning or
 * sellable rate), chosen from the bound view model's style. For a rate it shows name, price and a
 * quantity stepper, observes the stepper's count and dispatches each change to the app store as a
 * Booking.SetCapacity action. Pay-what-you-want rates send a non-zero count to a dialog, which
 * collects a price before anything is dispatched. _count holds the last quantity handled, so the
 * observer ignores repeats of it. bindViewModel must run first, because every quantity path reads
 * _viewModel.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.uniiverse.ticketmanager.R
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.helpers.CurrencyHelper
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.data.enums.RateType
import kotlinx.android.synthetic.main.cell_sell_rate.view.*
import java.util.Locale

@DebugLoggingEnabled(enabled = false)
class SellRateCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr, defStyleRes)
{
    //region Members
    private var _count = 0

    /**
     * Null until bindViewModel. Until then both quantity limits read as 0 and _setQuantity does
     * nothing.
     */
    private var _viewModel: SellRateViewModel? = null
    private var _pwywDialog: MaterialDialog? = null
    //endregion

    private val _maxQuantity : Int get() = _viewModel?.maxDiffedQuantity ?: 0

    /**
     * With no bound view model, min and max are both 0.
     */
    private val _minQuantity : Int get() = _viewModel?.minRateQuantity ?:0

    /**
     * Inflates the layout straight into this RelativeLayout. Tapping the cell anywhere calls
     * outsideFocus on the stepper, and the toggle flips the description panel between shown and
     * gone.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.cell_sell_rate, this, true)
        setOnClickListener{
            this.event_sell_view.outsideFocus()
        }
        rate_extra_details_toggle.setOnClickListener {
            rate_extra_details.visibility =  if(rate_extra_details.visibility== View.VISIBLE)  View.GONE  else View.VISIBLE
        }
        back_button.visibility=View.GONE
    }
    //region Update views

    private fun _bindHeader(model: SellRateViewModel)
    {
        // A hard cast that throws for any other style. bindViewModel only calls this for HEADER.
        val style = model.style as SellRateViewModel.CellStyle.HEADER

        rate_container.visibility = View.GONE
        fees_container.visibility = View.GONE
        back_button.visibility=View.GONE
        rate_extra_details.visibility = View.GONE
        rate_fee_warning.visibility = View.GONE
        rate_date_header.visibility = View.VISIBLE
        text_date_header.text = style.title
        rate_date_string.text = style.dateString
        rate_time_string.text = style.timeString
    }

    private fun _bindRate(model: SellRateViewModel)
    {
        // Unlike the header, a wrong style here returns quietly and leaves the views as they were.
        val style = model.style as? SellRateViewModel.CellStyle.RATE ?: return
        // Called before state, currentQuantity and the quantity limits are read below.
        model.configureState()
        // Syncing _count first means that if the stepper reports this same value, the observer
        // sees no change and dispatches nothing.
        _count = model.currentQuantity
        rate_container.visibility = View.VISIBLE
        fees_container.visibility = View.VISIBLE

        rate_extra_details.visibility = View.GONE
        rate_fee_warning.visibility = View.GONE
        rate_date_header.visibility = View.GONE

        rate_name.text = style.rate?.displayName
        rate_price.text = model.priceString
        rate_price.visibility = View.VISIBLE

        text_rate_description.text = style.rate?.description
        // A null rate or a blank description hides the toggle, so the panel cannot be opened.
        rate_extra_details_toggle.visibility = if(!style.rate?.description.isNullOrBlank()) View.VISIBLE else View.GONE

        event_sell_view.visibility = View.VISIBLE
        event_sell_view.setEventSelected(model.state != SellRateViewModel.CapacityState.DISABLED)

        _updateQuantityAlert()

        sold_out_container.visibility = View.GONE
        back_button.visibility = View.GONE

        event_sell_view.setQuantityAvailable(_maxQuantity,_minQuantity, model.currentQuantity)

        // Removing before adding keeps a rebound cell from holding one registration per bind.
        // observeForever has no lifecycle, so the observer stays attached until it is removed
        // here.
        event_sell_view.count.removeObserver(observer)
        event_sell_view.count.observeForever(observer)

        // A rate with neither a display name nor an id shows the directions text in place of the
        // stepper and price.
        if (style.rate?.displayName.isNullOrEmpty() && style.rate?.id.isNullOrEmpty()) {
            event_sell_view.visibility = View.GONE
            rate_price.visibility = View.GONE
            directions.visibility = View.VISIBLE
        } else {
            directions.visibility = View.GONE
        }

        // Runs last because it overrides visibilities set above, hiding the stepper and details
        // and showing the sold-out block.
        if(model.state==SellRateViewModel.CapacityState.SOLD_OUT_INITIALLY)
        {
            _showInitiallySoldOut()
        }

    }

    private fun _bindWarning()
    {
        rate_container.visibility = View.GONE
        fees_container.visibility = View.GONE
        back_button.visibility=View.GONE
        rate_extra_details.visibility = View.GONE
        rate_fee_warning.visibility = View.VISIBLE
        rate_date_header.visibility = View.GONE
    }
    //endregion

    //region Pay What You Want

    private fun _onNegativePayWhatYouWant(dialog: MaterialDialog, view: TicketPayWhatYouWantDialogView) {
        view.hideKeyboard()

        // True when no view model is bound (null != false) or when the quantity is non-zero, so a
        // zero is dispatched only if something was selected.
        if (_viewModel?.let { it.currentQuantity != 0 } != false) {
            _setQuantity(0)
        }

        _viewModel?.currentQuantity = 0

        // Resets both the dialog's stepper and the cell's stepper to 0.
        view.setQuantityAvailable(_maxQuantity,_minQuantity, _viewModel?.currentQuantity ?: 0)
        event_sell_view.setQuantityAvailable(_maxQuantity,_minQuantity, _viewModel?.currentQuantity)

        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun _onPositivePayWhatYouWant(dialog: MaterialDialog, view: TicketPayWhatYouWantDialogView) {
        val style = _viewModel?.style as? SellRateViewModel.CellStyle.RATE ?: return

        // A count of 0 skips the price check and leaves pwywPrice as it was.
        val quantity = view.getCount().toInt()
        if (quantity > 0) {
            val price = view.getDoublePrice()
            // The rate's source price is the minimum (0.0 when absent). For example, 3.50 entered
            // against 5.00 sets an error and returns, and the dialog stays open because
            // autoDismiss is off.
            if (price < style.rate?.sourcePrice ?: 0.0) {
                val error = String.format(context.getString(com.ixrovio.library.R.string.listing_pay_what_you_want_error_description),
                    CurrencyHelper.toCurrencyString(style.rate?.sourcePrice, style.rate?.sourceCurrency, false)
                )
                view.setError(error)
                return
            }
            _viewModel?.pwywPrice = price
        }
        // Set before the stepper is updated, so if the stepper reports this quantity back, the
        // observer treats it as unchanged rather than reopening the dialog.
        _count = quantity
        _viewModel?.currentQuantity = quantity
        event_sell_view.setQuantityAvailable(_maxQuantity,_minQuantity, quantity)
        _viewModel?.currentQuantity?.let { _setQuantity(it) }

        // The price label now shows the chosen price in place of the rate's list price.
        rate_price.text = CurrencyHelper.toCurrencyString(_viewModel?.pwywPrice, style.rate?.sourceCurrency, false)

        view.hideKeyboard()

        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
    //endregion

    //region Update views
    val observer = Observer<Int> { count ->
        if (count != _count) {
            // Only changed counts get here. A non-zero count on a pay-what-you-want rate opens the
            // dialog instead of dispatching, while 0 is always dispatched directly.
            _count = count
            _updateQuantityAlert()
            if (!_presentPayWhatYouWant(count)) {
                _setQuantity(count)
            }
        }
    }

    /**
     * Returns true only when a dialog was shown, which tells the observer to hold the dispatch
     * until the dialog confirms.
     */
    private fun _presentPayWhatYouWant(quantity: Int): Boolean {
        if (quantity != 0) {
            val style = _viewModel?.style as? SellRateViewModel.CellStyle.RATE ?: return false
            if (style.rate?.type == RateType.PAY_WHAT_YOU_WANT) {
                val ticketPayWhatYouWantDialogView = TicketPayWhatYouWantDialogView(context)
                ticketPayWhatYouWantDialogView.setQuantityAvailable(_maxQuantity,_minQuantity, quantity)
                // Pre-fills a previous positive price with two decimals in the device locale, e.g.
                // 12.5 becomes "12.50" (or "12,50" in locales that use a decimal comma).
                if (_viewModel?.pwywPrice ?: 0.0 > 0.0) {
                    ticketPayWhatYouWantDialogView.setPrice(String.format(Locale.getDefault(), "%1$.2f", _viewModel?.pwywPrice))
                }
                val title = style.rate?.displayName ?: ""
                _pwywDialog = MaterialDialog.Builder(context)
                    .title(title)
                    .customView(ticketPayWhatYouWantDialogView, true)
                    .positiveText(R.string.common_ok)
                    .positiveColorRes(R.color.dialog_button)
                    .negativeText(R.string.common_cancel)
                    .negativeColorRes(R.color.dialog_button)
                    .autoDismiss(false)
                    .onNegative { dialog, _ ->
                        _onNegativePayWhatYouWant(dialog, ticketPayWhatYouWantDialogView)
                    }
                    .onPositive { dialog, _ ->
                        _onPositivePayWhatYouWant(dialog, ticketPayWhatYouWantDialogView)
                    }
                    .cancelListener { dialog ->
                        (dialog as? MaterialDialog)?.let { _onNegativePayWhatYouWant(it, ticketPayWhatYouWantDialogView) }
                    }
                    .dismissListener { _pwywDialog = null }
                    .show()
                return true
            }
        }
        return false
    }

    /**
     * Takes effect only after _bindRate has set its defaults, which it then overrides.
     */
    private fun _showInitiallySoldOut(){
        sold_out_container.visibility = View.VISIBLE
        back_button.visibility = View.VISIBLE
        event_sell_view.visibility = View.GONE
        quantity_alert.visibility = View.GONE
        rate_extra_details.visibility = View.GONE
        rate_extra_details_toggle.visibility = View.GONE
    }

    private fun _updateQuantityAlert()
    {
        // Shows the sold-out text when the count reaches the maximum. With max 4 and count 4 it is
        // shown, and with max 0 and count 0 it stays hidden.
        if(_count == _maxQuantity){
            quantity_alert.text = context.resources.getString(com.ixrovio.library.R.string.listing_sold_out)
            quantity_alert.visibility = if(_maxQuantity>0) View.VISIBLE else View.GONE
        }
        else
            quantity_alert.visibility = View.GONE

    }

    /**
     * Sends the style's capacity, the quantity and the current pwywPrice to the store. It does
     * nothing for non-rate styles or before a view model is bound.
     */
    fun _setQuantity(quantity: Int)
    {
        val style = _viewModel?.style as? SellRateViewModel.CellStyle.RATE ?:return
        BoxOfficeApp.store.dispatch(Booking.SetCapacity(style.capacity, quantity, _viewModel?.pwywPrice))
    }
    //endregion

    fun bindViewModel(viewModel: SellRateViewModel)
    {
        logDebug { "bindViewModel" }
        _viewModel = viewModel
        // Reset on every bind, since only the sold-out path shows this button and a reused cell
        // could otherwise keep it visible.
        back_button.visibility=View.GONE
        when (viewModel.style)
        {
            is SellRateViewModel.CellStyle.HEADER -> _bindHeader(viewModel)
            is SellRateViewModel.CellStyle.WARNING -> _bindWarning()
            is SellRateViewModel.CellStyle.RATE -> _bindRate(viewModel)
        }
    }
}
