package com.stripe.stripeterminal.adapter

/**
 * Holds a class-name string and four member-name strings as compile-time constants.
 */
object ContactlessResultMap {
    const val className = "com.s.f.at"
    const val getEmvBlob = "Dashboard"
    const val getCryptogram = "As"
    const val getOutcome = "Connect"
    const val getEncryptedTrack2 = "Build"
}
