/*
 * Predicate object that reports whether a host field is a phone field, via isPhone.
 */
package com.ixrovio.common.store

import com.ixrovio.library.data.entities.HostField

internal object BookingIsSmsEnabledHasPhoneHostFieldClosure : (HostField) -> Boolean {
    override fun invoke(hostField: HostField): Boolean {
        return hostField.isPhone()
    }
}
