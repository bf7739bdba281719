/*
 * Logging helpers: Task.log passes through to a private writer that emits a fine-level line with
 * the queue name, a padded message and the task name. formatNanos renders a nanosecond count as a
 * rounded, right-aligned µs, ms or s string.
 */
package app.task

fun Task.log(queue: TaskQueue, message: String) {
    writeLog(this, queue, message)
}

fun Long.formatNanos(): String {
    val value = this
    val str = when {
        // Kotlin division truncates toward zero, so negatives subtract half a unit and positives
        // add one. This rounds half away from zero: 1,499,999 gives (1,499,999+500,000)/1,000,000
        // = 1 ms.
        value <= -999500000 -> "${(value - 500000000) / 1000000000} s "
        value <= -999500 -> "${(value - 500000) / 1000000} ms"
        value <= 0 -> "${(value - 500) / 1000} µs"
        value < 999500 -> "${(value + 500) / 1000} µs"
        value < 999500000 -> "${(value + 500000) / 1000000} ms"
        else -> "${(value + 500000000) / 1000000000} s "
    }
    return String.format("%6s", str)
}

private fun writeLog(task: Task, queue: TaskQueue, message: String) {
    // Left-justifying the message to 22 characters lines up the task names across log lines.
    val paddedMessage = String.format("%-22s", message)
    LogHolder.holder.logger().fine("${queue.name} $paddedMessage: ${task.name}")
}
