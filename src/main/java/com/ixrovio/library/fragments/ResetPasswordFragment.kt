/*
 * Shows a screen where the user enters an email to request a password reset, and sets up an action
 * bar on the host while the view exists. The reset button and the keyboard DONE action both call
 * one request path. That path ignores an empty or malformed address, sends the request through the
 * client and shows a dialog with the result. On success, dismissing the dialog pops this fragment
 * off the back stack. On failure, the dialog text is the server's message, a default, or a
 * no-account message for an email "not found" error. The toolbar is installed only if the host had
 * no action bar, and only then removed when the view is destroyed.
 */
package com.ixrovio.library.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import com.ixrovio.library.R
import com.ixrovio.library.activities.UniverseActivity
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.UniverseFragment
import com.ixrovio.library.common.helpers.StringHelper
import com.ixrovio.library.common.localized
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.views.MaterialTextInput

class ResetPasswordFragment : UniverseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_reset_password, container, false)
    }

    /**
     * Records whether this fragment installed the toolbar, so that _unsetActionBar clears only a
     * bar it set itself.
     */
    private var _didSetToolbar = false
    /**
     * Assigned in onViewCreated; reading it before then throws because it is lateinit.
     */
    private lateinit var _hostActivity: UniverseActivity

    override fun onDestroyView() {
        // The action bar is cleared before super.onDestroyView tears down the view that owns the
        // toolbar.
        _unsetActionBar()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws IllegalStateException when the activity is null or is not a UniverseActivity.
        _hostActivity = activity as? UniverseActivity ?: throw IllegalStateException("Fragment \$this not attached to Activity")

        _setupActionBar()

        val resetPasswordButton = requireView().findViewById<MaterialButton>(R.id.reset_password_button)
        resetPasswordButton.setOnClickListener {
            _resetPassword()
        }

        val emailEditText = requireView().findViewById<MaterialTextInput>(R.id.buyer_info_email_edit_text_il).editText
        emailEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                _resetPassword()
            }
            true
        }
        StringHelper.emailAddressValidation(requireView().findViewById<MaterialTextInput>(R.id.buyer_info_email_edit_text_il).textInput, getString(R.string.kiosk_invalid_email))
    }

    private fun _resetPassword() {
        val emailEditText = requireView().findViewById<MaterialTextInput>(R.id.buyer_info_email_edit_text_il)
        val emailString = emailEditText.editText?.text?.toString()
        // An empty or malformed address returns here without a request or any message to the user.
        if (emailString == null || !StringHelper.isEmailAddress(emailString)) return

        UniverseClient.getInstance().resetPassword(emailString) { response ->
            if (response.success()) {
                val dialog = MaterialDialog.Builder(_hostActivity)
                    .title(R.string.reset_password_title)
                    .content(R.string.reset_password_success_message)
                    .positiveText(R.string.common_ok_got_it)
                    .positiveColorRes(R.color.dialog_button)

                dialog.dismissListener() {
                    // Dismissing the success dialog pops this fragment immediately, returning to
                    // the screen below it on the back stack.
                    _hostActivity.supportFragmentManager.popBackStackImmediate()
                }

                dialog.show()
            } else {
                // Failure first falls back to the generic message when the server sent none.
                AnalyticsManager.getInstance().trackEvent("onboarding", "reset_password_failed")
                val error = response.jsonErrors
                var message = response.jsonErrorMessage
                if (TextUtils.isEmpty(message)) {
                    message = localized(R.string.reset_password_fail_message)
                }
                // A "not found" error on the email field means no account uses this address
                if (error != null && error.containsKey("email")) {
                    val emailValues = error["email"]
                    // path(0) gives a missing node rather than null, so an empty email error array
                    // such as [] leaves the message unchanged.
                    val emailErrorMessages = emailValues?.path(0)
                    if (emailErrorMessages != null && !emailErrorMessages.isMissingNode) {
                        val firstMessage = emailErrorMessages.textValue()
                        if (firstMessage == "not found") {
                            message = localized(R.string.error_no_user_email_found)
                        }
                    }
                }

                MaterialDialog.Builder(_hostActivity)
                    .title(R.string.reset_password_title)
                    .content(message ?: "")
                    .positiveText(R.string.common_ok_got_it)
                    .positiveColorRes(R.color.dialog_button)
                    .show()
            }
        }
    }

    private fun _setupActionBar() {
        if (_hostActivity.supportActionBar == null) {
            _hostActivity.setSupportActionBar(requireView().findViewById(R.id.toolbar))
            _didSetToolbar = true
        }
        _hostActivity.supportActionBar?.apply {
            // Clearing all display options first means that only the three flags enabled next are
            // shown.
            setDisplayOptions(0)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(true)
            _hostActivity.supportActionBar?.title = localized(R.string.reset_password_title)
        }
    }

    private fun _unsetActionBar() {
        if (_didSetToolbar) {
            _hostActivity.setSupportActionBar(null)
        }
    }

    companion object {
        /**
         * Unlike LoginFragment, this tag is the simple class name.
         */
        val TAG: String = ResetPasswordFragment::class.java.simpleName

        fun newInstance(): ResetPasswordFragment {
            return ResetPasswordFragment()
        }
    }
}
