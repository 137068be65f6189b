/*
 * Exposes a single shared instance; other instances cannot be constructed.
 */
package app.util;

public final class Empty
{
    public static final Empty INSTANCE = new Empty();

    private Empty()
    {
    }
}
