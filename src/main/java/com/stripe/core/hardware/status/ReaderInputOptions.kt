package com.stripe.core.hardware.status

/**
 * The reader input capabilities of the [Reader].
 *
 * @param options the list of supported [ReaderInputOption]s.
 */
class ReaderInputOptions(
    val options: List<ReaderInputOption>
) {
    enum class ReaderInputOption(private val displayName: String) {
        NONE("None"),
        INSERT("Insert"),
        SWIPE("Swipe"),
        TAP("Tap");

        override fun toString(): String = displayName
    }

    override fun toString(): String = options.joinToString(" / ") { it.toString() }
}
