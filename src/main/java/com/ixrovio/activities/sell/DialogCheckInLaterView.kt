/*
 * Reads trimmed first name, last name and email from three text inputs found among the view's
 * children.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.uniiverse.ticketmanager.R
import com.ixrovio.library.common.helpers.StringHelper
import com.ixrovio.library.views.MaterialTextInput

/**
 * Dialog view component that collects user contact information.
 * */
class DialogCheckInLaterView : LinearLayout {
    private var firstNameTextInputLayout: MaterialTextInput? = null
    private var lastNameTextInputLayout: MaterialTextInput? = null
    private var emailTextInputLayout: MaterialTextInput? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Children are looked up on attach rather than in a constructor, so they must already be in
     * the hierarchy by then; any lookup that fails leaves its field null, and the later calls are
     * skipped through safe calls.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        firstNameTextInputLayout = findViewById(R.id.first_name_edit_text_il)
        lastNameTextInputLayout = findViewById(R.id.last_name_edit_text_il)
        emailTextInputLayout = findViewById(R.id.buyer_info_email_edit_text_il)
        // Errors left over from an earlier showing are cleared before the email validator is
        // attached.
        firstNameTextInputLayout?.setError(null)
        lastNameTextInputLayout?.setError(null)
        emailTextInputLayout?.setError(null)
        emailTextInputLayout?.textInput?.let {
            StringHelper.emailAddressValidation(it, context.getString(R.string.kiosk_invalid_email))
        }
    }

    /**
     * The trim predicate drops leading and trailing spaces and all control characters, since every
     * such character is at or below ' '.
     */
    fun getFirstName(): String = firstNameTextInputLayout?.editText?.text.toString().trim { it <= ' ' }

    fun getLastName(): String = lastNameTextInputLayout?.editText?.text.toString().trim { it <= ' ' }

    fun getEmail(): String = emailTextInputLayout?.editText?.text.toString().trim { it <= ' ' }

    fun validate(): Boolean {
        // Passes only when the email is non-empty and the email input's error is null or blank;
        // the "!= false" makes a missing error, or a missing input, count as no error.
        return !getEmail().isNullOrEmpty() && emailTextInputLayout?.getError()?.isBlank() != false
    }

}
