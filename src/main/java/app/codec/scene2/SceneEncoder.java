/*
 * Encodes one tile at a time. advance lays the tile out twice: as Band and CodeBlock records, and
 * as the Group, Block, Scene, Header, Track and Section tree that BlockCoder reads through the
 * BlockSource getters. prepareSegment copies the tile's samples in. writeSegment on tile-part 0
 * shifts, transforms, quantizes and codes them, then formLayers fills every Section's Samples by
 * rate-distortion thresholds, using trial packet writes to measure size. Later tile-parts only
 * write packets from that state, so the tile-part setters must be called before each writeSegment.
 */
package app.codec.scene2;

import a.a.a.x5.b.a.scene2.Block;
import a.a.a.x5.b.a.scene2.Group;
import a.a.a.x5.b.a.scene2.Header;
import a.a.a.x5.b.a.scene2.Layer;
import a.a.a.x5.b.a.scene2.Sample;
import a.a.a.x5.b.a.scene2.Scene;
import a.a.a.x5.b.a.scene2.Section;
import a.a.a.x5.b.a.scene2.Timing;
import a.a.a.x5.b.a.scene2.Track;
import app.codec.block.BlockCoder;
import app.codec.block.HashState;
import app.codec.block.Precinct;
import app.codec.block.Tables;
import app.codec.block.Tile;
import app.codec.block.TileState;
import app.codec.chain.BlockHeader;
import app.codec.meta.TableInfo;
import app.codec.session.StreamSession;
import app.codec2.WaveletTransform;
import app.png.tree.QuadTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tile coder of the JPEG 2000 encoder (ITU-T T.800): lays out a tile's components,
 * resolutions, sub-bands, precincts and code-blocks (B.2 to B.7), takes the tile's samples from
 * the image, and codes them: DC level shift (G.1), component transform (G.2, G.3), forward
 * wavelet transform (F.4), quantization (E.1), the code-blocks (Annex D) and the quality layers
 * under the tile's rates, then the packets (B.9 to B.12, through BlockCoder).
 *
 * Calls come in this order: create, configure, then per tile advance, getHeaderSize,
 * prepareSegment and writeSegment.
 */
public class SceneEncoder implements BlockSource {
    /** Made for decoding; this coder only encodes, the flag is kept for its callers. */
    private boolean decoder;
    private Tile image;
    private TableInfo parameters;
    /** The coding data of the tile being coded, in the form the packet writer reads. */
    private Group root;
    private long tileNumber;
    private Precinct tile;
    /** The number of tile-parts of the current tile. */
    private long tileParts;
    /** The number of the tile-part within its progression. */
    private long tilePartInWalk;
    /** The number of the tile-part of the tile being written. */
    private long tilePart;
    /** The progression being written (0, or a progression order change). */
    private int walk;
    /** The position of the tile-part marker in the progression. */
    private int tilePartPosition;
    /**
     * One entry per component of the current tile, rebuilt by advance.
     */
    private TileComponent[] components;
    /**
     * Every code-block of the tile in layout order; each links its Band and the Section that the
     * packets read.
     */
    private final List<CodeBlock> codeBlocks = new ArrayList<CodeBlock>();
    /**
     * The precinct count summed over all components and resolutions; it is used only to size the
     * scratch buffer.
     */
    private int packetsPerLayer;
    /**
     * One tier-1 coder reused for every code-block.
     */
    private final CodeBlockEncoder blockEncoder = new CodeBlockEncoder();

    /** One component of the tile: its area, coding style and samples. */
    private static final class TileComponent {
        TileState component;
        HashState coding;
        Block block;
        /**
         * The component's area on its own sample grid, from the tile's area divided by the
         * subsampling.
         */
        long x0;
        long y0;
        long x1;
        long y1;
        int width;
        int height;
        /**
         * True when the style's getWindow() is 1; this picks the integer 5-3 path throughout.
         */
        boolean reversible;
        /** The weight of the component transform on the error (its basis vector's norm). */
        double transformNorm = 1;
    }

    /** A sub-band of a resolution. */
    private static final class Band {
        TileComponent component;
        int orientation;
        /** The decomposition level of the band's filters (0 for the finest). */
        int level;
        long x0;
        long y0;
        long x1;
        long y1;
        /** Where the band starts in the component's transformed samples. */
        int offsetX;
        int offsetY;
        /**
         * step is 1 for reversible bands; magnitudeBits plus roiShift bounds the indices coded.
         */
        double step;
        int magnitudeBits;
        int roiShift;
    }

    /** A code-block and what coding it gave. */
    private static final class CodeBlock {
        Band band;
        Section section;
        /**
         * The block's area in band coordinates, clipped to its precinct.
         */
        long x0;
        long y0;
        long x1;
        long y1;
        CodeBlockEncoder.Coded coded;
        /** The squared error each pass count removes, weighted into the image's units. */
        double[] distortions;
        /** The convex hull of the rate-distortion points: pass counts and their slopes. */
        int[] hullPasses;
        double[] hullSlopes;
        int hullSize;
        /** The passes given in the layers before the one being formed. */
        int committed;
    }

