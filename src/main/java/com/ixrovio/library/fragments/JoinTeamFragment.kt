/*
 * Screen that scans a QR code with a CameraView, asks AuthManager for the join-team settings tied
 * to that code, and on success launches the join-team flow with the returned team name. Scanned
 * codes arrive as ScannedCodeEvent on the VISION bus, which is registered only between onResume
 * and onPause. _scannedCode, the spinner dialog and _errorDialog together make sure that only one
 * lookup runs at a time. onViewCreated must run first, since it sets _hostActivity and builds the
 * spinner that the later steps use.
 */
package com.ixrovio.library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.ixrovio.activities.scan.CameraView
import com.ixrovio.library.R
import com.ixrovio.library.activities.UniverseActivity
import com.ixrovio.library.clients.UniverseResponse
import com.ixrovio.library.common.UniverseFragment
import com.ixrovio.library.common.events.ScannedCodeEvent
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.setVisible
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.BusManager
import com.ixrovio.library.providers.jointeam.JoinTeamFlowProvider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JoinTeamFragment : UniverseFragment() {

    companion object {
        fun newInstance() = JoinTeamFragment()
        val TAG: String = JoinTeamFragment::class.java.simpleName
    }

    /**
     * True only when this fragment installed its own toolbar as the action bar, so _unsetActionBar
     * clears only what it set.
     */
    private var _didSetToolbar = false
    private lateinit var _hostActivity: UniverseActivity
    private lateinit var _loginDialog: MaterialDialog
    /**
     * Non-null while the invalid-code dialog is shown; its dismiss listener resets it, which lets
     * scanning resume.
     */
    private var _errorDialog: MaterialDialog? = null
    /**
     * Code being looked up; set by the scan handler and cleared after each response, so a non-null
     * value blocks further scans.
     */
    private var _scannedCode: String? = null

    private fun _dismissSpinner() { if (_loginDialog.isShowing) _loginDialog.dismiss() }

    private fun _loadJoinTeamSettings(responseSuccessHandler: (String?) -> Unit) {
        // With no pending code there is nothing to fetch, so the spinner is never shown.
        val scannedCode = _scannedCode ?: return
        _showSpinner()
        AuthManager.instance.fetchJoinTeamSettings(scannedCode, fun(response) {
            _dismissSpinner()
            _trackApiRequestEvent(response)
            if (!response.success()) {
                AnalyticsManager.instance.trackAmplitudeEvent(
                    "Onboarding - Sign in failed: Action",
                    AnalyticsManager.mapOf("access_type", "join_team")
                )
                // The positive button has no handler of its own, while Cancel pops this fragment
                // off the back stack; clearing _errorDialog on dismiss lets the next scan start a
                // new lookup.
                _errorDialog = MaterialDialog.Builder(_hostActivity)
                    .title(R.string.join_team_invalid_error_title)
                    .content(R.string.join_team_invalid_content)
                    .positiveColorRes(R.color.dialog_button)
                    .negativeColorRes(R.color.dialog_button)
                    .positiveText(R.string.common_try_again)
                    .negativeText(R.string.common_cancel)
                    .onNegative { _, _ -> _hostActivity.supportFragmentManager.popBackStackImmediate() }
                    .dismissListener { _errorDialog = null }
                    .show()
            } else {
                responseSuccessHandler(AuthManager.instance.joinTeamAuthInfo.teamConfiguration?.teamName)
            }
            // Cleared on both outcomes, so the next scan is accepted once no dialog is showing.
            _scannedCode = null
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?)
        = inflater.inflate(R.layout.fragment_join_team, container, false)

    private fun _setupActionBar() {
        val actionBar = _hostActivity.supportActionBar

        // With no action bar from the host, the layout's toolbar becomes the action bar; otherwise
        // that toolbar is hidden so two bars are not shown.
        if (actionBar == null) {
            _hostActivity.setSupportActionBar(view!!.findViewById<Toolbar>(R.id.toolbar))
            _didSetToolbar = true

            _hostActivity.supportActionBar?.let {
                it.setHomeAsUpIndicator(0)
                it.setDisplayHomeAsUpEnabled(true)
                it.setDisplayShowHomeEnabled(true)
                it.setHomeButtonEnabled(true)
                it.title = localized(R.string.common_join_team)
            }
        } else {
            view!!.findViewById<Toolbar>(R.id.toolbar).setVisible(false)
        }
    }

    private fun _setupSpinner() {
        _loginDialog = MaterialDialog.Builder(_hostActivity)
            .title(R.string.common_join_team)
            .content(R.string.join_team_loading)
            .progress(true, 0)
            .cancelable(false)
            .widgetColorRes(R.color.dialog_button)
            .build()
    }

    private fun _showSpinner() { _loginDialog.show() }

    private fun _trackApiRequestEvent(response: UniverseResponse) {
        // Resolves to "sign_in_qr_code" as the history name.
        val historyName = String.format("sign_in_%s", "qr_code")
        AnalyticsManager.instance.trackApiRequestEvent("onboarding", historyName, response)
    }

    private fun _unsetActionBar() {
        if (_didSetToolbar) _hostActivity.setSupportActionBar(null)
    }

    override fun onDestroyView() {
        // The VISION bus registration is already undone in onPause, so only the UI bus is dropped
        // here.
        BusManager.unregister(BusManager.Bus.UI, this)
        _unsetActionBar()
        super.onDestroyView()
    }

    /** Bus event handling */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ScannedCodeEvent) {
        val scannedJoinTeamCode = event.payload as? String
        // Only a String payload counts, and it is ignored while a lookup is pending, the spinner
        // is up or the error dialog is open.
        if (scannedJoinTeamCode != null && _scannedCode == null) {
            if (!_loginDialog.isShowing && _errorDialog == null) {
                _scannedCode = event.payload as String
                _loadJoinTeamSettings { _startCollectTeammateInfoActivity(it) }
            }
        }
    }

    /** Lifecycle */

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Capture restarts after the permission answer whatever grantResults holds.
        view!!.findViewById<CameraView>(R.id.camera_view).startCapture(_hostActivity)
    }

    override fun onPause() {
        super.onPause()
        view!!.findViewById<CameraView>(R.id.camera_view).stopCapture()
        BusManager.unregister(BusManager.Bus.VISION, this)
    }

    override fun onResume() {
        super.onResume()
        BusManager.register(BusManager.Bus.VISION, this)
        // The permission request comes before capture starts; if permission is still missing,
        // onRequestPermissionsResult starts capture again.
        view!!.findViewById<CameraView>(R.id.camera_view).requestPermissionIfNeeded(_hostActivity)
        view!!.findViewById<CameraView>(R.id.camera_view).startCapture(_hostActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any host other than UniverseActivity fails fast here, because the dialogs, the action
        // bar and the flow launch all use it.
        _hostActivity = activity as? UniverseActivity ?: throw IllegalStateException("Fragment $this not attached to Activity")
        _setupActionBar()
        _setupSpinner()
    }

    internal fun _startCollectTeammateInfoActivity(teamName: String?) {
        JoinTeamFlowProvider.joinTeamFlow.launch(_hostActivity, teamName)
    }

}
