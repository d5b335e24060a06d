/*
 * Holds one palette, created with the record and never replaced.
 */
package app.protocol.records;

/**
 * META_CREATEPALETTE: the palette the record creates.
 */
public class DibRecord extends LengthHolder {
    private final PaletteHolder palette = new PaletteHolder();

    public final PaletteHolder getPalette() {
        return this.palette;
    }
}
