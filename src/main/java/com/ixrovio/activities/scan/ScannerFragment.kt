/*
 * Runs the ticket scanning screen. Codes arrive from three sources: the camera view over the
 * VISION event bus, the hardware scanner's code receiver, and a typed-in dialog. All of them end
 * in handleScan, which dispatches Guests.Scan to the BoxOffice store; only camera codes must first
 * pass the ScanProcessor filter. The fragment and its ScanResultView subscribe to the store in
 * onResume and unsubscribe in onPause, and newState redraws the screen on every store update.
 * isCameraScanning picks camera capture or the hardware scanner, and setCameraScanning needs the
 * view to exist because it calls requireView.
 */
package com.ixrovio.activities.scan

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.filter.FilterableFragment
import com.ixrovio.activities.metrics.MissingPermissionView
import com.ixrovio.activities.settings.ScanModeSettingsActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.SettingsHelper
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.setSubscribed
import com.ixrovio.common.store.Guests
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.compactShortDateString
import com.ixrovio.library.common.compactShortTimeString
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.localizedFormat
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.common.setVisible
import com.ixrovio.library.common.events.ScannedCodeEvent
import com.ixrovio.library.common.helpers.DeviceHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.enums.ScanMode
import com.ixrovio.library.managers.BusManager
import com.ixrovio.library.views.MaterialTextInput
import com.ixrovio.managers.JanamScanManager

import device.sdk.ScanManager

import java.util.Locale
import java.util.TimeZone

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.rekotlin.StoreSubscriber

@DebugLoggingEnabled(enabled = false)
class ScannerFragment : FilterableFragment("Scan"), StoreSubscriber<BoxOffice> {

    /**
     * Store callback that rebuilds the visible state from BoxOffice: sync indicator, result and
     * instructions panels, scan mode banner, last sync time and the checked-in count.
     */
    override fun newState(state: BoxOffice) {
        if (state.syncState == BoxOffice.SyncState.IncrementalSyncing) {
            swipeRefreshLayout?.isRefreshing = true
            view?.run { showSyncMessage(true, findViewById(R.id.sync_message)) }
        } else {
            swipeRefreshLayout?.isRefreshing = false
            view?.run { showSyncMessage(false, findViewById(R.id.sync_message)) }
        }

        // Rebuilding the menu lets onPrepareOptionsMenu redo the torch icon and visibility on
        // every store update.
        activity?.invalidateOptionsMenu()

        // Only the INSTRUCTIONS state shows the onboarding panel. LOADING and CHECK_IN both show
        // the result view, and NORMAL hides both; any other state leaves the visibility as it was.
        if (state.guestsState.scanningState == Guests.ScanningState.NORMAL) {
            view?.run { findViewById<ScanResultView>(R.id.scan_result_view)?.visibility = View.GONE }
            view?.run { findViewById<LinearLayout>(R.id.scan_instructions)?.visibility = View.GONE }
        } else if (state.guestsState.scanningState == Guests.ScanningState.INSTRUCTIONS) {
            view?.run { findViewById<ScanResultView>(R.id.scan_result_view)?.visibility = View.GONE }
            view?.run { findViewById<LinearLayout>(R.id.scan_instructions)?.visibility = View.VISIBLE }
        } else if (state.guestsState.scanningState == Guests.ScanningState.LOADING) {
            view?.run { findViewById<ScanResultView>(R.id.scan_result_view)?.visibility = View.VISIBLE }
            view?.run { findViewById<LinearLayout>(R.id.scan_instructions)?.visibility = View.GONE }
        } else if (state.guestsState.scanningState == Guests.ScanningState.CHECK_IN) {
            view?.run { findViewById<ScanResultView>(R.id.scan_result_view)?.visibility = View.VISIBLE }
            view?.run { findViewById<LinearLayout>(R.id.scan_instructions)?.visibility = View.GONE }
        }

        // The mode banner appears only when the saved mode is not CHECK_IN, so the default
        // check-in flow shows no banner.
        view?.run { findViewById<RelativeLayout>(R.id.scan_mode_container)?.visibility = if (PrefsHelper.scanMode != ScanMode.CHECK_IN) View.VISIBLE else View.GONE }
        view?.run { findViewById<TextView>(R.id.scan_mode_text)?.text = localizedFormat(com.ixrovio.library.R.string.scan_mode_format, PrefsHelper.scanMode.localizedString) }

        // Date and time both come from the last sync date in the device's time zone; with no sync
        // date, both format arguments are empty.
        view?.run {
            (findViewById<TextView?>(R.id.last_updated))?.text =
                getString(
                    com.ixrovio.library.R.string.events_last_updated, String.format(
                        localized(R.string.format_date_day_at_time),
                        PrefsHelper.lastSyncDate?.compactShortDateString(TimeZone.getDefault()) ?: "",
                        PrefsHelper.lastSyncDate?.compactShortTimeString(TimeZone.getDefault()) ?: ""
                    )
                )
        }

        // The format takes two counts in order: items checked in, then items sold, as in "12 /
        // 40".
        view?.run { findViewById<TextView?>(R.id.checked_in_count)?.text = String.format(
            Locale.getDefault(),
            getString(com.ixrovio.library.R.string.scan_attendees_checked_in),
            state.costItemsCheckedIn, state.costItemsSold
        ) }
    }

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()

