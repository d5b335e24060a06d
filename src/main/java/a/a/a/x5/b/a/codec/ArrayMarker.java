/*
 * Decodes one tile at a time through a fixed call order. setup supplies the image and coding
 * parameters, and initTile builds the component, resolution, band, precinct and code-block tree
 * for one tile index. decodeTile fills that tree's sample buffers and transforms them, decode
 * serialises the samples into a byte array, and readInto copies such bytes into an output image.
 * The components array, tileIndex and the decoded flag are the state these steps share. flush
 * releases per-block data but keeps the tree. The nested classes are plain records whose fields
 * are filled by initTile and by PacketDecoder.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.GrowableList;

/**
 * The tile decoder of a JPEG 2000 code stream (ISO/IEC 15444-1): lays out one tile's components,
 * resolutions, sub-bands, precincts and code-blocks (Annex B), reads its packets (PacketDecoder),
 * decodes the code-blocks (BlockDecoder), applies the inverse wavelet transform (Annex F), the
 * inverse component transform (Annex G, and the array-based transform of 15444-2) and the DC level
 * shift, and hands the tile's samples over to the image.
 */
public class ArrayMarker {

    /** A code-block's run of coding passes that is decoded as one piece of data. */
    static final class Segment {
        int dataIndex;
        int length;
        int numPasses;
        int maxPasses;
        int newLength;
        int newPasses;
    }

    /** A code-block: its area (in its sub-band), bit planes, passes and data. */
    static final class CodeBlock {
        int x0;
        int y0;
        int x1;
        int y1;
        int numBps;
        int numLenBits;
        int newPasses;
        int numSegs;
        Segment[] segs = new Segment[0];
        byte[] data = new byte[0];
        int dataLength;

        /**
         * Grows the array to at least index + 1 slots, or to twice the old length plus one when
         * that is larger, and creates the Segment on first access, so any non-negative index is
         * valid. For example, index 5 on a 2-slot array gives max(6, 5) = 6 slots, and index 0 on
         * the empty array gives 1.
         */
        Segment segment(final int index) {
            if (index >= segs.length) {
                final Segment[] grown = new Segment[Math.max(index + 1, segs.length * 2 + 1)];
                System.arraycopy(segs, 0, grown, 0, segs.length);
                segs = grown;
            }
            if (segs[index] == null) {
                segs[index] = new Segment();
            }
            return segs[index];
        }

        /**
         * Grows the buffer to the larger of the size needed and twice its current size, copying
         * only the dataLength bytes already held, so data.length can exceed dataLength. For
         * example, 10 held bytes in a 16-byte buffer plus 20 more grows it to max(30, 32) = 32.
         */
        void append(final byte[] source, final int start, final int length) {
            if (dataLength + length > data.length) {
                final byte[] grown = new byte[Math.max(dataLength + length, data.length * 2)];
                System.arraycopy(data, 0, grown, 0, dataLength);
                data = grown;
            }
            System.arraycopy(source, start, data, dataLength, length);
            dataLength += length;
        }
    }

    /** A precinct of a sub-band: its area, code-blocks and the two tag trees of its packet headers. */
    static final class Precinct {
        int x0;
        int y0;
        int x1;
        int y1;
        int cw;
        int ch;
        /**
         * Stays empty for a precinct that does not overlap its band.
         */
        CodeBlock[] blocks = new CodeBlock[0];
        TagTree inclusion;
        TagTree zeroPlanes;
    }

    /** A sub-band: its orientation (0 LL, 1 HL, 2 LH, 3 HH), area, precincts, bit planes and step size. */
    static final class Band {
        int orientation;
        int x0;
        int y0;
        int x1;
        int y1;
        int numBps;
        double stepSize;
        Precinct[] precincts = new Precinct[0];

        /**
         * True for a band with no area at this resolution; decodeTile skips such bands.
         */
        boolean isEmpty() {
            return x0 >= x1 || y0 >= y1;
        }
    }

    /** A resolution level: its area, precinct grid and sub-bands. */
    static final class Resolution {
        int x0;
        int y0;
        int x1;
        int y1;
        /**
         * pw and ph count the precincts across and down; pdx and pdy are the base-2 exponents of
         * the precinct width and height.
         */
        int pw;
        int ph;
        int pdx;
        int pdy;
        Band[] bands = new Band[0];
    }

