/*
 * Counts users of a dispatcher in one packed Long, with unconfined uses in the upper 32 bits and
 * regular uses in the lower. A decrement that leaves the count at or below zero calls shutdown,
 * provided a regular increment had flagged it. Tasks go into a FIFO queue that is created on first
 * dispatch and drained one task per processNextTask call.
 */
package app.eventloop

import kotlinx.coroutines.internal.ArrayQueue

internal abstract class EventLoop : CoroutineDispatcher() {
    private var taskQueue: ArrayQueue<DispatchedTask<*>>? = null

    private var shutdownRequested = false

    open fun shutdown() {}

    private var packedCount = 0L

    // Unconfined uses are counted in the upper 32 bits.
    private fun getCountDelta(isUnconfined: Boolean) = if (isUnconfined) (1L shl 32) else 1L

    /**
     * True only once at least one unconfined use is counted, e.g. three regular uses (count 3)
     * give false.
     */
    val isActive: Boolean get() = packedCount >= getCountDelta(true)

    fun incrementUseCount(isUnconfined: Boolean = false) {
        packedCount += getCountDelta(isUnconfined)
        if (!isUnconfined) shutdownRequested = true
    }

    fun decrementUseCount(isUnconfined: Boolean = false) {
        packedCount -= getCountDelta(isUnconfined)
        if (packedCount > 0) return
        if (shutdownRequested) shutdown()
    }

    fun dispatchToScheduler(task: DispatchedTask<*>) {
        val queue = taskQueue ?: ArrayQueue<DispatchedTask<*>>().also { taskQueue = it }
        queue.addLast(task)
    }

    /**
     * Returns true when a task was dequeued and run, and false when the queue is empty or not yet
     * created.
     */
    fun processNextTask() = taskQueue?.removeFirstOrNull()?.run() != null
}
