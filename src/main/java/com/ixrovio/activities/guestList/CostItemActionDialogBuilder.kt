/*
 * Builds the confirmation dialog for one cost item action. The action type picks the title, body
 * text and button labels. The positive button passes that same type to the listener, and the
 * negative button reports a cancel; both then dismiss the dialog. Refund and cancel actions get a
 * destructive-styled positive button, which is applied only after the dialog has been created.
 */
package com.ixrovio.activities.guestList

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.ixrovio.library.R
import com.ixrovio.library.views.UniverseAlertDialog
import com.ixrovio.views.UniverseDialogView

class CostItemActionDialogBuilder {

    companion object {
        fun buildDialog(
            context: Context,
            dialogActionType: CostItemActionType,
            listener: CostItemActionDialogListener
        ): AlertDialog {

            val dialogTitle: String
            var dialogBody = ""
            val positiveText: String
            // The negative label defaults to a cancel string; only CANCEL_TICKET replaces it with
            // a keep-ticket label.
            var negativeText = context.getString(com.uniiverse.ticketmanager.R.string.common_cancel)
            var isPositiveButtonDestructive = false

            // Every branch must assign both dialogTitle and positiveText, because they are vals
            // with no initializer.
            when (dialogActionType) {
                CostItemActionType.REFUND_TICKET, CostItemActionType.REFUND_TICKET_OFFLINE, CostItemActionType.REFUND_TICKET_SQUARE -> {
                    dialogTitle = context.getString(R.string.center_dialog_refund_ticket_title)
                    positiveText = context.getString(R.string.refund)
                    isPositiveButtonDestructive = true
                    // This inner when picks the body among the three refund variants. Its else
                    // branch exists only because a when expression must be exhaustive; within this
                    // branch the type is always one of those three.
                    dialogBody = when (dialogActionType) {
                        CostItemActionType.REFUND_TICKET -> context.getString(R.string.center_dialog_refund_ticket_body)
                        CostItemActionType.REFUND_TICKET_OFFLINE -> context.getString(R.string.center_dialog_refund_offline_ticket_body)
                        CostItemActionType.REFUND_TICKET_SQUARE -> context.getString(R.string.center_dialog_refund_square_ticket_body)
                        else -> ""
                    }
                }
                CostItemActionType.RESEND_TICKET -> {
                    dialogTitle = context.getString(R.string.center_dialog_resend_ticket_title)
                    dialogBody = context.getString(R.string.center_dialog_resend_ticket_body)
                    positiveText = context.getString(R.string.resend)
                }
                CostItemActionType.RESEND_RECEIPT -> {
                    dialogTitle = context.getString(R.string.center_dialog_resend_receipt_title)
                    dialogBody = context.getString(R.string.center_dialog_resend_receipt_body)
                    positiveText = context.getString(R.string.resend)
                }
                CostItemActionType.CANCEL_TICKET -> {
                    dialogTitle = context.getString(R.string.center_dialog_cancel_ticket_title)
                    dialogBody = context.getString(R.string.center_dialog_cancel_ticket_body)
                    positiveText = context.getString(R.string.bottom_sheet_cancel_ticket_action)
                    negativeText = context.getString(R.string.bottom_sheet_keep_ticket_action)
                    isPositiveButtonDestructive = true
                }
                else -> {
                    // This fallback keeps the vals assigned. It gives an empty title and an empty
                    // positive label.
                    dialogTitle = ""
                    positiveText = ""
                }
            }

            // The custom view carries only the body text, with the other two strings left empty.
            // It also drops its own buttons, so the AlertDialog's positive and negative buttons
            // are the only ones shown.
            val view = UniverseDialogView.buildDialogView(context)
                .withHorizontalButtons()
                .withStrings(dialogBody, "", "")
                .withoutButtons()

            val builder = UniverseAlertDialog.buildDialog(context, dialogTitle)
                .setPositiveButton(positiveText) { dialog, which ->
                    listener.onDialogAction(dialogActionType)
                    dialog.dismiss()
                }
                .setNegativeButton(negativeText) { dialog, which ->
                    listener.onDialogCancel()
                    dialog.dismiss()
                }
                .setView(view)

            val dialog = builder.create()

            // Styling needs the created dialog instance, so it must come after create(). This
            // applies to the three refund types and CANCEL_TICKET.
            if (isPositiveButtonDestructive) {
                UniverseAlertDialog.setDestructivePrimary(context, dialog)
            }

            return dialog
        }
    }
}