    /** One component of the tile: its area at full resolution, resolutions and samples. */
    static final class TileComponent {
        int x0;
        int y0;
        int x1;
        int y1;
        int numResolutions;
        /**
         * Lies between 1 and numResolutions. Only resolutions 0 to resolutionsToDecode - 1 are
         * decoded, and the last of them sets the output size.
         */
        int resolutionsToDecode;
        Resolution[] resolutions;
        /**
         * Only one buffer is allocated per tile, idata when reversible and fdata otherwise, until
         * levelShift converts everything to idata.
         */
        int[] idata;
        float[] fdata;
        boolean reversible;

        int width() {
            return x1 - x0;
        }
    }

    /** A tag tree (B.10.2): nodes with a value, the lowest value known so far, and a parent. */
    static final class TagTree {
        /**
         * The node arrays are laid out level by level: the leavesH × leavesV leaves first in
         * row-major order, then each coarser level, ending with the single root, whose parent is
         * -1.
         */
        final int leavesH;
        final int leavesV;
        final int[] value;
        final int[] low;
        final int[] parent;

        TagTree(final int leavesH, final int leavesV) {
            this.leavesH = leavesH;
            this.leavesV = leavesV;
            int count = 0;
            int w = leavesH;
            int h = leavesV;
            // Each entry records a level's width, its height and the index of its first node.
            final GrowableList<int[]> levels = new GrowableList<>();
            while (true) {
                levels.add(new int[] {w, h, count});
                count += w * h;
                // The loop stops once a level has a single node. A 3 × 2 leaf grid gives levels 3
                // × 2 starting at 0, 2 × 1 at 6 and 1 × 1 at 8, so 9 nodes in all.
                if (w * h <= 1) {
                    break;
                }
                w = (w + 1) >> 1;
                h = (h + 1) >> 1;
            }
            // Keeps at least one node even if the loop counted none.
            value = new int[Math.max(count, 1)];
            low = new int[value.length];
            parent = new int[value.length];
            java.util.Arrays.fill(parent, -1);
            for (int l = 0; l + 1 < levels.size(); l++) {
                final int[] level = levels.get(l);
                final int[] up = levels.get(l + 1);
                for (int j = 0; j < level[1]; j++) {
                    for (int i = 0; i < level[0]; i++) {
                        // Each node's parent is the node one level up that covers its 2 × 2 block;
                        // in the 3 × 2 example, leaf (2, 1) maps to 6 + 0 × 2 + 1 = 7.
                        parent[level[2] + j * level[0] + i] = up[2] + (j >> 1) * up[0] + (i >> 1);
                    }
                }
            }
            reset();
        }

        /**
         * Called at construction; calling it again returns every node to the same starting value
         * and lower bound.
         */
        void reset() {
            java.util.Arrays.fill(value, 999);
            java.util.Arrays.fill(low, 0);
        }
    }

    private Region image;
    private ContainerState codingParameters;
    private final TileLayout layout = new TileLayout();
    private TileComponent[] components;
    /**
     * Stays -1 until initTile lays out a tile successfully; decodeTile uses it to index the tile
     * parameters.
     */
    private int tileIndex = -1;
    /**
     * Set false by initTile and true only at the end of decodeTile; decode refuses to write until
     * it is true.
     */
    private boolean decoded;

    /** Takes the image and coding parameters the tiles are laid out from. */
    public void setup(final Region image, final ContainerState cp) {
        // Dropping components and tileIndex means initTile must run again before any tile can be
        // decoded with the new parameters.
        this.image = image;
        this.codingParameters = cp;
        this.components = null;
        this.tileIndex = -1;
    }

    /** The tile being decoded (its area and component count). */
    public TileLayout getLayout() {
        return layout;
    }

    Region getImage() {
        return image;
    }

    ContainerState getCodingParameters() {
        return codingParameters;
    }

    TileComponent[] getComponents() {
        return components;
    }

    int getTileIndex() {
        return tileIndex;
    }

    /**
     * Ceiling division for non-negative a and positive b; for example, ceilDiv(7, 2) = 4.
     */
    static int ceilDiv(final long a, final long b) {
        return (int) ((a + b - 1) / b);
    }

    /**
     * Ceiling of a / 2^b through an arithmetic shift, which also holds for negative a: (5, 1)
     * gives 3 and (-5, 1) gives -2.
     */
    static int ceilDivPow2(final long a, final int b) {
        return (int) ((a + (1L << b) - 1) >> b);
    }

