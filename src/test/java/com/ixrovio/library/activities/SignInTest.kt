/*
 * Exercises the sign-in screen against a local organiser API server. Each test starts the server,
 * builds a new AuthenticateActivity and stops the server in @After. Helpers fill the email and
 * password inputs and click buttons. After each click they idle the main looper, so work posted by
 * the click runs before assertions. Results are read from AuthManager, the next started activity,
 * field errors, toasts and dialogs.
 */
package com.ixrovio.library.activities

import android.os.Looper
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.library.R
import com.ixrovio.library.common.AuthState
import com.ixrovio.library.fragments.ResetPasswordFragment
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.views.MaterialTextInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import organiserapi.OrganiserApiServer

/** The sign-in screen (AuthenticateActivity → LoginFragment) against the organiser-API stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var server: OrganiserApiServer
    private lateinit var screen: AuthenticateActivity

    @Before
    fun start() {
        server = TestApp.startServer()
        screen = Robolectric.buildActivity(AuthenticateActivity::class.java).setup().get()
    }

    @After
    fun stop() = TestApp.stopServer(server)

    private fun input(id: Int) = screen.findViewById<MaterialTextInput>(id)

    private fun click(id: Int) {
        screen.findViewById<View>(id).performClick()
        // Idling here lets synchronous outcomes, such as field validation errors, be asserted
        // right after a click without waiting. Server answers still need waitFor.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun signInWith(email: String, password: String) {
        input(R.id.buyer_info_email_edit_text_il).setText(email)
        input(R.id.password_edit_text_il).setText(password)
        click(R.id.sign_in_text_view_button)
    }

    @Test
    fun emailSignInOpensTheMainScreen() {
        signInWith(TestApp.HOST_EMAIL, TestApp.HOST_PASSWORD)
        TestApp.waitForStarted(BoxOfficeMainActivity::class.java)
        assertEquals(AuthState.SIGNED_IN, AuthManager.getInstance().authState)
        assertEquals(TestApp.HOST_EMAIL, AuthManager.getInstance().currentUser?.email)
    }

    @Test
    fun emptyFieldOrWrongPasswordShowsTheError() {
        // An empty password is caught on the screen itself. The required-field error is on the
        // password input as soon as the click has been processed.
        signInWith(TestApp.HOST_EMAIL, "")
        assertEquals(screen.getString(R.string.validation_required), input(R.id.password_edit_text_il).textInput.error?.toString())

        // A wrong password reaches the server, so the error toast appears only after its answer,
        // and the user must not end up signed in.
        signInWith(TestApp.HOST_EMAIL, "not-the-password")
        TestApp.waitFor("error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The email or password you entered is incorrect.", ShadowToast.getTextOfLatestToast())
        assertNotEquals(AuthState.SIGNED_IN, AuthManager.getInstance().authState)
    }

    @Test
    fun forgotPasswordForAnUnknownEmailSaysNoUser() {
        // "Forgot password" shows ResetPasswordFragment under its TAG. The !! and requireView make
        // the test fail at once if the fragment or its view is missing.
        click(R.id.forgot_password_text_view_button)
        val reset = screen.supportFragmentManager.findFragmentByTag(ResetPasswordFragment.TAG)!!.requireView()
        reset.findViewById<MaterialTextInput>(R.id.buyer_info_email_edit_text_il).setText("nobody@organiser.example")
        reset.findViewById<View>(R.id.reset_password_button).performClick()
        // The server's answer for an unknown email is shown as a dialog, whose content must be the
        // no-user message.
        TestApp.waitFor("reset-password answer") { ShadowDialog.getLatestDialog() is MaterialDialog }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(screen.getString(R.string.error_no_user_email_found), dialog.contentView?.text.toString())
    }

    @Test
    fun skipOpensTheMainScreenAsGuestAlsoAfterARestart() {
        // Skipping signs in as GUEST. After a restart the splash screen must again open the main
        // screen, with the guest state kept.
        click(R.id.skip_text_view_button)
        TestApp.waitForStarted(BoxOfficeMainActivity::class.java)
        assertEquals(AuthState.GUEST, AuthManager.getInstance().authState)

        TestApp.restart()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        TestApp.waitForStarted(BoxOfficeMainActivity::class.java)
        assertEquals(AuthState.GUEST, AuthManager.getInstance().authState)
    }
}
