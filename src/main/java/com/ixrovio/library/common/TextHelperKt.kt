/*
 * Colors price text: the localized free label always gets teal, otherwise the given color
 * resource, or ink when color is left at its -1 default.
 */
@file:JvmName("TextHelperKt")

package com.ixrovio.library.common

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixrovio.library.R

fun TextView.styleFree(color: Int = -1) {
    when {
        text == context.resources.getString(R.string.listings_free) -> {
            setTextColor(ContextCompat.getColor(context, R.color.teal_dark))
        }
        color == -1 -> {
            setTextColor(ContextCompat.getColor(context, R.color.ink))
        }
        else -> {
            setTextColor(ContextCompat.getColor(context, color))
        }
    }
}
