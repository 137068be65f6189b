/*
 * Adds a frame with class "<native>" to the front of a throwable's stack trace and keeps the
 * frames already there.
 */
package org.pjsip.utils;

public class JniExceptions {

    public static void addStackTraceElement (
            Throwable tr,
            String method,
            String file,
            int line)
    {
        StackTraceElement[] stack = tr.getStackTrace();
        StackTraceElement[] newStack = new StackTraceElement[stack.length + 1];
        // Shifts the old frames down one slot so that index 0 is free for the new frame.
        System.arraycopy(stack, 0, newStack, 1, stack.length);

        // Keeps only the base name, with either slash style: "a\b\c.cpp" becomes "c.cpp".
        file = file.replace('\\', '/');
        if (file.lastIndexOf('/') > -1)
            file = file.substring(file.lastIndexOf('/') + 1);

        newStack[0] = new StackTraceElement(
                "<native>", method, file, line);
        tr.setStackTrace(newStack);
    }

}
