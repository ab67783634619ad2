package app.compat

import platform.ThrowableStrategy

/**
 * A [ThrowableStrategy] that attaches suppressed exceptions directly when the runtime reports
 * SDK level 19 or higher (or no SDK level at all), and falls back to the base strategy otherwise.
 */
open class SuppressingThrowableStrategy : ThrowableStrategy() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // An unknown SDK level counts as supported.
    private fun isSdkAtLeast(sdkInt: Int): Boolean {
        return SdkIntHolder.sdkInt == null || SdkIntHolder.sdkInt >= sdkInt
    }

    private object SdkIntHolder {
        @JvmField
        val sdkInt = try {
            val sdkInt = Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
            if (sdkInt?.let { it > 0 } == true) sdkInt else null
        } catch (e: Throwable) {
            null
        }
    }
}
