/*
 * Holds one fixed int, set in a static block, so callers read it at runtime.
 */
package app.resids;

public final class ResIdFirst {
    public static final int resId;

    static {
        resId = 2130969698;
    }
}
