package app.viewtree;

import androidx.lifecycle.s_2;

/**
 * Only tags implementing this interface are returned by the view tree owner lookup.
 */
public interface LifecycleSavedStateOwner extends s_2 {
    androidx.savedstate.a_2 getSavedStateRegistryOwner();
}
