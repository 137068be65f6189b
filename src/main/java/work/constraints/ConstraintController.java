package work.constraints;

import java.util.ArrayList;
import java.util.List;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

import androidx.work.impl.model.WorkSpec;

/**
 * A controller which listens to a state of a constraint and filters the input to notify when a
 * constraint has changed among the one being tracked.
 *
 * @param <T> The type of the value the controller listens to.
 */
public abstract class ConstraintController<T> implements androidx.work.impl.constraints.ConstraintListener<T> {

    // set of work spec IDs which are relevant to this controller
    private final List<String> workSpecIds = new ArrayList<>();
    // may be null before the tracker has had a value set
    private
    T value;
    // source of the constraint values
    private ConstraintTracker<T> tracker;

    /**
     * Stays null until setListener is called. Until then, value changes are cached but never
     * delivered.
     */
    private ConstraintListener listener;

    ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    /**
     * Attach the listener to this controller, replacing the previous one.
     *
     * @param listener The listener of this controller.
     */
    public void setListener(ConstraintListener listener) {
        // The comparison is by identity. Setting the same listener again sends nothing, while a
        // different listener immediately gets the cached value.
        if (this.listener != listener) {
            this.listener = listener;
            notifyListener(listener, value);
        }
    }

    private void notifyListener(ConstraintListener listener, T value) {
        // No callback is made when no work specs are tracked or no listener is set.
        if (workSpecIds.isEmpty() || listener == null) {
            return;
        }
        // A null value means no reading has arrived yet. It is reported as not met, so tracked
        // work waits for the first value.
        if (value == null || isValueConstrained(value)) {
            listener.onConstraintNotMet(workSpecIds);
        } else {
            listener.onConstraintMet(workSpecIds);
        }
    }

    /**
     * Whether a work spec should be considered constrained by the {@code T} state of a Constraint or not.
     */
    abstract boolean matchesConstraint(WorkSpec workSpec);

    /**
     * Whether the {@code T} state of a Constraint is considered 'constrained' or not.
     */
    abstract boolean isValueConstrained(T value);

    /**
     * Clears the tracked work spec IDs and detaches this controller from the tracker.
     */
    public void reset() {
        // Detaches only when something was tracked, so a second reset does nothing.
        if (!workSpecIds.isEmpty()) {
            workSpecIds.clear();
            tracker.removeListener(this);
        }
    }

    /**
     * Updates the set of work specs which are tracked by the controller.
     *
     * @param workSpecs The work specs to filter.
     */
    public void updateWorkSpecs(Iterable<WorkSpec> workSpecs) {
        // The list is rebuilt on every call. An ID that appears twice in the input is also added
        // twice.
        workSpecIds.clear();

        for (WorkSpec spec : workSpecs) {
            if (matchesConstraint(spec)) {
                workSpecIds.add(spec.id);
            }
        }

        // Stays registered with the tracker only while at least one spec matches. An empty result
        // detaches it.
        if (workSpecIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            tracker.addListener(this);
        }

        // Notify with the last state received(cached).
        notifyListener(listener, value);
    }

    /**
     * Called when the {@code T} state of a constraint is changed.
     * @param value The new value.
     */
    @Override
    public void onConstraintChanged(T value) {
        this.value = value;
        notifyListener(listener, value);
    }

    /**
     * Whether the given work spec is tracked and the current value is constrained.
     */
    public boolean isConstrained(String workSpecId) {
        // Here a null value counts as not constrained, whereas notifyListener reports null as not
        // met.
        return value != null && isValueConstrained(value) && workSpecIds.contains(workSpecId);
    }

    /**
     * Listener for this controller.
     */
    public interface ConstraintListener {

        /**
         * The tracked work specifications have met the constraint requirements.
         *
         * @param workSpecIds The work specifications IDs which have met the constraint requirements.
         */
        void onConstraintMet(List<String> workSpecIds);

        /**
         * The tracked work specifications do not meet the constraint requirements.
         *
         * @param workSpecIds The work specifications IDs which do not meet the constraint
         *                    requirements.
         */
        void onConstraintNotMet(List<String> workSpecIds);
    }
}
