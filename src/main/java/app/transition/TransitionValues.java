package app.transition;

import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * TransitionValues holds a View and the values that a {@link Transition} captured
 * for that View.
 */
public class TransitionValues {

    /**
     * The View whose values are held here.
     */
    public View view;

    /**
     * The values captured for {@link #view}, keyed by name.
     */
    public final Map<String, Object> values = new HashMap<>();

    /**
     * The Transitions that target this View.
     */
    final ArrayList<Transition> transitions = new ArrayList<>();

    /**
     * Leaves view null; it must be assigned before hashCode is called, since hashCode dereferences
     * it.
     */
    @Deprecated
    public TransitionValues() {
    }


    /**
     * Two TransitionValues objects are equal if they refer to the same View object and
     * have the same name/value pairs in the {@link #values} map.
     *
     * @param other The TransitionValues object being compared to.
     * @return Whether the other object is equal to this object according to the conditions
     * above.
     */
    @Override
    public boolean equals(Object other) {
        // Matching needs the identical View instance, not just an equal one, plus equal value
        // maps.
        if (other instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) other;
            return view == that.view && values.equals(that.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal objects share one View reference, so hashing the view stays consistent with
        // equals.
        int result = view.hashCode();
        result = 31 * result + values.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue += "    values:";
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }

    public TransitionValues(View view) {
        this.view = view;
    }
}
