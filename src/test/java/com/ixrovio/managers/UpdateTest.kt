/*
 * Tests BoxOfficeUpdateManager against an OrganiserApiServer that is started and stopped around
 * each test, with the check helper waiting for the asynchronous check's Result. A default device
 * skips the check. An enterprise device finds version 3.3.8, is throttled on a second check and
 * installs through the dialog of the settings row. A version answer without its version fails, and
 * a second install while one is running gets no callback and starts no second install.
 */
package com.ixrovio.managers

import android.Manifest
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.activities.settings.RootSettingsFragment
import com.ixrovio.activities.settings.SettingsUi
import com.ixrovio.library.R
import com.ixrovio.library.common.helpers.DeviceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import organiserapi.OrganiserApiServer
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp")
class UpdateTest {
    private lateinit var server: OrganiserApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun start() { server = TestApp.startServer() }
    /**
     * Resetting the override keeps one test's enterprise device from reaching the next test, where
     * storeBuildsRefuseToUpdate expects the default device type.
     */
    @After fun stop() {
        DeviceHelper.overrideDeviceType(false)
        TestApp.stopServer(server)
    }

    /**
     * Blocks until checkForUpdates calls back; with respectThrottle true, a check made soon after
     * another comes back SKIPPED.
     */
    private fun check(respectThrottle: Boolean): Result<BoxOfficeUpdateManager.Update> {
        var result: Result<BoxOfficeUpdateManager.Update>? = null
        BoxOfficeUpdateManager.instance.checkForUpdates(respectThrottle) { result = it }
        TestApp.waitFor("update check") { result != null }
        return result!!
    }

    @Test
    fun storeBuildsRefuseToUpdate() {
        // SKIPPED is one shared exception object, so the assertion compares identity.
        assertSame(BoxOfficeUpdateManager.Exceptions.SKIPPED, check(false).exceptionOrNull())
    }

    @Test
    fun enterpriseRowFindsTheNewerBuild() {
        DeviceHelper.overrideDeviceType(true)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertEquals(null, TestApp.signIn())
        assertEquals("3.3.8", check(false).getOrThrow().newVersion)           // the stand-in's version file
        assertSame(BoxOfficeUpdateManager.Exceptions.SKIPPED, check(true).exceptionOrNull())   // checked too recently

        val main = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get()
        SettingsUi.settle()
        // The dialog already showing is noted so that the wait below accepts only a dialog opened
        // by the row's click.
        val before = ShadowDialog.getLatestDialog()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<RootSettingsFragment>().single()
        SettingsUi.row(tab.requireView(), app.getString(R.string.check_for_updates)).performClick()
        TestApp.waitFor("update dialog") { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotSame(before, dialog)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()   // "Install now": download, then install
        val install = TestApp.waitForIntent(Intent.ACTION_VIEW)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install intent's data is a content URI; reading it as a zip shows that the
        // downloaded APK carries the expected version file as its first entry.
        ZipInputStream(app.contentResolver.openInputStream(install.data!!)).use {
            assertEquals("version.txt", it.nextEntry?.name)
            assertEquals("android 3.3.8", it.bufferedReader().readLine())   // the stand-in's build
        }
    }

    @Test
    fun versionFileWithoutItsVersionFailsAndASecondInstallIsSkippedWhileUpdating() {
        DeviceHelper.overrideDeviceType(true)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The Update from this first, working check is kept for the install dialogs below.
        val update = check(false).getOrThrow()
        // an answer without latestVersion (the stand-in's error for an unknown flavour)
        System.setProperty("boxoffice.updateUrlFormat", server.url() + "/%s-beta/android_app_version.json")
        // Clearing the property in finally keeps a failed assertion from leaving later checks on
        // the other URL.
        try {
            assertSame(BoxOfficeUpdateManager.Exceptions.VERSION_CHECK_FAILED, check(false).exceptionOrNull())
        } finally {
            System.clearProperty("boxoffice.updateUrlFormat")
        }

        val main = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get()
        val results = arrayOfNulls<Result<Any?>>(2)
        for (i in 0..1) {
            // Both dialogs are opened and confirmed at once, so the second click comes while the
            // first install is still under way.
            BoxOfficeUpdateManager.instance.showUpdateDialog(main, update.apkUrl, update.newVersion, true) { results[i] = it }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        TestApp.waitFor("first install") { results[0] != null }
        assertEquals("3.3.8", results[0]!!.getOrThrow())
        assertNull(results[1])   // already updating: no second download
        TestApp.waitForIntent(Intent.ACTION_VIEW)
        // After the awaited install intent, no other started activity may carry ACTION_VIEW, so
        // the second click started nothing.
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW })
    }
}
