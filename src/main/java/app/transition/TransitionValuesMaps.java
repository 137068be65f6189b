package app.transition;

import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

/**
 * Captured {@link TransitionValues} of a scene, looked up by view, id, item id or name.
 */
class TransitionValuesMaps {
    /**
     * These maps index the same captured views by different keys for later matching.
     */
    final ArrayMap<View, TransitionValues> viewValues = new ArrayMap<>();
    final SparseArray<View> idValues = new SparseArray<>();
    final LongSparseArray<View> itemIdValues = new LongSparseArray<>();
    final ArrayMap<String, View> nameValues = new ArrayMap<>();
}
