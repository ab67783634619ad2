/*
 * Declares three account actions: logout, logout after confirmation, and switching user.
 */
package com.ixrovio.activities.settings

interface ISettingsContainerActivity {
    fun logout()
    fun logoutWithConfirmation()
    fun switchUser()
}
