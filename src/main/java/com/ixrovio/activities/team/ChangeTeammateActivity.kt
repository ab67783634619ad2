/*
 * Provides one screen for two tasks, chosen by whether the launching intent has a team_name extra.
 * With the extra, it collects a first and second name while joining a team. It saves them as the
 * device name, then shows a blocking dialog until AuthManager reports that join-team
 * authentication has finished. Without the extra, it edits the existing device name, pre-filled
 * from IntentHelper.EXTRA_ID, and closes once both parts are saved. In both modes, an
 * AppStateChangedEvent sends the user to whatever screen the current app state calls for.
 */
package com.ixrovio.activities.team

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.BoxOfficeActivity
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.events.AppStateChangedEvent
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.helpers.KeyboardHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.helpers.StringHelper
import com.ixrovio.library.managers.AppManager
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.views.MaterialTextInput

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@DebugLoggingEnabled(enabled = false)
class ChangeTeammateActivity : BoxOfficeActivity() {

    /**
     * This is built only by _setupSpinner, which onCreate calls only in join-team mode. Showing or
     * dismissing it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var _loginDialog: MaterialDialog

    //==============================================================================================
    // Private Methods
    //==============================================================================================

    private fun _getDescription(name: String?): CharSequence {
        // Both null and empty names fall back to the wording for an unnamed team, so no bold span
        // is applied.
        if (name.isNullOrEmpty()) {
            return getString(com.ixrovio.library.R.string.collect_teammate_info_description_empty_team_name)
        }
        val baseString = getString(com.ixrovio.library.R.string.collect_teammate_info_description, name)

        val spannable = SpannableStringBuilder(baseString)
        val style = StyleSpan(Typeface.BOLD)
        // The bold span starts at START_OF_NAME (27) and covers name.length characters. For "Crew"
        // that is characters 27 to 31. This relies on the formatted string placing the name at
        // index 27, and setSpan throws if the end passes the string's length.
        spannable.setSpan(
            style,
            START_OF_NAME,
            START_OF_NAME + name.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }
    private fun _joinTeamButtonClicked() {
        val firstName = findViewById<MaterialTextInput>(R.id.editName).editText?.text.toString()
        val secondName = findViewById<MaterialTextInput>(R.id.secondEditName).editText?.text.toString()
        // If either field is empty, the click does nothing. Otherwise the saved device name is
        // "first second", joined by a single space.
        if (firstName.isNotEmpty() && secondName.isNotEmpty()) {
            PrefsHelper.setDeviceName("$firstName $secondName")
            // The spinner is shown before the authentication call so it is visible while that call
            // runs. The isFinished callback is what hides it again.
            _showSpinner()

            AuthManager.getInstance().completeJoinTeamAuthentication(
                isFinished = {
                    _dismissSpinner()
                }
            )
        }
    }
    private fun _setupSpinner() {
        val builder = MaterialDialog.Builder(this)
        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it while
        // authentication is in progress.
        builder.title(R.string.common_join_team).content(R.string.join_team_loading).progress(true,0).cancelable(false)
        builder.widgetColorRes(R.color.dialog_button)
        _loginDialog = builder.build()
    }

    private fun _showSpinner() {
        _loginDialog.show()
    }

    private fun _dismissSpinner() {
        // The isShowing check means dismiss is called only on a dialog that is actually on screen.
        if (_loginDialog.isShowing) {
            _loginDialog.dismiss()
        }
    }

    //==============================================================================================
    // BoxOfficeActivity
    //==============================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_teammate)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setHomeButtonEnabled(true)
        }
        findViewById<MaterialTextInput>(R.id.editName).requestFocus()
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is forced open on the first-name field as soon as the screen appears. Pan
        // mode keeps that field visible above the keyboard.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Any team_name extra, even an empty one, selects join-team mode. Only a missing extra
        // selects change-teammate mode.
        if (intent.getStringExtra("team_name") != null) {
            val teamName = intent.getStringExtra("team_name")
            findViewById<TextView>(R.id.descrption).text = _getDescription(teamName)
            _setupSpinner()
            val button = findViewById<MaterialButton>(R.id.submitButton)

            button.setOnClickListener {
                _joinTeamButtonClicked()
            }
        } else {
            setTitle(getString(com.ixrovio.library.R.string.change_teammate))
            findViewById<TextView>(R.id.label).text =
                getString(com.ixrovio.library.R.string.teammate_name)
            findViewById<MaterialButton>(R.id.submitButton).text =
                getString(com.ixrovio.library.R.string.change_teammate)
            findViewById<TextView>(R.id.descrption).text =
                getString(R.string.change_teammate_subheading)

            // The stored name is split on spaces. "Ana Maria Lopez" fills the fields with "Ana"
            // and "Maria" and drops "Lopez". A missing name passes null to both fields.
            val name = intent.getStringExtra(IntentHelper.EXTRA_ID)
            findViewById<MaterialTextInput>(R.id.editName).setText(
                name?.split(" ")?.getOrNull(0)
            )
            findViewById<MaterialTextInput>(R.id.secondEditName).setText(
                name?.split(" ")?.getOrNull(1)
            )
            val button = findViewById<MaterialButton>(R.id.submitButton)

            button.setOnClickListener {
                KeyboardHelper.hideSoftKeyboard(findViewById<MaterialTextInput>(R.id.editName), applicationContext)

                // Unlike join-team mode, the emptiness check here goes through StringHelper on
                // textInput. The saved value, however, is read from editText.
                if (StringHelper.notNullOrEmpty(findViewById<MaterialTextInput>(R.id.editName).textInput) &&
                    StringHelper.notNullOrEmpty(findViewById<MaterialTextInput>(R.id.secondEditName).textInput)
                ) {
                    PrefsHelper.setDeviceName(
                        findViewById<MaterialTextInput>(R.id.editName).editText?.text
                            .toString() + " " +
                                findViewById<MaterialTextInput>(R.id.secondEditName).editText?.text.toString()
                    )

                    // The screen closes only after a valid save. An invalid click leaves it open
                    // with the keyboard hidden.
                    finish()
                }
            }
        }
    }

    //==============================================================================================
    // Events
    //==============================================================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AppStateChangedEvent) {
        // This runs on the main thread for every app-state change and navigates using AppManager's
        // current state.
        IntentHelper.navigateToAppState(this, AppManager.getInstance().appState,   true)
    }

}
