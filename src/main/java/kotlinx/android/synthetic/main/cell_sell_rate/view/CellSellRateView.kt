// View accessors of layout cell_sell_rate (what the retired Kotlin Android Extensions plugin generated):
// extension properties on View that look the views up by id.
package kotlinx.android.synthetic.main.cell_sell_rate.view

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.ixrovio.activities.sell.SellRateView
import com.uniiverse.ticketmanager.R

/**
 * Receivers are View, and View.findViewById searches the receiver and its descendants, so call
 * these on the inflated cell_sell_rate root, such as a list item's view.
 */
val View.back_button: MaterialButton get() = findViewById(R.id.back_button)
/**
 * Each read repeats the subtree search; keep the result in a local or holder when binding many
 * fields.
 */
val View.directions: TextView get() = findViewById(R.id.directions)
/**
 * SellRateView is the app's own view class; the cast fails if the layout places a different class
 * under this id.
 */
val View.event_sell_view: SellRateView get() = findViewById(R.id.event_sell_view)
val View.fees_container: LinearLayout get() = findViewById(R.id.fees_container)
val View.quantity_alert: TextView get() = findViewById(R.id.quantity_alert)
/**
 * Typed as RelativeLayout while most containers here are LinearLayout; the type must match the
 * layout's element or the read throws ClassCastException.
 */
val View.rate_container: RelativeLayout get() = findViewById(R.id.rate_container)
val View.rate_date_header: LinearLayout get() = findViewById(R.id.rate_date_header)
val View.rate_date_string: TextView get() = findViewById(R.id.rate_date_string)
val View.rate_extra_details: TextView get() = findViewById(R.id.rate_extra_details)
val View.rate_extra_details_toggle: TextView get() = findViewById(R.id.rate_extra_details_toggle)
val View.rate_fee_warning: TextView get() = findViewById(R.id.rate_fee_warning)
val View.rate_name: TextView get() = findViewById(R.id.rate_name)
val View.rate_price: TextView get() = findViewById(R.id.rate_price)
val View.rate_time_string: TextView get() = findViewById(R.id.rate_time_string)
val View.sold_out_container: LinearLayout get() = findViewById(R.id.sold_out_container)
val View.text_date_header: TextView get() = findViewById(R.id.text_date_header)
val View.text_rate_description: TextView get() = findViewById(R.id.text_rate_description)
