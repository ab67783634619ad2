/*
 * Presents an email and password sign-in screen inside an AuthenticateActivity and sends taps on
 * its four buttons through one click handler. Sign-in checks both fields, marks the host busy and
 * calls the auth manager. It then reports the outcome to analytics and, on failure, shows one
 * error message picked by priority. Forgot-password and join-team taps swap in cached child
 * fragments on the host's container, with back-stack entries. The fragment is on the UI bus
 * between onViewCreated and onDestroyView, and an app-state change then either closes the host or
 * navigates to the new app state, depending on a guest flag captured in onStart.
 */
package com.ixrovio.library.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.fasterxml.jackson.databind.node.TextNode
import com.google.android.material.button.MaterialButton
import com.ixrovio.library.R
import com.ixrovio.library.activities.AuthenticateActivity
import com.ixrovio.library.common.AuthState
import com.ixrovio.library.common.UniverseFragment
import com.ixrovio.library.common.events.AppStateChangedEvent
import com.ixrovio.library.common.helpers.DeviceHelper
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.helpers.KeyboardHelper
import com.ixrovio.library.common.helpers.StringHelper
import com.ixrovio.library.data.enums.AuthSource
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.AppManager
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.BusManager
import com.ixrovio.library.managers.StatusManager
import com.ixrovio.library.views.MaterialTextInput
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginFragment : UniverseFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    /**
     * Set only by the sign-in button branch of onClick; others can read it, but only this class
     * writes it.
     */
    var authSource: AuthSource? = null
        private set
    private var _isPaused = false
    /**
     * Captured in onStart and cleared in onStop; onEventMainThread uses it to choose between
     * finishing the host and navigating.
     */
    private var _screenIsShowingAsGuest = false
    /**
     * Both child fragments are created on the first tap and the same instance is reused on later
     * taps.
     */
    private var _joinTeamFragment: JoinTeamFragment? = null
    private var _resetPasswordFragment: ResetPasswordFragment? = null
    /**
     * Assigned in onViewCreated and null when there is no activity; every use goes through safe
     * calls, so navigation does nothing in that case.
     */
    private var _hostActivity: AuthenticateActivity? = null

    /**
     * Looks up the four views on every call and matches the clicked view's id against theirs; a
     * click from any other view falls through with no action.
     */
    override fun onClick(view: View?) {
        if (view == null) return
        val client = AnalyticsManager.getInstance()
        val signInButton = requireView().findViewById<MaterialButton>(R.id.sign_in_text_view_button)
        val forgotPasswordButton = requireView().findViewById<TextView>(R.id.forgot_password_text_view_button)
        val joinTeamButton = requireView().findViewById<MaterialButton>(R.id.join_team_button)
        val skipTextView = requireView().findViewById<TextView>(R.id.skip_text_view_button)

        when (view.id) {
            signInButton.id -> {
                authSource = AuthSource.EMAIL
                emailSignIn()
            }
            forgotPasswordButton.id -> {
                client.trackAmplitudeEvent("Onboarding - Forgot password: Tap")

                val resetPasswordFragment = _resetPasswordFragment ?: ResetPasswordFragment.newInstance()
                _resetPasswordFragment = resetPasswordFragment

                // Replacing the host's container and adding to the back stack means Back returns
                // to this login screen.
                _hostActivity?.supportFragmentManager?.beginTransaction()?.replace(R.id.activity_authenticate, resetPasswordFragment, ResetPasswordFragment.TAG)?.addToBackStack(null)?.commit()
            }
            joinTeamButton.id -> {
                val joinTeamFragment = _joinTeamFragment ?: JoinTeamFragment.newInstance()
                _joinTeamFragment = joinTeamFragment

                client.trackAmplitudeEvent("Onboarding - Join team: Tap")

                _hostActivity?.supportFragmentManager?.beginTransaction()?.replace(R.id.activity_authenticate, joinTeamFragment, JoinTeamFragment.TAG)?.addToBackStack(null)?.commit()
            }
            skipTextView.id -> {
                val authManager = AuthManager.getInstance()
                // A user who is already a guest just closes the host; any other state asks the
                // auth manager to skip sign-in and logs the skip.
                if (authManager.authState == AuthState.GUEST) {
                    _hostActivity?.finish()
                } else {
                    authManager.skipSignIn()
                    client.trackEvent("onboarding", "skip_authentication")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so a destroyed view stops receiving bus
        // events.
        BusManager.unregister(BusManager.Bus.UI, this)
    }

    /**
     * Delivered on the main thread; navigation uses the app state current at delivery and passes
     * true to the helper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AppStateChangedEvent) {
        if (_screenIsShowingAsGuest) {
            _hostActivity?.finish()
        } else {
            _hostActivity?.let {
                IntentHelper.navigateToAppState(it, AppManager.getInstance().appState, true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        _isPaused = true
    }

    override fun onResume() {
        super.onResume()
        // The field hints are set again on every resume, not only when the view is created.
        requireView().findViewById<MaterialTextInput>(R.id.buyer_info_email_edit_text_il).setHint(getString(R.string.common_email_hint))
        requireView().findViewById<MaterialTextInput>(R.id.password_edit_text_il).setHint(getString(R.string.common_password_hint))
        _isPaused = false
    }

    override fun onStart() {
        super.onStart()
        // This is a snapshot taken at start, so a user who was a guest at start still counts as
        // one in the event handler even if the auth state has changed since.
        _screenIsShowingAsGuest = (AuthManager.getInstance().authState == AuthState.GUEST)
    }

    override fun onStop() {
        super.onStop()
        _screenIsShowingAsGuest = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val signInButton = requireView().findViewById<MaterialButton>(R.id.sign_in_text_view_button)
        val forgotPasswordButton =  requireView().findViewById<TextView>(R.id.forgot_password_text_view_button)
        val joinTeamButton =  requireView().findViewById<MaterialButton>(R.id.join_team_button)
        val skipTextView =  requireView().findViewById<TextView>(R.id.skip_text_view_button)

        signInButton.setOnClickListener(this)
        forgotPasswordButton.setOnClickListener(this)
        joinTeamButton.setOnClickListener(this)
        skipTextView.setOnClickListener(this)

        // Uses a nullable cast: a missing activity gives null, but an activity of another type
        // throws ClassCastException.
        _hostActivity = activity as AuthenticateActivity?

        if (DeviceHelper.isEnterprise()) {
            val toolbarImageView =  requireView().findViewById<ImageView>(R.id.box_office_logo)
            toolbarImageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.box_office_enterprise_logo, null))
        }

        val passwordView = requireView().findViewById<MaterialTextInput>(R.id.password_edit_text_il).editText
        // Only the DONE action triggers sign-in, but returning true consumes every editor action
        // from this field.
        passwordView?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                emailSignIn()
            }
            true
        }

        // Registration pairs with the unregister in onDestroyView.
        BusManager.register(BusManager.Bus.UI, this)
    }

    /**
     * Hides the keyboard first, then requires a non-empty email in email format and a non-empty
     * password; if any check fails it returns without a message or request.
     */
    private fun emailSignIn() {
        val emailEditText = requireView().findViewById<MaterialTextInput>(R.id.buyer_info_email_edit_text_il)
        val passwordEditText = requireView().findViewById<MaterialTextInput>(R.id.password_edit_text_il)

        KeyboardHelper.hideSoftKeyboard(passwordEditText, context)

        if (StringHelper.notNullOrEmpty(emailEditText.textInput) && StringHelper.isEmailAddress(emailEditText.textInput)
            && StringHelper.notNullOrEmpty(passwordEditText.textInput)) {
            val email = emailEditText.editText?.text.toString()
            val password = passwordEditText.editText?.text.toString()
            // The busy flag is raised before the request and cleared first thing in the callback,
            // whatever the outcome.
            _hostActivity?.isBusy = true
            AuthManager.getInstance().signIn(email, password) { response ->
                _hostActivity?.isBusy = false
                // The formatted event name comes out as "sign_in_email".
                AnalyticsManager.getInstance().trackApiRequestEvent("onboarding", String.format("sign_in_%s", "email"), response)
                when {
                    response.success() -> AnalyticsManager.getInstance().trackAmplitudeEvent("Onboarding - Sign in: Action", mapOf("access_type" to "email"))
                    else -> {
                        AnalyticsManager.getInstance().trackAmplitudeEvent("Onboarding - Sign in failed: Action",
                            mapOf("access_type" to "email"))
                        val notificationManager = StatusManager.getInstance()
                        val json = response.json

                        // The first matching branch wins; for example, a 401 response that carries
                        // a non-empty jsonErrorMessage shows that message rather than the
                        // invalid-credentials toast.
                        when {
                            !TextUtils.isEmpty(response.jsonErrorMessage) -> notificationManager.presentStatus(response.jsonErrorMessage)
                            response.statusCode == 401 ->  Toast.makeText(context, getString(R.string.invalid_email_or_password), Toast.LENGTH_LONG).show()
                            json != null && json.has("error_description") -> notificationManager.presentStatus((json.findValue("error_description") as TextNode).textValue())
                            response.jsonErrors != null -> notificationManager.presentStatus(response.parsedError())
                            // A status code of 0 is reported as the device being offline.
                            response.statusCode == 0 -> notificationManager.presentStatus(getString(R.string.device_is_offline_notification))
                            else -> notificationManager.presentStatus(getString(R.string.common_something_went_wrong))
                        }
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Uses the fully qualified class name as the fragment tag.
         */
        val TAG: String = LoginFragment::class.java.name

        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }

}
