package diagnostics

import ads.host.AdScreenBase

/**
 * Leaves a breadcrumb in the analytics log; used only under AdConfig.legacyFlow.
 */
class SessionLogger(private val main: AdScreenBase) {

    // The pause tag may be null; it is logged as "null".
    fun log(tag: String?) = main.logEvent(tag.toString())
}
