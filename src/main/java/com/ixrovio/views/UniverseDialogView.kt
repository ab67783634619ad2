package com.ixrovio.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.google.android.material.button.MaterialButton
import com.uniiverse.ticketmanager.R

/**
 * [UniverseDialogView] is a dialog box view with a message and a cancel and a continue button,
 * laid out either vertically or horizontally.
 */
open class UniverseDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    protected lateinit var continueButton: MaterialButton
    protected lateinit var cancelButton: MaterialButton

    fun setDestructive() {
        continueButton = findViewById(R.id.universe_dialog_continue_button)
        cancelButton = findViewById(R.id.universe_dialog_cancel_button)
        findViewById<LinearLayout>(R.id.universe_dialog_vertical_buttons).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.universe_dialog_horizontal_buttons).visibility = View.GONE
    }

    /**
     * Assigns the click listeners to both the horizontal and the vertical buttons.
     */
    fun setListeners(negativeListener: View.OnClickListener, positiveListener: View.OnClickListener) {
        findViewById<MaterialButton>(R.id.universe_dialog_cancel_button_horizontal).setOnClickListener(negativeListener)
        findViewById<MaterialButton>(R.id.universe_dialog_continue_button_horizontal).setOnClickListener(positiveListener)
        findViewById<MaterialButton>(R.id.universe_dialog_cancel_button).setOnClickListener(negativeListener)
        findViewById<MaterialButton>(R.id.universe_dialog_continue_button).setOnClickListener(positiveListener)
    }

    fun setStrings(message: String, cancel: String, actionString: String) {

        // Turn the bold markers into html bold tags
        @Suppress("DEPRECATION") val transformedString = message.replace("---", "<b>").replace("+++", "</b>")
        findViewById<TextView>(R.id.universe_dialog_message).text = HtmlCompat.fromHtml(transformedString, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)

        // Set the button text
        continueButton.text = actionString
        cancelButton.text = cancel
    }

    fun showHorizontal() {
        continueButton = findViewById(R.id.universe_dialog_continue_button_horizontal)
        cancelButton = findViewById(R.id.universe_dialog_cancel_button_horizontal)
        findViewById<LinearLayout>(R.id.universe_dialog_vertical_buttons).visibility = View.GONE
        findViewById<LinearLayout>(R.id.universe_dialog_horizontal_buttons).visibility = View.VISIBLE
    }

    fun withoutButtons(): UniverseDialogView {
        findViewById<LinearLayout>(R.id.universe_dialog_vertical_buttons).visibility = View.GONE
        findViewById<LinearLayout>(R.id.universe_dialog_horizontal_buttons).visibility = View.GONE
        return this
    }

    /**
     * Allows [UniverseDialogView] to be instantiated as a one liner
     */
    fun inDestructiveMode(): UniverseDialogView {
        setDestructive()
        return this
    }

    fun withHorizontalButtons(): UniverseDialogView {
        showHorizontal()
        return this
    }

    /**
     * @see setListeners
     */
    fun withListeners(negativeListener: View.OnClickListener, positiveListener: View.OnClickListener): UniverseDialogView {
        setListeners(negativeListener, positiveListener)
        return this
    }

    /**
     * @see setStrings
     */
    fun withStrings(message: String, cancel: String, actionString: String): UniverseDialogView {
        setStrings(message, cancel, actionString)
        return this
    }

    companion object {

        /**
         * These two strings are what you need to append to an html format string to bold a section.
         *
         * Ex.
         * ```
         * "This is " + UniverseDialogView.BOLD_START + "bolded" + UniverseDialogView.BOLD_END + "."
         * ```
         */
        const val BOLD_START = "---"
        const val BOLD_END = "+++"

        /**
         * This will add the bolding strings to a string.
         *
         * Ex.
         * ```
         * "This is " + UniverseDialogView.addBolding("bolded") + "."
         * ```
         *
         * @param stringToBold String
         * @return String the stringToBold wrapped in BOLD_START/END string.
         */
        fun addBolding(stringToBold: String): String {
            return "$BOLD_START$stringToBold$BOLD_END"
        }

        fun buildDialogView(context: Context): UniverseDialogView {
            return UniverseDialogView(context)
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_universe_dialog, this, true)
        orientation = VERTICAL

        // We default to the vertical buttons
        cancelButton = findViewById(R.id.universe_dialog_cancel_button)
        continueButton = findViewById(R.id.universe_dialog_continue_button)
    }
}
