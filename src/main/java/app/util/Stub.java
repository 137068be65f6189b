/*
 * Declares a final subclass of Base that adds no members of its own.
 */
package app.util;

public final class Stub extends Base
{
}
