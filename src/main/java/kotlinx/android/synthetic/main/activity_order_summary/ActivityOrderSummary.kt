// View accessors of layout activity_order_summary (what the retired Kotlin Android Extensions plugin generated):
// extension properties on Activity that look the views up by id.
package kotlinx.android.synthetic.main.activity_order_summary

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.uniiverse.ticketmanager.R

/**
 * Each getter calls Activity.findViewById on every read, with no caching, so it searches the
 * window's view tree each time; hold the result in a local when using it repeatedly.
 */
val Activity.close_discount: ImageView get() = findViewById(R.id.close_discount)
/**
 * Typed as plain View, so any view class under this id passes the cast.
 */
val Activity.divider_lower_subtotal: View get() = findViewById(R.id.divider_lower_subtotal)
/**
 * The declared type is the cast target: if the layout's view under this id is another class,
 * reading the property throws ClassCastException.
 */
val Activity.layout_discount_applied: RelativeLayout get() = findViewById(R.id.layout_discount_applied)
val Activity.ll_addons_section: LinearLayout get() = findViewById(R.id.ll_addons_section)
val Activity.ll_cost_item_list: LinearLayout get() = findViewById(R.id.ll_cost_item_list)
val Activity.ll_cost_item_list_addons: LinearLayout get() = findViewById(R.id.ll_cost_item_list_addons)
val Activity.ll_discount_section: LinearLayout get() = findViewById(R.id.ll_discount_section)
val Activity.ll_discounts_container: LinearLayout get() = findViewById(R.id.ll_discounts_container)
val Activity.ll_fees_container: LinearLayout get() = findViewById(R.id.ll_fees_container)
val Activity.ll_service_fees: LinearLayout get() = findViewById(R.id.ll_service_fees)
val Activity.ll_subtotal: LinearLayout get() = findViewById(R.id.ll_subtotal)
val Activity.ll_top_discount_codes: LinearLayout get() = findViewById(R.id.ll_top_discount_codes)
/**
 * Only useful after the activity's content holds layout activity_order_summary; other layouts may
 * lack these ids.
 */
val Activity.scrollview_order_summary: ScrollView get() = findViewById(R.id.scrollview_order_summary)
val Activity.taxes_container: LinearLayout get() = findViewById(R.id.taxes_container)
val Activity.total_price: TextView get() = findViewById(R.id.total_price)
val Activity.tv_apply_discount_view: TextView get() = findViewById(R.id.tv_apply_discount_view)
val Activity.tv_apply_discounts_btn: TextView get() = findViewById(R.id.tv_apply_discounts_btn)
val Activity.tv_discount_applied_text: TextView get() = findViewById(R.id.tv_discount_applied_text)
val Activity.tv_discount_applied_value: TextView get() = findViewById(R.id.tv_discount_applied_value)
/**
 * Ids resolve from the app's R class imported above, the same class ViewIds copies from.
 */
val Activity.tv_total_label: TextView get() = findViewById(R.id.tv_total_label)
