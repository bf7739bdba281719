package app.base

/**
 * Base handling for a second exception thrown while a first one is being handled: attaches it to the
 * first as suppressed when the runtime has Throwable.addSuppressed, else leaves both as they are.
 */
abstract class AbstractExceptionHandler {
    open fun handleException(cause: Throwable, exception: Throwable) {
        // Looked up by reflection, so a runtime without addSuppressed yields null here instead of
        // throwing.
        val addSuppressed = runCatching {
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
        }.getOrNull()
        addSuppressed?.invoke(cause, exception)
    }
}
