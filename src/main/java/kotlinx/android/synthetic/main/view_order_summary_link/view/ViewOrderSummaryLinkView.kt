// View accessors of layout view_order_summary_link (what the retired Kotlin Android Extensions plugin generated):
// extension properties on View that look the views up by id.
package kotlinx.android.synthetic.main.view_order_summary_link.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.uniiverse.ticketmanager.R

val View.cta_cost_text_view: TextView get() = findViewById(R.id.cta_cost_text_view)
val View.cta_label_text_view: TextView get() = findViewById(R.id.cta_label_text_view)
val View.estimate_loading_progress: ProgressBar get() = findViewById(R.id.estimate_loading_progress)
val View.selected_count_text_view: TextView get() = findViewById(R.id.selected_count_text_view)
