/*
 * Holds the BlockHeader palettes given at construction and returns that same array, not a copy.
 */
package app.psd;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.format.blocks.BlockHeader;

public class PsdPalettes extends DefaultHolder {
    private BlockHeader[] palettes;

    public PsdPalettes(BlockHeader[] palettes) {
        this.palettes = palettes;
    }

    public final BlockHeader[] getPalettes() {
        return this.palettes;
    }
}
