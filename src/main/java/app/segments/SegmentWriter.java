/*
 * Clips the progression order changes of one tile in place. The limits come from the tile's entry
 * in parameters and from the image. An entry that is not valid is left untouched.
 */
package app.segments;

import app.codec.block.CodingParams;
import app.codec.block.HashState;
import app.codec.block.Precinct;
import app.codec.block.Tile;
import app.codec.meta.TableInfo;

/**
 * Readies the packet order of one tile before it is coded (ITU-T T.800 B.12 and A.6.6). The
 * packet walk works out the tile's area, resolutions and precincts itself; what is left here is to
 * bring each progression order change of the tile within the tile: its layer, resolution and
 * component ends go no further than the tile's layers, the most resolutions of its components and
 * its components, and its starts no further than its ends.
 */
public final class SegmentWriter {
    private SegmentWriter() {
    }

    /** Clips the progression order changes of tile tileNumber to that tile. */
    public static void apply(Tile image, TableInfo parameters, long tileNumber) {
        Precinct tile = parameters.getEntries()[(int) tileNumber];
        if (!tile.isValid()) {
            return;
        }
        // The most resolutions of any component is the largest getBitPos among the tile's nodes. A
        // tile with no nodes leaves it at 0, which clamps that end to 0.
        long resolutions = 0;
        for (HashState coding : tile.getNodes()) {
            resolutions = Math.max(resolutions, coding.getBitPos());
        }
        // Only getBandIndex() + 1 changes are clipped, and never more than there are. For example,
        // index 2 with 5 entries clips 3, and index 7 with 5 entries clips 5.
        long changes = Math.min(tile.getBandIndex() + 1, tile.getBlocks().length);
        for (int i = 0; i < changes; i++) {
            CodingParams change = tile.getBlocks()[i];
            // LYEpoc, REpoc and CEpoc, then RSpoc and CSpoc (Table A.32).
            change.setTileCount(Math.min(change.getTileCount(), tile.getPixelCount()));
            change.setComponentCount(Math.min(change.getComponentCount(), resolutions));
            change.setResolutionCount(Math.min(change.getResolutionCount(), image.getBlockCount()));
            // The starts are clamped after the ends, so each start is compared with its already
            // clipped end.
            change.setQuantStep(Math.min(change.getQuantStep(), change.getComponentCount()));
            change.setGuardZone(Math.min(change.getGuardZone(), change.getResolutionCount()));
        }
    }
}
