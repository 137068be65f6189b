/*
 * Exposes a coroutine Job as a ListenableFuture by delegating to a SettableFuture that the Job's
 * completion settles; setResult must fill it before the Job finishes normally.
 */
package app.work.future

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class JobListenableFuture<R : Any>(
    private val job: Job,
    private val underlying: SettableFuture<R> = SettableFuture.create()
): ListenableFuture<R> by underlying {

    init {
        job.invokeOnCompletion {
            underlying.run {
                when {
                    // Normal completion without a result already set makes require throw
                    // IllegalArgumentException.
                    it == null -> require(isDone)
                    it is CancellationException -> cancel(true)
                    else -> setException(it.cause ?: it)
                }
            }
        }
    }

    fun setResult(result: R) {
        underlying.set(result)
    }
}
