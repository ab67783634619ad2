/*
 * Stand-in for the runtime's strategy that attaches suppressed exceptions (the Kotlin standard
 * library's internal platform-implementations class, which cannot be subclassed from outside).
 * Only the member its one subclass, app.compat.SuppressingThrowableStrategy, overrides and calls.
 */
package platform

open class ThrowableStrategy {

    /** Records [exception] as suppressed by [cause]. */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (cause !== exception) {
            cause.addSuppressed(exception)
        }
    }
}
