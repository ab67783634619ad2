/*
 * Static helpers that restyle an appcompat SearchView and its menu item by swapping icon drawables
 * from the library resources and shrinking a built-in icon to zero size. The calls are independent
 * and hold no state.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.ixrovio.library.R
import java.lang.reflect.Field

class UniverseSearchViewHelper {

    companion object {
        private fun hideSearchIcon(context: Context, searchView: SearchView) {
            val searchIcon: ImageView = searchView.findViewById(
                context.resources.getIdentifier("android:id/search_mag_icon", null, null)
            )
            // Zero width and height collapse the icon while keeping it in the layout.
            searchIcon.layoutParams = LinearLayout.LayoutParams(0, 0)
        }

        fun setClearIcon(context: Context, searchView: SearchView) {
            try {
                // Reads SearchView's private field named z by reflection and expects an ImageView;
                // a missing field or another type throws, and the empty catch then leaves the view
                // unchanged.
                val mCloseButtonField: Field = SearchView::class.java.getDeclaredField("z")
                mCloseButtonField.setAccessible(true)
                (mCloseButtonField.get(searchView) as ImageView).apply {
                    this.isEnabled = false
                    this.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_x_icon))
                }
            } catch (e: Exception) {
            }
        }

        // Sets the search icon on a menu item and shows it as an action if there is room
        fun styleMenuSearchIcon(context: Context, searchItem: MenuItem) {
            searchItem.setIcon(ContextCompat.getDrawable(context, R.drawable.common_search_icon))
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }
}