        // The switch button only appears on devices with scanning hardware, because without it
        // there is nothing to switch to.
        requireView().findViewById<MaterialButton>(R.id.switch_scanning).visibility = if (DeviceHelper.hasScanningHardware()) View.VISIBLE else View.GONE
        requireView().findViewById<MaterialButton>(R.id.switch_scanning).setOnClickListener {
            setCameraScanning(!isCameraScanning)
        }

        this@ScannerFragment.activity?.run { window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) }
    }

    /**
     * Starts in camera mode unless the hardware scanner preference is on; setCameraScanning writes
     * the inverse back, so the choice persists across instances.
     */
    private var isCameraScanning = !PrefsHelper.isJanamEnabled
    private var conservePower = false
    /**
     * Filters codes that come from the camera bus; handleScan consults it unless bypass is set.
     */
    private var scanProcessor: ScanProcessor = ScanProcessor()

    /**
     * Typed codes skip the processor by passing bypass = true, so a code is always dispatched as
     * entered.
     */
    private fun presentEnterBarcodeDialog() {
        activity?.let {
            val inputView = MaterialTextInput(
                it,
                null
            )

            MaterialAlertDialogBuilder(it)
                .setTitle(localized(R.string.scan_enter_barcode_dialog_title))
                .setView(inputView)
                .setPositiveButton(localized(R.string.button_enter)) { dialogInterface, i ->
                    handleScan(inputView.editText?.text.toString(), true)
                }
                .setNegativeButton(localized(R.string.button_cancel), null)
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for the torch and
        // manual-entry items.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_delegated_scanner, container, false)

        // The missing-permission view names the scanner tab in lower case in its details text.
        root.findViewById<MissingPermissionView>(R.id.missing_permission_view)
            .setDetails(getString(com.ixrovio.library.R.string.scanner_tab_title).lowercase())

        return root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Manual entry does not return early, so it falls through to the superclass result.
            R.id.menu_item_manual_scan -> {
                presentEnterBarcodeDialog()
            }
            R.id.menu_item_torch -> {
                // Flips the torch from its current state; invalidating the menu then swaps the
                // icon in onPrepareOptionsMenu.
                requireView().findViewById<CameraView>(R.id.camera_view)
                    .let { it.setTorchOn(!it.getTorchOn()) }

                activity?.run { invalidateOptionsMenu() }

                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Capture only runs in camera mode, so it is stopped only then.
        if (isCameraScanning) {
            requireView().findViewById<CameraView>(R.id.camera_view).stopCapture()
        }

        // Unsubscribes the fragment and, if the view exists, the result view; the next call
        // unsubscribes the result view directly by requireView.
        setSubscribed(false)
        BoxOfficeApp.store.setSubscribed(requireView().findViewById<ScanResultView>(R.id.scan_result_view), false)

        // Clears the hardware receiver so scans made while paused are not delivered;
        // receiveJanamScan also ignores calls when not resumed.
        JanamScanManager.getInstance().setCodeReceiver(null)

        BusManager.unregister(BusManager.Bus.VISION, this)

        // The screen no longer needs to stay awake once the scanner tab is left.
        activity?.run { window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }

        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // A lit torch always shows the on icon. An unlit torch shows the off icon, and it is
        // hidden entirely in hardware scanner mode.
        if (requireView().findViewById<CameraView>(R.id.camera_view).getTorchOn()) {
            menu.findItem(R.id.menu_item_torch).setIcon(context?.let { ContextCompat.getDrawable(it, R.drawable.ic_action_flash_on) })
        } else {
            menu.findItem(R.id.menu_item_torch).setIcon(context?.let { ContextCompat.getDrawable(it, R.drawable.ic_action_flash_off) })

            if (!isCameraScanning) {
                menu.findItem(R.id.menu_item_torch).isVisible = false
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Once the permission dialog returns, capture is started on the camera view for any grant
        // result.
        this@ScannerFragment.activity?.let { requireView().findViewById<CameraView>(R.id.camera_view).startCapture(it) }
    }

    override fun onResume() {
        super.onResume()

        // The screen stays awake while scanning unless conservePower is set.
        if (!conservePower) {
            activity?.run { window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
        }

        BusManager.register(BusManager.Bus.VISION, this)

        setSubscribed(true)

        // Re-applies the current mode, which restarts capture, the views, the button label and the
        // menu after a pause.
        setCameraScanning(isCameraScanning)

        if (DeviceHelper.hasScanningHardware()) {
            @SuppressLint("CheckResult")
            JanamScanManager.getInstance().setCodeReceiver{
                scannedCode: String ->
                    receiveJanamScan(scannedCode)
            }

            // Pushes a new ScanManager into the hardware scanner configuration on each resume.
            JanamScanManager.getInstance().updateConfiguration(ScanManager())
        }

        setSubscribed(true)
        BoxOfficeApp.store.setSubscribed(requireView().findViewById<ScanResultView>(R.id.scan_result_view), true)

        // When no team configuration is saved, the attendance count is shown.
        requireView().findViewById<LinearLayout>(R.id.attendance_count_container).setVisible(PrefsHelper.joinTeamConfiguration?.displayAttendance ?: true)

        // Clears any scan result left from before the pause, so the screen starts without a stale
        // result.
        BoxOfficeApp.store.dispatch(Guests.Scan.Dismiss())
    }

    /**
     * Codes that the scan processor rejects are dropped, unless bypass is set.
     */
    private fun handleScan(code: String, bypass: Boolean) {
        if (!bypass && !scanProcessor.process(code)) {
            return
        }

        BoxOfficeApp.store.dispatch(Guests.Scan(code))
    }

    /**
     * Hardware scans can arrive off the main thread, so the mode switch and the dispatch are
     * posted to it.
     */
    private fun receiveJanamScan(scannedCode: String) {
        if (!isResumed) {
            return
        }

        // A hardware scan while in camera mode switches the screen to hardware mode before the
        // code is handled.
        if (isCameraScanning) {
            runOnMainThread { setCameraScanning(false) }
        }

        // Hardware codes always bypass the processor filter.
        runOnMainThread { handleScan(scannedCode, true) }
    }

    /**
     * The field is updated before anything reads it: the preference stores the inverse, and the
     * views, capture and button label all follow the new value.
     */
    private fun setCameraScanning(isCameraScanning: Boolean) {
        this.isCameraScanning = isCameraScanning

        //Set the global state
        PrefsHelper.setJanamEnabled(!isCameraScanning)

        if (this@ScannerFragment.isCameraScanning) {
            this@ScannerFragment.activity?.let {
                // Permission is requested before capture starts; with no activity attached,
                // neither happens, but the views below still switch.
                requireView().findViewById<CameraView>(R.id.camera_view).requestPermissionIfNeeded(it)
                requireView().findViewById<CameraView>(R.id.camera_view).startCapture(it)
            }
        } else {
            requireView().findViewById<CameraView>(R.id.camera_view).stopCapture()
        }

        requireView().findViewById<CameraView>(R.id.camera_view).visibility = if (this@ScannerFragment.isCameraScanning) View.VISIBLE else View.GONE
        requireView().findViewById<RelativeLayout>(R.id.janam_explanation).visibility = if (!this@ScannerFragment.isCameraScanning) View.VISIBLE else View.GONE

        if (this@ScannerFragment.isCameraScanning) {
            requireView().findViewById<MaterialButton>(R.id.switch_scanning).text = getString(com.ixrovio.library.R.string.switch_to_barcode_scanner)
        } else {
            view?.run { findViewById<MaterialButton>(R.id.switch_scanning)?.text = getString(com.ixrovio.library.R.string.switch_to_camera) }
        }

        // Rebuilds the menu so the torch item is hidden or shown for the new mode.
        activity?.run { invalidateOptionsMenu() }
    }

    /**
     * Subscribes or unsubscribes this fragment and, if the view exists, its ScanResultView, on the
     * shared store.
     */
    private fun setSubscribed(isSubscribed: Boolean) {
        BoxOfficeApp.store.setSubscribed(this, isSubscribed)

        view?.run { findViewById<ScanResultView>(R.id.scan_result_view)?.let { BoxOfficeApp.store.setSubscribed(it, isSubscribed) } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dismissing hides the panel at once and records the acknowledgement, so newState will not
        // show it again.
        requireView().findViewById<TextView>(R.id.scan_instructions_dismiss).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.scan_instructions).visibility = View.GONE
            BoxOfficeApp.store.dispatch(Guests.Scan.AcknowledgeInstructions(true))
        }
        requireView().findViewById<TextView>(R.id.scan_mode_settings).setOnClickListener {

            val intent = Intent(context, ScanModeSettingsActivity::class.java)
            context?.run { startActivity(intent) }
        }

        var showInstructions: Boolean = PrefsHelper.showScannerOnboarding

        // Onboarding shows only when the preference asks for it: the instructions count as
        // acknowledged exactly when showInstructions is false.
        BoxOfficeApp.store.dispatch(Guests.Scan.AcknowledgeInstructions(!showInstructions))

        // When scanning should not be shown, every scanning surface is hidden and only the
        // missing-permission view stays visible.
        if (!SettingsHelper.shouldShowScan()) {
            requireView().findViewById<CameraView>(R.id.camera_view).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.janam_explanation).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.scan_instructions).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.scan_controls).visibility = View.GONE
            requireView().findViewById<MissingPermissionView>(R.id.missing_permission_view).visibility = View.VISIBLE
        }
    }

    /**
     * Camera codes arrive on the VISION bus and are handled on the main thread; the payload is
     * cast to String, and the processor may drop it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ScannedCodeEvent) {
        handleScan(event.payload as String, false)
    }

}
