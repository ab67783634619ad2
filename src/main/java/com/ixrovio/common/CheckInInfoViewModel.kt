/*
 * Turns one CheckIn into the ready-to-display state of a scan result screen: the status icon, the
 * header and highlight colours, the status title, the guest title and subtitle, and prompt flags.
 * The init block runs _configure once; it picks one base handler by checkIn.state and then applies
 * the TEST, THIRD_PARTY and VALIDATION sub-state adjustments in that fixed order, so later steps
 * overwrite fields that earlier ones set. The UI reads the public vars afterwards.
 * playFeedbackIfNecessary uses PrefsHelper.scanMode to decide whether the result is final, and it
 * and the two alert methods record flags so that sounds and dialogs are not repeated on the same
 * instance.
 */
package com.ixrovio.common

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.afollestad.materialdialogs.MaterialDialog
import com.ixrovio.library.R
import com.ixrovio.library.common.compactShortDateString
import com.ixrovio.library.common.compactShortDateTimeString
import com.ixrovio.library.common.compactShortTimeString
import com.ixrovio.library.common.getColor
import com.ixrovio.library.common.getDimen
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.localizedFormat
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.setSpan
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.getTimeZoneOrDefault
import com.ixrovio.library.data.enums.RateType
import com.ixrovio.library.data.enums.ScanMode
import com.ixrovio.managers.FeedbackManager

/**
 * As a data class, equality, hashCode and copy use only checkIn; the mutable vars declared in the
 * body are not part of them, so a copy starts from the property defaults and runs _configure
 * again.
 */
data class CheckInInfoViewModel(val checkIn: CheckIn) {

    // -------------------------------------------------------
    // region: Public Properties
    // -------------------------------------------------------

    @get:DrawableRes
    var statusIconResource: Int = R.drawable.ic_checked_in_valid

    /**
     * Stays empty when no handler sets it, for example in the LOADING state.
     */
    var statusTitle: String = ""

    /**
     * Starts as white; the VALID, PREVIOUSLY_CHECKED_IN, INVALID and TEST paths change it, and
     * VALIDATION always sets it back to white.
     */
    @get:ColorRes
    var headerColorResource: Int = com.uniiverse.ticketmanager.R.color.white

    /**
     * Changed only by the VALIDATION sub-state and the CHECKED_OUT state; every other path keeps
     * white.
     */
    @get:ColorRes
    var highlightColorResource: Int = com.uniiverse.ticketmanager.R.color.white

    /**
     * Typed as CharSequence so that the spans from the invalid and filtered-out states are kept.
     */
    var title: CharSequence = ""

    var subtitle: CharSequence = ""

    /**
     * Set only for the THIRD_PARTY sub-state, and only when the cost item has an import source;
     * otherwise it stays null.
     */
    var importSource: String? = null

    /**
     * Set only after a VALID or INVALID sound has played, which makes later
     * playFeedbackIfNecessary calls return false early.
     */
    var didPlayFeedback: Boolean = false

    /**
     * Only _setFilteredOutState sets this.
     */
    var shouldPromptForFilterEdit: Boolean = false

    /**
     * Set by the previously-checked-in paths and always cleared by the VALIDATION sub-state, which
     * runs after them.
     */
    var shouldPromptForCheckInAgain: Boolean = false

    /**
     * Returns `true` if metadata about the guest ticket is available and the scan was not invalid
     */
    val hasGuestInformation: Boolean
        get() = checkIn.costItem != null && checkIn.state != CheckIn.State.INVALID

    // endregion

    // -------------------------------------------------------
    // region: Alert State
    // -------------------------------------------------------

    var didShowInvalidAlert: Boolean = false
    /**
     * Both alert flags become true only when a dialog is actually shown, so a call that shows
     * nothing leaves them false and a later call tries again.
     */
    var didShowTestAlert: Boolean = false

    /**
     * Kotlin runs property initializers and init blocks in declaration order; every var above is
     * already at its default before _configure overwrites it, so this block must stay below them.
     */
    init {
        _configure(checkIn)
    }
    // endregion

