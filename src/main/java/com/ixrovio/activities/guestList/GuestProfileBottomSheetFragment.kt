/*
 * Shows a bottom sheet of actions for one guest's ticket and reports the tapped action to the
 * hosting activity. newInstance stores four boolean flags in the arguments bundle. onViewCreated
 * reads them back, decides which rows are shown and coloured, and attaches click handlers. Each
 * handled tap goes through _sendBackResult, which calls the activity's
 * GuestProfileBottomSheetListener and then dismisses the sheet. The rows for third-party tickets
 * only show a toast. checkInAgainString is not stored in the arguments, so it has to be assigned
 * on the instance before the view is created.
 */
package com.ixrovio.activities.guestList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import app.res.ResourceIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovio.library.R
import com.ixrovio.library.common.setVisible

class GuestProfileBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * The hosting activity has to implement this, because _sendBackResult casts activity to this
     * type.
     */
    interface GuestProfileBottomSheetListener {
        fun onBottomSheetFinish(choice: BottomSheetDialogChoice)
    }

    enum class BottomSheetDialogChoice {
        CANCEL, RESEND_TICKET, RESEND_RECEIPT, PRINT_TICKET, CHECK_IN_AGAIN, REFUND_TICKET, CANCEL_TICKET, RESET_CHECK_IN
    }

    /**
     * The four flags are overwritten from the arguments in onViewCreated, so assigning them
     * directly before showing the sheet has no lasting effect; only checkInAgainString is used as
     * assigned.
     */
    var isThirdPartyTicket = false
    var canRefund = false
    var canCancel = false
    var showCheckOut = false
    var checkInAgainString: String = ""


    private fun _sendBackResult(choice: BottomSheetDialogChoice) {
        // The listener is called before dismiss, so the activity receives the choice while this
        // fragment is still its sheet.
        val listener = activity as GuestProfileBottomSheetListener
        listener.onBottomSheetFinish(choice)
        dismiss()
    }

    /**
     * This path dismisses without calling the listener, so the activity receives no choice for a
     * denied third-party action.
     */
    private fun showThirdPartyError() {
        Toast.makeText(context, getString(R.string.center_dialog_third_party_denied), Toast.LENGTH_LONG).show()
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the arguments bundle is missing, the safe call yields null and `== true` turns that
        // into false, so every flag defaults to false.
        isThirdPartyTicket = arguments?.getBoolean(IS_THIRD_PARTY, false) == true
        canRefund = arguments?.getBoolean(CAN_REFUND, false) == true
        canCancel = arguments?.getBoolean(CAN_CANCEL, false) == true
        showCheckOut = arguments?.getBoolean(RESET_CHECK_IN, false) == true
        // The check-in-again and reset-check-in rows are never both visible: when showCheckOut is
        // true, this row is hidden and reset_check_in is shown.
        view.findViewById<TextView>(ResourceIds.check_in_again).setVisible(!showCheckOut)
        view.findViewById<TextView>(ResourceIds.check_in_again).text = checkInAgainString



        val gray = ResourcesCompat.getColor(resources, R.color.common_light_gray, null)

        // The refund and cancel rows start red; for a third-party ticket, the refund row is
        // recoloured gray below, while the cancel row stays red.
        view.findViewById<TextView>(ResourceIds.refund_ticket).setTextColor(ResourcesCompat.getColor(resources, com.uniiverse.ticketmanager.R.color.common_red, null))


        view.findViewById<TextView>(ResourceIds.refund_ticket).setVisible(canRefund)


        view.findViewById<TextView>(ResourceIds.cancel_ticket).setTextColor(ResourcesCompat.getColor(resources, com.uniiverse.ticketmanager.R.color.common_red, null))


        view.findViewById<TextView>(ResourceIds.cancel_ticket).setVisible(canCancel)

        view.findViewById<TextView>(ResourceIds.reset_check_in).setVisible(showCheckOut)




        // For third-party tickets, resend ticket, resend receipt and refund only show the denial
        // toast, and cancel_ticket gets no click handler even if canCancel made it visible.
        if (isThirdPartyTicket) {
            view.findViewById<TextView>(ResourceIds.resend_ticket).setTextColor(gray)
            view.findViewById<TextView>(ResourceIds.resend_receipt).setTextColor(gray)
            view.findViewById<TextView>(ResourceIds.refund_ticket).setTextColor(gray)
            view.findViewById<TextView>(ResourceIds.resend_ticket).setOnClickListener { showThirdPartyError() }
            view.findViewById<TextView>(ResourceIds.resend_receipt).setOnClickListener { showThirdPartyError() }
            view.findViewById<TextView>(ResourceIds.refund_ticket).setOnClickListener { showThirdPartyError() }
        } else {
            view.findViewById<TextView>(ResourceIds.resend_ticket).setOnClickListener { _onResendTicketClick() }
            view.findViewById<TextView>(ResourceIds.resend_receipt).setOnClickListener { _onResendReceiptClick() }
            // Refund and cancel get handlers only when their flag is true, which matches the rows
            // being hidden otherwise.
            if (canRefund) {
                view.findViewById<TextView>(ResourceIds.refund_ticket).setOnClickListener { _onRefundTicketClick() }
            }
            if (canCancel){
                view.findViewById<TextView>(ResourceIds.cancel_ticket).setOnClickListener { _onCancelTicketClick() }
            }

        }
        // These three rows are wired whatever the flags say; visibility alone decides which of the
        // two check-in rows can be tapped.
        view.findViewById<TextView>(ResourceIds.check_in_again).setOnClickListener { _onCheckInAgainClick() }
        view.findViewById<TextView>(ResourceIds.cancel).setOnClickListener { _onCancelClick() }
        view.findViewById<TextView>(ResourceIds.reset_check_in).setOnClickListener { _onResetCheckIn() }

    }

    private fun _onCancelClick() {
        _sendBackResult(BottomSheetDialogChoice.CANCEL)
    }

    private fun _onCancelTicketClick() {
        _sendBackResult(BottomSheetDialogChoice.CANCEL_TICKET)
    }

    private fun _onCheckInAgainClick() {
        _sendBackResult(BottomSheetDialogChoice.CHECK_IN_AGAIN)
    }

    private fun _onPrintTicketClick() {
        _sendBackResult(BottomSheetDialogChoice.PRINT_TICKET)
    }

    private fun _onRefundTicketClick() {
        _sendBackResult(BottomSheetDialogChoice.REFUND_TICKET)
    }

    private fun _onResendReceiptClick() {
        _sendBackResult(BottomSheetDialogChoice.RESEND_RECEIPT)
    }

    private fun _onResendTicketClick() {
        _sendBackResult(BottomSheetDialogChoice.RESEND_TICKET)
    }

    private fun _onResetCheckIn() {
        _sendBackResult(BottomSheetDialogChoice.RESET_CHECK_IN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(com.uniiverse.ticketmanager.R.layout.fragment_guest_profile_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val IS_THIRD_PARTY = "is_third_party"
        const val CAN_REFUND = "can_refund"
        const val CAN_CANCEL = "can_cancel"
        /**
         * The key string "check_out" backs the reset-check-in flag, which is read into
         * showCheckOut.
         */
        const val RESET_CHECK_IN = "check_out"

        /**
         * The fourth argument, boo, becomes the RESET_CHECK_IN flag; for example,
         * newInstance(false, true, false, true) shows refund and reset check-in and hides check-in
         * again and cancel ticket.
         */
        fun newInstance(isThirdPartyTicket: Boolean, canRefund: Boolean, canCancel: Boolean, boo: Boolean): GuestProfileBottomSheetFragment {
            val fragment = GuestProfileBottomSheetFragment()
            val args = Bundle()
            args.putBoolean(IS_THIRD_PARTY, isThirdPartyTicket)
            args.putBoolean(CAN_REFUND, canRefund)
            args.putBoolean(CAN_CANCEL, canCancel)
            args.putBoolean(RESET_CHECK_IN, boo)
            fragment.arguments = args
            return fragment
        }
    }
}
