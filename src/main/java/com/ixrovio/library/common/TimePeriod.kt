/*
 * Names the two ends of a day as a boundary selector.
 */
package com.ixrovio.library.common

enum class TimePeriod {
    BEGINNING_OF_DAY,
    END_OF_DAY
}