    private SceneEncoder() {
    }

    /** A tile coder; decoder tells whether it was made for decoding. */
    public static SceneEncoder create(boolean decoder) {
        SceneEncoder coder = new SceneEncoder();
        coder.decoder = decoder;
        return coder;
    }

    /** Takes the image and the coding parameters that the tiles are coded from. */
    public static void configure(SceneEncoder coder, Tile image, TableInfo parameters) {
        coder.image = image;
        coder.parameters = parameters;
        // The root gets a single Layer, which is reused for every tile; advance replaces its
        // blocks.
        coder.root = new Group();
        Layer tileLayer = new Layer();
        tileLayer.setCount((int) image.getBlockCount());
        coder.root.setLayers(new Layer[] {tileLayer});
    }

    /** Lays out tile tileNumber: its components, resolutions, sub-bands, precincts and code-blocks. */
    public static boolean advance(SceneEncoder coder, long tileNumber) {
        TableInfo cp = coder.parameters;
        Tile image = coder.image;
        // Rejects a call before configure, and a tile number outside getStart() * getEnd() tiles;
        // p and q below treat getStart() as the number of tiles per row.
        if (cp == null || tileNumber < 0 || tileNumber >= cp.getStart() * cp.getEnd()) {
            return false;
        }
        coder.tileNumber = tileNumber;
        coder.tile = cp.getEntries()[(int) tileNumber];
        coder.codeBlocks.clear();
        coder.packetsPerLayer = 0;
        // For example, with 4 tiles per row tile 6 is in column 2, row 1.
        long p = tileNumber % cp.getStart();
        long q = tileNumber / cp.getStart();
        // The tile's area on the reference grid (B-7).
        long tx0 = Math.max(cp.getOffset() + p * cp.getPosition(), image.getLeft());
        long ty0 = Math.max(cp.getLength() + q * cp.getSize(), image.getTop());
        long tx1 = Math.min(cp.getOffset() + (p + 1) * cp.getPosition(), image.getRight());
        long ty1 = Math.min(cp.getLength() + (q + 1) * cp.getSize(), image.getBottom());

        int count = (int) image.getBlockCount();
        // At least one layer even when the tile asks for none; every code-block gets one Sample
        // per layer.
        int layers = (int) Math.max(1, coder.tile.getPixelCount());
        coder.components = new TileComponent[count];
        Block[] blocks = new Block[count];
        for (int c = 0; c < count; c++) {
            TileComponent tc = new TileComponent();
            coder.components[c] = tc;
            tc.component = image.getBlocks()[c];
            tc.coding = coder.tile.getNodes()[c];
            tc.reversible = tc.coding.getWindow() == 1;
            long dx = Math.max(1, tc.component.getHead());
            long dy = Math.max(1, tc.component.getTail());
            // Rounding up: for example, tx0 5 with dx 2 gives 3.
            tc.x0 = ceilDiv(tx0, dx);
            tc.y0 = ceilDiv(ty0, dy);
            tc.x1 = ceilDiv(tx1, dx);
            tc.y1 = ceilDiv(ty1, dy);
            tc.width = (int) Math.max(0, tc.x1 - tc.x0);
            tc.height = (int) Math.max(0, tc.y1 - tc.y0);
            // getBitPos() is taken as the number of resolutions, one Scene each.
            int resolutions = (int) tc.coding.getBitPos();

            Block block = new Block();
            tc.block = block;
            blocks[c] = block;
            block.setId((int) tc.x0);
            block.setRow((int) tc.x1);
            block.setStart(resolutions);
            // Sized to the component's area; prepareSegment copies the samples in.
            block.setIndices(new int[tc.width * tc.height]);

            Scene[] scenes = new Scene[resolutions];
            block.setScenes(scenes);
            for (int r = 0; r < resolutions; r++) {
                scenes[r] = layOutResolution(coder, tc, r, resolutions, layers);
            }
        }
        Layer tileLayer = coder.root.getLayers()[0];
        tileLayer.setBlocks(blocks);
        tileLayer.setCount(count);
        tileLayer.setTimestamp(0);
        return true;
    }

