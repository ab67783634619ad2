package com.ixrovio.library.data.entities

import java.util.TimeZone

/** The listing's time zone, or the device's when the listing has none. */
val Listing?.timeZoneOrDefault: TimeZone
    get() = getTimeZoneOrDefault()
