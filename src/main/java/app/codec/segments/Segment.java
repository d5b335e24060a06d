/*
 * Lists the packets of one tile in a chosen progression order and hands them out one at a time,
 * skipping any packet already given by another walk of the same tile. create builds one Segment
 * per walk, and all of them share one Geometry and one included array. load must run before a walk
 * is used: it sets the walk's bounds and progression and builds its whole packet list in advance.
 * hasNext then moves through that list and exposes the current packet through the four getters.
 * Geometry derives the tile's area, resolution areas and precinct grids from the tile and table
 * parameters, and it gives each packet a flat index into included.
 */
package app.codec.segments;

import app.codec.block.CodingParams;
import app.codec.block.HashState;
import app.codec.block.Precinct;
import app.codec.block.Tile;
import app.codec.block.TileState;
import app.codec.meta.TableInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Walks the packets of one tile in a progression order of JPEG 2000 (ITU-T T.800, B.12): layer,
 * resolution, component and position (LRCP 0, RLCP 1, RPCL 2, PCRL 3, CPRL 4). A tile has one
 * walk for its progression and, with progression order changes (A.6.6), one more per change;
 * a packet that an earlier walk of the tile already gave is not given again.
 *
 * Each walk reports the packet's component (getLayerIndex), resolution (getSceneIndex), layer
 * (getSampleIndex) and precinct (getTrackIndex).
 */
public final class Segment {
    /** Packets given by any walk of the tile, by layer, component, resolution and precinct. */
    private final boolean[] included;
    /**
     * Shared by every walk of the tile, so all walks index included the same way.
     */
    private final Geometry geometry;

    /**
     * Values 0 to 4 select a loop order in order(); any other value produces an empty packet list,
     * so the walk yields nothing.
     */
    private int progression;
    /**
     * Start bounds are inclusive and end bounds are exclusive; load always sets layerStart to 0.
     */
    private int layerStart;
    private int layerEnd;
    private int resolutionStart;
    private int resolutionEnd;
    private int componentStart;
    private int componentEnd;
    /**
     * Always maxPrecincts, so a precinct index stays below the stride that packetIndex uses.
     */
    private int precinctEnd;

    /**
     * Each entry is {layer, component, resolution, precinct}; create sets this to empty, so
     * hasNext returns false until load runs.
     */
    private int[][] packets;
    /**
     * Position of the next entry in packets; only load moves it back to 0.
     */
    private int next;

    /**
     * These four fields are written only by hasNext, and they hold the last packet it returned.
     */
    private int component;
    private int resolution;
    private int layer;
    private int precinct;

    private Segment(Geometry geometry, boolean[] included) {
        this.geometry = geometry;
        this.included = included;
    }

    /** The component of the current packet. */
    public int getLayerIndex() {
        return this.component;
    }

    /** The resolution level of the current packet. */
    public int getSceneIndex() {
        return this.resolution;
    }

    /** The quality layer of the current packet. */
    public int getSampleIndex() {
        return this.layer;
    }

    /** The precinct of the current packet, counted row by row within its resolution. */
    public int getTrackIndex() {
        return this.precinct;
    }

    /**
     * The walks of tile tileNumber: the first for the tile's progression, then one per
     * progression order change of the tile. Each must be loaded before it is walked.
     *
     * @param mode the coder's pass (rate search or final); both walk the same packets
     */
    public static Segment[] create(Tile image, TableInfo parameters, long tileNumber, int mode) {
        // The tile's table entry; getBandIndex() sets how many extra walks there are and
        // getPixelCount() sets the layer count.
        Precinct tile = parameters.getEntries()[(int) tileNumber];
        Geometry geometry = new Geometry(image, parameters, (int) tileNumber);
        // A negative getBandIndex() is treated as 0, so there is always at least the first walk.
        int walks = (int) Math.max(0, tile.getBandIndex()) + 1;
        // Room for every layer of every packet slot, with at least one layer, so every index from
        // packetIndex fits as long as the layer stays below the tile's layer count.
        boolean[] included = new boolean[(int) Math.max(1L, tile.getPixelCount()) * geometry.packetsPerLayer()];
        Segment[] segments = new Segment[walks];
        for (int i = 0; i < walks; i++) {
            segments[i] = new Segment(geometry, included);
            segments[i].packets = new int[0][];
        }
        return segments;
    }

