package com.ixrovio.library.views

import android.view.View
import com.ixrovio.library.common.logDebug

/**
 * This can be used in 2 ways.
 * constructor is used to create a subclass of the listener and override onSingleClick
 * wrap methods are used to wrap other onClickListeners to validate rapid clicks
 */
abstract class OnSingleClickListener @JvmOverloads constructor(val delay: Long = MIN_DELAY_MS) :
    View.OnClickListener {
    //Reset to allow the first click
    private var mLastClickTime = 0L

    abstract fun onSingleClick(v: View)

    override fun onClick(v: View) {
        //save last clicked time
        val lastClickTime = mLastClickTime

        mLastClickTime = System.currentTimeMillis()

        if (mLastClickTime - lastClickTime < delay) {
            logDebug { "onClick Clicked too quickly: ignored" }
        } else onSingleClick(v)
    }

    companion object {
        private const val MIN_DELAY_MS = 500L

        fun wrap(onClickListener: View.OnClickListener): View.OnClickListener {
            return object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    onClickListener.onClick(v)
                }
            }
        }

        fun wrap(
            onClickListener: View.OnClickListener,
            limitSeconds: Long = MIN_DELAY_MS
        ): View.OnClickListener {
            return object : OnSingleClickListener(limitSeconds) {
                override fun onSingleClick(v: View) {
                    onClickListener.onClick(v)
                }
            }
        }

        fun wrap(onClickListener: () -> Unit): View.OnClickListener {
            return object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    onClickListener.invoke()
                }
            }
        }
    }
}
