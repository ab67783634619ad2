/*
 * Supplies a fixed log message for a null primary clip.
 */
package com.ixrovio.activities

internal object BoxOfficeMainActivity_clipboardChangedClosure : () -> String {
    override fun invoke(): String = "Primary clip returned null. Is the application focused?"
}