    /** Resolution r of a tile-component, with its sub-bands, precincts and code-blocks (B.5-B.7). */
    private static Scene layOutResolution(SceneEncoder coder, TileComponent tc, int r, int resolutions, int layers) {
        HashState coding = tc.coding;
        // Counts decompositions down from full size, so resolution 0 is the smallest: with 3
        // resolutions, r 0 is level 2.
        int level = resolutions - 1 - r;
        // Rounding up: for example, x0 5 at level 2 gives 2.
        long rx0 = ceilDiv(tc.x0, 1L << level);
        long ry0 = ceilDiv(tc.y0, 1L << level);
        long rx1 = ceilDiv(tc.x1, 1L << level);
        long ry1 = ceilDiv(tc.y1, 1L << level);
        Scene scene = new Scene();
        scene.setColumns((int) rx0);
        scene.setRows((int) ry0);
        scene.setPasses((int) rx1);
        scene.setQuality((int) ry1);

        int ppx = (int) coding.getOffsets()[r];
        int ppy = (int) coding.getLengths()[r];
        // Precincts across, for example rx0 3, rx1 20 and ppx 3 give ceil(20/8) - 3/8 = 3 - 0 = 3;
        // an empty resolution gets none.
        long pw = rx1 > rx0 ? ceilDiv(rx1, 1L << ppx) - (rx0 >> ppx) : 0;
        long ph = ry1 > ry0 ? ceilDiv(ry1, 1L << ppy) - (ry0 >> ppy) : 0;
        // Resolution 0 holds only LL, and every other resolution holds HL, LH and HH.
        int bands = r == 0 ? 1 : 3;
        scene.setTick(bands);
        coder.packetsPerLayer += (int) (pw * ph);

        // Precincts in the sub-bands: their partition halves with the bands (B.6), and the
        // code-blocks are no larger than them (B.7).
        long precinctX0 = (rx0 >> ppx) << ppx;
        long precinctY0 = (ry0 >> ppy) << ppy;
        int bandPpx = r == 0 ? ppx : Math.max(0, ppx - 1);
        int bandPpy = r == 0 ? ppy : Math.max(0, ppy - 1);
        long bandPrecinctX0 = r == 0 ? precinctX0 : ceilDiv(precinctX0, 2);
        long bandPrecinctY0 = r == 0 ? precinctY0 : ceilDiv(precinctY0, 2);
        // Code-block exponents are capped by the band's precinct exponent: for example, xcb 6 with
        // bandPpx 4 gives blocks 16 wide.
        int xcb = (int) Math.min(coding.getCursor(), bandPpx);
        int ycb = (int) Math.min(coding.getLimit(), bandPpy);

        for (int b = 0; b < bands; b++) {
            Band band = new Band();
            band.component = tc;
            // b 0 to 2 gives orientation 1 HL, 2 LH and 3 HH.
            band.orientation = r == 0 ? 0 : b + 1;
            band.level = level;
            if (r == 0) {
                band.x0 = rx0;
                band.y0 = ry0;
                band.x1 = rx1;
                band.y1 = ry1;
            } else {
                // B-15: the band's area from the tile-component's.
                long xob = band.orientation & 1;
                long yob = band.orientation >> 1;
                // For example, tc.x0 5 at level 0 for HL gives ceil((5 - 1) / 2) = 2.
                band.x0 = ceilDiv(tc.x0 - (xob << level), 1L << (level + 1));
                band.y0 = ceilDiv(tc.y0 - (yob << level), 1L << (level + 1));
                band.x1 = ceilDiv(tc.x1 - (xob << level), 1L << (level + 1));
                band.y1 = ceilDiv(tc.y1 - (yob << level), 1L << (level + 1));
                // High-pass bands follow the low-pass half in the transformed samples; lowWidth is
                // that half's width, for example x0 0, x1 9 at level 0 gives 5.
                long lowWidth = ceilDiv(tc.x1, 1L << (level + 1)) - ceilDiv(tc.x0, 1L << (level + 1));
                long lowHeight = ceilDiv(tc.y1, 1L << (level + 1)) - ceilDiv(tc.y0, 1L << (level + 1));
                band.offsetX = (band.orientation & 1) != 0 ? (int) lowWidth : 0;
                band.offsetY = (band.orientation & 2) != 0 ? (int) lowHeight : 0;
            }
            // The step-size index is 0 for LL and then three per resolution: for example, r 2, b 1
            // gives 5.
            quantization(band, r == 0 ? 0 : 3 * (r - 1) + b + 1, resolutions);

            Header header = scene.getHeaders()[b];
            // With an ROI shift the band codes that many more bit-planes (H.1).
            header.setIndex(band.magnitudeBits + band.roiShift);

            Track[] tracks = new Track[(int) (pw * ph)];
            header.setTracks(tracks);
            for (int precinct = 0; precinct < tracks.length; precinct++) {
                // Precincts are numbered row by row: with pw 3, precinct 4 is column 1, row 1.
                long cx0 = bandPrecinctX0 + (precinct % pw) * (1L << bandPpx);
                long cy0 = bandPrecinctY0 + (precinct / pw) * (1L << bandPpy);
                long px0 = Math.max(cx0, band.x0);
                long py0 = Math.max(cy0, band.y0);
                long px1 = Math.min(cx0 + (1L << bandPpx), band.x1);
                long py1 = Math.min(cy0 + (1L << bandPpy), band.y1);
                Track track = new Track();
                tracks[precinct] = track;
                long cw = 0;
                long ch = 0;
                // A precinct clipped to nothing gets no code-blocks.
                if (px0 < px1 && py0 < py1) {
                    cw = ceilDiv(px1, 1L << xcb) - (px0 >> xcb);
                    ch = ceilDiv(py1, 1L << ycb) - (py0 >> ycb);
                }
                track.setStart(cw);
                track.setEnd(ch);
                Section[] sections = new Section[(int) (cw * ch)];
                track.setSections(sections);
                track.setPen(QuadTree.create(cw, ch));
                track.setFallbackPen(QuadTree.create(cw, ch));
                for (int k = 0; k < sections.length; k++) {
                    // Code-blocks are anchored on multiples of 2^xcb and clipped to the precinct:
                    // for example, px0 5, xcb 2 and k 0 give 4..8, clipped to 5..8.
                    long bx0 = ((px0 >> xcb) + k % cw) << xcb;
                    long by0 = ((py0 >> ycb) + k / cw) << ycb;
                    CodeBlock cblk = new CodeBlock();
                    cblk.band = band;
                    cblk.x0 = Math.max(bx0, px0);
                    cblk.y0 = Math.max(by0, py0);
                    cblk.x1 = Math.min(bx0 + (1L << xcb), px1);
                    cblk.y1 = Math.min(by0 + (1L << ycb), py1);
                    Section section = new Section();
                    cblk.section = section;
                    sections[k] = section;
                    // One Sample per layer; makeLayer fills them.
                    Sample[] samples = new Sample[layers];
                    for (int l = 0; l < layers; l++) {
                        samples[l] = new Sample();
                    }
                    section.setSamples(samples);
                    // Timings start empty; codeBlocks replaces them with one per coding pass.
                    section.setTimings(new Timing[0]);
                    coder.codeBlocks.add(cblk);
                }
            }
        }
        return scene;
    }

