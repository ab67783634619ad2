/*
 * A form row that edits one HostField. It shows one of three sections of an inflated layout,
 * picked by the field's type: a text input, a single or multi-select spinner, or a checkbox.
 * setHostField must be called first, because it stores the field that every listener and validate
 * read, runs the matching setup method and then applies the editable state. User edits write
 * straight back into the same HostField object. The isValid flag links validation to editing: once
 * validate has failed, each later edit runs it again so the error state follows the input.
 */
package com.ixrovio.library.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixrovio.library.R
import com.ixrovio.library.common.isValidEmail
import com.ixrovio.library.common.validateAndReturnValue
import com.ixrovio.library.common.watchValue
import com.ixrovio.library.data.entities.HostField
import com.ixrovio.library.data.enums.HostFieldType

class SingleHostFieldEntryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var isEditable: Boolean = false
    private var hasOther: Boolean = false
    /**
     * Reading this before setHostField throws UninitializedPropertyAccessException, so every
     * method and listener that touches it depends on setHostField having run.
     */
    private lateinit var hostField: HostField
    /**
     * Starts true, so edits do not trigger validation until validate has returned false once; a
     * later passing validate sets it back to true.
     */
    private var isValid = true


    init {
        // Attaching to this with true makes the inflated children children of this layout, which
        // is why findViewById on this view finds every section.
        LayoutInflater.from(context)
            .inflate(R.layout.view_single_host_field_entry, this, true)
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }


    /**
     * Despite the name, true paints the spinner and its label as an error and false restores the
     * hint color. Each selection calls this with false, so picking anything clears a shown spinner
     * error.
     */
    private fun clearSpinnerError(error: Boolean) {
        if (error) {
            findViewById<MultiSpinner>(R.id.select_spinner).setError(true)
            findViewById<TextView>(R.id.spinner_label)
                .setTextColor(ContextCompat.getColor(context, R.color.common_red_error))

        } else {
            findViewById<MultiSpinner>(R.id.select_spinner).setError(false)
            findViewById<TextView>(R.id.spinner_label)
                .setTextColor(ContextCompat.getColor(context, R.color.hint_color))
        }
    }

    /**
     * Maps the spinner's flags back to option strings by index; for example, options [A, B, C]
     * with flags [true, false, true] give listValue [A, C]. The flags array must be at least as
     * long as options. Null options give an empty listValue.
     */
    private fun setHostFieldSelections(selections: BooleanArray) {
        clearSpinnerError(false)
        val list = mutableListOf<String>()
        hostField.options?.forEachIndexed { index, value ->
            if (selections[index]) {
                list.add(value)
            }
        }
        hostField.setListValue(list)
    }

    private fun setHostFieldValue(value: String?) {
        hostField.value = value
        if (!isValid) validate()
    }

    private fun setupCheckbox() {
        findViewById<LinearLayout>(R.id.checkbox_container).visibility = View.VISIBLE
        with(findViewById<TextView>(R.id.checkbox_label_textview)) {
            text = hostField.name
        }
        with(findViewById<CheckBox>(R.id.switch_checkbox)) {
            isChecked = hostField.checkValue
        }
        // The listener is attached after isChecked is assigned, so loading the stored value does
        // not write back or trigger validation.
        findViewById<CheckBox>(R.id.switch_checkbox).setOnCheckedChangeListener { _, isChecked ->
            hostField.setCheckValue(isChecked)
            if (!isValid) validate()
            showValidationError(null)
        }
    }

    private fun setupSpinner() {
        findViewById<LinearLayout>(R.id.spinner_section).visibility = View.VISIBLE
        with(findViewById<TextView>(R.id.spinner_label)) {
            text = hostField.name
        }
        findViewById<MultiSpinner>(R.id.select_spinner).apply {
            singleSelection = !hostField.multiple
            defaultText = this@SingleHostFieldEntryView.context.resources.getString(R.string.please_select)
            allText = this@SingleHostFieldEntryView.context.resources.getString(R.string.all_selected)
        }

        val options = hostField.options
        // With no options, the spinner keeps its label and default text but gets no adapter, and
        // listValue is left as it was.
        if (options == null || options.isEmpty()) return

        val spinnerArrayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(
            context,
            android.R.layout.simple_spinner_item,
            options
        )
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<MultiSpinner>(R.id.select_spinner).apply {
            // Null selection arrays from the spinner are ignored, so listValue only changes on a
            // real selection.
            setAdapter(spinnerArrayAdapter, false, object : MultiSpinner.MultiSpinnerListener {
                override fun onItemsSelected(selected: BooleanArray?) {
                    if (selected != null)
                        setHostFieldSelections(selected)
                }
            });
        }
        // An option is pre-selected when its text equals any entry of the existing listValue; for
        // example, options [A, B, C] with listValue [C, X] give [false, false, true].
        val selectedArray = BooleanArray(options.size)
        options.forEachIndexed { index, value ->
            hostField.listValue?.forEach {
                if (value == it) selectedArray[index] = true
            }
        }

        findViewById<MultiSpinner>(R.id.select_spinner).setSelected(selectedArray)
        // Writing the flags back drops stored values that match no option (X in the example above)
        // and clears any spinner error.
        setHostFieldSelections(selectedArray)
    }

    private fun setupText() {
        findViewById<MaterialTextInput>(R.id.value_edit_text_il).visibility = View.VISIBLE
        findViewById<MaterialTextInput>(R.id.value_edit_text_il).setText(hostField.value)
        // A long name moves the label into a separate TextView above the input and blanks the
        // hint, while a short name becomes the hint itself. In both cases required fields get " *"
        // appended.
        if (hostField.hasLongName) {
            findViewById<TextView>(R.id.description_text_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.description_text_view).apply {
                text = hostField.name + if (!hostField.required) "" else " *"
            }
            findViewById<MaterialTextInput>(R.id.value_edit_text_il).apply {
                setHint("")
            }
        } else {
            findViewById<MaterialTextInput>(R.id.value_edit_text_il).apply {
                setHint(hostField.name + if (!hostField.required) "" else " *")
            }
        }

        // Each branch sets an input type and routes changed text into setHostFieldValue. Only the
        // email branch uses validateAndReturnValue with the email validation message instead of
        // watchValue.
        if (hostField.isName()) {
            findViewById<MaterialTextInput>(R.id.value_edit_text_il).editText
                ?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or
                    InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            findViewById<MaterialTextInput>(R.id.value_edit_text_il).watchValue {
                setHostFieldValue(it)
            }
        } else if (hostField.isEmail()) {
            findViewById<MaterialTextInput>(R.id.value_edit_text_il).editText
                ?.inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            findViewById<MaterialTextInput>(R.id.value_edit_text_il).textInput.validateAndReturnValue(
                context.getString(R.string.validation_email)
            ) {
                setHostFieldValue(it)
            }
        } else if (hostField.isBirthday()) {
            findViewById<MaterialTextInput>(R.id.value_edit_text_il).editText
                ?.inputType = InputType.TYPE_DATETIME_VARIATION_DATE
            findViewById<MaterialTextInput>(R.id.value_edit_text_il).watchValue {
                setHostFieldValue(it)
            }
        } else {
            findViewById<MaterialTextInput>(R.id.value_edit_text_il).editText
                ?.inputType = InputType.TYPE_CLASS_TEXT
            findViewById<MaterialTextInput>(R.id.value_edit_text_il).watchValue {
                setHostFieldValue(it)
            }
        }
    }

    /**
     * A null error clears the text and spinner error states. For CHECKBOX the argument is ignored:
     * the label turns red only when the field is required and unchecked. Other types do nothing.
     */
    private fun showValidationError(error: String?) {
        when (hostField.type) {
            HostFieldType.TEXT -> {
                findViewById<MaterialTextInput>(R.id.value_edit_text_il).apply {
                    setError(error)
                }
            }
            HostFieldType.SELECT -> {
                clearSpinnerError(error != null)
            }
            HostFieldType.CHECKBOX -> {
                if (hostField.required && !findViewById<CheckBox>(R.id.switch_checkbox).isChecked) {
                    findViewById<TextView>(R.id.checkbox_label_textview).setTextColor(
                        ContextCompat.getColor(context, R.color.common_red_error)
                    )
                } else {
                    findViewById<TextView>(R.id.checkbox_label_textview).setTextColor(
                        ContextCompat.getColor(context, R.color.ink)
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Enables or disables all three sections whatever the field's type, then recolors their
     * labels. This overwrites any red label color that showValidationError set earlier.
     */
    fun setEditable(editable: Boolean) {
        this.isEditable = editable
        findViewById<CheckBox>(R.id.switch_checkbox).isEnabled = this.isEditable
        findViewById<MultiSpinner>(R.id.select_spinner).setEnable(editable)
        findViewById<MaterialTextInput>(R.id.value_edit_text_il).setEditable(editable)
        if (this.isEditable) {
            findViewById<TextView>(R.id.description_text_view)
                .setTextColor(ContextCompat.getColor(context, R.color.ink))
            findViewById<TextView>(R.id.checkbox_label_textview)
                .setTextColor(ContextCompat.getColor(context, R.color.common_gray_2))
            findViewById<TextView>(R.id.spinner_label)
                .setTextColor(ContextCompat.getColor(context,
                    R.color.ink
                ))
        } else {
            findViewById<TextView>(R.id.description_text_view)
                .setTextColor(ContextCompat.getColor(context,
                    R.color.disabled_text
                ))
            findViewById<TextView>(R.id.checkbox_label_textview)
                .setTextColor(ContextCompat.getColor(context,
                    R.color.disabled_text
                ))
            findViewById<TextView>(R.id.spinner_label)
                .setTextColor(ContextCompat.getColor(context,
                    R.color.disabled_text
                ))
        }
    }

    /**
     * Must run before any other public method. A type outside TEXT, SELECT and CHECKBOX sets up no
     * section but still applies the editable state.
     */
    fun setHostField(hostField: HostField, canEdit: Boolean) {
        this.hostField = hostField
        hasOther = hostField.hasOther

        when (hostField.type) {
            HostFieldType.TEXT -> setupText()

            HostFieldType.SELECT -> setupSpinner()

            HostFieldType.CHECKBOX -> setupCheckbox()

            else -> {}
        }

        setEditable(canEdit)
    }

    /**
     * Non-email fields have any shown error cleared first. A required field fails, and shows the
     * required error, when it is left empty: unchecked, with nothing selected or with blank text.
     * Email fields fail when the value does not pass isValidEmail; this method does not show the
     * error for them. A failure sets isValid to false so later edits validate again.
     */
    fun validate(): Boolean {
        if (!hostField.isEmail()) {
            showValidationError(null)
        }
        if (hostField.required && when (hostField.type) {
                HostFieldType.CHECKBOX -> !hostField.checkValue
                HostFieldType.SELECT -> hostField.listValue.isNullOrEmpty()
                else -> hostField.value.isNullOrBlank()
            }) {
            showValidationError(context.getString(R.string.validation_required))
            isValid = false
            return false
        }
        if (hostField.isEmail()) {
            if (!hostField.value.isValidEmail()) {
                isValid = false
                return false
            }
        }
        isValid = true
        return true
    }
}
