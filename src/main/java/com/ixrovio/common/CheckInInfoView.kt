/*
 * Shows the check-in status of the guest profile cost item held in the BoxOffice store state. The
 * store pushes each state into newState, which picks the icon, colors and texts from the item's
 * checked-in flag and its redemption counts. The QR token from the last state is kept so that a
 * tap opens the guest history for that ticket. The private extension properties below look up
 * child views by id, so the layout must be inflated first, which the constructor does.
 */
package com.ixrovio.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.res.ResourceIds

import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.guestList.GuestHistoryActivity
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.localizedFormat
import com.ixrovio.library.common.setVisible

import org.rekotlin.StoreSubscriber

@DebugLoggingEnabled(enabled = false)
class CheckInInfoView : LinearLayout, StoreSubscriber<BoxOffice> {
    /**
     * Set on every newState that has a cost item; until then it stays null, and a click passes
     * null to the guest history screen.
     */
    var qrToken: String? = null

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        // Attaching to this layout makes the inflated views its children, which the findViewById
        // lookups below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_check_in_info, this, true)
        orientation = VERTICAL
        val color = ContextCompat.getColor(context, R.color.white)
        setBackgroundColor(color)
        // Opens the guest history for the ticket currently shown
        setOnClickListener { IntentHelper.navigateToActivity(context, GuestHistoryActivity::class.java, false, null, qrToken, null) }
    }

    /**
     * Icon, tint and title color all switch on the same flag: teal dark when checked in, ink light
     * otherwise.
     */
    private fun updateCheckInImage(checkedIn: Boolean) {
        view_check_in.setImageDrawable(ResourcesCompat.getDrawable(resources, if (checkedIn) com.ixrovio.library.R.drawable.ic_check_yes else com.ixrovio.library.R.drawable.ic_check_no, null))
        view_check_in.setColorFilter(ResourcesCompat.getColor(resources, if (checkedIn) R.color.teal_dark else R.color.ink_light, null))
        val textColor = ResourcesCompat.getColor(resources, if (checkedIn) R.color.teal_dark else R.color.ink_light, null)
        view_checked_in_title.setTextColor(textColor)
    }

    override fun newState(state: BoxOffice) {
        // Without a cost item the view is left unchanged, still showing the previous state.
        val profileCostItem = state.guestsState.guestProfileCostItem ?: return
        val redemptionBalance = profileCostItem.getTotalRedemptionBalance()
        val maxRedemptions = profileCostItem.getMaxRedemptionsOrDefault()
        qrToken = profileCostItem.qrToken
        updateCheckInImage(profileCostItem.isCheckedIn())

        if (profileCostItem.isCheckedIn()) {
            val additionalInfo = profileCostItem.getCheckedInTimeOrByUserString()
            if (!additionalInfo.isNullOrEmpty()) {
                view_checked_in_info.setVisible(true)
                view_checked_in_info.text = additionalInfo
            } else {
                view_checked_in_info.setVisible(false)
            }
            // Example: max 1 and balance 1 gives the plain checked-in string; max 3 and balance 2
            // gives "2/3"; max 1 and balance 2 gives just "2".
            if (maxRedemptions <= 1 && redemptionBalance <= 1) {
                view_checked_in_title.text = profileCostItem.getCheckedInString()
            } else {
                view_checked_in_title.text = localizedFormat(
                    com.ixrovio.library.R.string.scan_ticket_checked_in_x_times_format,
                    "$redemptionBalance${if (maxRedemptions > 1) {
                        "/${maxRedemptions}"
                    } else {
                        ""
                    }}"
                )
            }
        } else {
            // With neither timestamp set the guest never checked in; otherwise they were checked
            // in before and are now shown as checked out.
            if (profileCostItem.checkedInAt == null && profileCostItem.previousCheckedInAt == null) {
                view_checked_in_title.text = localized(com.ixrovio.library.R.string.not_checked_in)
                // The info line appears only for tickets that allow more than one redemption.
                view_checked_in_info.setVisible(maxRedemptions > 1)
                view_checked_in_info.text = profileCostItem.getNotCheckedInString()
            } else {
                view_checked_in_title.text = localized(com.ixrovio.library.R.string.checked_out)
                view_checked_in_info.setVisible(maxRedemptions > 1)
                view_checked_in_info.text = profileCostItem.getNotCheckedInString()
            }
        }
    }
}

/**
 * Each read calls findViewById again, so nothing is cached between updates.
 */
private val CheckInInfoView.view_checked_in_title: TextView
    get() = findViewById(ResourceIds.checked_in_text_view)

private val CheckInInfoView.view_checked_in_info: TextView
    get() = findViewById(ResourceIds.checked_in_info_text_view)

private val CheckInInfoView.view_check_in: ImageView
    get() = findViewById(ResourceIds.checked_in_image_view)