    /**
     * Sets walk number walk of segments back to its first packet, with the bounds and the order
     * of the tile's progression or of its progression order change. Tile-parts are not split by
     * progression here, so tilePart and tilePartPosition do not narrow the walk; a walk number
     * past the tile's walks leaves them as they are.
     */
    public static void load(Segment[] segments, TableInfo parameters, int tileNumber, long walk, int tilePart,
            int tilePartPosition, int mode) {
        // A walk number outside the array is ignored silently, and the walk keeps its previous
        // bounds and position.
        if (walk < 0 || walk >= segments.length) {
            return;
        }
        Segment segment = segments[(int) walk];
        Precinct tile = parameters.getEntries()[tileNumber];
        Geometry g = segment.geometry;
        int layers = (int) tile.getPixelCount();
        // When isValid() is true, the bounds come from getBlocks()[walk]; the ends are clamped to
        // the tile's layer, resolution and component counts, and the starts are used as given.
        if (tile.isValid()) {
            // A progression order change: RSpoc, CSpoc, LYEpoc, REpoc, CEpoc and Ppoc.
            CodingParams change = tile.getBlocks()[(int) walk];
            segment.resolutionStart = (int) change.getQuantStep();
            segment.componentStart = (int) change.getGuardZone();
            segment.layerEnd = (int) Math.min(change.getTileCount(), layers);
            segment.resolutionEnd = (int) Math.min(change.getComponentCount(), g.maxResolutions);
            segment.componentEnd = (int) Math.min(change.getResolutionCount(), g.components);
            segment.progression = change.getCbWidthExp();
        } else {
            segment.resolutionStart = 0;
            segment.componentStart = 0;
            segment.layerEnd = layers;
            segment.resolutionEnd = g.maxResolutions;
            segment.componentEnd = g.components;
            segment.progression = tile.getLevel();
        }
        segment.layerStart = 0;
        segment.precinctEnd = g.maxPrecincts;
        // The list is built in full here, so calling load again rebuilds it and starts over;
        // included is not cleared, so packets already given stay skipped.
        segment.packets = segment.order();
        segment.next = 0;
    }

    /** Moves to the next packet not given before; false once the walk is over. */
    public static boolean hasNext(Segment segment) {
        // Entries are used up as the loop reads them; a skipped entry is not visited again until
        // load runs again.
        while (segment.next < segment.packets.length) {
            int[] packet = segment.packets[segment.next++];
            int index = segment.geometry.packetIndex(packet[0], packet[1], packet[2], packet[3]);
            // A packet given earlier, by this walk or by another walk of the same tile, is passed
            // over, so the first walk to reach a packet keeps it.
            if (segment.included[index]) {
                continue;
            }
            segment.included[index] = true;
            segment.layer = packet[0];
            segment.component = packet[1];
            segment.resolution = packet[2];
            segment.precinct = packet[3];
            return true;
        }
        return false;
    }

