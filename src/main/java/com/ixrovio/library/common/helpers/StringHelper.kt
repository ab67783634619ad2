/*
 * Validates and compares strings: it compares dotted version numbers, checks email addresses and
 * required fields, checks that two password fields match, watches an email field as it is edited,
 * and escapes commas in lists. The validators that take a TextInputLayout first clear old errors
 * and then run the check. On failure they move the error text from the EditText onto the layout
 * and clear it on the EditText, so the message shows only on the layout. Error messages come from
 * string resources, read through ContextManager's app context.
 */
package com.ixrovio.library.common.helpers

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.ixrovio.library.R
import com.ixrovio.library.managers.ContextManager
import java.util.regex.Pattern

object StringHelper {

    private val emailPattern = Patterns.EMAIL_ADDRESS

    fun isEmpty(string: String?) = string.isNullOrEmpty()

    /**
     * Returns true if any character from pos onward is neither '0' nor '.', so a tail such as
     * ".0.0" counts as equal to nothing.
     */
    private fun containsNonZeroValue(str: String, pos: Int): Boolean {
        for (i in pos until str.length) {
            val current = str[i]
            if (current != '0' && current != '.') return true
        }
        return false
    }

    /**
     * Compares the two strings segment by segment as integers and returns negative, zero or
     * positive. A blank right side gives 0 and a blank left side gives 1. A segment that is not a
     * number makes toInt throw NumberFormatException.
     */
    fun compareVersions(left: String, right: String): Int {
        if (right.isBlank()) return 0
        if (left.isBlank()) return 1

        return if (left == right) 0
        else {
            var posA = 0
            var posB = 0
            var result: Int
            do {
                val nextDotA = left.indexOf('.', posA)
                val nextDotB = right.indexOf('.', posB)

                val strA = if (nextDotA < 0) left.substring(posA) else left.substring(posA, nextDotA)
                val subA = strA.toInt()
                val strB = if (nextDotB < 0) right.substring(posB) else right.substring(posB, nextDotB)
                val subB = strB.toInt()

                result = subA.compareTo(subB)
                // When indexOf finds no more dots it returns -1, so the position becomes 0 and the
                // loop below stops.
                posA = nextDotA + 1
                posB = nextDotB + 1
            } while (result == 0 && posA > 0 && posB > 0)

            // If every shared segment is equal, the string with more segments wins only if its
            // extra tail holds a non-zero digit. For example, "1.2.0" against "1.2" gives 0, while
            // "1.2.3" against "1.2" gives 1.
            if (result == 0) {
                if (posA > posB) {
                    if (containsNonZeroValue(left, posA)) result = 1
                } else if (posA < posB) {
                    if (containsNonZeroValue(right, posB)) result = -1
                }
            }

            result
        }
    }

    /**
     * A null string returns false instead of being matched.
     */
    fun isEmailAddress(string: String?) = string?.let { emailPattern.matcher(it).matches() } ?: false

    fun isEmailAddress(editTextLayout: TextInputLayout): Boolean {
        val editText = editTextLayout.editText
        editText?.run {
            error = null
        }
        editTextLayout.error = null
        // The EditText overload sets the EditText's own error on failure, and that text is copied
        // to the layout below.
        val result = isEmailAddress(editText)
        editTextLayout.isErrorEnabled = !result
        if (!result) {
            editTextLayout.error = editText?.error
            editText?.error = null
        }
        return result
    }

    fun notNullOrEmpty(editTextLayout: TextInputLayout): Boolean {
        val editText = editTextLayout.editText
        editText?.run {
            error = null
        }
        editTextLayout.error = null
        val result = editText?.text.toString().isNotBlank()
        editText?.error = if (!result) ContextManager.instance.appContext.getText(R.string.validation_required) else null
        editTextLayout.isErrorEnabled = false
        if (!result) {
            editTextLayout.error = editText?.error
            editText?.error = null
        }
        return result
    }

    /**
     * TextUtils.equals compares the two texts and treats two nulls as equal. On a mismatch both
     * layouts get the same message, and on a match both are cleared.
     */
    fun passwordsInFieldsMatch(passwordLayout: TextInputLayout, confirmPasswordLayout: TextInputLayout): Boolean {
        val result = TextUtils.equals(passwordLayout.editText?.text, confirmPasswordLayout.editText?.text)
        confirmPasswordLayout.isErrorEnabled = !result
        passwordLayout.isErrorEnabled = !result

        val errorText = if (!result) ContextManager.instance.appContext.getText(R.string.validation_passwords_dont_match) else null
        confirmPasswordLayout.error = errorText
        passwordLayout.error = errorText

        return result
    }

    /**
     * Checks the trimmed text and sets or clears the EditText's own error. A null EditText returns
     * false.
     */
    fun isEmailAddress(editText: EditText?): Boolean {
        editText?.run {
            val input = text.trim().toString()
            val result = isEmailAddress(input)
            if (!result) {
                error = ContextManager.instance.appContext.getText(R.string.validation_email)
            } else {
                error = null
            }
            return result
        }
        return false
    }

    /**
     * Checks the field again after every edit. Empty input clears the error, so a blank field
     * shows no error. Each call adds one more listener to the field.
     */
    fun emailAddressValidation(textInputLayout: TextInputLayout, error: String) {
        textInputLayout.editText?.run {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    val input = editable.toString().trim()
                    if (input.isNotEmpty() && !isEmailAddress(input)) {
                        textInputLayout.apply {
                            isErrorEnabled = true
                            this.error = error
                        }
                    } else {
                        textInputLayout.apply {
                            isErrorEnabled = false
                            this.error = null
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    /**
     * Encodes commas inside each element as "&#44;" before joining with commas, so
     * unescapeElements can split the result again. For example, ["a,b","c"] becomes "a&#44;b,c".
     */
    fun escapeElements(choices: MutableList<String>): String {
        val escaped = choices.map { it.replace(",".toRegex(), "&#44;") }
        return TextUtils.join(",", escaped)
    }

    /**
     * Null or empty input gives an empty list. Otherwise the text is split on a literal comma, and
     * "&#44;" in each element is turned back into a comma.
     */
    fun unescapeElements(choicesJson: String?): MutableList<String> {
        val escaped = mutableListOf<String>()
        if (TextUtils.isEmpty(choicesJson)) return escaped
        val elements = TextUtils.split(choicesJson, Pattern.quote(","))
        for (element in elements) {
            escaped.add(element.replace("&#44;".toRegex(), ","))
        }
        return escaped
    }
}
