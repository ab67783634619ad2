/*
 * Base fragment for a settings list that subclasses fill by overriding loadSettings. onCreateView
 * inflates the layout, and onViewCreated gives its recycler view a linear layout manager and a
 * SettingsAdapter. It then calls reloadData, which hands the result of loadSettings to the
 * adapter.
 */
package com.ixrovio.activities.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.uniiverse.ticketmanager.R
import com.ixrovio.library.common.ViewPagerFragment
import com.ixrovio.library.common.models.SettingsCellData
import app.res.ResourceIds

abstract class SettingsFragment : ViewPagerFragment() {

	private val _settingsAdapter: SettingsAdapter = SettingsAdapter()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The view!! calls rely on onCreateView having returned the inflated layout.
		this.view!!.findViewById<RecyclerView>(ResourceIds.settings_recycler_view).setHasFixedSize(false)
		this.view!!.findViewById<RecyclerView>(ResourceIds.settings_recycler_view).layoutManager =
				LinearLayoutManager(context)
		this.view!!.findViewById<RecyclerView>(ResourceIds.settings_recycler_view).adapter =
				_settingsAdapter
		reloadData()
	}

	fun reloadData() {
		_settingsAdapter.settingsCells = loadSettings()
		_settingsAdapter.notifyDataSetChanged()
	}

	/**
	 * The default yields no cells, so only the spacer row appears.
	 */
	open fun loadSettings(): List<SettingsCellData> {
		return emptyList()
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		val view = inflater.inflate(R.layout.fragment_settings, container, false)
		return view
	}
}
