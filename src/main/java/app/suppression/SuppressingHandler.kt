package app.suppression

import app.base.AbstractExceptionHandler

abstract class SuppressingHandler : AbstractExceptionHandler() {

    override fun handleException(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed needs API 19 on Android, so older levels fall back to the base
        // handling instead of calling it.
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.handleException(cause, exception)
        }
    }

    // An unknown SDK level (not on Android) counts as new enough
    private fun isSdkAtLeast(sdk: Int): Boolean =
        SdkVersion.sdkInt?.let { it >= sdk } ?: true

    /**
     * Resolved once on first use; null means the level could not be read or was not positive.
     */
    private object SdkVersion {
        // Read reflectively so this also loads outside Android; non-positive values count as unknown
        val sdkInt: Int? = runCatching { Class.forName("android.os.Build\$VERSION").getField("SDK_INT")[null] as? Int }.getOrNull()
            .takeIf { it?.let { v -> v > 0 } == true }
    }
}
