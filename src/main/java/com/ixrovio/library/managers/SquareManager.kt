/*
 * Converts a cost breakdown into a charge intent and starts it for a result under
 * REQUEST_CODE_CHARGE, then filters returning results by that code. A failed or cancelled charge
 * shows a status message and fails the completion.
 */
package com.ixrovio.library.managers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.ixrovio.library.R
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.data.entities.CostBreakdown
import kotlin.math.roundToLong

/**
 * Takes card payments through a point-of-sale app: [requestPayment] asks the app that answers
 * [ACTION_CHARGE] for the total (in minor units), [handleActivityPaymentResult] reads its answer.
 * No such app ships here; without one a status says so.
 */
class SquareManager private constructor() {

    fun requestPayment(activity: Activity, costBreakdown: CostBreakdown, description: String) {
        // sourcePayment is in major units and becomes minor units by ×100; rounding absorbs
        // floating error, so 19.99 gives 1999, and a null payment sends 0.
        val amount = ((costBreakdown.sourcePayment ?: 0.0) * 100).roundToLong()
        val intent = Intent(ACTION_CHARGE)
                .putExtra(EXTRA_TOTAL_AMOUNT, amount)
                .putExtra(EXTRA_CURRENCY_CODE, costBreakdown.sourceCurrency)
                .putExtra(EXTRA_NOTE, description)
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CHARGE)
        } catch (e: ActivityNotFoundException) {
            logDebug { "No point-of-sale app to take the payment." }
            StatusManager.getInstance().presentStatus(localized(R.string.square_app_not_installed))
        }
    }

    fun handleActivityPaymentResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?,
                                    completion: (Result<String?>) -> Unit) {
        // Results for other request codes are ignored without calling completion, so callers can
        // forward every result here.
        if (requestCode != REQUEST_CODE_CHARGE) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            // Success may carry a null transaction id when the app sends none.
            completion(Result.success(data?.getStringExtra(EXTRA_TRANSACTION_ID)))
        } else {
            // The app's own error text wins; with none, the localized cancel message is used.
            val error = data?.getStringExtra(EXTRA_ERROR_DESCRIPTION) ?: localized(R.string.square_payment_cancelled)
            StatusManager.getInstance().presentStatus(error)
            // The same text is both shown and wrapped in the failure, so callers needn't show it
            // again.
            completion(Result.failure(IllegalStateException(error)))
        }
    }

    companion object : Singleton<SquareManager>({ SquareManager() }) {
        const val REQUEST_CODE_CHARGE = 0x5C
        const val ACTION_CHARGE = "com.squareup.pos.action.CHARGE"
        const val EXTRA_TOTAL_AMOUNT = "com.squareup.pos.TOTAL_AMOUNT"
        const val EXTRA_CURRENCY_CODE = "com.squareup.pos.CURRENCY_CODE"
        const val EXTRA_NOTE = "com.squareup.pos.NOTE"
        const val EXTRA_TRANSACTION_ID = "com.squareup.pos.SERVER_TRANSACTION_ID"
        const val EXTRA_ERROR_DESCRIPTION = "com.squareup.pos.ERROR_DESCRIPTION"
    }
}
