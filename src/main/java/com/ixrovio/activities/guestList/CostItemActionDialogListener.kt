/*
 * Receives the outcome of a cost item action dialog: a confirmation carrying the action type, or a
 * cancel.
 */
package com.ixrovio.activities.guestList

interface CostItemActionDialogListener {
    fun onDialogAction(actionType: CostItemActionType)
    fun onDialogCancel()
}