    /**
     * The band's quantization step and magnitude bit-planes from the component's step sizes
     * (E.1.1): Mb = G + exponent - 1 and step = (1 + mantissa / 2^11) 2^(Rb - exponent), Rb
     * being the component's precision plus the band's gain bits.
     */
    private static void quantization(Band band, int index, int resolutions) {
        HashState coding = band.component.coding;
        int exponent;
        int mantissa;
        if (coding.getTotal() == 1) {
            // Scalar derived (E-5): from the LL band's values.
            HashState.HashEntry base = coding.getEntries()[0];
            int levels = resolutions - 1;
            // For example, LL exponent 10 with 3 resolutions keeps 10 for LL and gives 10 - 2 + 1
            // = 9 for a level-0 band.
            exponent = base.hi - levels + (index == 0 ? levels : band.level + 1);
            mantissa = base.lo;
        } else {
            // One entry per band index; the last entry is reused when there are fewer entries than
            // bands.
            HashState.HashEntry entry = coding.getEntries()[Math.min(index, coding.getEntries().length - 1)];
            exponent = entry.hi;
            mantissa = entry.lo;
        }
        // Gain bits: 0 for LL, 1 for HL and LH, 2 for HH.
        int gain = band.orientation == 0 ? 0 : band.orientation == 3 ? 2 : 1;
        int rb = (int) band.component.component.getFront() + gain;
        band.magnitudeBits = Math.max(0, (int) coding.getLast() + exponent - 1);
        // For example, mantissa 0 with rb - exponent of -2 gives step 0.25.
        band.step = band.component.reversible ? 1.0 : (1.0 + mantissa / 2048.0) * Math.pow(2.0, rb - exponent);
        // A negative depth is clamped to no shift.
        band.roiShift = Math.max(0, coding.getDepth());
    }

    /** The bytes that the tile's samples take: each component's area at its sample size. */
    public static long getHeaderSize(SceneEncoder coder) {
        long size = 0;
        for (TileComponent tc : coder.components) {
            // For example, 100 by 100 samples at precision 12 take 20000 bytes.
            size += (long) tc.width * tc.height * sampleBytes(tc.component);
        }
        return size;
    }

    private static int sampleBytes(TileState component) {
        long precision = component.getFront();
        // 1 byte up to 8 bits, 2 bytes up to 16, and 4 above that.
        return precision <= 8 ? 1 : precision <= 16 ? 2 : 4;
    }

    /**
     * Takes the samples of tile tileNumber from the image's components; size is what
     * getHeaderSize gave. False when the tile is not the one laid out or size does not match.
     */
    public static boolean prepareSegment(SceneEncoder coder, long tileNumber, long size) {
        // Requires advance for the same tile first, and exactly the size that getHeaderSize gives.
        if (tileNumber != coder.tileNumber || size != getHeaderSize(coder)) {
            return false;
        }
        Tile image = coder.image;
        for (TileComponent tc : coder.components) {
            TileState component = tc.component;
            long dx = Math.max(1, component.getHead());
            long dy = Math.max(1, component.getTail());
            // The component array's origin: the image origin on the component's grid.
            long cx0 = ceilDiv(image.getLeft(), dx);
            long cy0 = ceilDiv(image.getTop(), dy);
            int componentWidth = (int) component.getLeft();
            int[] source = component.getIndices();
            int[] target = tc.block.getIndices();
            for (int y = 0; y < tc.height; y++) {
                // For example, component width 100, tile origin (10, 20) and component origin (0,
                // 0) make row 0 start at 2010.
                int from = (int) ((tc.y0 + y - cy0) * componentWidth + (tc.x0 - cx0));
                System.arraycopy(source, from, target, y * tc.width, tc.width);
            }
            // Real samples are dropped so that componentTransform rebuilds them from these
            // integers.
            tc.block.setWeights(null);
        }
        return true;
    }

