/*
 * Update outcomes sent to update listeners; only a failure is reported.
 */
package consent

enum class ConsentUpdateStatus {
    UPDATE_FAILED
}
