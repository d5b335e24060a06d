/*
 * Wraps one int, held and returned unchanged; splitting it into its packed parts is left to
 * callers.
 */
package app.model;

/**
 * An EmfPlusGraphicsVersion value (metafile signature and graphics version packed in one int).
 */
public class VersionInfo {
    private int value;

    public VersionInfo() {
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
