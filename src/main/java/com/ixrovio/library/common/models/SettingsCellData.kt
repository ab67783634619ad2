package com.ixrovio.library.common.models

import android.view.View

class SettingsCellData
constructor(var title: String, var subTitle: String? = null, var accessory: Accessory?, onTap: View.OnClickListener?) {

    enum class Accessory {
        NONE,
        ARROW,
        SWITCH_ON,
        SWITCH_OFF,
        ICON_MAIL,
        RADIO_ON,
        RADIO_OFF
    }

    var isEnabled = true
    var isGrayed = false
    var isVisible = true
    var isHeader = false
        private set
    var isUserView = false
        private set

    private var _bigBottom = false

    // Reads true only for SWITCH_ON or RADIO_ON. A write keeps the control kind: RADIO_OFF set to
    // true becomes RADIO_ON, and SWITCH_ON set to false becomes SWITCH_OFF. For NONE, ARROW,
    // ICON_MAIL or null the write is ignored.
    var isChecked: Boolean
        get() {
            return accessory == Accessory.SWITCH_ON || accessory == Accessory.RADIO_ON
        }
        set(checked) {
            if (showRadio) {
                accessory = if (checked) Accessory.RADIO_ON else Accessory.RADIO_OFF
            } else if (showSwitch) {
                accessory = if (checked) Accessory.SWITCH_ON else Accessory.SWITCH_OFF
            }
        }

    val onClickListener: View.OnClickListener? = onTap

    // A Boolean here always yields a switch row with no tap listener.
    constructor(title: String, subTitle: String? = null, checked: Boolean) : this(title, subTitle, if (checked) Accessory.SWITCH_ON else Accessory.SWITCH_OFF, null) {}

    // Delegates with a null subtitle, which ends in Accessory.NONE.
    constructor(title: String, listener: View.OnClickListener?) : this(title, null, listener) {}

    constructor(title: String, subTitle: String?, listener: View.OnClickListener?) : this(title, subTitle, Accessory.NONE, listener) {}

    // Only the (String, String?, OnClickListener?) overload accepts two nulls, so this gives a
    // NONE row with no listener.
    constructor(title: String) : this(title, null, null) {}

    val showSwitch: Boolean
        get() = accessory == Accessory.SWITCH_OFF || accessory == Accessory.SWITCH_ON

    fun withBigBottom(bigBottom: Boolean = true): SettingsCellData {
        _bigBottom = bigBottom

        return this
    }

    fun asDisabled(): SettingsCellData {
        isEnabled = false

        return this
    }

    fun asHeader(): SettingsCellData {
        isHeader = true

        return this
    }

    fun asUserRow(): SettingsCellData {
        isUserView = true

        return this
    }

    val showArrow: Boolean
        get() = accessory == Accessory.ARROW

    // Shares the backing field with withBigBottom, so either route changes the same value.
    var showBigBottom: Boolean
        get() = _bigBottom
        set(value) {
            _bigBottom = value
        }

    val showIcon: Boolean
        get() = accessory == Accessory.ICON_MAIL

    val showRadio: Boolean
        get() = accessory == Accessory.RADIO_OFF || accessory == Accessory.RADIO_ON
}
