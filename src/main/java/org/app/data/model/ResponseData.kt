/*
 * responseOf runs a suspending call and returns Success with its value or Failure with the error
 * text; an IOException with no message gives "IOException".
 */
package org.app.data.model

import kotlin.coroutines.cancellation.CancellationException

/**
 * Outcome of one remote call: the value it returned, or the message of the error it failed with.
 */
sealed class ResponseData<out T> {
    data class Success<out T>(val value: T) : ResponseData<T>()

    data class Failure(val message: String?) : ResponseData<Nothing>()
}

/**
 * Runs a remote call and wraps its outcome. Cancellation is passed on, not reported as a failure.
 */
suspend fun <T> responseOf(call: suspend () -> T): ResponseData<T> {
    return try {
        ResponseData.Success(call())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ResponseData.Failure(e.message ?: e.javaClass.simpleName)
    }
}