    /**
     * Codes tile tileIndex into dest from offset[0], at most available bytes: on its first
     * tile-part the samples are transformed, quantized and coded, and the layers formed; then the
     * tile-part's packets are written. offset[0] ends after the last byte written.
     */
    public static boolean writeSegment(SceneEncoder coder, long tileIndex, byte[] dest, long[] offset, long available,
            BlockHeader info) {
        if (tileIndex != coder.tileNumber) {
            return false;
        }
        // Only tile-part 0 transforms and codes; later tile-parts reuse codeBlocks and the Samples
        // already filled, so setDepth must be called before each call.
        if (coder.tilePart == 0) {
            levelShift(coder);
            componentTransform(coder);
            // WaveletTransform's inverseTransformInt and inverseTransformFloat are the forward
            // (analysis) transforms of F.4, the 5-3 and the 9-7 one.
            for (TileComponent tc : coder.components) {
                // Components with an empty area are skipped.
                if (tc.width == 0 || tc.height == 0) {
                    continue;
                }
                if (tc.reversible) {
                    WaveletTransform.inverseTransformInt(tc.block);
                } else {
                    WaveletTransform.inverseTransformFloat(tc.block);
                }
            }
            codeBlocks(coder);
            formLayers(coder, available);
        }
        // BlockCoder reads this coder through its BlockSource methods.
        BlockCoder.encodeBlock(coder, dest, offset, available, info);
        return true;
    }

    /** G.1.2: unsigned samples are moved to be centred on 0. */
    private static void levelShift(SceneEncoder coder) {
        for (TileComponent tc : coder.components) {
            int shift = tc.coding.getWidth();
            // Skips components whose getExtra() is nonzero, and shifts of 0.
            if (tc.component.getExtra() != 0 || shift == 0) {
                continue;
            }
            int[] data = tc.block.getIndices();
            for (int i = 0; i < data.length; i++) {
                data[i] -= shift;
            }
        }
    }

    /**
     * The multiple component transform on the first three components when the tile asks for it
     * (Annex G): the reversible one (G.2) with the 5-3 wavelet, else the irreversible one (G.3).
     * Components coded with the 9-7 wavelet are turned into reals here.
     */
    private static void componentTransform(SceneEncoder coder) {
        TileComponent[] tcs = coder.components;
        // Every irreversible component gets float copies first, even without a component
        // transform, because the 9-7 path works on weights.
        for (TileComponent tc : tcs) {
            if (!tc.reversible) {
                int[] data = tc.block.getIndices();
                float[] real = new float[data.length];
                for (int i = 0; i < data.length; i++) {
                    real[i] = data[i];
                }
                tc.block.setWeights(real);
            }
        }
        // No transform when the tile's getSampleCount() is 0 or there are fewer than three
        // components.
        if (coder.tile.getSampleCount() == 0 || tcs.length < 3) {
            return;
        }
        int n = tcs[0].width * tcs[0].height;
        for (int c = 1; c < 3; c++) {
            // All three components must match in size, width and wavelet; otherwise all stay as
            // they are.
            if (tcs[c].width * tcs[c].height != n || tcs[c].width != tcs[0].width
                    || tcs[c].reversible != tcs[0].reversible) {
                return;
            }
        }
        if (tcs[0].reversible) {
            int[] r = tcs[0].block.getIndices();
            int[] g = tcs[1].block.getIndices();
            int[] b = tcs[2].block.getIndices();
            for (int i = 0; i < n; i++) {
                // Floor division by 4: for example, r 10, g 20, b 30 give y 20, u 10 and v -10.
                int y = (r[i] + 2 * g[i] + b[i]) >> 2;
                int u = b[i] - g[i];
                int v = r[i] - g[i];
                r[i] = y;
                g[i] = u;
                b[i] = v;
            }
        } else {
            float[] r = tcs[0].block.getWeights();
            float[] g = tcs[1].block.getWeights();
            float[] b = tcs[2].block.getWeights();
            for (int i = 0; i < n; i++) {
                float y = 0.299f * r[i] + 0.587f * g[i] + 0.114f * b[i];
                float cb = -0.16875f * r[i] - 0.33126f * g[i] + 0.5f * b[i];
                float cr = 0.5f * r[i] - 0.41869f * g[i] - 0.08131f * b[i];
                r[i] = y;
                g[i] = cb;
                b[i] = cr;
            }
        }
        // Each component's weight on the error comes from the table that matches the chosen
        // transform.
        double[] norms = tcs[0].reversible ? Tables.getTableA() : Tables.getTableB();
        for (int c = 0; c < 3; c++) {
            tcs[c].transformNorm = norms[c];
        }
    }

