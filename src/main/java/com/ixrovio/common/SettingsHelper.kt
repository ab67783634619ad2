/*
 * Decides which app features to offer by checking stored preferences. Each check allows its
 * feature unless the user signed in through join team. In that case the matching flag of the join
 * team configuration must be exactly true. A missing configuration or a null flag hides the
 * feature.
 */
package com.ixrovio.common

import com.ixrovio.library.common.helpers.PrefsHelper

class SettingsHelper {

    companion object {

        @JvmStatic
        fun shouldAllowFilterEditing(): Boolean {
            // For example, a join team sign-in with a null configuration makes the safe-call chain
            // yield null, which is not true, so editing is refused.
            if (PrefsHelper.didSignInWithJoinTeam) {
                if (PrefsHelper.joinTeamConfiguration?.allowFilterEditing != true) return false
            }

            return true
        }

        @JvmStatic
        fun shouldShowDashboard(): Boolean {
            if (PrefsHelper.didSignInWithJoinTeam) {
                if (PrefsHelper.joinTeamConfiguration?.allowDashboard != true) return false
            }

            return true
        }

        @JvmStatic
        fun shouldShowGuestList(): Boolean {
            if (PrefsHelper.didSignInWithJoinTeam) {
                if (PrefsHelper.joinTeamConfiguration?.allowGuestList != true) return false
            }

            return true
        }

        @JvmStatic
        fun shouldShowScan(): Boolean {
            if (PrefsHelper.didSignInWithJoinTeam) {
                if (PrefsHelper.joinTeamConfiguration?.allowScanning != true) return false
            }

            return true
        }

        @JvmStatic
        fun shouldShowSell(): Boolean {
            if (PrefsHelper.didSignInWithJoinTeam) {
                if (PrefsHelper.joinTeamConfiguration?.allowSelling != true) return false
            }

            return true
        }
    }
}
