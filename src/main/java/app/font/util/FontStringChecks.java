/*
 * Holds the static test isValid; the private constructor keeps the class from being instantiated.
 */
package app.font.util;

/**
 * Checks on the names and paths the font sources read.
 */
public final class FontStringChecks {

    private FontStringChecks() {
    }

    /** True for a usable name or path: not null and not empty. */
    public static boolean isValid(String s) {
        return s != null && s.length() > 0;
    }
}