    // -------------------------------------------------------
    // region: Configuration
    // -------------------------------------------------------
    private fun _configure(checkIn: CheckIn) {
        // States not listed here fall through with all defaults, so the screen shows the valid
        // icon on white with empty titles.
        when (checkIn.state) {
            CheckIn.State.VALID -> _setValidViewState()
            CheckIn.State.PREVIOUSLY_CHECKED_IN -> _setPreviouslyCheckedInViewState()
            CheckIn.State.INVALID -> _setInvalidViewState()
            CheckIn.State.LOADING -> _setLoadingState()
            CheckIn.State.CHECKED_OUT -> _setCheckedOutState()
            else -> {
            }
        }

        // The order matters. For TEST plus VALIDATION with PREVIOUSLY_CHECKED_IN, the test view
        // sets a coral header and shouldPromptForCheckInAgain to true, then validation resets the
        // header to white and the prompt to false.
        if (checkIn.subState.contains(CheckIn.SubState.TEST)) {
            _configureTestView()
        }
        if (checkIn.subState.contains(CheckIn.SubState.THIRD_PARTY)) {
            _configureThirdParty()
        }
        if (checkIn.subState.contains(CheckIn.SubState.VALIDATION)) {
            _configureValidation()
        }
    }

    private fun _configureTestView() {
        // Test scans always show the generic guest title, replacing any guest name set by the base
        // state.
        title = localized(com.uniiverse.ticketmanager.R.string.common_guest_title)

        when (checkIn.state) {
            CheckIn.State.VALID -> {
                statusTitle = localizedFormat(R.string.scan_costitem_valid_title, checkIn.localizedItem).uppercase()
                subtitle = localized(R.string.scan_test_valid_subtitle)
                statusIconResource = R.drawable.ic_checked_in_valid
                headerColorResource = com.uniiverse.ticketmanager.R.color.teal_dark
            }
            CheckIn.State.PREVIOUSLY_CHECKED_IN -> {
                statusTitle = localized(R.string.scanned_in_previously).uppercase()
                subtitle = localized(R.string.scan_test_previously_scanned_subtitle)
                statusIconResource = R.drawable.ic_checked_in_previously
                headerColorResource = R.color.coral_dark
                shouldPromptForCheckInAgain = true
            }
            CheckIn.State.INVALID -> {
                statusTitle = localizedFormat(R.string.scan_costitem_invalid_title, checkIn.localizedItem).uppercase()
                subtitle = localized(R.string.scan_test_invalid_subtitle)
                statusIconResource = com.uniiverse.ticketmanager.R.drawable.ic_invalid_ticket
                headerColorResource = R.color.coral_dark
            }
            // For CHECKED_OUT only the subtitle changes; the status title and icon from
            // _setCheckedOutState are kept.
            CheckIn.State.CHECKED_OUT -> {
                subtitle = localized(R.string.scan_test_checked_out_subtitle)
            }
            else -> {
            }
        }
    }

    private fun _configureThirdParty() {
        // Yields null when there is no cost item or it has no import source.
        importSource = checkIn.costItem?.importSource?.let {
            localizedFormat(R.string.purchased_through_company, it)
        } ?: run {
            null
        }
    }

    private fun _configureValidation() {
        when (checkIn.state) {
            CheckIn.State.VALID -> {
                // Add-ons are highlighted blue_dark, other items teal_dark.
                highlightColorResource =
                        if (!checkIn.isAddOn) com.uniiverse.ticketmanager.R.color.teal_dark
                        else com.uniiverse.ticketmanager.R.color.blue_dark
            }
            CheckIn.State.PREVIOUSLY_CHECKED_IN -> {
                // In validation, a previously checked-in item is shown with the valid title and
                // icon, overriding the base state.
                statusTitle = localizedFormat(R.string.scan_costitem_valid_title, checkIn.localizedItem).uppercase()
                highlightColorResource =
                        if (!checkIn.isAddOn) com.uniiverse.ticketmanager.R.color.teal_dark
                        else com.uniiverse.ticketmanager.R.color.blue_dark
                statusIconResource = R.drawable.ic_checked_in_valid
            }
            CheckIn.State.INVALID -> highlightColorResource = R.color.coral_dark
            else -> {
            }
        }

        // Runs after the state switch for every state, so validation scans always get a white
        // header and never prompt for a second check-in.
        headerColorResource = com.uniiverse.ticketmanager.R.color.white
        shouldPromptForCheckInAgain = false
    }
    // endregion