    /**
     * Floor of a / 2^b; for example, (-5, 1) gives -3.
     */
    static int floorDivPow2(final long a, final int b) {
        return (int) (a >> b);
    }

    /**
     * The number of top resolutions to skip, taken from the Geometry depth; it is never negative
     * and is 0 when no Geometry is set.
     */
    private int reduction() {
        final Geometry geometry = codingParameters.getInfo();
        return geometry == null ? 0 : Math.max(0, geometry.getDepth());
    }

    /** Lays out tile number tile (B.5 to B.7). False when its parameters are unusable. */
    boolean initTile(final int tile) {
        final ContainerState cp = codingParameters;
        final int tw = cp.getTileColumns();
        // p is the tile's column and q its row in the tile grid; with 4 columns, tile 6 is column
        // 2 of row 1.
        final int p = tile % tw;
        final int q = tile / tw;
        // The tile rectangle is clipped to the image area, so edge tiles may be smaller than the
        // nominal tile size.
        final long tx0 = Math.max(cp.getTileOriginX() + p * cp.getTileWidth(), image.getX0());
        final long ty0 = Math.max(cp.getTileOriginY() + q * cp.getTileHeight(), image.getY0());
        final long tx1 = Math.min(cp.getTileOriginX() + (p + 1) * cp.getTileWidth(), image.getX1());
        final long ty1 = Math.min(cp.getTileOriginY() + (q + 1) * cp.getTileHeight(), image.getY1());
        // The layout's first segment state receives the clipped tile bounds and the component
        // count, which getLayout's callers read.
        final SegmentState bounds = layout.getSegmentStates()[0];
        bounds.setX0((int) tx0);
        bounds.setY0((int) ty0);
        bounds.setX1((int) tx1);
        bounds.setY1((int) ty1);
        bounds.setComponentCount(image.getComponentCount());
        final RenderState tcp = cp.getSegments()[tile];
        final int count = image.getComponentCount();
        components = new TileComponent[count];
        final int reduce = reduction();
        for (int c = 0; c < count; c++) {
            final MacroBlock comp = image.getComponents().get(c);
            final SamplePacket tccp = tcp.getGroups()[c];
            final TileComponent tc = new TileComponent();
            components[c] = tc;
            // Component coordinates are the tile coordinates divided by the component's
            // subsampling and rounded up; for example, tx0 = 10 with dx = 3 gives 4.
            tc.x0 = ceilDiv(tx0, comp.getDx());
            tc.y0 = ceilDiv(ty0, comp.getDy());
            tc.x1 = ceilDiv(tx1, comp.getDx());
            tc.y1 = ceilDiv(ty1, comp.getDy());
            tc.numResolutions = (int) tccp.getEnd();
            // Outside the range 1 to 33 the method returns false, with components already replaced
            // and tileIndex and decoded unchanged.
            if (tc.numResolutions < 1 || tc.numResolutions > 33) {
                return false;
            }
            // Six resolutions with a reduction of 2 decode four; any reduction of 6 or more still
            // decodes one.
            tc.resolutionsToDecode = Math.max(1, tc.numResolutions - reduce);
            // A weight of 1 selects the integer sample path through decodeTile, the component
            // transform and levelShift.
            tc.reversible = tccp.getWeight() == 1;
            tc.resolutions = new Resolution[tc.numResolutions];
            for (int r = 0; r < tc.numResolutions; r++) {
                final Resolution res = new Resolution();
                tc.resolutions[r] = res;
                // level counts how many times resolution r is halved from full size. With 3
                // resolutions, r = 0 has level 2, and its coordinates are the component's divided
                // by 4 and rounded up.
                final int level = tc.numResolutions - 1 - r;
                res.x0 = ceilDivPow2(tc.x0, level);
                res.y0 = ceilDivPow2(tc.y0, level);
                res.x1 = ceilDivPow2(tc.x1, level);
                res.y1 = ceilDivPow2(tc.y1, level);
                res.pdx = (int) tccp.getKeys()[r];
                res.pdy = (int) tccp.getValues()[r];
                // The precinct grid is aligned to multiples of 2^pdx from the origin. For x0 = 3,
                // x1 = 20 and pdx = 3 it spans 0 to 24, so pw = 3.
                final int prcX0 = floorDivPow2(res.x0, res.pdx) << res.pdx;
                final int prcY0 = floorDivPow2(res.y0, res.pdy) << res.pdy;
                final int prcX1 = ceilDivPow2(res.x1, res.pdx) << res.pdx;
                final int prcY1 = ceilDivPow2(res.y1, res.pdy) << res.pdy;
                // An empty resolution has no precincts in that direction, which leaves every band
                // in it without precincts.
                res.pw = res.x0 == res.x1 ? 0 : (prcX1 - prcX0) >> res.pdx;
                res.ph = res.y0 == res.y1 ? 0 : (prcY1 - prcY0) >> res.pdy;
                final int cbgX0;
                final int cbgY0;
                final int cbgWidthExp;
                final int cbgHeightExp;
                // At resolution 0, precincts map directly onto the LL band. Above it, each band is
                // half the resolution's size, so the precinct origin and exponents are halved,
                // with the exponents kept at 0 or more.
                if (r == 0) {
                    cbgX0 = prcX0;
                    cbgY0 = prcY0;
                    cbgWidthExp = res.pdx;
                    cbgHeightExp = res.pdy;
                } else {
                    cbgX0 = ceilDivPow2(prcX0, 1);
                    cbgY0 = ceilDivPow2(prcY0, 1);
                    cbgWidthExp = Math.max(0, res.pdx - 1);
                    cbgHeightExp = Math.max(0, res.pdy - 1);
                }
                // Code-blocks take their exponents from getSize and getCount but never exceed the
                // precinct's exponents in the band.
                final int cblkWidthExp = (int) Math.min(tccp.getSize(), cbgWidthExp);
                final int cblkHeightExp = (int) Math.min(tccp.getCount(), cbgHeightExp);
                final int numBands = r == 0 ? 1 : 3;
                res.bands = new Band[numBands];
                for (int b = 0; b < numBands; b++) {
                    final Band band = new Band();
                    res.bands[b] = band;
                    band.orientation = r == 0 ? 0 : b + 1;
                    if (band.orientation == 0) {
                        band.x0 = res.x0;
                        band.y0 = res.y0;
                        band.x1 = res.x1;
                        band.y1 = res.y1;
                    } else {
                        // Bit 0 of the orientation shifts the band's bounds in x and bit 1 shifts
                        // them in y. For tc.x0 = 5 at level 0, HL starts at ceil((5 - 1) / 2) = 2
                        // and LH at ceil(5 / 2) = 3.
                        final int xb = band.orientation & 1;
                        final int yb = band.orientation >> 1;
                        band.x0 = ceilDivPow2(tc.x0 - ((long) xb << level), level + 1);
                        band.y0 = ceilDivPow2(tc.y0 - ((long) yb << level), level + 1);
                        band.x1 = ceilDivPow2(tc.x1 - ((long) xb << level), level + 1);
                        band.y1 = ceilDivPow2(tc.y1 - ((long) yb << level), level + 1);
                    }
                    // Slots are numbered LL first, then three per higher resolution: r = 1 uses
                    // slots 1 to 3 and r = 2 uses 4 to 6. Any index past 96 reuses slot 96.
                    final int stepIndex = r == 0 ? 0 : 3 * (r - 1) + b + 1;
                    final IntPairHolder step = tccp.getSlots()[Math.min(stepIndex, 96)];
                    // A null slot acts as exponent 0 and mantissa 0.
                    final int expn = step == null ? 0 : step.getFirst();
                    final int mant = step == null ? 0 : step.getSecond();
                    // The gain is 0 for LL, 2 for HH and 1 for the other two bands, and is added
                    // to the component precision.
                    final int gain = band.orientation == 0 ? 0 : band.orientation == 3 ? 2 : 1;
                    final int rb = (int) comp.getPrecision() + gain;
                    // With mantissa 0, precision 8, HL gain 1 and exponent 8, the step is 2^(9 -
                    // 8) = 2.0; a mantissa of 1024 makes it 3.0.
                    band.stepSize = (1.0 + mant / 2048.0) * Math.pow(2.0, rb - expn);
                    band.numBps = expn + (int) tccp.getOffsetA() - 1;
                    // Every band of a resolution shares that resolution's pw × ph precinct grid,
                    // indexed in row-major order.
                    band.precincts = new Precinct[res.pw * res.ph];
                    for (int pr = 0; pr < band.precincts.length; pr++) {
                        final Precinct prc = new Precinct();
                        band.precincts[pr] = prc;
                        final int cbgXStart = cbgX0 + (pr % res.pw) * (1 << cbgWidthExp);
                        final int cbgYStart = cbgY0 + (pr / res.pw) * (1 << cbgHeightExp);
                        // Each precinct is clipped to its band. A precinct left without area gets
                        // no code-blocks, but its tag trees are still built with one leaf.
                        prc.x0 = Math.max(cbgXStart, band.x0);
                        prc.y0 = Math.max(cbgYStart, band.y0);
                        prc.x1 = Math.min(cbgXStart + (1 << cbgWidthExp), band.x1);
                        prc.y1 = Math.min(cbgYStart + (1 << cbgHeightExp), band.y1);
                        if (prc.x0 >= prc.x1 || prc.y0 >= prc.y1) {
                            prc.cw = 0;
                            prc.ch = 0;
                        } else {
                            // The code-block grid is aligned the same way as the precinct grid. A
                            // precinct from 5 to 40 with exponent 4 spans 0 to 48, giving cw = 3
                            // and blocks 5 to 16, 16 to 32 and 32 to 40.
                            final int blkX0 = floorDivPow2(prc.x0, cblkWidthExp) << cblkWidthExp;
                            final int blkY0 = floorDivPow2(prc.y0, cblkHeightExp) << cblkHeightExp;
                            final int blkX1 = ceilDivPow2(prc.x1, cblkWidthExp) << cblkWidthExp;
                            final int blkY1 = ceilDivPow2(prc.y1, cblkHeightExp) << cblkHeightExp;
                            prc.cw = (blkX1 - blkX0) >> cblkWidthExp;
                            prc.ch = (blkY1 - blkY0) >> cblkHeightExp;
                            prc.blocks = new CodeBlock[prc.cw * prc.ch];
                            for (int k = 0; k < prc.blocks.length; k++) {
                                final CodeBlock cblk = new CodeBlock();
                                prc.blocks[k] = cblk;
                                final int x = blkX0 + (k % prc.cw) * (1 << cblkWidthExp);
                                final int y = blkY0 + (k / prc.cw) * (1 << cblkHeightExp);
                                cblk.x0 = Math.max(x, prc.x0);
                                cblk.y0 = Math.max(y, prc.y0);
                                cblk.x1 = Math.min(x + (1 << cblkWidthExp), prc.x1);
                                cblk.y1 = Math.min(y + (1 << cblkHeightExp), prc.y1);
                            }
                        }
                        // Both tag trees have one leaf per code-block, and are never smaller than
                        // 1 × 1.
                        prc.inclusion = new TagTree(Math.max(prc.cw, 1), Math.max(prc.ch, 1));
                        prc.zeroPlanes = new TagTree(Math.max(prc.cw, 1), Math.max(prc.ch, 1));
                    }
                }
            }
        }
        // The tile is recorded and the decoded flag cleared only once the layout is fully built.
        tileIndex = tile;
        decoded = false;
        return true;
    }

