/*
 * Checked exception whose __jni_setLocation puts a frame for the given method, file and line at
 * the top of its stack trace.
 */
package org.pjsip.utils;

public class JniException extends Exception {
    public JniException(String msg) { super(msg); }
    public void __jni_setLocation(String method, String file, int line) {
        JniExceptions.addStackTraceElement(this, method, file, line);
    }
}
