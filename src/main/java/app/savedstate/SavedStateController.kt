/*
 * Ties a saved-state registry to its owner's lifecycle. Attaching must happen while the owner is
 * still initializing. A restore attaches on first use and must come before the owner starts, and a
 * save writes the registry into a bundle.
 */
package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

internal class SavedStateController private constructor(private val owner: SavedStateRegistryOwner) {

    val registry = SavedStateRegistry()
    private var attached = false

    internal companion object Factory {
        @JvmStatic
        fun create(owner: SavedStateRegistryOwner): SavedStateController {
            return SavedStateController(owner)
        }
    }

    internal fun performAttach() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }

        lifecycle.addObserver(Recreator(owner))
        registry.performAttach(lifecycle)
        attached = true
    }

    internal fun performRestore(savedState: Bundle?) {
        // The attach is lazy, so a restore with no earlier attach still fails if the owner is
        // already past INITIALIZED.
        if (!attached) performAttach()

        val lifecycle = owner.lifecycle
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }
        registry.performRestore(savedState)
    }

    internal fun performSave(outBundle: Bundle) {
        registry.performSave(outBundle)
    }
}
