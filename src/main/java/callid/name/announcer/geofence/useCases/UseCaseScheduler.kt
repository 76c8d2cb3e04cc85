package callid.name.announcer.geofence.useCases

/**
 * Runs use cases and hands their results back to the callers.
 */
interface UseCaseScheduler {

    fun execute(runnable: Runnable)

    fun <V : UseCase.ResponseValue> notifyResponse(response: V, useCaseCallback: UseCase.UseCaseCallback<V>)

    fun <V : UseCase.ResponseValue> onError(t: Throwable, useCaseCallback: UseCase.UseCaseCallback<V>)
}
