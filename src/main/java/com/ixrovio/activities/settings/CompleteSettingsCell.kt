/*
 * Renders one settings row from a SettingsCellData by inflating the cell layout into this
 * FrameLayout and copying each data field onto its child views. setSettingsCellData stores the
 * data and calls update. update must not run before data is set, because the lateinit field would
 * throw. While update runs, a shared flag silences the switch and radio listeners, so programmatic
 * check changes neither write back into the data nor fire its click listener. A later user tap
 * sets data.isChecked and then calls data.onClickListener.
 */
package com.ixrovio.activities.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView

import app.res.ResourceIds

import com.uniiverse.ticketmanager.R
import com.ixrovio.library.common.models.SettingsCellData
import com.ixrovio.library.common.setVisible

class CompleteSettingsCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                           defStyleAttr: Int = 0, defStyleRes: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // Attaching to this view with attachToRoot true makes the inflated children reachable
        // through findViewById in update.
        LayoutInflater.from(context).inflate(R.layout.cell_settings_item, this, true)
    }

    /**
     * True only while update runs; the checked-change listeners return early whenever it is set.
     */
    private var _isUpdating = false

    private lateinit var data: SettingsCellData

    fun setSettingsCellData(data: SettingsCellData) {
        this.data = data
        update()
    }

    /**
     * Re-applies the current data to every child; the listeners read the data field when they
     * fire, not when they were attached.
     */
    fun update() {
        _isUpdating = true

        findViewById<TextView>(ResourceIds.cellTitle).text = data.title
        findViewById<TextView>(ResourceIds.cellSubtitle).visibility =
                if (data.subTitle == null) View.GONE else View.VISIBLE
        findViewById<TextView>(ResourceIds.cellSubtitle).text = data.subTitle

        // Runs after the null check above, so this call decides the subtitle's final visibility.
        findViewById<TextView>(ResourceIds.cellSubtitle)
                .setVisible(data.subTitle.isNullOrEmpty().not())

        findViewById<ImageView>(ResourceIds.cellArrow).setVisible(data.showArrow)

        findViewById<ImageView>(ResourceIds.cellMail).setVisible(data.showIcon)

        findViewById<Switch>(ResourceIds.cellSwitch).setVisible(data.showSwitch)

        // Setting isChecked can fire a listener left from an earlier bind; the flag set at the top
        // makes that listener return without touching data.
        findViewById<Switch>(ResourceIds.cellSwitch).isChecked = data.isChecked
        findViewById<Switch>(ResourceIds.cellSwitch).isEnabled = data.isEnabled
        if (data.showSwitch) {
            findViewById<Switch>(ResourceIds.cellSwitch)
                    .setOnCheckedChangeListener { button, checked ->
                if (_isUpdating) return@setOnCheckedChangeListener
                data.isChecked = checked
                data.onClickListener?.onClick(button)
            }
        }

        findViewById<RadioButton>(ResourceIds.cellRadioButton).setVisible(data.showRadio)

        findViewById<RadioButton>(ResourceIds.cellRadioButton).isChecked = data.isChecked
        // Overwritten further down by the isGrayed check, so the radio's final enabled state comes
        // from isGrayed alone.
        findViewById<RadioButton>(ResourceIds.cellRadioButton).isEnabled = data.isEnabled
        if (data.showRadio) {
            findViewById<RadioButton>(ResourceIds.cellRadioButton)
                    .setOnCheckedChangeListener { button, checked ->
                if (_isUpdating) return@setOnCheckedChangeListener
                data.isChecked = checked
                data.onClickListener?.onClick(button)
            }
        }

        findViewById<View>(ResourceIds.cellBigBottom).visibility =
                if (data.showBigBottom) View.VISIBLE else View.GONE

        isEnabled = data.isEnabled

        // cell click action
        if (data.isEnabled && !data.showRadio && !data.showSwitch &&
                data.onClickListener != null) {
            // Only plain tappable rows get a whole-cell listener; rows showing a switch or radio
            // report taps through that control instead.
            setOnClickListener {
                data.onClickListener?.onClick(it)
            }
        }

        // Set visibility for the whole LinearLayout
        findViewById<LinearLayout>(ResourceIds.cellLayout).visibility =
                if (data.isVisible) View.VISIBLE else View.GONE

        // Disable radio button if cell is grayed
        findViewById<RadioButton>(ResourceIds.cellRadioButton).isEnabled = !data.isGrayed

        // Apply alpha to make cell look grayed
        findViewById<LinearLayout>(ResourceIds.cellLayout).alpha =
                if (data.isGrayed) 0.5f else 1f

        _isUpdating = false
    }
}
