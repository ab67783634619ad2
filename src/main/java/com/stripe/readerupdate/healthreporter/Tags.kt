/*
 * Copies the caller's tags into a new map and adds an endpoint entry named after the enum
 * constant.
 */
package com.stripe.readerupdate.healthreporter

public fun getComprehensiveTags(tags: Map<String, String>, endpoint: Endpoint): Map<String, String> {
    return tags.toMutableMap().apply {
        addEnumTag(endpoint)
    }
}

public fun MutableMap<String, String>.addEnumTag(tag: Endpoint) {
    // Overwrites any existing endpoint tag, so Endpoint.TMS always yields endpoint=TMS.
    this["endpoint"] = tag.name
}
