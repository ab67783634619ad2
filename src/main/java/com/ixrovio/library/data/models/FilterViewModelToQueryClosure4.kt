/*
 * Wraps its string argument in single quotes, turning abc into 'abc'.
 */
package com.ixrovio.library.data.models

internal object FilterViewModelToQueryClosure4 : Function1<String, CharSequence> {
  override fun invoke(p1: String): CharSequence = "'" + p1 + "'"
}
