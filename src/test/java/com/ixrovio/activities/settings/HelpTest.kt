/*
 * Covers the help and legal settings screens. Each test builds the screen, settles it, clicks a
 * row by its title and then checks what follows: a bug report the server receives, a mail chooser
 * intent, or the URL a web view loads. Started activities are read from the shadow application's
 * queue of started intents instead of being launched.
 */
package com.ixrovio.activities.settings

import android.content.Intent
import android.webkit.WebView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixrovio.TestApp
import com.ixrovio.activities.settings.SettingsUi.row
import com.ixrovio.activities.settings.SettingsUi.settle
import com.ixrovio.library.R
import com.ixrovio.library.activities.UrlWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp")
class HelpTest {
    private lateinit var server: OrganiserApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun start() { server = TestApp.startServer() }
    @After fun stop() = TestApp.stopServer(server)

    @Test
    fun reportAProblemPostsTheZippedDatabase() {
        assertEquals(null, TestApp.signIn())
        val help = Robolectric.buildActivity(HelpSettingsActivity::class.java).setup().get()
        settle()
        // The report row opens a MaterialDialog with a text input, which is read back as the
        // latest dialog.
        row(help.window.decorView, app.getString(R.string.report_a_problem_cta)).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.inputEditText!!.setText("Scanner froze at door 2")
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        // The report is posted after the click returns, so the test polls the server until the
        // report arrives.
        TestApp.waitFor("bug report") { server.bugReports().isNotEmpty() }
        val report = server.bugReports().single()
        // The typed text is sent as the report's text field.
        assertEquals("Scanner froze at door 2", report.path("fields").path("text").asText())
        // The report's version field carries the app's version name.
        assertEquals("3.3.7", report.path("fields").path("version").asText())
        // The first attached file is the zipped data log, sent under a fixed file name.
        assertEquals("dataLog.zip", report.path("files").path(0).path("filename").asText())
    }

    @Test
    fun sendFeedbackOpensAMailChooser() {
        assertEquals(null, TestApp.signIn())
        val help = Robolectric.buildActivity(HelpSettingsActivity::class.java).setup().get()
        settle()
        row(help.window.decorView, app.getString(R.string.title_send_feedback)).performClick()
        // Takes the next started intent from the shadow application's queue.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The type-less getParcelableExtra is deprecated on newer API levels but still returns the
        // wrapped intent.
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The wrapped intent uses a mailto URI, so the chooser offers mail apps.
        assertEquals("mailto", mail.data?.scheme)
    }

    @Test
    fun legalPagesOpenInTheWebView() {
        // The legal screen is opened here without signing in first.
        val legal = Robolectric.buildActivity(LegalSettingsActivity::class.java).setup().get()
        settle()
        row(legal.window.decorView, app.getString(R.string.settings_privacy_policy)).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(UrlWebViewActivity::class.java.name, intent.component?.className)
        // Builds the web view activity from the captured intent, so the URL it carries is the one
        // that gets loaded.
        val page = Robolectric.buildActivity(UrlWebViewActivity::class.java, intent).setup().get()
        val webView = SettingsUi.views(page.window.decorView).filterIsInstance<WebView>().single()
        // lastLoadedUrl records the URL most recently passed to loadUrl on this WebView.
        assertEquals("https://www.vendor.example/privacy", shadowOf(webView).lastLoadedUrl)
    }
}
