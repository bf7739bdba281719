package app.task

/** A named queue; a Task belongs to at most one. */
class TaskQueue(val name: String)
