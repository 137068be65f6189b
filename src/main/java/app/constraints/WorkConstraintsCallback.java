/*
 * Receives lists of work spec ids whose tracked constraints have become met or unmet.
 */
package app.constraints;

import java.util.List;

public interface WorkConstraintsCallback {

    void onAllConstraintsMet(List<String> workSpecIds);

    void onAllConstraintsNotMet(List<String> workSpecIds);
}
