package com.ixrovio.activities.sell

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.HostField
import com.ixrovio.library.data.enums.HostFieldContext
import com.ixrovio.library.views.HostFieldGroupEntryView

class MultipleCostItemsHostFieldView
@JvmOverloads constructor(context: Context,
                          attrs: AttributeSet? = null,
                          defStyleAttr: Int = 0,
                          defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var _costItems = mutableListOf<CostItem>()
    private var _ticketHostFields = mutableListOf<HostField>()

    init {
        orientation = VERTICAL
    }

    private fun createView() {
        removeAllViews()

        if (_ticketHostFields.isNotEmpty()) {
            val view = HostFieldGroupEntryView(context)
            view.setOrderHostFields(_ticketHostFields)
            addView(view)
        }
        _costItems.forEachIndexed { index, costItem ->
            val view = HostFieldGroupEntryView(context)
            view.setCostItem(index + 1, costItem.rate, costItem.hostFields)
            addView(view)
        }
    }

    /**
     * Set the cost items to add information for
     * @param costItemsToEdit List of cost items to add host field information in
     * @param hostFields List of host field information to pre-populate
     * @param email Email address, if present will be inserted into an empty host field with [isEmail] = true
     * @param firstName First name, if present will be inserted into an empty host field with [isFirstName] = true
     * @param lastName Last name, if present will be inserted into an empty host field with [isLastName] = true
     * @param required Default is "false". The required flag given to the cost item fields copied from [hostFields].
     * @param createViewNow Default true. Whether to create the views now.
     */
    fun setCostItems(costItemsToEdit : List<CostItem>,
                     hostFields : List<HostField>,
                     email : String? = null,
                     firstName: String? = null,
                     lastName: String? = null,
                     required: Boolean = false,
                     createViewNow: Boolean = true) {

        // if we have existing cost items with the same number of host fields as inputs, remember that and
        // reuse their host fields
        val currentHostFields = if (_costItems.size == costItemsToEdit.size && _costItems.isNotEmpty() && _costItems[0].hostFields?.size == hostFields.size) {
            val list = arrayListOf<List<HostField>?>()
            _costItems.forEach {
                if (it.hostFields != null && hostFields.size == it.hostFields?.size) {
                    list.add(it.hostFields)
                }
            }
            list
        } else null

        _costItems.clear()
        _costItems.addAll(costItemsToEdit)
        _ticketHostFields.clear()
        _ticketHostFields.addAll(hostFields.filter { it.context == HostFieldContext.TICKET })

        _costItems.forEachIndexed { index, costItem ->
            if (currentHostFields != null) {
                costItem.hostFields = currentHostFields[index]
            }
            else {
                costItem.hostFields = arrayListOf<HostField>().apply {
                    addAll(hostFields.filter {
                        it.context == HostFieldContext.COST_ITEM
                    }.map { HostField(it).apply   { this.required = required }})
                }
            }

            // prefill
            costItem.hostFields?.forEach {
                if (!email.isNullOrBlank() && it.isEmail()) {
                    if (it.value.isNullOrBlank())
                        it.value = email
                }
                if(!firstName.isNullOrBlank() && it.isFirstName()) {
                    if (it.value.isNullOrBlank())
                        it.value = firstName
                }
                if(!lastName.isNullOrBlank() && it.isLastName()) {
                    if (it.value.isNullOrBlank())
                        it.value = lastName
                }
            }
        }

        if (createViewNow) {
            createView()
        }
    }

    fun validate() : Boolean {
        var isValid = true
        (0 until childCount).forEach {
            val view = getChildAt(it) as HostFieldGroupEntryView
            if (view.validate() && isValid)
                isValid = true
            else
                isValid = false
        }

        return isValid
    }

    val updatedCostItems : List<CostItem> get() = _costItems
    val updatedTicketHostFields : List<HostField> get() = _ticketHostFields
}
