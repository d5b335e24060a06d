/*
 * Holds the palette entries; setColors turns null into an empty array, so getColors never returns
 * null and returns the stored array itself.
 */
package app.protocol.records;

/**
 * The entries of a WMF palette, each a packed 32-bit value; none until set.
 */
public class PaletteHolder {
    private int[] colors = new int[0];

    public final int[] getColors() {
        return this.colors;
    }

    public final void setColors(int[] value) {
        this.colors = value != null ? value : new int[0];
    }
}