    /** Quantizes and codes every code-block of the tile, and works out its truncation points. */
    private static void codeBlocks(SceneEncoder coder) {
        for (CodeBlock cblk : coder.codeBlocks) {
            Band band = cblk.band;
            TileComponent tc = band.component;
            // getMark() supplies the style bits that CodeBlockEncoder tests.
            int style = (int) tc.coding.getMark();
            int w = (int) (cblk.x1 - cblk.x0);
            int h = (int) (cblk.y1 - cblk.y0);
            int[] values = new int[w * h];
            double[] exact = tc.reversible ? null : new double[w * h];
            int limit = band.magnitudeBits + band.roiShift;
            // The highest index the band's bit-planes can hold (limit 5 gives 31); every index is
            // clamped to it.
            long largest = limit >= 31 ? Integer.MAX_VALUE : (1L << limit) - 1;
            int[] idata = tc.block.getIndices();
            float[] fdata = tc.block.getWeights();
            double scale = 1 << band.roiShift;
            for (int j = 0; j < h; j++) {
                // The position in the component's transformed array: the band's offset plus the
                // block's place within the band.
                int row = (int) (cblk.y0 - band.y0 + band.offsetY + j) * tc.width
                        + (int) (cblk.x0 - band.x0 + band.offsetX);
                for (int i = 0; i < w; i++) {
                    long magnitude;
                    boolean negative;
                    if (tc.reversible) {
                        int v = idata[row + i];
                        negative = v < 0;
                        // The reversible index is the coefficient itself, shifted up by roiShift.
                        magnitude = Math.abs((long) v) << band.roiShift;
                    } else {
                        // E.1 (informative): the dead-zone scalar quantizer.
                        float v = fdata[row + i];
                        negative = v < 0;
                        double x = Math.abs(v) / band.step;
                        // ROI indices are scaled up whole (H.1), so that none falls below 2^s.
                        magnitude = ((long) Math.floor(x)) << band.roiShift;
                        // Keeps the unrounded scaled index, capped at largest + 1, so addGain
                        // measures the real error: for example, x 3.7 with no shift gives index 3
                        // and exact 3.7.
                        exact[j * w + i] = Math.min(x * scale, largest + 1.0);
                    }
                    magnitude = Math.min(magnitude, largest);
                    values[j * w + i] = (int) (negative ? -magnitude : magnitude);
                }
            }
            CodeBlockEncoder.Coded coded = coder.blockEncoder.encode(values, exact, w, h, band.orientation, style,
                    tc.reversible, band.roiShift);
            cblk.coded = coded;

            // The error a unit of index makes in the image: the step, the synthesis norm of the
            // band (the 9-7 tables are for high-pass bands scaled by 2), the component transform.
            double norm;
            int level = band.level;
            if (tc.reversible) {
                // The level is capped at 9 for LL and at 8 for the other bands before the lookup.
                norm = WaveletTransform.getScaledGain(Math.min(level, band.orientation == 0 ? 9 : 8), band.orientation);
            } else {
                int gain = band.orientation == 0 ? 0 : band.orientation == 3 ? 2 : 1;
                norm = WaveletTransform.getGain(Math.min(level, band.orientation == 0 ? 9 : 8), band.orientation)
                        / (1 << gain);
            }
            // Converts squared error in index units to image units: step times band norm times
            // component weight, divided by the ROI scale, then squared.
            double weight = band.step * norm * tc.transformNorm / scale;
            weight *= weight;

            Section section = cblk.section;
            section.setStartTime(coded.numbps);
            Timing[] timings = new Timing[coded.passes];
            cblk.distortions = new double[coded.passes];
            for (int pass = 0; pass < coded.passes; pass++) {
                Timing timing = new Timing();
                // Each pass's byte count is its rate minus the previous pass's rate, so the counts
                // add up to the rate; setLength marks a terminated pass with 1.
                int previous = pass == 0 ? 0 : coded.rates[pass - 1];
                cblk.distortions[pass] = coded.distortions[pass] * weight;
                timing.setOffset(coded.rates[pass] - previous);
                timing.setLength(coded.terms[pass] ? 1 : 0);
                timings[pass] = timing;
            }
            section.setTimings(timings);
            hull(cblk);
        }
    }

    /** The truncation points on the convex hull of the code-block's rate-distortion curve. */
    private static void hull(CodeBlock cblk) {
        int passes = cblk.coded.passes;
        cblk.hullPasses = new int[passes];
        cblk.hullSlopes = new double[passes];
        int size = 0;
        for (int pass = 0; pass < passes; pass++) {
            double rate = cblk.coded.rates[pass];
            double distortion = cblk.distortions[pass];
            while (true) {
                // The last hull point's rate and distortion, or the origin when the hull is empty;
                // hullPasses holds pass counts, so a stored value minus 1 is the pass index.
                double baseRate = size == 0 ? 0 : cblk.coded.rates[cblk.hullPasses[size - 1] - 1];
                double baseDistortion = size == 0 ? 0 : cblk.distortions[cblk.hullPasses[size - 1] - 1];
                // A point that removes no more error than the last kept point is dropped.
                if (distortion <= baseDistortion) {
                    break;
                }
                // No rate growth gives the largest slope, which pops earlier points, so the point
                // is then kept.
                double slope = rate > baseRate ? (distortion - baseDistortion) / (rate - baseRate) : Double.MAX_VALUE;
                // A slope not below the previous one makes the previous point non-convex, so it is
                // popped and the test repeated: slopes 5 then 8 leave only 8, and kept slopes
                // strictly fall.
                if (size > 0 && slope >= cblk.hullSlopes[size - 1]) {
                    size--;
                    continue;
                }
                cblk.hullPasses[size] = pass + 1;
                cblk.hullSlopes[size] = slope;
                size++;
                break;
            }
        }
        cblk.hullSize = size;
    }

