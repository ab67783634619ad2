// View accessors for the views of layout fragment_guest_list (the retired Kotlin Android Extensions plugin
// generated these from the layout): each one looks its view up by id.
package kotlinx.android.synthetic.main.fragment_guest_list.view

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.activities.metrics.MissingPermissionView
import com.ixrovio.views.EmptyStateView
import com.uniiverse.ticketmanager.R

/**
 * Each accessor searches the receiver's subtree by id on every read, so call them on the view
 * inflated from fragment_guest_list or an ancestor of it.
 */
val View.syncStatusMessageTextView: TextView get() = findViewById(R.id.syncStatusMessageTextView)
val View.updatedTimeTextView: TextView get() = findViewById(R.id.updatedTimeTextView)
val View.headcountTextView: TextView get() = findViewById(R.id.headcountTextView)
/**
 * Typed as plain View, so any class under this id casts.
 */
val View.attendance_count_container: View get() = findViewById(R.id.attendance_count_container)
val View.tabs_cost_item_type_select: RadioGroup get() = findViewById(R.id.tabs_cost_item_type_select)
val View.tab_cost_items: RadioButton get() = findViewById(R.id.tab_cost_items)
val View.tab_addons: RadioButton get() = findViewById(R.id.tab_addons)
/**
 * Each read returns the view currently in the tree, not a stored reference.
 */
val View.cost_item_recycler_view: RecyclerView get() = findViewById(R.id.cost_item_recycler_view)
val View.addon_recycler_view: RecyclerView get() = findViewById(R.id.addon_recycler_view)
/**
 * EmptyStateView and MissingPermissionView are app views; a mismatch with the layout's classes
 * throws ClassCastException when read.
 */
val View.emptyView: EmptyStateView get() = findViewById(R.id.emptyView)
val View.missingPermissionView: MissingPermissionView get() = findViewById(R.id.missingPermissionView)
