/*
 * A ListenableFuture that delegates to a SettableFuture and follows a coroutine Job's end:
 * cancellation cancels the future, failure sets the exception, and d supplies the value.
 */
package androidx.work

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

class m<R>(
    private val job: Job,
    private val future: SettableFuture<R> = SettableFuture.create()
) : ListenableFuture<R> by future {

    init {
        job.invokeOnCompletion { throwable ->
            if (throwable == null) {
                // A normal completion requires d to have been called first; otherwise require
                // throws inside the completion handler.
                require(future.isDone)
            } else if (throwable is CancellationException) {
                future.cancel(true)
            } else {
                // Report the underlying cause when there is one
                future.setException(throwable.cause ?: throwable)
            }
        }
    }

    fun d(result: R) {
        future.set(result)
    }
}
