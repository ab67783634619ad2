/*
 * Shows a placeholder for screens the user may not open. It inflates its own layout, wires the
 * invite button to the teammate-invite settings screen, and lets the host name the blocked screen
 * through setDetails.
 */
package com.ixrovio.activities.metrics

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.settings.SettingsInviteTeammatesActivity
import app.res.ResourceIds

class MissingPermissionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // attachToRoot is true, so the layout's views become children of this FrameLayout, and the
        // findViewById calls below and in setDetails can find them.
        LayoutInflater.from(context).inflate(R.layout.view_no_permission, this, true)

        val button = findViewById<MaterialButton>(ResourceIds.inviteTeammatesButton)
        button.setOnClickListener {
            val intent = Intent(context, SettingsInviteTeammatesActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            context.startActivity(intent)
        }
    }

    fun setDetails(screenName: String) {
        val detail = findViewById<TextView>(ResourceIds.detailsTextView)
        detail.text = context.resources.getString(com.ixrovio.library.R.string.permission_missing, screenName)
    }

}
