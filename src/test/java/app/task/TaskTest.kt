/*
 * Tests Task helpers: formatNanos rounds a nanosecond count into ms, µs or s in a fixed-width
 * field, log writes one aligned line through the logger held by LogHolder, and a task accepts only
 * one queue.
 */
package app.task

import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import org.junit.Assert.assertEquals
import org.junit.Test

class TaskTest {
    /**
     * JUnit builds a new test object for each test, so every test gets its own task.
     */
    private val task = object : Task("t1") {
        override fun computeNextTime() = -1L
    }

    @Test
    fun nanosAreRoundedIntoTheirUnit() {
        // 999,500 ns reaches half a millisecond and rounds up to 1 ms, while 999,499 ns stays at
        // 999 µs. Numbers are right-aligned in three places, and the unit is padded to two.
        assertEquals("  1 ms", 999_500L.formatNanos())
        assertEquals("999 µs", 999_499L.formatNanos())
        assertEquals("  3 s ", 3_000_000_000L.formatNanos())
    }

    @Test
    fun logLinesUpQueueMessageAndTask() {
        val logger = LogHolder.holder.logger()
        val lines = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { lines += record.message }
            override fun flush() {}
            override fun close() {}
        }
        val level = logger.level
        // FINE is set so the task's message passes the level check. The finally block restores the
        // old level and removes the handler, so the logger is left as it was.
        logger.level = Level.FINE
        logger.addHandler(handler)
        try {
            task.log(TaskQueue("Q1"), "starting")
        } finally {
            logger.removeHandler(handler)
            logger.level = level
        }
        // The line is the queue name, the message padded to a fixed width, a colon, then the task
        // name.
        assertEquals(listOf("Q1 starting              : t1"), lines)
    }

    @Test(expected = IllegalStateException::class)
    fun taskJoinsOnlyOneQueue() {
        val first = TaskQueue("Q1")
        // Adding the same queue again is accepted; only a different queue throws.
        task.addToQueue(first)
        task.addToQueue(first)
        task.addToQueue(TaskQueue("Q2"))
    }
}
