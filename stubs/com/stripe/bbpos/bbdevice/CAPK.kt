// Stand-in for the reader SDK's CAPK (a certificate authority public key record the reader reports).
package com.stripe.bbpos.bbdevice

class CAPK(@JvmField val location: String = "", @JvmField val rid: String = "", @JvmField val index: String = "")
