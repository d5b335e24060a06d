/*
 * Thrown with a fixed message when a tag has no lookup table.
 */
package app.color.transform;

/**
 * The tag holds no lookup table.
 */
public class VersionTriple extends IccException {
    public VersionTriple() {
        super("The tag holds no lookup table.");
    }
}
