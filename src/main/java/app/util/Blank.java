/*
 * Holds one shared instance; the private constructor prevents any other.
 */
package app.util;

public final class Blank
{
    public static final Blank INSTANCE = new Blank();


    private Blank()
    {
    }
}
