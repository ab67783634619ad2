/*
 * Quotes a ListingState by wrapping the text of its value property in single quotes.
 */
package com.ixrovio.library.data.models

import com.ixrovio.library.data.enums.ListingState

internal object FilterViewModelToQueryInvalidListingStateStringsClosure : Function1<ListingState, CharSequence> {
  override fun invoke(p1: ListingState): CharSequence = "'" + p1.value + "'"
}
