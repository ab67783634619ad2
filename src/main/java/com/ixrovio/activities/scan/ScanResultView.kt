/*
 * Shows the result of a scanned check-in as a vertical panel bound to the BoxOffice store. The
 * store pushes state into newState, which toggles the busy indicator, swaps the
 * CheckInInfoViewModel when the scan check-in changes and shows or hides the detail section. It
 * then calls update to redraw the header, texts and buttons from that view model. Button taps only
 * dispatch Guests.Scan actions or open FilterActivity, so the panel changes again only through
 * later states.
 */
package com.ixrovio.activities.scan

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import com.google.android.material.button.MaterialButton
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.filter.FilterActivity
import com.ixrovio.activities.guestList.GuestProfileActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.CheckIn
import com.ixrovio.common.CheckInInfoView
import com.ixrovio.common.CheckInInfoViewModel
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.Guests
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.visible
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.data.entities.HistoryEntry
import com.ixrovio.library.managers.AnalyticsManager
import org.rekotlin.StoreSubscriber

@DebugLoggingEnabled(enabled = false)
class ScanResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), StoreSubscriber<BoxOffice> {

    /**
     * Stays null until a state delivers a scan check-in; while it is null, update hides every
     * optional field.
     */
    private var checkInInfoViewModel: CheckInInfoViewModel? = null

    /**
     * The progress bar and the action row are never shown together.
     */
    private fun setIsBusy(isBusy: Boolean) {
        findViewById<ProgressBar>(R.id.scan_result_busy_indicator).visibility = if (isBusy) VISIBLE else GONE
        findViewById<LinearLayout>(R.id.scan_result_actions).visibility = if (isBusy) GONE else VISIBLE
    }

    init {
        // Passing true attaches the inflated views as children of this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_scan_result, this, true)
        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        findViewById<MaterialButton>(R.id.edit_filter_button).setOnClickListener {
            AnalyticsManager.getInstance().trackAmplitudeEvent("Filter - Open: Tap")
            context.startActivity(Intent(context, FilterActivity::class.java))
        }
        findViewById<MaterialButton>(R.id.check_in_again_button).setOnClickListener {
            // Only dispatches; the outcome comes back through newState.
            BoxOfficeApp.store.dispatch(Guests.Scan.Confirm(HistoryEntry.CheckInAction.SCAN_IN, true))
        }
        findViewById<ImageView>(R.id.scan_result_btn_x_top).setOnClickListener {
            BoxOfficeApp.store.dispatch(Guests.Scan.Dismiss())
        }
        findViewById<MaterialButton>(R.id.close_button).setOnClickListener {
            BoxOfficeApp.store.dispatch(Guests.Scan.Dismiss())
        }
        val checkInSuccessImageView = findViewById<ImageView>(R.id.check_icon)
        checkInSuccessImageView.visibility = GONE
        // With no view model yet, this first update hides the guest name, the subtitle, the import
        // group, the filter button and the check-in-again row.
        update()
    }

