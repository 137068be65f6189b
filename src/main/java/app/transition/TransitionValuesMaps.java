package app.transition;

import android.util.SparseArray;
import android.view.View;

/**
 * Captured {@link TransitionValues} of a scene, looked up by view, id, item id or name.
 */
class TransitionValuesMaps {
    /**
     * These maps index the same captured views by different keys for later matching.
     */
    final q0.a_2<View, TransitionValues> viewValues = new q0.a_2<>();
    final SparseArray<View> idValues = new SparseArray<>();
    final q0.f_2<View> itemIdValues = new q0.f_2<>();
    final q0.a_2<String, View> nameValues = new q0.a_2<>();
}