    /** The packets of this walk in its progression, as {layer, component, resolution, precinct}. */
    private int[][] order() {
        List<int[]> list = new ArrayList<int[]>();
        Geometry g = this.geometry;
        // The layer and resolution orders enumerate precincts by index; the position orders visit
        // grid positions instead and ask precinctAt which precinct, if any, starts at each one.
        switch (this.progression) {
            case 0: // LRCP
                for (int l = this.layerStart; l < this.layerEnd; l++) {
                    for (int r = this.resolutionStart; r < this.resolutionEnd; r++) {
                        for (int c = this.componentStart; c < this.componentEnd; c++) {
                            addPrecincts(list, l, c, r);
                        }
                    }
                }
                break;
            case 1: // RLCP
                for (int r = this.resolutionStart; r < this.resolutionEnd; r++) {
                    for (int l = this.layerStart; l < this.layerEnd; l++) {
                        for (int c = this.componentStart; c < this.componentEnd; c++) {
                            addPrecincts(list, l, c, r);
                        }
                    }
                }
                break;
            case 2: // RPCL
                for (int r = this.resolutionStart; r < this.resolutionEnd; r++) {
                    // Rows are the outer loop and columns the inner loop, so positions are visited
                    // row by row in increasing grid order.
                    for (long y : g.rows) {
                        for (long x : g.columns) {
                            for (int c = this.componentStart; c < this.componentEnd; c++) {
                                // precinctAt returns -1 for components and resolutions with no
                                // precinct starting at (x, y), and addLayers drops those.
                                addLayers(list, c, r, g.precinctAt(c, r, x, y));
                            }
                        }
                    }
                }
                break;
            case 3: // PCRL
                for (long y : g.rows) {
                    for (long x : g.columns) {
                        for (int c = this.componentStart; c < this.componentEnd; c++) {
                            for (int r = this.resolutionStart; r < this.resolutionEnd; r++) {
                                addLayers(list, c, r, g.precinctAt(c, r, x, y));
                            }
                        }
                    }
                }
                break;
            case 4: // CPRL
                for (int c = this.componentStart; c < this.componentEnd; c++) {
                    for (long y : g.rows) {
                        for (long x : g.columns) {
                            for (int r = this.resolutionStart; r < this.resolutionEnd; r++) {
                                addLayers(list, c, r, g.precinctAt(c, r, x, y));
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return list.toArray(new int[list.size()][]);
    }

    /**
     * Adds every precinct of component c at resolution r, numbered row by row, as packets of layer
     * l.
     */
    private void addPrecincts(List<int[]> list, int l, int c, int r) {
        Geometry g = this.geometry;
        // Components can have fewer resolution levels than maxResolutions, and their missing
        // levels add no packets.
        if (r >= g.resolutions[c]) {
            return;
        }
        // precinctCount never exceeds maxPrecincts, because maxPrecincts is the largest
        // precinctCount; the clamp keeps the precinct index inside its stride in packetIndex.
        int count = Math.min(g.precinctCount(c, r), this.precinctEnd);
        for (int p = 0; p < count; p++) {
            list.add(new int[] { l, c, r, p });
        }
    }

    /**
     * Adds every layer of precinct p; a negative p means no precinct starts at that position.
     */
    private void addLayers(List<int[]> list, int c, int r, int p) {
        if (p < 0) {
            return;
        }
        for (int l = this.layerStart; l < this.layerEnd; l++) {
            list.add(new int[] { l, c, r, p });
        }
    }

    /** The tile's area, its components' resolutions and their precinct grids (B.5, B.6). */
    private static final class Geometry {
        /**
         * Taken from the image's getBlockCount().
         */
        final int components;
        /**
         * The number of resolution levels of each component, read from getBitPos().
         */
        final int[] resolutions;
        /**
         * The largest per-component resolution count, used as the resolution stride in
         * packetIndex.
         */
        final int maxResolutions;
        /**
         * The largest precinct count over all components and resolutions, used as the precinct
         * stride in packetIndex.
         */
        final int maxPrecincts;
        /** Per component and resolution: the precinct exponents and the resolution's area. */
        final int[][] precinctWidthExp;
        final int[][] precinctHeightExp;
        final long[][] resX0;
        final long[][] resY0;
        final long[][] resX1;
        final long[][] resY1;
        /**
         * Per-component subsampling steps on the reference grid, at least 1 so divisions and
         * shifts stay defined.
         */
        final long[] dx;
        final long[] dy;
        /**
         * The tile's top-left corner on the reference grid, clipped to the image.
         */
        final long tileX0;
        final long tileY0;
        /** The reference-grid positions where a precinct of some component and resolution starts. */
        final long[] rows;
        final long[] columns;

        Geometry(Tile image, TableInfo parameters, int tileNumber) {
            Precinct tile = parameters.getEntries()[tileNumber];
            // Tiles are numbered row by row; a width of 0 is raised to 1 so the modulo cannot
            // fail. For example, with 3 tiles per row, tile 5 is column 2, row 1.
            long tilesWide = Math.max(1L, parameters.getStart());
            long p = tileNumber % tilesWide;
            long q = tileNumber / tilesWide;
            // The tile spans [offset + p*step, offset + (p+1)*step), clipped to the image; with
            // offset 0, step 256 and p 2, the left edge is max(512, getLeft()).
            this.tileX0 = Math.max(parameters.getOffset() + p * parameters.getPosition(), image.getLeft());
            this.tileY0 = Math.max(parameters.getLength() + q * parameters.getSize(), image.getTop());
            long tileX1 = Math.min(parameters.getOffset() + (p + 1) * parameters.getPosition(), image.getRight());
            long tileY1 = Math.min(parameters.getLength() + (q + 1) * parameters.getSize(), image.getBottom());

            this.components = (int) image.getBlockCount();
            this.resolutions = new int[this.components];
            this.precinctWidthExp = new int[this.components][];
            this.precinctHeightExp = new int[this.components][];
            this.resX0 = new long[this.components][];
            this.resY0 = new long[this.components][];
            this.resX1 = new long[this.components][];
            this.resY1 = new long[this.components][];
            this.dx = new long[this.components];
            this.dy = new long[this.components];
            TreeSet<Long> rowSet = new TreeSet<Long>();
            TreeSet<Long> columnSet = new TreeSet<Long>();
            // The tile's own top-left edge is always a candidate start, because a precinct clipped
            // by the tile starts there and not at a grid multiple.
            rowSet.add(this.tileY0);
            columnSet.add(this.tileX0);
            int maxRes = 0;
            int maxPrec = 0;
            for (int c = 0; c < this.components; c++) {
                TileState component = image.getBlocks()[c];
                HashState coding = tile.getNodes()[c];
                this.dx[c] = Math.max(1L, component.getHead());
                this.dy[c] = Math.max(1L, component.getTail());
                int levels = (int) coding.getBitPos();
                this.resolutions[c] = levels;
                maxRes = Math.max(maxRes, levels);
                this.precinctWidthExp[c] = new int[levels];
                this.precinctHeightExp[c] = new int[levels];
                this.resX0[c] = new long[levels];
                this.resY0[c] = new long[levels];
                this.resX1[c] = new long[levels];
                this.resY1[c] = new long[levels];
                // Tile-component bounds are the tile bounds divided by the subsampling step and
                // rounded up; for example, a left edge of 100 with dx 2 gives 50.
                long tcx0 = ceilDiv(this.tileX0, this.dx[c]);
                long tcy0 = ceilDiv(this.tileY0, this.dy[c]);
                long tcx1 = ceilDiv(tileX1, this.dx[c]);
                long tcy1 = ceilDiv(tileY1, this.dy[c]);
                for (int r = 0; r < levels; r++) {
                    // Resolution r is reduced by 2^level, so r = 0 is the coarsest. With 3 levels,
                    // r = 0 divides by 4, and 50 becomes 13.
                    int level = levels - 1 - r;
                    this.precinctWidthExp[c][r] = (int) coding.getOffsets()[r];
                    this.precinctHeightExp[c][r] = (int) coding.getLengths()[r];
                    this.resX0[c][r] = ceilDiv(tcx0, 1L << level);
                    this.resY0[c][r] = ceilDiv(tcy0, 1L << level);
                    this.resX1[c][r] = ceilDiv(tcx1, 1L << level);
                    this.resY1[c][r] = ceilDiv(tcy1, 1L << level);
                    maxPrec = Math.max(maxPrec, precinctCount(c, r));
                    // Precincts of this resolution start at multiples of these steps on the grid.
                    long stepX = this.dx[c] << (this.precinctWidthExp[c][r] + level);
                    long stepY = this.dy[c] << (this.precinctHeightExp[c][r] + level);
                    // The sorted sets merge the steps of all components and resolutions without
                    // duplicates, so order() visits each distinct start once.
                    addMultiples(columnSet, this.tileX0, tileX1, stepX);
                    addMultiples(rowSet, this.tileY0, tileY1, stepY);
                }
            }
            this.maxResolutions = maxRes;
            this.maxPrecincts = maxPrec;
            this.rows = toArray(rowSet);
            this.columns = toArray(columnSet);
        }

        int packetsPerLayer() {
            // Each factor is at least 1, so the included array is never empty.
            return Math.max(1, this.components * Math.max(1, this.maxResolutions) * Math.max(1, this.maxPrecincts));
        }

        int packetIndex(int l, int c, int r, int p) {
            // A mixed-radix index with the precinct varying fastest. With 3 components, stride 4
            // and stride 2, the packet (1, 2, 3, 1) maps to ((1*3+2)*4+3)*2+1 = 47.
            return ((l * this.components + c) * Math.max(1, this.maxResolutions) + r) * Math.max(1, this.maxPrecincts) + p;
        }

        /**
         * Precinct columns are counted from the one that holds resX0 to the one that holds resX1 -
         * 1. For example, x0 13, x1 40 and exponent 4 give ceil(40/16) - floor(13/16) = 3 - 0 = 3.
         */
        int precinctsWide(int c, int r) {
            if (this.resX1[c][r] <= this.resX0[c][r]) {
                return 0;
            }
            int e = this.precinctWidthExp[c][r];
            // >> floors for negative values as well, which matches the rounding-down side of the
            // count.
            return (int) (ceilDiv(this.resX1[c][r], 1L << e) - (this.resX0[c][r] >> e));
        }

        int precinctsHigh(int c, int r) {
            if (this.resY1[c][r] <= this.resY0[c][r]) {
                return 0;
            }
            int e = this.precinctHeightExp[c][r];
            return (int) (ceilDiv(this.resY1[c][r], 1L << e) - (this.resY0[c][r] >> e));
        }

        int precinctCount(int c, int r) {
            // Zero when the resolution is empty in either direction.
            return precinctsWide(c, r) * precinctsHigh(c, r);
        }

        /**
         * The precinct of component c at resolution r that starts at grid position (x, y), or -1
         * when none starts there (B.12.1.3).
         */
        int precinctAt(int c, int r, long x, long y) {
            if (r >= this.resolutions[c]) {
                return -1;
            }
            int wide = precinctsWide(c, r);
            if (wide == 0 || precinctsHigh(c, r) == 0) {
                return -1;
            }
            int level = this.resolutions[c] - 1 - r;
            int ex = this.precinctWidthExp[c][r];
            int ey = this.precinctHeightExp[c][r];
            // A precinct starts at y if y is a multiple of the precinct's grid height, or if y is
            // the tile's top edge and the resolution's top is not aligned to the precinct grid, so
            // its first precinct row is clipped to the tile.
            boolean startsY = y % (this.dy[c] << (ey + level)) == 0
                    || (y == this.tileY0 && ((this.resY0[c][r] << level) % (1L << (ey + level))) != 0);
            boolean startsX = x % (this.dx[c] << (ex + level)) == 0
                    || (x == this.tileX0 && ((this.resX0[c][r] << level) % (1L << (ex + level))) != 0);
            if (!startsX || !startsY) {
                return -1;
            }
            // Maps x into resolution coordinates, takes its precinct column, and subtracts the
            // first column. For example, dx 2, level 2, x0 13 and exponent 4 give x = 128 →
            // ceil(128/8) = 16 → 1 - 0 = 1, and the tile edge x = 100 → 13 → 0.
            long i = (ceilDiv(x, this.dx[c] << level) >> ex) - (this.resX0[c][r] >> ex);
            long j = (ceilDiv(y, this.dy[c] << level) >> ey) - (this.resY0[c][r] >> ey);
            // Row-by-row numbering, the same numbering addPrecincts uses, so both kinds of walk
            // mark the same included slots.
            return (int) (i + j * wide);
        }

        private static void addMultiples(TreeSet<Long> set, long from, long to, long step) {
            // A step that is zero or negative would keep the loop from ending, so such a step adds
            // nothing.
            if (step <= 0) {
                return;
            }
            // Starts at the first multiple of step at or after from and stops before to, which is
            // exclusive.
            for (long v = ceilDiv(from, step) * step; v < to; v += step) {
                set.add(v);
            }
        }

        /**
         * TreeSet iteration is ascending, so the array comes out sorted.
         */
        private static long[] toArray(TreeSet<Long> set) {
            long[] values = new long[set.size()];
            int i = 0;
            for (Long v : set) {
                values[i++] = v;
            }
            return values;
        }

        private static long ceilDiv(long a, long b) {
            // Rounds toward positive infinity for a positive b, even for negative a: ceilDiv(7, 2)
            // = -floorDiv(-7, 2) = 4, and ceilDiv(-7, 2) = -floorDiv(7, 2) = -3.
            return -Math.floorDiv(-a, b);
        }
    }
}
