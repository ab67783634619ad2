/*
 * A horizontal compound view for entering a first and a last name, each in its own
 * MaterialTextInput. It reads and writes the two fields' text and error messages. watchValue
 * listens to both fields and keeps the latest value from each, so every change reports the full
 * pair.
 */
package com.ixrovio.library.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ixrovio.library.R
import com.ixrovio.library.common.watchValue

class NameEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The newest first-name value seen by watchValue. It starts empty, and a null value from the
     * watcher is stored as an empty string.
     */
    var lastSeenFirst = ""
    var lastSeenlast = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.view_name_entry, this, true)
        orientation = HORIZONTAL
        findViewById<MaterialTextInput>(R.id.first_name_edit_text_il).setEditable(true)
    }

    /**
     * Trims every character at or below a space (spaces, tabs, newlines) from both ends, so "
     * Ann\t" reads as "Ann".
     */
    val firstName: String
        get() = findViewById<MaterialTextInput>(R.id.first_name_edit_text_il).editText?.text.toString().trim { it <= ' ' }

    val lastName: String
        get() = findViewById<MaterialTextInput>(R.id.last_name_edit_text_il).editText?.text.toString().trim { it <= ' ' }

    /**
     * Each field's callback updates its own cached value and then reports both. The other name is
     * whatever that field last reported, or empty if it has not reported yet.
     */
    fun watchValue(result: (firstName: String, lastName: String) -> Unit) {
        findViewById<MaterialTextInput>(R.id.first_name_edit_text_il).watchValue { firstName ->
            lastSeenFirst = firstName ?: ""
            result(lastSeenFirst, lastSeenlast)
        }
        findViewById<MaterialTextInput>(R.id.last_name_edit_text_il).watchValue { lastName ->
            lastSeenlast = lastName ?: ""
            result(lastSeenFirst, lastSeenlast)
        }
    }

    fun getFirstNameError(): CharSequence? {
        return findViewById<MaterialTextInput>(R.id.first_name_edit_text_il).getError()
    }

    fun getLastNameError(): CharSequence? {
        return findViewById<MaterialTextInput>(R.id.last_name_edit_text_il).getError()
    }

    fun setFirstName(firstName: String?) {
        findViewById<MaterialTextInput>(R.id.first_name_edit_text_il).editText?.setText(firstName)
    }

    fun setFirstNameError(error: CharSequence?) {
        findViewById<MaterialTextInput>(R.id.first_name_edit_text_il).setError(error)
    }

    fun setLastName(lastName: String?) {
        findViewById<MaterialTextInput>(R.id.last_name_edit_text_il).editText?.setText(lastName)
    }

    fun setLastNameError(error: CharSequence?) {
        findViewById<MaterialTextInput>(R.id.last_name_edit_text_il).setError(error)
    }
}