    private fun update() {
        val vm = checkInInfoViewModel
        // The header, title tap target and tints are set only when a view model exists, so with a
        // null one they keep their earlier values, including the previous token in the tap
        // listener.
        if(vm != null) {
            findViewById<RelativeLayout>(R.id.title_layout).setOnClickListener {
                IntentHelper.navigateToActivity(context, GuestProfileActivity::class.java, false, false, vm.checkIn.token, false)
            }
            findViewById<RelativeLayout>(R.id.search_result_header).setBackgroundColor(ResourcesCompat.getColor(resources, vm.headerColorResource, null))
            val statusTitleView = findViewById<TextView>(R.id.search_result_header_title)
            statusTitleView.text = vm.statusTitle
            statusTitleView.setTextColor(ResourcesCompat.getColor(resources, vm.highlightColorResource, null))
            findViewById<ImageView>(R.id.search_result_header_icon).setImageDrawable(ResourcesCompat.getDrawable(resources, vm.statusIconResource, null))
            ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.scan_result_btn_x_top), ColorStateList.valueOf(
                ResourcesCompat.getColor(resources, vm.highlightColorResource, null)
            ))
            // When the highlight color is white, the header icon and the guest status text use the
            // header color instead; otherwise both use the highlight color.
            ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.search_result_header_icon), ColorStateList.valueOf(
                ResourcesCompat.getColor(resources, if (vm.highlightColorResource == R.color.white) vm.headerColorResource else vm.highlightColorResource, null)
            ))
            findViewById<TextView>(R.id.guest_status_text).setTextColor(
                ResourcesCompat.getColor(resources, if (vm.highlightColorResource == R.color.white) vm.headerColorResource else vm.highlightColorResource, null)
            )
        }
        // A null view model or a blank string hides each text view instead of leaving an empty
        // row.
        val guestNameText = vm?.title ?: ""
        val guestNameView = findViewById<TextView>(R.id.scan_result_guest_title)
        guestNameView.visibility = if (guestNameText.isBlank()) GONE else VISIBLE
        guestNameView.text = guestNameText
        val freeTypeText = vm?.subtitle ?: ""
        val freeTypeView = findViewById<TextView>(R.id.scan_result_free_type)
        freeTypeView.visibility = if (freeTypeText.isBlank()) GONE else VISIBLE
        freeTypeView.text = freeTypeText
        val importText = vm?.importSource ?: ""
        findViewById<RelativeLayout>(R.id.scan_imported_group).visibility = if (importText.isBlank()) GONE else VISIBLE
        findViewById<TextView>(R.id.scan_imported_name_text_view).text = importText
        // The more-details row is hidden on every update.
        findViewById<RelativeLayout>(R.id.view_more_details).visibility = GONE
        // Comparing the nullable flags with true treats a missing view model as false.
        findViewById<MaterialButton>(R.id.edit_filter_button).visibility = if (vm?.shouldPromptForFilterEdit == true) VISIBLE else GONE
        findViewById<RelativeLayout>(R.id.check_in_again_layout).visibility = if (vm?.shouldPromptForCheckInAgain == true) VISIBLE else GONE
    }

    override fun newState(state: BoxOffice) {
        val guestsState = state.guestsState
        setIsBusy(guestsState.scanLoadingState.isBusy())
        val checkIn = guestsState.scanCheckIn
        // True only for a non-null check-in that is not flagged isScan; the view model is replaced
        // only when this is false, i.e. for null or isScan check-ins that differ by equality from
        // the current one.
        val checkInInfoViewModelMatches = !(checkIn == null || checkIn.isScan)
        if (!checkInInfoViewModelMatches) {
            if(checkIn != checkInInfoViewModel?.checkIn) {
                // A null scan check-in clears the view model, so update then hides the optional
                // fields.
                checkInInfoViewModel = if(checkIn == null) null else CheckInInfoViewModel(checkIn)
            }
        }
        // Both calls run on every state delivery, not only when the view model changes.
        checkInInfoViewModel?.presentAlertIfTest(context)
        checkInInfoViewModel?.playFeedbackIfNecessary()
        // A null check-in gives a null reason, which takes the else branch and disables the title
        // tap.
        if (checkIn?.reason == CheckIn.InvalidReason.NONE) {
            findViewById<CheckInInfoView>(R.id.check_in_info_view).apply {
                visible = true
                // The nested CheckInInfoView receives the same store state directly.
                newState(state)
            }
            findViewById<ImageView>(R.id.title_arrow_icon).visible = true
            findViewById<RelativeLayout>(R.id.title_layout).isEnabled = true
        } else {
            findViewById<RelativeLayout>(R.id.title_layout).isEnabled = false
            findViewById<ImageView>(R.id.title_arrow_icon).visible = false
            findViewById<CheckInInfoView>(R.id.check_in_info_view).visible = false
        }
        // Runs last so that the texts and buttons reflect the view model chosen above.
        update()
    }
}
