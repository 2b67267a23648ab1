/*
 * Provides static helpers with no side effects. The two name helpers work on the last path segment
 * only.
 */
package com.belralia.filelock.util;

import java.io.File;

/**
 * Checks of input and the parts of file names that hiding and restoring use.
 */
public final class CheckUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    /**
     * A password is six digits.
     */
    public static boolean isValidPassword(String password) {
        // matches needs the whole string to fit the pattern, so "123456" passes while "1234567"
        // and "12a456" fail.
        return password != null && password.matches("[0-9]{6}");
    }

    /**
     * The file name without its extension: "/a/b.tar.gz" gives "b.tar", ".profile" stays whole.
     */
    public static String getBaseName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Reads back an extension that HideTask wrote as two hex digits a character: "6a7067" gives
     * "jpg".
     */
    public static String toExtension(String hex) {
        StringBuilder builder = new StringBuilder();
        // Digits are read two at a time. An odd trailing digit is dropped, so five digits yield
        // two characters, and an empty string gives "". A pair that is not hex throws
        // NumberFormatException.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            builder.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return builder.toString();
    }
}
