/*
 * Extensions on strings and text widgets: ISO date normalization, email and phone checks, live
 * validation and value watching on input fields, whole-text spans, URL quoting, and building SQL
 * WHERE clauses in a StringBuilder. Each input helper registers a new TextWatcher that acts only
 * in afterTextChanged, so repeated calls add watchers rather than replacing one. The WHERE helpers
 * all go through appendCondition, which joins pieces with AND.
 */
package com.ixrovio.library.common

import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.ixrovio.library.common.helpers.StringHelper
import com.ixrovio.library.data.models.FilterViewModel
import com.ixrovio.library.views.MaterialTextInput
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat.dateTime
import java.net.URI
import java.net.URL

fun String.toISODateTimeFormat(): String {
    // Joda parses the text as ISO-8601 and throws on anything else; the output is the same instant
    // in UTC, printed with milliseconds.
    return dateTime().print(DateTime(this).withZone(DateTimeZone.UTC))
}

fun String?.isValidEmail(): Boolean {
    return this != null && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String?.isValidPhoneNumber(): Boolean {
    // Needs at least ten characters in addition to a match against the platform PHONE pattern.
    return this != null && length >= 10 && Patterns.PHONE.matcher(this).matches()
}

fun String?.nonEmpty(): String? {
    // Empty text maps to null; whitespace-only text is returned unchanged.
    return if (this.isNullOrEmpty()) null else this
}

fun MaterialTextInput.watchValue(result: (String?) -> Unit) {
    this.editText.watchValue(result)
}

fun TextInputLayout.validate(error: String) {
    editText?.run {
        this.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Trims every character up to space, as Java trim does, so blank input counts
                    // as empty and clears the error instead of flagging it.
                    val text = s.toString().trim { it <= ' ' }
                    if (!TextUtils.isEmpty(text) && !StringHelper.isEmailAddress(text)) {
                        this@validate.run {
                            isErrorEnabled = true
                            this.error = error
                        }
                    } else {
                        this@validate.run {
                            isErrorEnabled = false
                            this.error = null
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            }
        )
    }
}

fun TextInputLayout.validateAndReturnValue(
    error: String,
    validate: (String?) -> Unit
) {
    editText?.run {
        this.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val text = s.toString().trim { it <= ' ' }
                    if (!TextUtils.isEmpty(text) && !StringHelper.isEmailAddress(text)) {
                        this@validateAndReturnValue.run {
                            isErrorEnabled = true
                            this.error = error
                        }
                    } else {
                        this@validateAndReturnValue.run {
                            isErrorEnabled = false
                            this.error = null
                        }
                    }
                    // Called after every edit with the untrimmed text, whether or not the email
                    // check passed.
                    validate(s?.toString())

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            }
        )
    }
}

fun SpannableString.setSpan(what: Any) {
    this.setSpan(what, 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun SpannableString.setSpan(textSize: Float, style: Int, color: Int) {
    this.apply {
        setSpan(ForegroundColorSpan(color.color))
        setSpan(StyleSpan(style))
        // AbsoluteSizeSpan takes whole pixels, so the float size is truncated; for example, 14.7f
        // becomes 14.
        setSpan(AbsoluteSizeSpan(textSize.toInt()))
    }
}

/**
 * Rebuilds the URL through [URI] so that its components get quoted.
 */
fun urlEncode(str: String?): String {
    // URL throws MalformedURLException for null or unparsable input; the multi-argument URI
    // constructor then percent-quotes illegal characters, so a space in the path becomes %20.
    return URL(str).run {
        URI(
            this.protocol,
            this.userInfo,
            this.host,
            this.port,
            this.path,
            this.query,
            this.ref
        )
    }.toURL().toString()
}

fun EditText?.watchValue(result: (String?) -> Unit) {
    // A null EditText registers nothing, and the callback is never called.
    this?.addTextChangedListener(
        object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Delivers the full text after every change, not only when editing ends.
                result(s?.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        }
    )
}

fun StringBuilder.appendCondition(condition: String) {
    // Builds, for example, "a = 1" and then "a = 1 AND b = 2"; conditions are not wrapped in
    // parentheses.
    if (this.isNotEmpty()) {
        this.append(" AND ")
    }
    this.append(condition)
}

fun StringBuilder.appendFilters(
    filterViewModel: FilterViewModel,
    filterPropertyName1: String? = null,
    filterPropertyName2: String? = null,
    filterPropertyName3: String? = null,
    filterPropertyName4: String? = null,
    filterPropertyName5: String? = null,
    filterPropertyName6: String? = null,
    addOnsOnly: Boolean?
) {
    // The whole text returned by toQuery becomes one condition joined with AND.
    appendCondition(
        filterViewModel.toQuery(
            filterPropertyName1,
            filterPropertyName2,
            filterPropertyName3,
            filterPropertyName4,
            filterPropertyName5,
            filterPropertyName6,
            addOnsOnly
        ).toString()
    )
}

fun StringBuilder.appendAfterYesterdayCondition(dateColumn: String) {
    // The bound is the start of yesterday in the SQLite date-time text format, quoted as a string
    // literal, so the column is compared with it as text.
    appendCondition(
        "$dateColumn >= '${Constants.BEGINNING_OF_YESTERDAY.toSqliteDateTimeUTCFormat()}'"
    )
}
