/*
 * Two endpoint constants; the tag helpers record their names as tag values.
 */
package com.stripe.readerupdate.healthreporter

public enum class Endpoint {
    TMS,
    ARMADA,
}
