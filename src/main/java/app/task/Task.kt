/*
 * Abstract named task that keeps a time value (starting at -1) and at most one owning queue;
 * subclasses supply computeNextTime.
 */
package app.task

abstract class Task(val name: String, val repeatable: Boolean = true) {
    var queue: TaskQueue? = null
        private set

    private var time: Long = -1

    override fun toString(): String = name

    abstract fun computeNextTime(): Long

    fun setTime(t: Long) {
        time = t
    }

    fun getTime(): Long = time

    fun addToQueue(q: TaskQueue) {
        // Re-adding to the same queue does nothing, but adding to a different queue throws,
        // because queue is only ever set here and never cleared.
        val oldQueue = queue
        if (oldQueue === q) return

        if (oldQueue != null) {
            error("task is in multiple queues")
        }

        queue = q
    }
}
