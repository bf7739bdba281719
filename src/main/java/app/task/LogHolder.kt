package app.task

import java.util.logging.Logger

/** Holds the logger task events are written to. */
class LogHolder(private val logger: Logger) {
    fun logger(): Logger = logger

    companion object {
        /**
         * One logger for the process, named after the Task class.
         */
        val holder = LogHolder(Logger.getLogger(Task::class.java.name))
    }
}
