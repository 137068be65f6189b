/*
 * A lifecycle owner that can also supply a saved-state registry owner.
 */
package app.viewtree;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistryOwner;

public interface LifecycleSavedStateOwner extends LifecycleOwner {
    SavedStateRegistryOwner getSavedStateRegistryOwner();
}