    // -------------------------------------------------------
    // region: View Construction
    // -------------------------------------------------------

    private fun _formattedScanInfo(costItem: CostItem): SpannableString {
        // Formatted display items
        val rate = costItem.rate
        val event = costItem.event
        // The time zone comes from the event's listing through getTimeZoneOrDefault, and the event
        // start is formatted in it below.
        val timezone = event?.listing.getTimeZoneOrDefault()
        val end = event?.start

        // An add-on shows only its rate and option names, for example rate "VIP" with option
        // "Blue" gives "VIP, Blue", and it gets no date line.
        if (rate?.type == RateType.ADDON) {
            // Display option name if it is an add-on
            return SpannableString("${rate?.name}, ${rate?.optionName ?: ""}")
        } else {
            // Set title and date details (if available)
            var spannable = SpannableString(rate?.name.toString())
            // Without an event start the result is just the rate name. With one, a new
            // SpannableString is built as "name\n" plus the date-at-time format, so the result
            // carries no spans.
            end?.let {
                val formattedEndDate = String.format(localized(com.uniiverse.ticketmanager.R.string.format_date_day_at_time),
                        it.compactShortDateString(timezone),
                        it.compactShortTimeString(timezone))
                spannable = SpannableString(spannable.toString() + "\n" + formattedEndDate)
            }
            return spannable
        }
    }
    // endregion

    private fun _isFinalState(state: CheckIn.State, costItem: CostItem?): Boolean {
        // Because && binds tighter than ||, in VALIDATION or CHECK_IN mode a state is final when
        // it is VALID and the cost item is checked in, or when it is neither VALID nor LOADING.
        // VALID with an unchecked item gives false, and INVALID gives true. Every other scan mode
        // is always final.
        return if (PrefsHelper.scanMode == ScanMode.VALIDATION || PrefsHelper.scanMode == ScanMode.CHECK_IN) {
            (costItem != null && costItem.isCheckedIn()) && state == CheckIn.State.VALID || state != CheckIn.State.VALID && state != CheckIn.State.LOADING
        } else {
            true
        }
    }

    // -------------------------------------------------------
    // region: State Management
    // -------------------------------------------------------

    private fun _setValidViewState() {
        statusTitle = localizedFormat(R.string.scan_costitem_valid_title, checkIn.localizedItem).uppercase()
        statusIconResource = R.drawable.ic_checked_in_valid

        // Without a cost item, the title, subtitle and header keep their defaults: empty text on
        // white.
        checkIn.costItem?.apply {
            title = SpannableString(getGuestName())
            subtitle = _formattedScanInfo(this)
            // Valid add-ons get blue_darker here, while the validation highlight uses blue_dark.
            headerColorResource =
                    if (checkIn.isAddOn) R.color.blue_darker
                    else com.uniiverse.ticketmanager.R.color.teal_dark
        }
    }

    private fun _setCheckedOutState() {
        statusIconResource = R.drawable.ic_checked_in_valid

        headerColorResource = com.uniiverse.ticketmanager.R.color.white
        statusTitle = localizedFormat(R.string.scan_item_checked_out_status_format, checkIn.localizedItem).uppercase()

        // Falls back to the generic guest title when there is no cost item.
        title = checkIn.costItem?.getGuestName() ?: localized(com.uniiverse.ticketmanager.R.string.common_guest_title)
        highlightColorResource = com.uniiverse.ticketmanager.R.color.ink_light
        // Without a cost item, the elvis return leaves the subtitle empty; every other field above
        // is already set.
        subtitle = _formattedScanInfo(checkIn.costItem ?: return)
    }

