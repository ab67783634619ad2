// Stand-in for the reader SDK's over-the-air update controller (BBDeviceOTAController); the
// vendored code only passes it around as a type.
package com.stripe.bbpos.bbdevice.ota

class BBDeviceOTAController
