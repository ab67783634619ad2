package com.stripe.core.misc

/**
 * Represents a result of an operation where success and failure have custom data types.
 */
sealed class Result<out S, out F> {
    data class Success<S>(val value: S) : Result<S, Nothing>()
    data class Failure<F>(val value: F) : Result<Nothing, F>()
}
