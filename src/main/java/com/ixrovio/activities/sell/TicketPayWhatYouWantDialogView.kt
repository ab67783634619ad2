/*
 * Wraps a pay-what-you-want dialog body: init inflates a nested layout into this LinearLayout, and
 * the methods read or write two children found by id, a SellRateView for quantity and count and a
 * MaterialTextInput for price. Each call looks its child up anew, so none works before init has
 * added the content.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.res.ResourceIds
import com.uniiverse.ticketmanager.R
import com.ixrovio.library.common.helpers.KeyboardHelper
import com.ixrovio.library.views.MaterialTextInput

class TicketPayWhatYouWantDialogView : LinearLayout {
    constructor(context: Context) : this(context, null, 0, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    /**
     * Every shorter constructor delegates here with zeros, so init runs once whichever one is
     * called.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    init {
        val li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a null root the inflated top element's layout attributes are not applied, so
        // addView gives it default parameters of this LinearLayout.
        val content = li.inflate(R.layout.view_dialog_pay_what_you_want, null, false) as LinearLayout
        addView(content)
    }

    fun setQuantityAvailable(total: Int?, sold: Int?, available: Int?) {
        findViewById<SellRateView>(ResourceIds.sellRateView).setQuantityAvailable(total, sold, available)
    }

    fun setPrice(price: CharSequence) {
        findViewById<MaterialTextInput>(ResourceIds.priceInput).editText?.setText(price)
    }

    fun getCount(): Int {
        // A null count value becomes 0.
        val free = findViewById<SellRateView>(ResourceIds.sellRateView).count.value as Int?
        return free ?: 0
    }

    fun setError(charSequence: CharSequence) {
        findViewById<MaterialTextInput>(ResourceIds.priceInput).setError(charSequence)
    }

    /**
     * Parses the price text: " 12.50\n" gives 12.5, while empty or non-numeric text such as "abc"
     * gives 0.0 instead of throwing.
     */
    fun getDoublePrice(): Double {
        val editText = findViewById<MaterialTextInput>(ResourceIds.priceInput).editText?.text.toString()
        val value: Double
        value = try {
            // Strips leading and trailing control characters and spaces before parsing
            editText.trim { it <= ' ' }.toDouble()
        } catch (numberFormatException: NumberFormatException) {
            numberFormatException.printStackTrace()
            return 0.0
        }
        return value
    }

    fun hideKeyboard() {
        KeyboardHelper.hideSoftKeyboard(findViewById<MaterialTextInput>(ResourceIds.priceInput), context)
    }
}
