/*
 * Load states of the consent form that ConsentController sends to form listeners.
 */
package consent

enum class ConsentFormStatus {
    AVAILABLE,
    UNAVAILABLE,
    LOADED,
    LOADING_FAILED
}
