package com.ixrovio.common.store

import org.rekotlin.c_2
import org.rekotlin.d_2
import org.rekotlin.e_2

fun <T : c_2> d_2<T>.setSubscribed(subscriber: e_2<T>, subscribed: Boolean) {
  i(subscriber)
  if (subscribed) g(subscriber)
}
