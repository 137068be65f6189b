/*
 * Enumerates three ordering choices: DATE, COUNT and NEVER.
 */
package app.meeting6;

public enum SortOrder {

    DATE,
    COUNT,
    NEVER
}
