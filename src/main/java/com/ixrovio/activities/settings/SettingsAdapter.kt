/*
 * Turns a list of SettingsCellData into RecyclerView rows of four kinds: user, header, data and a
 * trailing spacer. getItemViewType picks the kind from each cell's flags. onCreateViewHolder
 * builds the matching view, and onBindViewHolder fills it by checking the view's class. Assigning
 * settingsCells refreshes the whole list.
 */
package com.ixrovio.activities.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.library.common.models.SettingsCellData
import com.ixrovio.library.views.CurrentUserView
import com.ixrovio.library.views.HeaderView

class SettingsAdapter : RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {

	companion object {
		/**
		 * Minimum height of the spacer row, in pixels as View.minimumHeight takes it.
		 */
		private const val SPACER_HEIGHT = 40
		const val ROW_TYPE_SPACER = 1
		const val ROW_TYPE_HEADER = 2
		const val ROW_TYPE_DATA = 0
		const val ROW_TYPE_USER = 3
	}

	class ViewHolder(var view: View) : RecyclerView.ViewHolder(view)

	/**
	 * Every assignment rebinds all rows, since notifyDataSetChanged gives no per-item changes.
	 */
	var settingsCells = listOf<SettingsCellData>()
		set(value) {
			field = value
			notifyDataSetChanged()
		}

	/**
	 * Returns the view type of the item at position for the purposes of view recycling.
	 *
	 * @param position position to query
	 * @return integer value identifying the type of the view needed to represent the item at
	 * `position`.
	 */
	override fun getItemViewType(position: Int): Int {
		// Positions past the cells are the extra row added by getItemCount, so with 3 cells
		// position 3 is the spacer. isUserView is tested before isHeader, so a cell with both
		// flags shows as a user row.
		return if (position >= settingsCells.size) {
			ROW_TYPE_SPACER
		} else if (settingsCells[position].isUserView) {
			ROW_TYPE_USER
		} else if (settingsCells[position].isHeader) {
			ROW_TYPE_HEADER
		} else ROW_TYPE_DATA
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val view = holder.view
		// Rows are matched by view class rather than by view type. A user row gets subTitle, or an
		// empty string when subTitle is null.
		if (position < settingsCells.size && view is CompleteSettingsCell) {
			view.setSettingsCellData(settingsCells[position])
		} else if (view is CurrentUserView) {
			view.bindCurrentUser(settingsCells[position].subTitle ?: "")
		} else if (view is HeaderView) {
			view.bindTitle(settingsCells[position].title)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view: View
		when (viewType) {
			ROW_TYPE_DATA -> view = CompleteSettingsCell(parent.context)
			ROW_TYPE_SPACER -> {
				view = LayoutInflater.from(parent.context)
					.inflate(android.R.layout.simple_gallery_item, parent, false)
				view.visibility = View.INVISIBLE
				view.minimumHeight = SPACER_HEIGHT
			}
			ROW_TYPE_HEADER -> view = HeaderView(parent.context)
			ROW_TYPE_USER -> view = CurrentUserView(parent.context)
			else -> view = CurrentUserView(parent.context)
		}
		return ViewHolder(view)
	}

	override fun getItemCount(): Int {
		// Dummy row for spacing at bottom.
		return settingsCells.size + 1
	}


}
