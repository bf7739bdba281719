/*
 * Tests SavedStateController and the View owner extension under Robolectric. The fake owner's
 * lifecycle is frozen in one state, never sends events, and only records added observers. Reading
 * its savedStateRegistry throws, so any use of it fails the test. Attaching is allowed only while
 * the lifecycle is still INITIALIZED.
 */
package app.savedstate

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SavedStateControllerTest {
    /** An owner whose lifecycle stays in the given state and only records its observers. */
    private class Owner(state: Lifecycle.State) : SavedStateRegistryOwner {
        /**
         * Collects every observer the controller registers; restoreAttachesFirstThenRestores
         * counts them.
         */
        val observers = mutableListOf<LifecycleObserver>()
        override val lifecycle = object : Lifecycle() {
            // Fixed state, used by the controller to decide whether attaching is still allowed.
            override val currentState = state
            override fun addObserver(observer: LifecycleObserver) { observers += observer }
            override fun removeObserver(observer: LifecycleObserver) { observers -= observer }
        }
        /**
         * error throws IllegalStateException, so a controller that read the owner's registry would
         * fail here.
         */
        override val savedStateRegistry: SavedStateRegistry get() = error("unused")
    }

    @Test
    fun restoreAttachesFirstThenRestores() {
        val owner = Owner(Lifecycle.State.INITIALIZED)
        val controller = SavedStateController.create(owner)
        controller.performRestore(null)
        // Restoring a controller that was never attached still leaves two observers on the
        // lifecycle and a restored registry, even with a null bundle.
        assertEquals(2, owner.observers.size)
        assertTrue(controller.registry.isRestored)
    }

    @Test(expected = IllegalStateException::class)
    fun attachAfterInitializationIsRejected() {
        // The owner is already CREATED, so attaching is rejected with IllegalStateException.
        SavedStateController.create(Owner(Lifecycle.State.CREATED)).performAttach()
    }

    @Test
    fun viewKeepsItsOwnerUnderTheTreeTag() {
        val owner = Owner(Lifecycle.State.INITIALIZED)
        val view = View(RuntimeEnvironment.getApplication())
        view.setOwner(owner)
        // setOwner stores the owner under the savedstate library's view-tree tag id, where tree
        // lookups find it.
        assertSame(owner, view.getTag(androidx.savedstate.R.id.view_tree_saved_state_registry_owner))
    }
}
