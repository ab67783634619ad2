/*
 * Wraps a Material TextInputLayout, inflated into this frame, and exposes a small API over it and
 * its inner EditText. The init block inflates the layout and applies the hint and end-icon tints.
 * It then reads the XML attributes in order: hint, input type, IME options, max length and initial
 * editable state. The isPassword flag, set from the input type, is read by setDown and
 * setEditable, which both use it to choose between the password toggle and the clear-text end
 * icon. Every member looks the layout up by id on each call, so none of them works before the init
 * block has inflated it.
 */
package com.ixrovio.library.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textfield.TextInputLayout.END_ICON_CLEAR_TEXT
import com.google.android.material.textfield.TextInputLayout.END_ICON_CUSTOM
import com.google.android.material.textfield.TextInputLayout.END_ICON_NONE
import com.google.android.material.textfield.TextInputLayout.END_ICON_PASSWORD_TOGGLE
import com.ixrovio.library.R

open class MaterialTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Set only in init, from the inputType attribute. It decides which end icon comes back when no
     * custom icon is given or when the field is enabled again.
     */
    private var isPassword = false

    /**
     * Runs right after inflation, so the hint colour and end icon tint are in place before any
     * attribute is applied.
     */
    private fun setupStyling() {
        findViewById<TextInputLayout>(R.id.material_text_input_layout).apply {
            setDefaultHintTextColor(ContextCompat.getColorStateList(this@MaterialTextInput.context, R.color.text_input_hint_color))
        }

        findViewById<TextInputLayout>(R.id.material_text_input_layout).setDefaultHintTextColor(ContextCompat.getColorStateList(context, R.color.text_input_hint_color))
        findViewById<TextInputLayout>(R.id.material_text_input_layout).setEndIconTintList(ContextCompat.getColorStateList(context, R.color.ink_lighter))
    }

    init {
        // Passing true as the third argument attaches the layout's views as children of this
        // frame, so the findViewById calls here and in every method can find them.
        LayoutInflater.from(context).inflate(R.layout.view_material_text_input, this, true)
        setupStyling()

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MaterialTextInput,
            defStyleAttr,
            0
        )
        typedArray.getString(R.styleable.MaterialTextInput_hint_text)?.let {
            setHint(it)
        }

        // Falls back to 1 when the attribute is absent. The value is written to the EditText
        // unchanged.
        typedArray.getInteger(R.styleable.MaterialTextInput_android_inputType, 1).let { inputType ->
            editText?.inputType = inputType

            // Only these four raw values mark the field as a password. setEditable at the end of
            // init then sets the end icon again from this flag.
            if (inputType == 129 || inputType == 144 || inputType == 145 || inputType == 128) {
                isPassword = true
                findViewById<TextInputLayout>(R.id.material_text_input_layout).apply {
                    endIconMode = END_ICON_PASSWORD_TOGGLE
                }
            }
        }

        // -1 stands for an absent attribute, and in that case the EditText keeps its own IME
        // options.
        typedArray.getInteger(R.styleable.MaterialTextInput_android_imeOptions, -1).let { options ->
            if (options != -1) {
                editText?.imeOptions = options
            }
        }

        // Here too, -1 means the attribute is absent.
        setMaxLength(typedArray.getInteger(R.styleable.MaterialTextInput_android_maxLength, -1))

        // The attribute is compared with STATE_EDITABLE. An absent attribute counts as editable,
        // and any other value, for example 1, starts the field disabled.
        val editable = typedArray.getInteger(R.styleable.MaterialTextInput_initial_state, STATE_EDITABLE) == STATE_EDITABLE
        setEditable(editable)

        // Recycling comes after the last read, and the typed array must not be used afterwards.
        typedArray.recycle()
    }


    /**
     * Assigning filters replaces every filter the EditText had with this single length filter.
     * With maxLength 10, input stops after ten characters. A value of -1 leaves the filters
     * untouched.
     */
    private fun setMaxLength(maxLength: Int) {
        if (maxLength != -1) {
            val filterArray = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            editText?.filters = filterArray
        }
    }

    /**
     * Clears the icon and its click handler together, so no listener set through setDown is left
     * behind.
     */
    fun removeEndIcon() {
        findViewById<TextInputLayout>(R.id.material_text_input_layout).apply {
            endIconMode = END_ICON_NONE
            setEndIconOnClickListener(null)
        }
    }

    /**
     * A null drawable restores the default icon for the field: the password toggle if isPassword
     * is set, otherwise clear text. Any other drawable id becomes a custom end icon. The listener
     * is set after the mode, so it overrides the click behaviour that the mode installs.
     */
    fun setDown(drawable: Int?, listener: OnClickListener? = null) {
        if (drawable == null) {
            if (isPassword) {
                findViewById<TextInputLayout>(R.id.material_text_input_layout).apply {
                    endIconMode = END_ICON_PASSWORD_TOGGLE
                }

            } else {
                findViewById<TextInputLayout>(R.id.material_text_input_layout).apply {
                    endIconMode = END_ICON_CLEAR_TEXT
                }
            }
        } else {
            findViewById<TextInputLayout>(R.id.material_text_input_layout).apply {
                endIconMode = END_ICON_CUSTOM
                setEndIconDrawable(drawable)
            }
        }
        findViewById<TextInputLayout>(R.id.material_text_input_layout).setEndIconOnClickListener(listener)
    }

    fun setTextColor(int: Int) {
    }

    val textInput: TextInputLayout
        get() = findViewById(R.id.material_text_input_layout)

    /**
     * Nullable because TextInputLayout.editText is null when the layout holds no EditText child.
     * Every caller in this class uses safe calls.
     */
    val editText: EditText?
        get() = findViewById<TextInputLayout>(R.id.material_text_input_layout).editText

    fun setError(errorText: CharSequence?) {
        val layout = findViewById<TextInputLayout>(R.id.material_text_input_layout)
        // Blank text such as "  " shows no message but still turns the error state on, because the
        // next line only checks for null. Passing null clears both.
        layout.error = if (errorText.isNullOrBlank()) null else errorText
        layout.isErrorEnabled = errorText != null
    }

    fun getError(): CharSequence? {
        return findViewById<TextInputLayout>(R.id.material_text_input_layout).error
    }

    /**
     * Enabling restores the default end icon from isPassword, which replaces any custom icon set
     * earlier through setDown. Disabling removes the icon. The text colour switches between the
     * two colour resources.
     */
    fun setEditable(enabled: Boolean) {
        findViewById<TextInputLayout>(R.id.material_text_input_layout).apply {
            this.isEnabled = enabled

            editText?.isEnabled = enabled

            if (enabled) {
                if (isPassword) {
                    endIconMode = END_ICON_PASSWORD_TOGGLE
                } else {
                    endIconMode = END_ICON_CLEAR_TEXT
                }
                editText?.setTextColor(ContextCompat.getColor(this@MaterialTextInput.context, R.color.common_gray_2))
            } else {
                endIconMode = END_ICON_NONE
                editText?.setTextColor(ContextCompat.getColor(this@MaterialTextInput.context, R.color.disabled_text))
            }
        }
    }

    fun setHint(hint: String?) {
        findViewById<TextInputLayout>(R.id.material_text_input_layout).hint = hint
    }

    /**
     * Null is written as an empty string, which clears the field.
     */
    fun setText(text: String?) {
        findViewById<TextInputLayout>(R.id.material_text_input_layout).editText?.setText(text ?: "")
    }

    companion object {
        /**
         * The initial_state value that means editable, compared against in init.
         */
        private const val STATE_EDITABLE = 2
    }

}
