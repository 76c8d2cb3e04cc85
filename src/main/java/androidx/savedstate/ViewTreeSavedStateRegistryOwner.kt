/*
 * Stores a SavedStateRegistryOwner in a view tag, and finds one by walking up from a view through
 * its View parents, returning the nearest tagged owner or null.
 */
package androidx.savedstate

import android.view.View

@JvmName("get")
public fun View.a(): SavedStateRegistryOwner? =
    generateSequence(this) { it.parent as? View }
        .mapNotNull { it.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner }
        .firstOrNull()

@JvmName("set")
public fun View.b(owner: SavedStateRegistryOwner?) {
    // Passing null clears the tag for this view only.
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