    private fun _setInvalidViewState() {
        statusIconResource = com.uniiverse.ticketmanager.R.drawable.ic_invalid_ticket
        headerColorResource = R.color.coral_dark

        // NONE is treated like GENERIC. Reasons not listed keep the coral header and invalid icon
        // but have no title text.
        when (checkIn.reason) {
            CheckIn.InvalidReason.GENERIC, CheckIn.InvalidReason.NONE -> {
                statusTitle = localizedFormat(R.string.scan_costitem_invalid_title, checkIn.localizedItem).uppercase()
                title = SpannableString(
                        localizedFormat(
                                R.string.scan_costitem_invalid,
                                checkIn.localizedItem)
                )
            }
            CheckIn.InvalidReason.DISPUTED -> {
                statusTitle = localizedFormat(R.string.scan_costitem_disputed_title, checkIn.localizedItem).uppercase()
                val spannable = SpannableString(
                        localizedFormat(
                                R.string.scan_costitem_disputed,
                                checkIn.localizedItem))
                // The disputed, cancelled, offline and filtered-out messages are all styled with
                // the same size, style and ink colour through the shared setSpan helper.
                spannable.setSpan(
                        textSize = getDimen(R.dimen.text_16),
                        style = 1,
                        color = com.uniiverse.ticketmanager.R.color.ink)
                title = spannable
            }
            CheckIn.InvalidReason.CANCELLED -> {
                statusTitle = localizedFormat(R.string.scan_costitem_cancelled_title, checkIn.localizedItem).uppercase()
                val spannable = SpannableString(
                        localizedFormat(
                                R.string.scan_costitem_cancelled,
                                checkIn.localizedItem))
                spannable.setSpan(
                        textSize = getDimen(R.dimen.text_16),
                        style = 1,
                        color = com.uniiverse.ticketmanager.R.color.ink)
                title = spannable
            }
            // All four filter reasons share one path, which replaces the icon and title set above
            // but keeps the coral header.
            CheckIn.InvalidReason.FILTER_GENERIC, CheckIn.InvalidReason.FILTER_INVALID_RATES, CheckIn.InvalidReason.FILTER_INVALID_EVENTS, CheckIn.InvalidReason.FILTER_INVALID_LISTINGS -> {
                _setFilteredOutState()
            }
            CheckIn.InvalidReason.OFFLINE -> {
                statusTitle = localized(R.string.scan_device_offline_state).uppercase()
                val spannable = SpannableString(
                        localized(R.string.common_offline_description)
                )
                spannable.setSpan(textSize = getDimen(R.dimen.text_16),
                        style = 1,
                        color = com.uniiverse.ticketmanager.R.color.ink)
                title = spannable
            }
            else -> {
            }
        }

    }

