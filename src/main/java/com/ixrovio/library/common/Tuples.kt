/*
 * Plain value holders for four and six results, with equality, copy and destructuring from data
 * class.
 */
package com.ixrovio.library.common

data class Quadruple<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)

data class Sextuple<out A, out B, out C, out D, out E, out F>(
        val first: A, val second: B, val third: C, val fourth: D, val fifth: E, val sixth: F)
