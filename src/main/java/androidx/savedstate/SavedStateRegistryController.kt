/*
 * Wraps a SavedStateRegistry for one owner and drives it through attach, restore and save.
 * performAttach must run while the owner's lifecycle is still INITIALIZED. performRestore attaches
 * on demand and then refuses to run once the lifecycle has reached STARTED. performSave only
 * forwards to the registry. The attached flag is the only state these steps share.
 */
package androidx.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle

/**
 * Controller for [SavedStateRegistry].
 */
public class SavedStateRegistryController private constructor(
    private val owner: SavedStateRegistryOwner
) {
    private val registry: SavedStateRegistry = SavedStateRegistry()
    private var attached = false

    public val savedStateRegistry: SavedStateRegistry
        get() {
            return registry
        }

    public fun performAttach() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }

        lifecycle.a(Recreator(owner))
        registry.e(lifecycle)
        attached = true
    }

    public fun performRestore(savedState: Bundle?) {
        // Attaching lazily here lets callers skip performAttach, but its INITIALIZED check still
        // applies, so a first restore made after initialization throws.
        if (!attached) {
            performAttach()
        }

        val lifecycle = owner.lifecycle

        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }

        registry.f(savedState)
    }

    public fun performSave(outBundle: Bundle?) {
        registry.g(outBundle)
    }

    public companion object {
        public @JvmStatic fun create(owner: SavedStateRegistryOwner): SavedStateRegistryController {
            return SavedStateRegistryController(owner)
        }
    }
}
