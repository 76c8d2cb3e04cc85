package com.elnezo.cuebiqsdk.kotlinfeat

/**
 * The result of an operation: either a success holding a value or a failure holding an error.
 */
sealed class QTry<out T, out E> {

    data class Success<out T>(val value: T) : QTry<T, Nothing>()

    data class Failure<out E>(val error: E) : QTry<Nothing, E>()

    fun success(): T? = (this as? Success)?.value

    fun onSuccess(f: (T) -> Unit): QTry<T, E> {
        if (this is Success) f(value)
        return this
    }

    fun onFailure(f: (E) -> Unit): QTry<T, E> {
        if (this is Failure) f(error)
        return this
    }

    companion object {
        fun <T> success(value: T): QTry<T, Nothing> = Success(value)

        fun <E> failure(error: E): QTry<Nothing, E> = Failure(error)
    }
}
