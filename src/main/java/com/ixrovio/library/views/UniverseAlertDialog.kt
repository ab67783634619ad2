/*
 * Static helpers for styled alerts and a top-anchored Snackbar. buildDialog and buildErrorDialog
 * create the same bold, padded title view. buildDialog returns the builder so the caller can add
 * content and show it, while buildErrorDialog shows its dialog itself on the main thread.
 * setDestructivePrimary only takes effect if it is attached before the dialog is shown, because it
 * works through the show listener.
 */
package com.ixrovio.library.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.ixrovio.library.R
import com.ixrovio.library.common.helpers.PixelHelper
import com.ixrovio.library.common.runOnMainThread

import ids.ViewIds

class UniverseAlertDialog {
    /**
     * Companion object - Used like a Static class methods
     */
    companion object {
        /**
         * Builds a dialog with the title passed in
         *
         * @param context - context
         * @param title - header title
         */
        fun buildDialog(context: Context, title: String): AlertDialog.Builder {
            // Replaces the default dialog title; setPadding takes left, top, right, bottom, so
            // this gives 24dp, 16dp, 16dp and no bottom padding.
            val titleView = TextView(context)

            titleView.apply {
                setPadding(PixelHelper.fromDp(24),
                    PixelHelper.fromDp(16),
                    PixelHelper.fromDp(16),
                    0)
                setTextColor(ContextCompat.getColor(context, R.color.ink))
                textSize = 20f
                setTypeface(null, Typeface.BOLD)
                text = title
            }

            val builder = AlertDialog.Builder(context)
                .setCustomTitle(titleView)

            return builder
        }

        fun showNotification(rootView: View, context: Context, message: Int, long: Boolean = true): Snackbar {

             // long=true makes the bar stay until it is dismissed (LENGTH_INDEFINITE); false makes
             // it hide after LENGTH_LONG.
             val snackbar = Snackbar.make(rootView, context.getString(message),
                     if (long) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)

             val snackbarLayout = snackbar.view
             snackbarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_dark))
            snackbarLayout.setOnClickListener {
                snackbar.dismiss()
            }

             // The cast throws if the view found under this id is missing or is not a TextView.
             val textView = snackbarLayout.findViewById<View>(ViewIds.snackbarText) as TextView
             textView.setTextColor(Color.WHITE)
             textView.textSize = 14f

            // Moves the bar to the top, 80dp down, for the two parent layout kinds handled here;
            // any other parent keeps the default position.
            val params = snackbarLayout.layoutParams
            when (params) {
                is FrameLayout.LayoutParams -> {
                    params.gravity = Gravity.TOP
                    params.topMargin = PixelHelper.fromDp(80)
                }
                is CoordinatorLayout.LayoutParams -> {
                    params.gravity = Gravity.TOP
                    params.topMargin = PixelHelper.fromDp(80)
                }
            }
            // Assigning the params back makes the view take the changed gravity and margin.
            snackbarLayout.layoutParams = params;

            return snackbar
        }

        /**
         * Builds an alert dialog with the title and message that is styled, on the main thread
         * */
        fun buildErrorDialog(context: Context, title: String, message: String) {
            // Wrapping the work in runOnMainThread lets callers on other threads use it, since
            // views and dialogs are built on the main thread.
            runOnMainThread {
                val titleView = TextView(context)

                titleView.apply {
                    setPadding(PixelHelper.fromDp(24),
                            PixelHelper.fromDp(16),
                            PixelHelper.fromDp(16),
                            0)
                    setTextColor(ContextCompat.getColor(context, R.color.ink))
                    textSize = 20f
                    setTypeface(null, Typeface.BOLD)
                    text = title
                }

                AlertDialog.Builder(context)
                        .setCustomTitle(titleView)
                        .setMessage(message)
                        .setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                        }.create().show()
            }
        }

        /**
         * Ensures that the destructive primary button is displayed using the appropriate red color
         * */
        fun setDestructivePrimary(context: Context, dialog: AlertDialog) {
            // Dialog buttons exist only once the dialog is shown, so the color is applied in the
            // show listener. This replaces any show listener already set on the dialog.
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,
                        R.color.common_red))
            }
        }
    }
}
