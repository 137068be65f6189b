/*
 * Sends each log message to up to three sinks by level. Logcat and a file appender are used when
 * the app profile enables them, and Crashlytics breadcrumbs are added for info, warning and error.
 * The alias methods forward to the five level methods, while logLong splits long text into
 * numbered logcat chunks. Every level method reads App.getInstance().profile, and file logging
 * also needs the session controller.
 */
package app.util2;

import android.util.Log;

import com.zenvavan.glocomgo.App;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Logger {

    /**
     * Verbose and debug never reach Crashlytics. Both profile flags are read on every call, so
     * changing them takes effect on the next message.
     */
    public static final void logVerbose(String tag, String log) {
        if (App.getInstance().profile.isLogcatEnabled()) {
            Log.v(tag, log);
        }
        if (App.getInstance().profile.isFileLogEnabled()) {
            App.getInstance().sessionController.getDebugLogAppender().log("V", tag, log);
        }
    }

    public static final void logDebug(String tag, String log) {
        if (App.getInstance().profile.isLogcatEnabled()) {
            Log.d(tag, log);
        }
        if (App.getInstance().profile.isFileLogEnabled()) {
            App.getInstance().sessionController.getDebugLogAppender().log("D", tag, log);
        }
    }

    public static final void logInfo(String tag, String log) {
        if (App.getInstance().profile.isLogcatEnabled()) {
            Log.i(tag, log);
        }

        // Added whatever the profile flags say, in the form "tag [I] message".
        FirebaseCrashlytics.getInstance().log(tag + " [I] " + log);

        if (App.getInstance().profile.isFileLogEnabled()) {
            App.getInstance().sessionController.getDebugLogAppender().log("I", tag, log);
        }
    }

    public static final void logWarning(String tag, String log) {
        if (App.getInstance().profile.isLogcatEnabled()) {
            Log.w(tag, log);
        }

        FirebaseCrashlytics.getInstance().log(tag + " [W] " + log);

        if (App.getInstance().profile.isFileLogEnabled())
        {
            App.getInstance().sessionController.getDebugLogAppender().log("W", tag, log);
        }
    }

    public static final void logError(String tag, String log) {
        if (App.getInstance().profile.isLogcatEnabled())
        {
            Log.e(tag, log);
        }

        FirebaseCrashlytics.getInstance().log(tag + " [E] " + log);

        if (App.getInstance().profile.isFileLogEnabled())
        {
            App.getInstance().sessionController.getDebugLogAppender().log("E", tag, log);
        }
    }

    // Short names that callers use for the levels above.
    public static void log(String tag, String log) {
        logDebug(tag, log);
    }

    public static void d(String tag, String log) {
        logDebug(tag, log);
    }

    public static void debug(String tag, String log) {
        logDebug(tag, log);
    }

    /**
     * f logs at debug level, the same as log, d and debug.
     */
    public static void f(String tag, String log) {
        logDebug(tag, log);
    }

    public static void i(String tag, String log) {
        logInfo(tag, log);
    }

    public static void info(String tag, String log) {
        logInfo(tag, log);
    }

    public static void w(String tag, String log) {
        logWarning(tag, log);
    }

    public static void warn(String tag, String log) {
        logWarning(tag, log);
    }

    public static void warning(String tag, String log) {
        logWarning(tag, log);
    }

    public static void e(String tag, String log) {
        logError(tag, log);
    }

    public static void error(String tag, String log) {
        logError(tag, log);
    }

    /**
     * Writes only to logcat at debug level, ignoring the profile flags, the file appender and
     * Crashlytics. Text is cut into 3500-character pieces prefixed [1], [2] and so on. Example:
     * 8000 characters give [1] 0-3500, [2] 3500-7000 and [3] 7000-8000. An empty string still logs
     * "[1] " once because of the do-while.
     */
    public static void logLong(String tag, String log){
        int maxLogSize = 3500;
        int length = log.length();
        int start = 0;
        int part = 1;
        do {
            int end = start + maxLogSize;
            if (end < length) {
                Log.d(tag, "[" + part + "] " + log.substring(start, end));
                start = end;
            } else {
                Log.d(tag, "[" + part + "] " + log.substring(start, length));
                start = length;
            }
            part++;
        } while (start < length);
    }
}
