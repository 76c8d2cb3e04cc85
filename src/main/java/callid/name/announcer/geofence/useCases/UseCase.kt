package callid.name.announcer.geofence.useCases

/**
 * Represents an execution unit for different use cases (this means any use case
 * in the application should implement this contract).
 *
 * By convention each UseCase implementation will return the result using a [UseCaseCallback].
 *
 * Then, because of this we will need [Q] to be the type that represents the input values wrapped in
 * a class implementing [UseCase.RequestValues] for a given use case.
 *
 * @param <Q> the request type
 * @param <P> the response type
 */
abstract class UseCase<Q : UseCase.RequestValues, P : UseCase.ResponseValue> {

    /**
     * This may be null, so executeUseCase must tolerate running without a callback.
     */
    var useCaseCallback: UseCaseCallback<P>? = null

    /**
     * This is read only when run() is called, and a null value is passed to executeUseCase as is.
     */
    var requestValues: Q? = null

    /* Used to represent the request */
    interface RequestValues

    /* Used to represent the response */
    interface ResponseValue

    /* Used to represent the response callback */
    interface UseCaseCallback<R> {

        fun onSuccess(response: R)

        fun onError(t:Throwable)
    }

    protected abstract fun executeUseCase(requestValues: Q?)

    /**
     * This executes on the calling thread and is internal, so only this module can start a use
     * case.
     */
    internal fun run() {
        executeUseCase(requestValues)
    }
}
