/*
 * Shows the confirmation screen after a sale. It displays the total and lets staff check in the
 * sold items now, or pick items in TicketCheckInActivity first. Clicks and the picker's result
 * call into OrderConfirmationAndroidViewModel. The view model's state LiveData drives the single
 * observer set up in onCreate, which toggles layouts, sets isBusy and opens the data-collection
 * dialogs. Every call to finish here goes through clearTicketAndFinish, so Booking.Reset is always
 * dispatched to the shared BoxOfficeApp.store before the screen closes. The done and cancel paths
 * first ask viewModel.checkInLater() whether leaving is allowed.
 */
package com.ixrovio.activities.sell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.BoxOfficeActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking
import com.ixrovio.library.R as LibraryR
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.managers.FeedbackManager
import java.util.Locale

class SellConfirmationActivity : BoxOfficeActivity() {
    /**
     * Assigned in onCreate before any listener or observer is registered, so every later use finds
     * it set.
     */
    private lateinit var viewModel: OrderConfirmationAndroidViewModel

    /**
     * Does not call super, so Back never closes the screen here; it only resets the booking in the
     * store.
     */
    override fun onBackPressed() {
        BoxOfficeApp.store.dispatch(Booking.Reset())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home and cancel items go through the check-in-later test rather than finishing
            // directly.
            android.R.id.home, LibraryR.id.menu_cancel -> {
                checkForMissingEmailsAndFinish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == CHECKIN_REQUEST_CODE
                && resultCode == Activity.RESULT_OK
                && data != null -> {
                // The picker must return RESULT_OK with a selected_cost_items list for anything to
                // happen. A cancelled result or a missing list leaves the current selection
                // untouched. The selection is stored before check-in so that checkInSelectedItems
                // acts on it.
                data.getStringArrayListExtra("selected_cost_items")?.let { selected ->
                    viewModel.selectCostItems(selected)
                    viewModel.checkInSelectedItems()
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up is routed to the same reset-only handling as Back.
        onBackPressed()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The three calls hide every home or up affordance, so this screen offers no back arrow in
        // the action bar.
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)

        setContentView(R.layout.activity_kiosk_order_confirmation)

        // ViewModelProvider scopes the view model to this activity, so its state survives
        // configuration changes.
        viewModel = ViewModelProvider(this).get(OrderConfirmationAndroidViewModel::class.java)

        findViewById<MaterialButton>(R.id.check_in_now_button).setOnClickListener {
            AnalyticsManager.instance.trackAmplitudeEvent("Sell - Check in now: Action")
            viewModel.checkInSelectedItems()
        }

        FeedbackManager.instance.vibrate()
        // Shows the literal "MISSING" when the view model has no total.
        findViewById<TextView>(R.id.sale_total_text).text = viewModel.saleTotal ?: "MISSING"

        // Each state maps to a fixed set of visibilities plus the isBusy flag. Only the COMPLETED
        // and data-collection branches go on to further actions.
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                // Hides undo, and shows the checked-in text only when no check-in failed. It then
                // resets the booking and reports the outcome through checkIfCheckinsComplete.
                OrderConfirmationAndroidViewModel.ConfirmationState.COMPLETED -> {
                    findViewById<MaterialButton>(R.id.undo_check_ins_button).visibility = View.GONE
                    if (!viewModel.checkInsFailed) {
                        findViewById<TextView>(R.id.checked_in_text).visibility = View.VISIBLE
                    }
                    isBusy = false
                    checkIfCheckinsComplete()
                }

                // Plays feedback and hides undo while the check-in request is running.
                OrderConfirmationAndroidViewModel.ConfirmationState.WORKING -> {
                    FeedbackManager.instance.playFeedback(true)
                    findViewById<MaterialButton>(R.id.undo_check_ins_button).visibility = View.GONE
                    isBusy = true
                }

                // Shows the checked-in summary with its text from checkedInString, plus the undo
                // button. It hides the check-in actions.
                OrderConfirmationAndroidViewModel.ConfirmationState.WORKING_UNDO -> {
                    findViewById<LinearLayout>(R.id.checked_in_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.check_in_actions_layout).visibility = View.GONE
                    findViewById<MaterialButton>(R.id.undo_check_ins_button).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.checked_in_text).text = viewModel.checkedInString
                    isBusy = false
                }

                // Returns to the starting layout: check-in actions visible, summary and undo
                // hidden.
                OrderConfirmationAndroidViewModel.ConfirmationState.INITIAL -> {
                    isBusy = false
                    findViewById<LinearLayout>(R.id.checked_in_layout).visibility = View.GONE
                    findViewById<MaterialButton>(R.id.undo_check_ins_button).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.check_in_actions_layout).visibility = View.VISIBLE
                }

                OrderConfirmationAndroidViewModel.ConfirmationState.CONFIRM_COLLECT_DATA -> {
                    isBusy = false
                    showCheckInLaterDialog()
                }

                OrderConfirmationAndroidViewModel.ConfirmationState.CHECK_COLLECT_DATA -> {
                    isBusy = false
                    confirmCheckInLater()
                }

                // A null state only clears the busy flag. The else branch ignores any other value.
                null -> isBusy = false
                else -> Unit
            }
        })

        findViewById<MaterialButton>(R.id.select_check_ins_button).setOnClickListener {
            startActivityForResult(
                TicketCheckInActivity.getIntent(this),
                CHECKIN_REQUEST_CODE
            )
        }

        findViewById<MaterialButton>(R.id.undo_check_ins_button).setOnClickListener { viewModel.undoCheckIns() }

        val hideEmailNotification = viewModel.buyerEmail != null && viewModel.buyerEmail ==
            AuthManager.instance.currentUser?.email ?: ""

        if (!hideEmailNotification) {
            when {
                viewModel.buyerEmail != null -> {
                    val text: String = when {
                        // With no host field emails the notice names only the buyer. Otherwise it
                        // uses the "you and others" wording, still formatted with the buyer's
                        // email.
                        viewModel.hostFieldEmails.isEmpty() ->
                            resources.getString(LibraryR.string.order_emailed_to, viewModel.buyerEmail)

                        else ->
                            resources.getString(
                                LibraryR.string.order_emailed_to_you_and_others,
                                viewModel.buyerEmail
                            )
                    }
                    findViewById<TextView>(R.id.emailed_to_text).text = text
                }

                else -> findViewById<LinearLayout>(R.id.email_notification_layout).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.email_notification_layout).visibility = View.GONE
        }

        setupClickListeners()
    }

    /**
     * Reset the booking and close this screen
     */
    private fun clearTicketAndFinish() {
        BoxOfficeApp.store.dispatch(Booking.Reset())
        finish()
    }

    /**
     * Resets the booking before looking at the result, so the store is cleared even when some
     * check-ins failed.
     */
    private fun checkIfCheckinsComplete() {
        BoxOfficeApp.store.dispatch(Booking.Reset())

        when {
            viewModel.checkInsFailed -> {
                // Picks the noun for the failure message. A ticketCount of 1 with an addOnCount of
                // 0 gives the singular kiosk_check_in. A count of 1 with 2 add-ons, or any count
                // other than 1 (including 0), gives the plural kiosk_check_ins.
                val detailsString =
                    String.format(
                        Locale.getDefault(),
                        getString(LibraryR.string.kiosk_check_ins_failed),
                        when (viewModel.ticketCount) {
                            1 -> when (viewModel.addOnCount) {
                                0 -> getString(LibraryR.string.kiosk_check_in)
                                else -> getString(LibraryR.string.kiosk_check_ins)
                            }

                            else -> getString(LibraryR.string.kiosk_check_ins)
                        }
                    )

                // Closing this dialog by any means resets the booking and finishes the screen.
                MaterialDialog.Builder(this)
                    .title(LibraryR.string.kiosk_failed_check_ins_title)
                    .content(detailsString)
                    .negativeColorRes(R.color.dialog_button)
                    .negativeText(R.string.common_ok)
                    .dismissListener { clearTicketAndFinish() }
                    .show()
            }

            else -> FeedbackManager.instance.vibrate()
        }
    }

    private fun checkForMissingEmailsAndFinish() {
        // True closes the screen. False keeps it open with the booking untouched.
        when (viewModel.checkInLater()) {
            true -> clearTicketAndFinish()
            false -> Unit
        }
    }

    private fun confirmCheckInLater() {
        // autoDismiss(false) keeps the dialog open until a button handler acts. "Continue" turns
        // off the collect-user-data preference and leaves the screen. "Collect" dismisses the
        // dialog and hands control back to the view model.
        MaterialDialog.Builder(this)
            .title(LibraryR.string.order_email_missing)
            .content(LibraryR.string.order_email_blank)
            .autoDismiss(false)
            .negativeColorRes(R.color.dialog_button)
            .positiveColorRes(R.color.dialog_button)
            .positiveText(LibraryR.string.order_continue_without_data)
            .onPositive { _, _ ->
                PrefsHelper.setCollectUserData(false)
                clearTicketAndFinish()
            }
            .negativeText(LibraryR.string.order_collect_data)
            .onNegative { materialDialog, _ ->
                materialDialog.dismiss()
                viewModel.confirmCollectData()
            }
            .show()
    }

    private fun setupClickListeners() {
        // Both done controls share the same check-in-later path as the cancel menu item.
        findViewById<TextView>(R.id.done_text).setOnClickListener { checkForMissingEmailsAndFinish() }

        findViewById<MaterialButton>(R.id.done_button).setOnClickListener { checkForMissingEmailsAndFinish() }
    }

    private fun showCheckInLaterDialog() {
        // autoDismiss(false) means Save with invalid input leaves the dialog open for correction.
        // The dialog closes only on Cancel or on a save that passes validate().
        MaterialDialog.Builder(this)
            .customView(R.layout.view_dialog_check_in_later, false)
            .autoDismiss(false)
            .positiveColorRes(R.color.dialog_button)
            .negativeColorRes(R.color.common_text_secondary)
            .positiveText(LibraryR.string.save)
            .onPositive { materialDialog, _ ->
                when (val dialog = materialDialog.customView as DialogCheckInLaterView?) {
                    null -> Unit
                    else -> when {
                        dialog.validate() -> {
                            // The entered email and name are stored before the dialog closes and
                            // the booking is reset.
                            viewModel.setDefaultEmail(dialog.getEmail(), dialog.getFirstName(), dialog.getLastName())
                            when {
                                materialDialog.isShowing -> materialDialog.dismiss()
                            }
                            clearTicketAndFinish()
                        }
                    }
                }
            }
            .negativeText(R.string.common_cancel)
            .onNegative { materialDialog, _ ->
                when {
                    materialDialog.isShowing -> materialDialog.dismiss()
                }
            }
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Supplies the menu_cancel item that onOptionsItemSelected handles.
        menuInflater.inflate(LibraryR.menu.menu_cancel, menu)
        return true
    }

    companion object {
        /**
         * Links the picker launch in onCreate to the request check in onActivityResult.
         */
        const val CHECKIN_REQUEST_CODE = 433

        fun getIntent(context: Context): Intent {
            return Intent(context, SellConfirmationActivity::class.java).apply {
                // Opens this screen without a transition animation.
                flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
        }
    }
}
