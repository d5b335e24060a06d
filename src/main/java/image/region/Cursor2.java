/*
 * Holds one public, mutable offset that starts at zero.
 */
package image.region;

public class Cursor2 {
    public int offset;

    public Cursor2() {
        this.offset = 0;
    }
}