    /** Bytes per sample of a component of the given precision in the tile's data: 1, 2 or 4. */
    static int bytesPerSample(final long precision) {
        // Rounds the bit count up to whole bytes and widens 3 bytes to 4; precision 12 gives 2,
        // precision 20 gives 4, and precision 0 gives 1.
        int size = (int) (precision >> 3);
        if ((precision & 7) != 0) {
            size++;
        }
        return size == 3 ? 4 : Math.max(size, 1);
    }

    /** The size in bytes of the tile's decoded samples, all components at the decoded resolution. */
    long decodedTileSize() {
        // Sums width × height × bytes per sample at each component's last decoded resolution, so
        // components of 4 × 3 at precision 8 and 16 give 12 + 24 = 36. The result is zero when no
        // tile is laid out.
        long size = 0;
        if (components == null) {
            return 0;
        }
        for (int c = 0; c < components.length; c++) {
            final TileComponent tc = components[c];
            final Resolution res = tc.resolutions[tc.resolutionsToDecode - 1];
            size += (long) (res.x1 - res.x0) * (res.y1 - res.y0)
                    * bytesPerSample(image.getComponents().get(c).getPrecision());
        }
        return size;
    }

    /**
     * Decodes the tile from its code stream data: packets, code-blocks, wavelet, component
     * transform and level shift. False when the packets cannot be read.
     */
    boolean decodeTile(final byte[] data, final long length) {
        // Requires a prior successful initTile, since tileIndex and components come from it.
        final RenderState tcp = codingParameters.getSegments()[tileIndex];
        final Geometry geometry = codingParameters.getInfo();
        // A positive layer limit in the Geometry caps the number of quality layers read.
        int layers = (int) tcp.getTotal();
        if (geometry != null && geometry.getLayer() > 0) {
            layers = Math.min(layers, geometry.getLayer());
        }
        final PacketDecoder packets = new PacketDecoder(this, tcp, layers);
        // Null data is read as an empty array, and the length is clamped to the array's size.
        if (!packets.decode(data == null ? new byte[0] : data, (int) Math.min(length, data == null ? 0 : data.length))) {
            return false;
        }
        final BlockDecoder blocks = new BlockDecoder();
        for (int c = 0; c < components.length; c++) {
            final TileComponent tc = components[c];
            final SamplePacket tccp = tcp.getGroups()[c];
            // The buffer covers the full-resolution component, and its width is the row stride
            // even when fewer resolutions are decoded, so lower resolutions occupy its top-left
            // corner.
            final int size = tc.width() * (tc.y1 - tc.y0);
            if (tc.reversible) {
                tc.idata = new int[Math.max(size, 0)];
            } else {
                tc.fdata = new float[Math.max(size, 0)];
            }
            for (int r = 0; r < tc.resolutionsToDecode; r++) {
                final Resolution res = tc.resolutions[r];
                for (final Band band : res.bands) {
                    if (band.isEmpty()) {
                        continue;
                    }
                    // High-pass bands are placed beside and below the lower resolution. With an 8
                    // × 6 lower resolution, HL starts at column 8, LH at row 6 and HH at (8, 6).
                    int offsetX = 0;
                    int offsetY = 0;
                    if (r > 0) {
                        final Resolution lower = tc.resolutions[r - 1];
                        if ((band.orientation & 1) != 0) {
                            offsetX = lower.x1 - lower.x0;
                        }
                        if ((band.orientation & 2) != 0) {
                            offsetY = lower.y1 - lower.y0;
                        }
                    }
                    for (final Precinct prc : band.precincts) {
                        for (final CodeBlock cblk : prc.blocks) {
                            final int[] values = blocks.decode(cblk, band.orientation, (int) tccp.getOffsetB(), (int) tccp.getRate());
                            // A block that yields no values leaves zeros in the buffer.
                            if (values == null) {
                                continue;
                            }
                            final int w = cblk.x1 - cblk.x0;
                            final int h = cblk.y1 - cblk.y0;
                            final int x = cblk.x0 - band.x0 + offsetX;
                            final int y = cblk.y0 - band.y0 + offsetY;
                            for (int j = 0; j < h; j++) {
                                final int row = (y + j) * tc.width() + x;
                                for (int i = 0; i < w; i++) {
                                    final int v = values[j * w + i];
                                    if (tc.reversible) {
                                        // Both paths halve the decoded value, and the float path
                                        // also scales it by the band's step size. Integer division
                                        // truncates toward zero, so -5 becomes -2.
                                        tc.idata[row + i] = v / 2;
                                    } else {
                                        tc.fdata[row + i] = (float) (v * band.stepSize / 2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Each component is transformed once all its bands are in place.
            Wavelet.inverse(tc);
        }
        // The component transform works on the wavelet output and must come before levelShift,
        // which rounds to integers and discards fdata.
        inverseComponentTransform(tcp);
        levelShift(tcp);
        decoded = true;
        return true;
    }

    /** Inverse RCT or ICT on the first three components, or the custom decorrelation of 15444-2. */
    private void inverseComponentTransform(final RenderState tcp) {
        // A value of 0 means no transform, 2 means the matrix form, and any other value the
        // three-component transform. With fewer than three components, no transform is applied.
        final int mct = (int) tcp.getSize();
        if (mct == 0 || components.length < 3) {
            return;
        }
        final TileComponent c0 = components[0];
        final int n = sampleCount(c0);
        if (mct == 2) {
            final float[] matrix = tcp.getScaleX();
            final int count = components.length;
            // The matrix is count × count in row-major order. A null or short matrix, or
            // components with different sample counts, leaves the samples untouched.
            if (matrix == null || matrix.length < count * count) {
                return;
            }
            for (final TileComponent tc : components) {
                if (sampleCount(tc) != n) {
                    return;
                }
            }
            // Each pixel's inputs are copied first, so every output sum uses the original values
            // even after earlier components are overwritten.
            final float[] in = new float[count];
            for (int i = 0; i < n; i++) {
                final int at = index(c0, i);
                for (int k = 0; k < count; k++) {
                    in[k] = sample(components[k], at);
                }
                for (int j = 0; j < count; j++) {
                    float sum = 0;
                    for (int k = 0; k < count; k++) {
                        sum += matrix[j * count + k] * in[k];
                    }
                    store(components[j], at, sum);
                }
            }
            return;
        }
        final TileComponent c1 = components[1];
        final TileComponent c2 = components[2];
        if (sampleCount(c1) != n || sampleCount(c2) != n) {
            return;
        }
        // The integer path runs only when all three components are reversible; otherwise floats
        // are used, and store rounds the results for any reversible component. With y = 100, u = 4
        // and v = 8, g = 100 - (12 >> 2) = 97, giving 105, 97 and 101.
        final boolean reversible = c0.reversible && c1.reversible && c2.reversible;
        for (int i = 0; i < n; i++) {
            final int at = index(c0, i);
            if (reversible) {
                final int y = c0.idata[at];
                final int u = c1.idata[at];
                final int v = c2.idata[at];
                final int g = y - ((u + v) >> 2);
                c0.idata[at] = v + g;
                c1.idata[at] = g;
                c2.idata[at] = u + g;
            } else {
                final float y = sample(c0, at);
                final float u = sample(c1, at);
                final float v = sample(c2, at);
                store(c0, at, y + 1.402f * v);
                store(c1, at, y - 0.34413f * u - 0.71414f * v);
                store(c2, at, y + 1.772f * u);
            }
        }
    }

    /**
     * Counts the samples at the last decoded resolution, not those of the whole buffer.
     */
    private static int sampleCount(final TileComponent tc) {
        final Resolution res = tc.resolutions[tc.resolutionsToDecode - 1];
        return (res.x1 - res.x0) * (res.y1 - res.y0);
    }

    /** Where the i-th sample of the decoded resolution lies in the component's buffer. */
    private static int index(final TileComponent tc, final int i) {
        final Resolution res = tc.resolutions[tc.resolutionsToDecode - 1];
        // A zero-width resolution is treated as width 1 to avoid division by zero. With width 4 in
        // a 10-wide buffer, sample 5 sits at 1 × 10 + 1 = 11.
        final int w = Math.max(1, res.x1 - res.x0);
        return (i / w) * tc.width() + i % w;
    }

    private static float sample(final TileComponent tc, final int at) {
        return tc.reversible ? tc.idata[at] : tc.fdata[at];
    }

    /**
     * Reversible components keep integers, so values written here are rounded to the nearest
     * integer.
     */
    private static void store(final TileComponent tc, final int at, final float value) {
        if (tc.reversible) {
            tc.idata[at] = Math.round(value);
        } else {
            tc.fdata[at] = value;
        }
    }

    /** Adds the DC level shift and clips to the component's range; the samples end up as integers. */
    private void levelShift(final RenderState tcp) {
        for (int c = 0; c < components.length; c++) {
            final TileComponent tc = components[c];
            final MacroBlock comp = image.getComponents().get(c);
            // The per-component shift comes from getRatio and is added before clipping.
            final long shift = tcp.getGroups()[c].getRatio();
            // Precision is capped at 31 so the shifts fit in a long; 8 bits give 0 to 255 when
            // unsigned and -128 to 127 when signed.
            final int prec = (int) Math.min(comp.getPrecision(), 31);
            final long min = comp.getSigned() != 0 ? -(1L << (prec - 1)) : 0;
            final long max = comp.getSigned() != 0 ? (1L << (prec - 1)) - 1 : (1L << prec) - 1;
            final int n = sampleCount(tc);
            // Irreversible components get an integer buffer of the same size here. Afterwards
            // fdata is dropped and every component is read from idata.
            if (tc.idata == null) {
                tc.idata = new int[tc.fdata == null ? 0 : tc.fdata.length];
            }
            for (int i = 0; i < n; i++) {
                final int at = index(tc, i);
                long v = tc.reversible ? tc.idata[at] : Math.round(tc.fdata[at]);
                v += shift;
                tc.idata[at] = (int) (v < min ? min : Math.min(v, max));
            }
            tc.fdata = null;
        }
    }

    /** Writes the decoded tile's samples to dest, component after component, 1, 2 or 4 bytes each (little-endian). */
    public boolean decode(final byte[] dest, final long length) {
        // Refuses until decodeTile has finished, and refuses when either the stated length or the
        // array is smaller than decodedTileSize.
        if (!decoded || dest == null || decodedTileSize() > length || decodedTileSize() > dest.length) {
            return false;
        }
        int p = 0;
        for (int c = 0; c < components.length; c++) {
            final TileComponent tc = components[c];
            final int bytes = bytesPerSample(image.getComponents().get(c).getPrecision());
            final int n = sampleCount(tc);
            for (int i = 0; i < n; i++) {
                // Bytes are written least significant first, so 0x1234 at two bytes writes 0x34
                // then 0x12. A negative value keeps its two's-complement low bytes.
                final int v = tc.idata[index(tc, i)];
                for (int k = 0; k < bytes; k++) {
                    dest[p++] = (byte) (v >> (8 * k));
                }
            }
        }
        return true;
    }

    /** Frees the decoded code-block data of the tile; its layout stays for readInto. */
    public void flush() {
        if (components == null) {
            return;
        }
        for (final TileComponent tc : components) {
            for (final Resolution res : tc.resolutions) {
                for (final Band band : res.bands) {
                    for (final Precinct prc : band.precincts) {
                        for (final CodeBlock cblk : prc.blocks) {
                            cblk.data = new byte[0];
                            cblk.segs = new Segment[0];
                        }
                    }
                }
            }
            tc.idata = null;
        }
    }

    /**
     * Copies a tile's samples, as decode wrote them to dataRef[0], into the image's components
     * (allocating their sample arrays at need), clipped to each component's area at its reduced
     * resolution.
     */
    public boolean readInto(final byte[][] dataRef, final Region output) {
        // The bytes are read in the order decode wrote them, so p keeps advancing across
        // components.
        if (components == null || dataRef[0] == null) {
            return false;
        }
        final byte[] data = dataRef[0];
        int p = 0;
        for (int c = 0; c < components.length && c < output.getComponentCount(); c++) {
            final TileComponent tc = components[c];
            final MacroBlock comp = output.getComponents().get(c);
            final int bytes = bytesPerSample(image.getComponents().get(c).getPrecision());
            final boolean signed = image.getComponents().get(c).getSigned() != 0;
            final Resolution res = tc.resolutions[tc.resolutionsToDecode - 1];
            // setResolutionsDecoded receives the index of the last decoded resolution.
            comp.setResolutionsDecoded(tc.resolutionsToDecode - 1);
            final int w = (int) comp.getWidth();
            final int h = (int) comp.getHeight();
            // An existing array of at least width × height is reused, so samples from earlier
            // tiles remain in it.
            if (comp.getData() == null || comp.getData().length < (long) w * h) {
                comp.setData(new int[Math.max(0, w * h)]);
            }
            final int[] target = comp.getData();
            final int factor = (int) comp.getFactor();
            // The component origin, reduced by its factor and rounded up, is subtracted from tile
            // coordinates to find each sample's place.
            final int destX0 = ceilDivPow2(comp.getX0(), factor);
            final int destY0 = ceilDivPow2(comp.getY0(), factor);
            final int srcW = res.x1 - res.x0;
            final int srcH = res.y1 - res.y0;
            for (int j = 0; j < srcH; j++) {
                final int y = res.y0 + j - destY0;
                for (int i = 0; i < srcW; i++) {
                    int v = 0;
                    for (int k = 0; k < bytes; k++) {
                        v |= (data[p + k] & 0xFF) << (8 * k);
                    }
                    if (bytes < 4 && signed) {
                        // Sign-extends narrow samples: one byte 0xFF gives -1, and two bytes
                        // 0x8000 give -32768.
                        v = (v << (32 - 8 * bytes)) >> (32 - 8 * bytes);
                    }
                    p += bytes;
                    final int x = res.x0 + i - destX0;
                    // Samples outside the component are skipped, but p has already advanced, so
                    // the byte stream stays aligned.
                    if (x >= 0 && x < w && y >= 0 && y < h) {
                        target[y * w + x] = v;
                    }
                }
            }
        }
        return true;
    }
}
