/*
 * Exposes one fixed version number as a boxed Integer constant.
 */
package app.talnono;

public class AppVersionInfo {

    public static final Integer versionCode = 99900;
}
