/*
 * Base pager fragment that checks for app updates, throttled, each time it resumes. On a
 * successful result with update info, it shows an update dialog on the hosting activity. The
 * activity is marked busy until the dialog's callback runs.
 */
package com.ixrovio.activities

import com.ixrovio.common.data.boxOfficeSqlite.EventTable
import com.ixrovio.library.common.ViewPagerFragment
import com.ixrovio.managers.BoxOfficeUpdateManager

abstract class BoxOfficePagerFragment : ViewPagerFragment() {

    override fun onResume() {
        super.onResume()
        _checkForUpdates()
    }

    private fun _checkForUpdates() {
        BoxOfficeUpdateManager.instance.checkForUpdates(respectThrottle = true) { result ->
            val updateInfo = result.getOrNull()
            // A detached fragment returns quietly; the cast requires the host to be a
            // BoxOfficeActivity.
            val activity = (activity ?: return@checkForUpdates) as BoxOfficeActivity
            if (result.isSuccess && updateInfo != null) {
                // Example: force is true and no event is ongoing, so cancelable is false; with
                // force false the dialog is always cancelable.
                val cancelable = !updateInfo.force || EventTable.isEventOngoing
                // isBusy stays true until the dialog's completion callback clears it.
                activity.isBusy = true
                BoxOfficeUpdateManager.instance.showUpdateDialog(
                        activity,
                        updateInfo.apkUrl,
                        updateInfo.newVersion,
                        cancelable) {
                    activity.isBusy = false
                }
            }
        }
    }
}
