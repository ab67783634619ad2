/*
 * Base screen that shows a list of SettingsCellData in a RecyclerView driven by a single
 * SettingsAdapter. Subclasses supply the rows through loadSettings, which reloadData calls on
 * every onResume and hands to the adapter. notifyDataSetChanged only redraws the existing rows,
 * for subclasses that change cells in place.
 */
package com.ixrovio.activities.settings

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import com.uniiverse.ticketmanager.R
import com.ixrovio.library.activities.UniverseActivity
import com.ixrovio.library.common.models.SettingsCellData
import com.ixrovio.library.common.runAfterDelay

/**
 * Generic settings activity through which users configure their settings.
 */

abstract class SettingsActivity : UniverseActivity() {

    // region Private variables

    private val _settingsAdapter = SettingsAdapter()

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_settings)

        findViewById<RecyclerView>(ResourceIds.settingsRecyclerView).setHasFixedSize(false)
        findViewById<RecyclerView>(ResourceIds.settingsRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ResourceIds.settingsRecyclerView).adapter = _settingsAdapter
    }

    override fun onResume() {
        super.onResume()

        reloadData()
    }

    // endregion

    // region Overridable functions

    open fun loadSettings(): List<SettingsCellData> = emptyList()

    // endregion

    // region Public functions

    fun notifyDataSetChanged() {
        _settingsAdapter.notifyDataSetChanged()
    }

    /**
     * The list is rebuilt 500 ms after the call; since onResume triggers it, returning from a
     * child settings screen picks up values changed there.
     */
    fun reloadData() {
        runAfterDelay(500) {
            _settingsAdapter.settingsCells = loadSettings()
            _settingsAdapter.notifyDataSetChanged()
        }
    }

    // endregion
}