    private fun _setFilteredOutState() {
        statusIconResource = com.uniiverse.ticketmanager.R.drawable.ic_invalid_due_to_filters
        // Unlike the other status titles, this one is not upper-cased.
        statusTitle = localized(R.string.scan_invalid_filter_status)
        shouldPromptForFilterEdit = true

        val costItem = checkIn.costItem
        // The generic filtered-out message is used when there is no cost item to describe, or when
        // the reason does not point at a specific rate, event or listing.
        if (costItem == null || checkIn.reason == CheckIn.InvalidReason.FILTER_GENERIC) {
            title = SpannableString(localizedFormat(R.string.scan_item_filtered_out_format, checkIn.localizedItem)).apply {
                setSpan(textSize = getDimen(R.dimen.text_16),
                        style = 1,
                        color = com.uniiverse.ticketmanager.R.color.ink)
            }

        } else {
            title = SpannableString(costItem.getGuestName())
            // The subtitle is built from up to three pieces: the listing title with a newline, the
            // rate name, then a newline and the event date. The piece matching the filter reason
            // is coral and the rest are ink_light; for example, FILTER_INVALID_RATES colours only
            // the rate name coral.
            var spannableBuilder = SpannableStringBuilder()
            var invalidListing: String? = null
            costItem.event?.listing?.title?.let {
                invalidListing = "$it\n"
            }

            // Add-ons skip both the listing piece and the date piece, so their subtitle is only
            // the rate name.
            if (!costItem.isAddOn && invalidListing != null) {
                _updateSubtitle(spannableBuilder, invalidListing!!, checkIn.reason == CheckIn.InvalidReason.FILTER_INVALID_LISTINGS)
            }

            // A missing rate name appends an empty piece, so the listing text is still kept.
            _updateSubtitle(spannableBuilder, costItem.rate?.name ?: "", checkIn.reason == CheckIn.InvalidReason.FILTER_INVALID_RATES)

            val end = costItem.event?.start
            if (!costItem.isAddOn && end != null) {
                val formattedEndDate = end!!.compactShortDateTimeString(costItem.event?.listing.getTimeZoneOrDefault())
                val isInvalidEvent = checkIn.reason == CheckIn.InvalidReason.FILTER_INVALID_EVENTS
                _updateSubtitle(spannableBuilder, "\n$formattedEndDate", isInvalidEvent)

            }
        }

    }

    /**
     * Appends one coloured piece and points subtitle at the shared builder. Because the builder is
     * mutable, later appends show up in subtitle without reassigning it.
     */
    private fun _updateSubtitle(subtitle: SpannableStringBuilder, text: String, isInvalid: Boolean) {
        val spannable = SpannableString(text).apply {
            setSpan(ForegroundColorSpan(getColor(
                    if (isInvalid) R.color.coral_dark
                    else com.uniiverse.ticketmanager.R.color.ink_light)))
        }
        subtitle.append(spannable)

        this.subtitle = subtitle
    }

    private fun _setPreviouslyCheckedInViewState() {
        // Without a cost item, the whole state is skipped and every default is kept, including no
        // re-check-in prompt.
        val costItem = checkIn.costItem ?: return
        val checkedInOn = checkIn.previouslyCheckedInOn
        // Shows "exceeded" only for multi-use items whose redemption balance has reached the
        // maximum. For example, a maximum of 3 with a balance of 3 is exceeded; a maximum of 1
        // always shows "scanned in previously".
        if (costItem.getMaxRedemptionsOrDefault() > 1 && costItem.getMaxRedemptionsOrDefault() <= costItem.getTotalRedemptionBalance()) {
            statusTitle = localized(R.string.exceeded_redemption).uppercase()
        } else {
            statusTitle = localized(R.string.scanned_in_previously).uppercase()
        }
        statusIconResource = R.drawable.ic_checked_in_previously

        title = SpannableString(costItem.getGuestName())
        subtitle = _formattedScanInfo(costItem)

        // Set the state to prompt for re-check-in
        shouldPromptForCheckInAgain = true
        headerColorResource = R.color.coral_dark
    }

    /**
     * Only restates the white default, so a loading scan shows the default icon with empty text.
     */
    private fun _setLoadingState() {
        headerColorResource = com.uniiverse.ticketmanager.R.color.white
    }

    // endregion

    // -------------------------------------------------------
    // region: Feedback
    // -------------------------------------------------------

