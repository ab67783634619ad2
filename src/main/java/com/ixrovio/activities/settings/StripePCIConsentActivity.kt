/*
 * Consent screen for card-reader payments. On creation it fills the first and last name fields
 * from the signed-in user. It also loads into a WebView an HTML consent text that embeds the
 * user's full name. Pressing the agree button calls _agree, which only navigates to
 * StripeSelectLocationActivity.
 */
package com.ixrovio.activities.settings

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.uniiverse.ticketmanager.R
import com.ixrovio.library.activities.UniverseActivity
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.views.MaterialTextInput
import app.res.ResourceIds

class StripePCIConsentActivity : UniverseActivity() {

	private fun _updateText() {
		// Get user's name.
		val currentUser = AuthManager.getInstance().currentUser
		// With no signed-in user, both names are null and the name fields are set to empty text.
		val firstName = currentUser?.firstName
		val lastName = currentUser?.lastName
		// fullName joins the two names with a space, so Jane and Doe give "Jane Doe". It is
		// inserted twice into the consent list.
		val fullName = "$firstName $lastName"
		findViewById<MaterialTextInput>(ResourceIds.stripe_pci_consent_first_name).editText?.setText(
				firstName ?: "",
				TextView.BufferType.EDITABLE
		)
		findViewById<MaterialTextInput>(ResourceIds.stripe_pci_consent_last_name).editText?.setText(
				lastName ?: "",
				TextView.BufferType.EDITABLE
		)
		// Set accepted HTML.
		val consent = """<html style="font-family: Arial, Helvetica, sans-serif;font-size: 16px;line-height: 24px; margin: 16px 24px 16px 24px;"><div>By accepting you agree to the following:</div><ol style="margin:0;padding:0 16px 0 16px;"><li style="margin:16px 0px 0px 0px;">Your full name "$fullName" on this page below is accurate.</li><li style="margin:16px 0px 0px 0px;">Only you, $fullName, will transact payments using the BoxOffice app and your Stripe Terminal card reader(s).</li><li style="margin:16px 0px 0px 0px;">If someone else will be using this BoxOffice app in your place, you will either:<div>a) Sign out of BoxOffice</div><div>b) Use the "Settings -> Change Teammate" feature to configure their name.</div></li><li style="margin:16px 0px 0px 0px;">You are solely responsible for maintaining the physical security of your Stripe Terminal card reader(s) and devices running the BoxOffice app.<li style="margin:16px 0px 0px 0px;">Your Stripe Terminal card reader(s) will be inspected for any physical damage or tampering before use, and will not be used if any evidence of damage or tampering is found.</li></ol></html>"""
		// The consent markup is passed as a raw HTML string with the text/html MIME type and UTF-8
		// encoding.
		findViewById<WebView>(ResourceIds.stripe_pci_consent_web_view).loadData(
				consent,
				"text/html",
				"UTF-8"
		)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_stripe_pci_consent)
		_updateText()
		findViewById<MaterialButton>(ResourceIds.button_agree).setOnClickListener { _agree() }
	}

	private fun _agree() {
		IntentHelper.navigateToActivity(this, StripeSelectLocationActivity::class.java)
	}
}