    /** The passes that a threshold gives: all hull points whose slope reaches it. */
    private static int passesAt(CodeBlock cblk, double threshold) {
        // Negative infinity takes every pass, including passes off the hull.
        if (threshold == Double.NEGATIVE_INFINITY) {
            return cblk.coded.passes;
        }
        // Never fewer passes than earlier layers committed. Hull slopes fall, so the loop stops at
        // the first one below the threshold; positive infinity adds nothing.
        int passes = cblk.committed;
        for (int k = 0; k < cblk.hullSize && cblk.hullSlopes[k] >= threshold; k++) {
            passes = Math.max(passes, cblk.hullPasses[k]);
        }
        return passes;
    }

    /** Puts into layer layer of every code-block the passes the threshold gives; the error removed. */
    private static double makeLayer(SceneEncoder coder, int layer, double threshold) {
        double removed = 0;
        for (CodeBlock cblk : coder.codeBlocks) {
            Sample sample = cblk.section.getSamples()[layer];
            int passes = passesAt(cblk, threshold);
            // An added count of 0 or less leaves this layer empty for the block.
            int added = passes - cblk.committed;
            sample.setTime(added);
            if (added <= 0) {
                sample.setDuration(0);
                sample.setPayload(null);
            } else {
                // The payload is the bytes between the rate of the last committed pass and the
                // rate of the new last pass.
                int start = cblk.committed == 0 ? 0 : cblk.coded.rates[cblk.committed - 1];
                int end = cblk.coded.rates[passes - 1];
                sample.setDuration(end - start);
                sample.setPayload(Arrays.copyOfRange(cblk.coded.data, start, end));
            }
            if (passes > 0) {
                // The total counts the error removed by all layers up to this one, not just this
                // layer.
                removed += cblk.distortions[passes - 1];
            }
        }
        return removed;
    }

    /** The bytes the packets of layers 0 to layer take, as they stand. */
    private static long measure(SceneEncoder coder, int layer, byte[] scratch) {
        long[] written = new long[] {0};
        // Writes layers 0 to layer into scratch with a fresh BlockHeader and keeps only the byte
        // count.
        BlockCoder.encodeCodeBlocks(BlockCoder.of(coder.image, coder.parameters), coder.tileNumber,
                coder.root.getLayers()[0], layer + 1, scratch, written, scratch.length, new BlockHeader(),
                coder.tilePartInWalk, coder.tilePartPosition, coder.walk, 0);
        return written[0];
    }

    /**
     * Forms the quality layers (the rate allocation): each layer takes, from every code-block, the
     * passes whose rate-distortion slope reaches a threshold, the threshold being the lowest one
     * whose packets stay within the layer's rate (its byte budget, from the tile's rates) or, with
     * a fixed quality, the highest one that reaches the layer's quality (a PSNR in dB). A layer
     * with neither takes all passes left; without any allocation asked, the first layer takes all.
     * All layers together stay within available bytes.
     */
    private static void formLayers(SceneEncoder coder, long available) {
        Precinct tcp = coder.tile;
        StreamSession session = coder.parameters.getOwner();
        // The session's isResetContext() selects rate allocation and isVerticalCausal() selects
        // fixed quality.
        boolean distortionAllocation = session.isResetContext();
        boolean fixedQuality = session.isVerticalCausal();
        int layers = (int) Math.max(1, tcp.getPixelCount());

        List<Double> all = new ArrayList<Double>();
        long dataBytes = 0;
        for (CodeBlock cblk : coder.codeBlocks) {
            cblk.committed = 0;
            dataBytes += cblk.coded.data.length;
            for (int k = 0; k < cblk.hullSize; k++) {
                all.add(cblk.hullSlopes[k]);
            }
        }
        double[] slopes = new double[all.size()];
        for (int i = 0; i < slopes.length; i++) {
            slopes[i] = all.get(i);
        }
        Arrays.sort(slopes);
        // The candidate thresholds are every hull slope of every block, distinct and falling, so a
        // higher index takes more passes.
        slopes = distinctDescending(slopes);

        // scratch holds the coded data plus a margin per layer for each code-block and precinct.
        long headerRoom = 64L + (long) layers * (coder.codeBlocks.size() * 48L + coder.packetsPerLayer * 16L);
        byte[] scratch = new byte[(int) Math.min(Integer.MAX_VALUE - 16, dataBytes + headerRoom)];

        // The largest squared error of the tile, for the qualities.
        double maxError = 0;
        for (TileComponent tc : coder.components) {
            // For example, 8-bit samples give a peak of 255.
            double peak = (1L << tc.component.getFront()) - 1;
            maxError += peak * peak * tc.width * tc.height;
        }
        double total = 0;
        for (CodeBlock cblk : coder.codeBlocks) {
            total += cblk.coded.passes == 0 ? 0 : cblk.distortions[cblk.coded.passes - 1];
        }

        for (int layer = 0; layer < layers; layer++) {
            float rate = tcp.getWindow()[layer];
            float quality = tcp.getBuffer()[layer];
            double threshold;
            if (distortionAllocation && rate > 0) {
                long budget = Math.min((long) Math.ceil(rate), available);
                threshold = withinBudget(coder, layer, slopes, budget, scratch);
            } else if (fixedQuality && quality > 0) {
                // The target is total minus maxError / 10^(q/10); for example, q 30 leaves
                // maxError / 1000 unremoved.
                double target = total - maxError / Math.pow(10, quality / 10.0);
                threshold = reachingQuality(coder, layer, slopes, target);
            } else if (!distortionAllocation && !fixedQuality && layer > 0) {
                // With no allocation asked, later layers add nothing, because positive infinity
                // keeps the committed passes.
                threshold = Double.POSITIVE_INFINITY;
            } else {
                // Negative infinity takes every pass that is left.
                threshold = Double.NEGATIVE_INFINITY;
            }
            makeLayer(coder, layer, threshold);
            // If the layers so far exceed available, the threshold is searched again under that
            // limit.
            if (measure(coder, layer, scratch) > available) {
                threshold = withinBudget(coder, layer, slopes, available, scratch);
            }
            // The layer is rebuilt because a search leaves its last trial in the Samples.
            makeLayer(coder, layer, threshold);
            for (CodeBlock cblk : coder.codeBlocks) {
                // What this layer gives becomes the floor for the next layer.
                cblk.committed = passesAt(cblk, threshold);
            }
        }
    }

