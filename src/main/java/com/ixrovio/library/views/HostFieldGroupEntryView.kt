/*
 * Builds a titled, vertical list of SingleHostFieldEntryView rows from host fields, either for one
 * numbered cost item or for the order itself. Both entry points clear the list, set the title,
 * then sort the fields so names come before emails and both come before the rest, recording that
 * order in hostFields. setEditable and validate later walk the rows already added, skipping any
 * child that is not a SingleHostFieldEntryView.
 */
package com.ixrovio.library.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixrovio.library.R
import com.ixrovio.library.data.entities.HostField
import com.ixrovio.library.data.entities.Rate

class HostFieldGroupEntryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_host_field_group_entry, this, true)
        orientation = VERTICAL
    }

    /**
     * Unset until setCostItem or setOrderHostFields runs; reading hostFields earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _hostFields: List<HostField>
    val hostFields: List<HostField>
        get() = _hostFields

    private fun addHostFieldsToFieldList(hostFields: List<HostField>, editable: Boolean) {
        hostFields.forEach {
            val hostFieldEntryView = SingleHostFieldEntryView(context)
            findViewById<LinearLayout>(R.id.host_fields_list).addView(hostFieldEntryView)
            hostFieldEntryView.setHostField(it, editable)
        }
    }

    // Name fields come first, then email fields, then all the others
    private fun setHostFields(hostFields: List<HostField>, editable: Boolean = true) {
        // For input [phone, email, name], hostFields becomes [name, email, phone], and rows are
        // added in that same order.
        val nameAndEmailFields = hostFields.filter { it.isName() }.plus(hostFields.filter { it.isEmail() })
        val otherFields = hostFields.filter { !it.isName() && !it.isEmail() }
        _hostFields = nameAndEmailFields + otherFields

        addHostFieldsToFieldList(nameAndEmailFields, editable)
        addHostFieldsToFieldList(otherFields, editable)
    }

    fun setCostItem(order: Int, costItem: Rate?, orderHostFields: List<HostField>?) {
        // Clearing first keeps repeated binds from stacking rows; the rows built here use the
        // default editable value of true.
        findViewById<LinearLayout>(R.id.host_fields_list).removeAllViews()
        // Order 2 with a rate named Parking gives the title "2. Parking".
        findViewById<TextView>(R.id.title_text_view).text = String.format("%1\$d. %2\$s", order, costItem?.name)
        setHostFields(orderHostFields ?: listOf())
    }

    fun setEditable(value: Boolean) {
        for (i in 0 until findViewById<LinearLayout>(R.id.host_fields_list).childCount) {
            if (findViewById<LinearLayout>(R.id.host_fields_list).getChildAt(i) is SingleHostFieldEntryView)
                (findViewById<LinearLayout>(R.id.host_fields_list).getChildAt(i) as SingleHostFieldEntryView).setEditable(value)
        }
    }

    fun setOrderHostFields(orderHostFields: List<HostField>, editable: Boolean = true) {
        findViewById<LinearLayout>(R.id.host_fields_list).removeAllViews()
        findViewById<TextView>(R.id.title_text_view).text = context.resources.getString(R.string.order_information)

        setHostFields(orderHostFields, editable)
    }

    fun validate(): Boolean {
        var allValid = true
        // There is no early exit, so validate runs on every row even after one has failed.
        for (i in 0 until findViewById<LinearLayout>(R.id.host_fields_list).childCount) {
            if (findViewById<LinearLayout>(R.id.host_fields_list).getChildAt(i) is SingleHostFieldEntryView)
                if (!(findViewById<LinearLayout>(R.id.host_fields_list).getChildAt(i) as SingleHostFieldEntryView).validate())
                    allValid = false
        }

        // The title turns red if any row failed and goes back to the secondary text colour
        // otherwise, so a later passing call clears the error look.
        if (allValid) {
            findViewById<TextView>(R.id.title_text_view)
                    .setTextColor(ContextCompat.getColor(context, R.color.common_text_secondary))

        } else {
            findViewById<TextView>(R.id.title_text_view)
                    .setTextColor(ContextCompat.getColor(context, R.color.common_red_error))
        }
        return allValid
    }

}
