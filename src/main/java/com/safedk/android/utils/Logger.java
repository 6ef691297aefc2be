package com.safedk.android.utils;

/** Debug log: one line on standard output. */
public class Logger {

    public static void d(String message) {
        System.out.println(message);
    }

    /**
     * Prints "tag: message"; the test reads these lines from captured standard output.
     */
    public static void d(String tag, String message) {
        System.out.println(tag + ": " + message);
    }
}