    /**
     * Plays feedback sound if necessary
     *
     * @return `true` if the check-in is in a final state, `false` if not
     */
    fun playFeedbackIfNecessary(): Boolean {
        // Once a sound has played, later calls return false even though the state is still final.
        if (didPlayFeedback) {
            // If feedback has already been played, skip this step
            return false
        }

        // If we're not in validation, we just show the final state.
        if (_isFinalState(checkIn.state, checkIn.costItem)) {
            // Only VALID and INVALID play a sound and set the flag. Other final states, such as
            // PREVIOUSLY_CHECKED_IN or CHECKED_OUT, return true on every call without a sound.
            if (checkIn.state == CheckIn.State.VALID) {
                FeedbackManager.getInstance().playFeedback(true)
                didPlayFeedback = true
            } else if (checkIn.state == CheckIn.State.INVALID) {
                FeedbackManager.getInstance().playFeedback(false)
                didPlayFeedback = true
            }
            logDebug(this, CheckInInfoViewModelPlayFeedbackIfNecessaryClosure)
            return true
        } else {
            // A non-final state plays nothing and leaves the flag unset, so the caller can call
            // again after the check-in updates.
            logDebug(this, CheckInInfoViewModelPlayFeedbackIfNecessaryClosure2)
            return false
        }
    }
    // endregion

    // -------------------------------------------------------
    // region: Alerts
    // -------------------------------------------------------

    /**
     * Presents an alert if the checkIn is invalid
     *
     * @param context  [Context] instance
     */
    fun presentAlertIfInvalid(context: Context?) {
        // A null context makes this a no-op, and the flag stays false.
        context?.let {
            if (checkIn.state == CheckIn.State.INVALID && !didShowInvalidAlert) {
                // The item word, "add-on" or "ticket", is inserted into the cancelled and disputed
                // strings; the title uses it upper-cased.
                val localizedItemType = localized(if (checkIn.isAddOn) R.string.add_on else R.string.ticket)

                // Only CANCELLED, DISPUTED and GENERIC show a dialog. NONE, OFFLINE and the filter
                // reasons show nothing and leave didShowInvalidAlert false.
                when (checkIn.reason) {
                    CheckIn.InvalidReason.CANCELLED -> {
                        MaterialDialog.Builder(it)
                                .title(context.getString(R.string.scan_costitem_cancelled_title, localizedItemType.uppercase()))
                                .content(
                                        context.getString(
                                                R.string.scan_costitem_cancelled,
                                                localizedItemType
                                        )
                                )
                                .negativeColorRes(com.uniiverse.ticketmanager.R.color.dialog_button)
                                .negativeText(com.uniiverse.ticketmanager.R.string.common_ok_got_it)
                                .show()
                        didShowInvalidAlert = true
                    }
                    CheckIn.InvalidReason.DISPUTED -> {
                        MaterialDialog.Builder(it)
                                .title(context.getString(R.string.scan_costitem_disputed_title, localizedItemType.uppercase()))
                                .content(
                                        context.getString(
                                                R.string.scan_costitem_disputed,
                                                localizedItemType))
                                .negativeColorRes(com.uniiverse.ticketmanager.R.color.dialog_button)
                                .negativeText(com.uniiverse.ticketmanager.R.string.common_ok_got_it)
                                .show()
                        didShowInvalidAlert = true
                    }
                    CheckIn.InvalidReason.GENERIC -> {
                        MaterialDialog.Builder(it)
                                .title(context.getString(R.string.dialog_title_invalid_ticket).uppercase())
                                .content(context.getString(R.string.dialog_content_invalid_ticket))
                                .negativeColorRes(com.uniiverse.ticketmanager.R.color.dialog_button)
                                .negativeText(com.uniiverse.ticketmanager.R.string.common_ok_got_it)
                                .show()
                        didShowInvalidAlert = true
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Presents an alert if the checkIn is test
     *
     * @param context  [Context] instance
     */
    fun presentAlertIfTest(context: Context) {
        // The test alert depends only on the TEST sub-state, not on checkIn.state, so it can
        // appear together with the invalid alert.
        if (checkIn.subState.contains(CheckIn.SubState.TEST) && !didShowTestAlert) {
            val title = context.getString(R.string.test_ticket)
            val content = context.getString(R.string.test_ticket_content)

            // Unlike the invalid alerts, this dialog sets no button text and is created with
            // build() before show().
            MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                    .widgetColorRes(com.uniiverse.ticketmanager.R.color.dialog_button)
                .build()
                .show()

            didShowTestAlert = true
        }
    }
    // endregion
}
