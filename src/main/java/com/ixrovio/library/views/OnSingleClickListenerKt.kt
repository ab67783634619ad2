/*
 * Installs a click listener that drops clicks arriving within the delay, in milliseconds, of the
 * previous click. Any delay below zero uses the OnSingleClickListener default instead.
 */
package com.ixrovio.library.views

import android.view.View

fun View.setSingleClickListener(delaySeconds: Long, onClickListener: () -> Unit) {
    if (delaySeconds > -1) {
        this.setOnClickListener(OnSingleClickListener.wrap(object : View.OnClickListener {
            override fun onClick(v: View?) = onClickListener()
        }, delaySeconds))
    } else this.setOnClickListener(OnSingleClickListener.wrap(object : View.OnClickListener {
        override fun onClick(v: View?) = onClickListener()
    }))
}