    /** The lowest slope whose layer stays within budget bytes; +infinity when none does. */
    private static double withinBudget(SceneEncoder coder, int layer, double[] slopes, long budget, byte[] scratch) {
        int lo = 0;
        int hi = slopes.length - 1;
        int best = -1;
        while (lo <= hi) {
            // Binary search: a higher index gives more bytes, so the largest index that fits is
            // kept.
            int mid = (lo + hi) >>> 1;
            makeLayer(coder, layer, slopes[mid]);
            if (measure(coder, layer, scratch) <= budget) {
                best = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return best < 0 ? Double.POSITIVE_INFINITY : slopes[best];
    }

    /** The highest slope whose layers remove target of the error; all passes when none does. */
    private static double reachingQuality(SceneEncoder coder, int layer, double[] slopes, double target) {
        int lo = 0;
        int hi = slopes.length - 1;
        int best = -1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            // The error removed grows with the index, so the search keeps the smallest index that
            // reaches the target, which is the highest slope.
            if (makeLayer(coder, layer, slopes[mid]) >= target) {
                best = mid;
                hi = mid - 1;
            } else {
                lo = mid + 1;
            }
        }
        return best < 0 ? Double.NEGATIVE_INFINITY : slopes[best];
    }

    private static double[] distinctDescending(double[] ascending) {
        double[] result = new double[ascending.length];
        int n = 0;
        for (int i = ascending.length - 1; i >= 0; i--) {
            // For example, 1, 2, 2, 5 gives 5, 2, 1.
            if (n == 0 || ascending[i] != result[n - 1]) {
                result[n++] = ascending[i];
            }
        }
        return Arrays.copyOf(result, n);
    }

    private static long ceilDiv(long a, long b) {
        // For example, 7 and 2 give -floorDiv(-7, 2) = 4, and -7 and 2 give -3, so it rounds up
        // for negative values too.
        return -Math.floorDiv(-a, b);
    }

    /** The coding data of the tile, whose only layer is the tile being coded. */
    public Group getRoot() {
        return this.root;
    }

    public void setWeight(long tileParts) {
        this.tileParts = tileParts;
    }

    /** Starts the tile-part with the given progression. */
    public void reset(int walk) {
        this.walk = walk;
    }

    /** The number of the tile-part within its progression. */
    public void setLength(long tilePartInWalk) {
        this.tilePartInWalk = tilePartInWalk;
    }

    /** The number of the tile-part of the tile; the tile is coded on tile-part 0. */
    public void setDepth(long tilePart) {
        this.tilePart = tilePart;
    }

    @Override
    public Tile getTile() {
        return this.image;
    }

    @Override
    public TableInfo getCodingStyle() {
        return this.parameters;
    }

    @Override
    public long getBlockIndex() {
        return this.tileNumber;
    }

    @Override
    public Group getLayerGroup() {
        return this.root;
    }

    @Override
    public Precinct getSizes() {
        return this.tile;
    }

    @Override
    public long getStep() {
        return this.tilePartInWalk;
    }

    @Override
    public int getStride() {
        return this.tilePartPosition;
    }

    @Override
    public int getComponent() {
        return this.walk;
    }
}
