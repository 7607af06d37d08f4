/*
 * Whitespace-only text counts as absent: hasText("  ") is false, and orDefault("  ", "x") returns
 * "x".
 */
package com.jaltavia.flawless.android.helpers2;

/**
 * Null-safe text checks for values that come from the server.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Returns fallback when text is null or blank.
     */
    public static String orDefault(String text, String fallback) {
        return hasText(text) ? text : fallback;
    }
}
