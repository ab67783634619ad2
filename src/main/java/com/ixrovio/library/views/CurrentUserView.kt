/*
 * Shows the current user's email, with an icon chosen from a stored sign-in flag.
 */
package com.ixrovio.library.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixrovio.library.R
import com.ixrovio.library.common.helpers.PrefsHelper

class CurrentUserView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_current_user, this, true)
    }

    fun bindCurrentUser(email: String) {
        findViewById<TextView>(R.id.current_user).text = email

        // The flag is read from PrefsHelper only at bind time, so the icon reflects its value as
        // of this call; a later change shows the team icon or the plain one only after
        // bindCurrentUser runs again.
        if (PrefsHelper.didSignInWithJoinTeam)
            findViewById<ImageView>(R.id.user_icon).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_user_team))
        else
            findViewById<ImageView>(R.id.user_icon).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_user))

    }
}
