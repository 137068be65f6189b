/*
 * Lists the categories by which a conference list can be filtered.
 */
package app.conference2;

public enum ConferenceFilter {
    UPCOMING,
    PAST,
    DATE_RANGE,
    STARTED_AND_RUNNING,
    CANCELLED,
    STARTED_AND_EMPTY
}
