/*
 * A callback that the adapters and view holders in this package call when filter items are
 * reloaded or a selection is toggled.
 */
package com.ixrovio.activities.filter

interface FiltersChangedListener {
  fun filtersChanged()
}
