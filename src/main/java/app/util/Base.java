package app.util;

/**
 * The base that app.util.Stub extends; it holds no state and declares no members.
 */
public class Base {
}
