/*
 * Holds process-wide static switches that any code may change at any time. They are plain fields
 * with no synchronization and keep their values for the life of the process.
 */
package app.layout;

/**
 * Process-wide layout switches (see each field). forceDefaultDpi: when set, a bare WMF record list reports 72 dpi
 * instead of its own resolution. Off unless a caller sets it.
 */
public final class LayoutFlags {
    public static boolean forceDefaultDpi = false;

    /**
     * Line-breaking switches for text layout: whether a space, and whether a tab, counts as a
     * break opportunity in text too short to measure (at most one char). Both off.
     */
    public static boolean SPACE_BREAK = false;
    public static boolean TAB_BREAK = false;

    private LayoutFlags() {
    }
}
