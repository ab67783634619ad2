/*
 * Screen that lists add-on rates for the current booking through a SellRateAdapter fed by
 * SellAddonsAndroidViewModel. Each store update in newState refreshes the options menu, asks the
 * view model to reload and rebuild its rows, and pushes the booking's subtotal and busy flag into
 * the order summary view. Both an empty row list and the proceed button lead to checkout, and only
 * when the store holds an estimate. The menu's clear-all item is shown only while the booking has
 * a quantity.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.ixrovio.activities.BoxOfficeActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.enums.SavedPaymentMethod

import com.uniiverse.ticketmanager.R
import com.ixrovio.library.R as LibR

class SellAddonsActivity : BoxOfficeActivity() {

    lateinit var _adapter: SellRateAdapter

    /**
     * Mirrors the booking's busy flag so the proceed button does nothing while an estimate is
     * being fetched.
     */
    private var _estimateLoading = false

    lateinit var _viewModel: SellAddonsAndroidViewModel

    private fun _estimateChanged(quantity: Int, costBreakdown: String?) {
        // The order summary is told whether a saved payment method exists, alongside the quantity
        // and cost breakdown.
        val hasSavedPaymentMethod = PrefsHelper.savedPaymentMethod != SavedPaymentMethod.NONE
        findViewById<OrderSummaryLinkView>(R.id.order_summary_link)
            .updateSubtotal(quantity, costBreakdown ?: "", hasSavedPaymentMethod)
    }

    private fun _estimateLoading(isLoading: Boolean?) {
        // A null busy flag counts as not loading.
        _estimateLoading = isLoading == true
        findViewById<OrderSummaryLinkView>(R.id.order_summary_link).setLoading(_estimateLoading)
        // The estimate area is revealed on the first state update and is not hidden again here.
        findViewById<RelativeLayout>(R.id.estimate_layout).visibility = View.VISIBLE
    }

    private fun _loadNextStepInCheckoutProcess() {
        val state = (BoxOfficeApp.store.state as BoxOffice)
        // Without an estimate the screen stays put. finish() removes this screen from the back
        // stack, so going back from checkout skips it.
        if (state.bookingState.estimate != null) {
            startActivity(SellCheckoutActivity.getIntent(this@SellAddonsActivity))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sell_addons)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)

        _viewModel = ViewModelProvider(this).get(SellAddonsAndroidViewModel::class.java)
        _adapter = SellRateAdapter(_viewModel)

        findViewById<RecyclerView>(R.id.rate_recycler_view).adapter = _adapter
        findViewById<RecyclerView>(R.id.rate_recycler_view).layoutManager = LinearLayoutManager(this)

        _viewModel.sellRateViewModels.observe(
            this,
            { viewModels ->
                if (viewModels != null) {
                    // A non-empty check is needed because an empty list means no add-ons matched,
                    // so the screen moves straight on to checkout.
                    if (viewModels.isEmpty()) {
                        _loadNextStepInCheckoutProcess()
                    }
                    else {
                        // Empty lists are never submitted, so the adapter keeps showing its
                        // previous rows in that case.
                        _adapter.submitList(viewModels)
                    }
                }
            }
        )

        findViewById<MaterialButton>(R.id.proceed_button).setOnClickListener {
            if (!_estimateLoading) {
                _loadNextStepInCheckoutProcess()
            }
        }

        findViewById<OrderSummaryLinkView>(R.id.order_summary_link).setOnClickListener {
            startActivity(OrderSummaryActivity.getIntent(this))
            overridePendingTransition(LibR.anim.slide_up_in, LibR.anim.slide_down_out)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.clear_all_addons -> {
                // clearAll dispatches zero quantities to the store, and notifyDataSetChanged
                // redraws every row.
                _viewModel.clearAll()
                _adapter.notifyDataSetChanged()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // This re-runs after each invalidateOptionsMenu call in newState, so the item tracks
        // hasQuantity.
        menu.findItem(R.id.clear_all_addons).isVisible =
            (BoxOfficeApp.store.state as BoxOffice).bookingState.hasQuantity
        return true
    }

    override fun newState(state: BoxOffice) {
        super.newState(state)
        invalidateOptionsMenu()
        // The view model may reload, then it rebuilds its rows, before the summary view is updated
        // from the same state.
        _viewModel.reloadIfNecessary(state)
        _viewModel.updateSellRateViewModels()
        val newBookingState = state.bookingState
        // With no estimate or breakdown, an empty string is passed as the breakdown.
        _estimateChanged(newBookingState.totalQuantity, newBookingState.estimate?.costBreakdown?.sourcePaymentString ?: "")
        _estimateLoading(newBookingState.isBusy)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_addons, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        // Returns false after delegating to onBackPressed.
        return false
    }

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, SellAddonsActivity::class.java).apply {
                // Opens without the default transition animation.
                flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
        }
    }
}
