/*
 * Collects the cardholder name, card number, expiry and CVC in a vertical form, and reacts to the
 * shared checkout store. Text watchers set up in init keep the number grouped in fours and the
 * expiry in MM/YY form while the user types. The getters read those fields back and strip the
 * display formatting. While attached to a window the view gets each store state in newState, which
 * locks the number and expiry fields, hides the CVC, vibrates on an invalid-card error and fills
 * in card details that come from a terminal.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.uniiverse.ticketmanager.R
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.CheckoutError
import com.ixrovio.library.common.setVisible
import com.ixrovio.library.common.watchValue
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.views.MaterialTextInput
import com.ixrovio.managers.FeedbackManager
import java.util.Locale
import org.rekotlin.StoreSubscriber

class SellCreditCardEntryView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0,
                                                        defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), StoreSubscriber<BoxOffice> {

    /**
     * Vibrates only when the checkout error list includes INVALID_CARD; any other error, or an
     * empty list, does nothing here.
     */
    private fun _handleErrors(error: CheckoutError) {
        val errors = error.errors
        if (!errors.isEmpty() && errors.contains(CheckoutError.CardError.INVALID_CARD)) {
            FeedbackManager.instance.vibrate()
        }
    }

    /**
     * Asks the input method manager to hide the soft keyboard for the name, number and expiry
     * inputs; a view that is not found gives a null token.
     */
    fun dismissKeyboard() {
        val imm = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<MaterialTextInput>(R.id.name_edit_text_il)?.windowToken, 0)
        imm.hideSoftInputFromWindow(findViewById<MaterialTextInput>(R.id.card_number_edit_text_il)?.windowToken, 0)
        imm.hideSoftInputFromWindow(findViewById<MaterialTextInput>(R.id.card_expiry_edit_text_il)?.windowToken, 0)
    }

    fun getCardholderName(): String? =
        findViewById<MaterialTextInput>(R.id.name_edit_text_il).editText?.text?.toString()

    /**
     * Returns the number as typed without the grouping spaces the number watcher inserts, e.g.
     * "4242 4242 4242 4242" becomes "4242424242424242".
     */
    fun getPan(): String? =
        findViewById<MaterialTextInput>(R.id.card_number_edit_text_il).editText?.text?.toString()?.trim { it <= ' ' }?.replace(" ", "")

    /**
     * Splits the expiry text on the separator and takes the first piece only when a separator is
     * present, so "08/27" gives "08" while "08" alone gives null.
     */
    fun getExpiryMonth(): String? =
        findViewById<MaterialTextInput>(R.id.card_expiry_edit_text_il).editText?.text?.toString()?.split(MONTH_YEAR_SEPARATOR)?.let {
            if (it.size > 1) it[0] else null
        }

    /**
     * Takes the last piece after splitting on the separator, so "08/27" gives "27"; text without a
     * separator gives null.
     */
    fun getExpiryYear(): String? =
        findViewById<MaterialTextInput>(R.id.card_expiry_edit_text_il).editText?.text?.toString()?.split(MONTH_YEAR_SEPARATOR)?.let {
            if (it.size > 1) it[it.size - 1] else null
        }

    fun getCvc(): String? =
        findViewById<MaterialTextInput>(R.id.card_cvc_edit_text_il).editText?.text?.toString()

    /**
     * Everything before the first single space of the cardholder name, e.g. "Ada" from "Ada
     * Lovelace King"; the whole name when it has no space.
     */
    private val firstName: String?
        get() = getCardholderName()?.let {
            it.split(" ").first()
        }

    /**
     * Everything after the first space, rejoined with single spaces, e.g. "Lovelace King"; empty
     * when the name is one word.
     */
    private val lastName: String?
        get() = getCardholderName()?.let {
            it.split(" ").drop(1).joinToString(" ")
        }

    init {
        // Inflation has to come first, because every findViewById below looks up children of this
        // layout.
        inflate(context, R.layout.view_sell_credit_card_entry, this)

        orientation = VERTICAL

        val codeEditText = findViewById<MaterialTextInput>(R.id.card_number_edit_text_il).editText
        // Only digits and spaces are accepted, so the watcher below has just these two characters
        // to handle.
        codeEditText?.keyListener = DigitsKeyListener.getInstance("0123456789 ");
        codeEditText?.addTextChangedListener(object: TextWatcher {
            private val separator = ' '
            override fun afterTextChanged(s: Editable) {
                var currentPos = 0
                while (currentPos < s.length) {
                    // The first pass drops every space that is not at a group boundary (index 4,
                    // 9, 14...) and any space left at the end, so pasted or edited text is
                    // normalised before regrouping; continue re-checks the same index after the
                    // shift.
                    if (separator == s[currentPos] && ((currentPos + 1) % 5 != 0 || currentPos + 1 == s.length)) {
                        s.delete(currentPos, currentPos + 1)
                        continue
                    }
                    ++currentPos
                }

                // Reformat the string
                currentPos = 4
                // The second pass steps through indices 4, 9, 14... and inserts a space before any
                // digit found there, so "12345" becomes "1234 5"; a space already at one of those
                // indices is left alone. Editing s here re-enters this watcher, where both passes
                // then find nothing to change.
                while (currentPos < s.length) {
                    if ("0123456789".indexOf(s[currentPos]) >= 0) {
                        s.insert(currentPos, "$separator")
                    }
                    currentPos += 5
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        // Keeps the expiry in MM/YY form: appends the separator after two typed characters, clears
        // the field on a backspace, and checks the month once five characters are present.
        findViewById<MaterialTextInput>(R.id.card_expiry_edit_text_il).editText?.addTextChangedListener(object: TextWatcher {
            private var backspace = false

            override fun afterTextChanged(s: Editable) {
                findViewById<MaterialTextInput>(R.id.card_expiry_edit_text_il).setError(null)
                // Five characters is the complete MM/YY form, e.g. "13/27" splits into "13" and
                // "27", and month 13 fails the 1..12 check and sets the error; the line above
                // clears any earlier error on every edit.
                if (s.length == 5) {
                    val parts = s.toString().split(MONTH_YEAR_SEPARATOR)
                    if (parts.size == 2) {
                        try {
                            val month = parts[0].toInt()
                            if (month < 1 || month > 12) {
                                findViewById<MaterialTextInput>(R.id.card_expiry_edit_text_il).setError(
                                    context.getString(com.ixrovio.library.R.string.kiosk_invalid_date))
                            }
                        } catch (e: NumberFormatException) {
                            // A month that is not a number is logged rather than shown as a field
                            // error.
                            AnalyticsManager.instance.logException(this, e)
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // One character removed with nothing added counts as a backspace; onTextChanged
                // reads this flag.
                backspace = after == 0 && count == 1
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // After two characters are typed, e.g. "08", the text becomes "08/" and the cursor
                // moves to the end, so typing continues into the year.
                if (s.length == 2 && !backspace) {
                    findViewById<MaterialTextInput>(R.id.card_expiry_edit_text_il).editText?.let {
                        it.setText(String.format(Locale.getDefault(), "%s${MONTH_YEAR_SEPARATOR}", s.toString()))
                        it.setSelection(it.text.length)
                    }
                } else if (backspace) {
                    findViewById<MaterialTextInput>(R.id.card_expiry_edit_text_il).editText?.let {
                        it.setText("")
                    }
                }
            }
        })

        // Clears the name error once the value becomes non-blank; a blank value leaves any
        // existing error in place.
        findViewById<MaterialTextInput>(R.id.name_edit_text_il).watchValue {
            if (it?.isNotBlank() == true) {
                findViewById<MaterialTextInput>(R.id.name_edit_text_il).setError(null)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscription follows window attachment and is paired with the unsubscribe in
        // onDetachedFromWindow, so newState runs only while the view is attached.
        BoxOfficeApp.store.subscribe(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        BoxOfficeApp.store.unsubscribe(this)
    }

    override fun newState(state: BoxOffice) {
        // The CVC input gets weight 0 and the expiry weight 100, both with zero width, so the
        // expiry takes the row's free space.
        val quarterWeight = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.0f)
        val threeQuarterWeight = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 100.0f)

        findViewById<MaterialTextInput>(R.id.card_cvc_edit_text_il).layoutParams = quarterWeight
        findViewById<MaterialTextInput>(R.id.card_expiry_edit_text_il).layoutParams = threeQuarterWeight

        findViewById<MaterialTextInput>(R.id.card_cvc_edit_text_il).setVisible(false)

        // Number and expiry are made read-only on every state update, whatever the card source.
        findViewById<MaterialTextInput>(R.id.card_number_edit_text_il).setEditable(false)
        findViewById<MaterialTextInput>(R.id.card_expiry_edit_text_il).setEditable(false)

        _handleErrors(state.bookingState.checkoutError)
        when (val source = state.bookingState.creditCardData?.source) {
            is CreditCardSource.StripeTerminal -> {
                // Card-present details from the terminal fill the expiry as month/year and a
                // masked number showing only the last four digits, and the name field is hidden
                // for this source.
                val details = source.cardPresentDetails
                findViewById<MaterialTextInput>(R.id.card_expiry_edit_text_il).setText("${details.expMonth}${MONTH_YEAR_SEPARATOR}${details.expYear}")
                findViewById<MaterialTextInput>(R.id.card_number_edit_text_il).editText?.setText("**** **** **** ${details.last4}")
                findViewById<MaterialTextInput>(R.id.name_edit_text_il).setVisible(false)
                return
            }
            else -> {
                // Any other source, including no card data at all, shows the name field again.
                findViewById<MaterialTextInput>(R.id.name_edit_text_il).setVisible(true)
            }
        }
    }

    companion object {
        private const val MONTH_YEAR_SEPARATOR = "/"
    }
}
