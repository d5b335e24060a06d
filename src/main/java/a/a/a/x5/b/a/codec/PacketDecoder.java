/*
 * decode drives everything: it takes the ordered packet list from packetOrder, which hands the
 * position-driven orders to positional and emitAt. For each packet it reads the header bit by bit
 * through one reused Bits reader, then copies the body bytes into the code-blocks. Header and body
 * share state in the code-block segments: the header leaves newPasses and newLength in each
 * segment, and the body loop consumes and clears them. So a packet's header must always be read
 * before its body. Tag trees and segment counts carry over between the packets of a precinct,
 * which is why decode resets the trees first and walks the packets strictly in list order.
 */
package a.a.a.x5.b.a.codec;

/**
 * Reads the packets of one tile (ISO/IEC 15444-1 B.9 to B.12): walks them in the tile's
 * progression order (with its progression changes), decodes each packet header (tag trees,
 * passes, lengths) and hands each code-block its coding passes' data, split into segments by
 * the code-block style.
 */
final class PacketDecoder {

    /**
     * Bits of the coding style. SOP allows a six-byte start-of-packet marker segment before each
     * packet, and EPH a two-byte marker after each header.
     */
    private static final int CSTY_SOP = 2;
    private static final int CSTY_EPH = 4;
    /**
     * Bits of a component's code-block style; initSegment uses them to decide how passes are split
     * into segments.
     */
    private static final int CBLK_LAZY = 1;
    private static final int CBLK_TERMALL = 4;

    /**
     * Supplies the components with their resolutions, bands, precincts and code-blocks, the image,
     * and the tile bounds.
     */
    private final ArrayMarker tile;
    /**
     * Coding parameters: progression, progression changes, packed headers, coding style and the
     * code-block style of each component.
     */
    private final RenderState tcp;
    /**
     * Packets of layers at or above this count are parsed, but their bodies are not stored.
     */
    private final int layers;

    /** The packet header bit reader: a 0xFF byte is followed by a byte of seven bits. */
    private static final class Bits {
        /**
         * buf keeps the last two bytes read, with the current one in its low byte; ct is how many
         * bits of the current byte are still unread.
         */
        byte[] data;
        int pos;
        int end;
        int buf;
        int ct;

        void init(final byte[] source, final int start, final int limit) {
            data = source;
            pos = start;
            end = limit;
            buf = 0;
            ct = 0;
        }

        /**
         * Loads the next byte. When the previous byte was 0xFF, buf is 0xFF00 after the shift, so
         * only seven bits of the new byte count and its top bit is never returned. Past end the
         * new byte is taken as zero, so an over-long read yields 0 bits instead of failing.
         * Example: 0x35 after 0xFF makes buf 0xFF35, and bit() then returns bits 6 to 0 of it.
         */
        private void byteIn() {
            buf = (buf << 8) & 0xFFFF;
            ct = buf == 0xFF00 ? 7 : 8;
            if (pos < end) {
                buf |= data[pos++] & 0xFF;
            }
        }

        /**
         * Returns bits most significant first, and fetches a new byte once the current one is used
         * up.
         */
        int bit() {
            if (ct == 0) {
                byteIn();
            }
            ct--;
            return (buf >> ct) & 1;
        }

        /**
         * The first bit read becomes the top bit: reading 1, 0, 1 with n = 3 gives 5. n = 0 gives
         * 0.
         */
        int bits(final int n) {
            int v = 0;
            for (int i = n - 1; i >= 0; i--) {
                v |= bit() << i;
            }
            return v;
        }

        /** Ends the header: a last 0xFF byte takes its stuffed byte along. */
        void align() {
            // When the last byte consumed was 0xFF, the byte after it still belongs to the header
            // as its stuffed byte, so it is consumed too and pos ends past it. ct = 0 drops any
            // unread bits of the current byte.
            if ((buf & 0xFF) == 0xFF) {
                byteIn();
            }
            ct = 0;
        }
    }

    PacketDecoder(final ArrayMarker tile, final RenderState tcp, final int layers) {
        this.tile = tile;
        this.tcp = tcp;
        this.layers = layers;
    }

    /**
     * Floor of the base-2 logarithm: 1 gives 0, 5 gives 2, 8 gives 3. Zero and negative inputs
     * give 0.
     */
    private static int floorLog2(int a) {
        int l = 0;
        while (a > 1) {
            a >>= 1;
            l++;
        }
        return l;
    }

    /**
     * Decodes the tag tree node leaf up to threshold (B.10.2) and tells whether its value is below
     * threshold. The path from leaf to root is collected, then walked down from the root. Each
     * node starts from the larger of its parent's lower bound and its own; a 0 bit raises the
     * bound and a 1 bit fixes the value there. The bounds written back let later calls with higher
     * thresholds resume without rereading bits.
     */
    private boolean decodeTag(final Bits bio, final ArrayMarker.TagTree tree, final int leaf, final int threshold) {
        final int[] stack = new int[32];
        int sp = 0;
        int node = leaf;
        while (tree.parent[node] >= 0 && sp < 32) {
            stack[sp++] = node;
            node = tree.parent[node];
        }
        int low = 0;
        while (true) {
            if (low > tree.low[node]) {
                tree.low[node] = low;
            } else {
                low = tree.low[node];
            }
            // Stops at the threshold or once the node's value is known: a 1 bit sets value to low,
            // which ends the loop. Example: low 0, threshold 2, bits 0 then 1 give value 1.
            while (low < threshold && low < tree.value[node]) {
                if (bio.bit() != 0) {
                    tree.value[node] = low;
                } else {
                    low++;
                }
            }
            tree.low[node] = low;
            if (sp == 0) {
                break;
            }
            // Descends one level; node ends as the leaf, whose value decides the result.
            node = stack[--sp];
        }
        return tree.value[node] < threshold;
    }

    /**
     * Number of new coding passes from the variable-length codeword (Table B.4). 0 gives 1 and 10
     * gives 2. 11 plus two bits gives 3 to 5, 1111 plus five bits gives 6 to 36, and 1111 11111
     * plus seven bits gives 37 to 164. Example: bits 1 1 0 1 give 3 + 1 = 4.
     */
    private static int numPasses(final Bits bio) {
        if (bio.bit() == 0) {
            return 1;
        }
        if (bio.bit() == 0) {
            return 2;
        }
        int n = bio.bits(2);
        if (n != 3) {
            return 3 + n;
        }
        n = bio.bits(5);
        if (n != 31) {
            return 6 + n;
        }
        return 37 + bio.bits(7);
    }

    /**
     * Clears segment index of cblk and sets how many passes it may hold. With
     * terminate-on-every-pass, each pass is its own segment. With the lazy style the first segment
     * takes 10 passes and later ones alternate 2, 1, 2, 1, following the previous segment's limit.
     * Otherwise a single segment takes up to 109 passes. first must be true only for index 0,
     * because other indexes read the segment before them.
     */
    private static void initSegment(final ArrayMarker.CodeBlock cblk, final int index, final int style, final boolean first) {
        final ArrayMarker.Segment seg = cblk.segment(index);
        seg.numPasses = 0;
        seg.length = 0;
        seg.newLength = 0;
        seg.newPasses = 0;
        if ((style & CBLK_TERMALL) != 0) {
            seg.maxPasses = 1;
        } else if ((style & CBLK_LAZY) != 0) {
            if (first) {
                seg.maxPasses = 10;
            } else {
                final int previous = cblk.segs[index - 1].maxPasses;
                seg.maxPasses = previous == 1 || previous == 10 ? 2 : 1;
            }
        } else {
            seg.maxPasses = 109;
        }
    }

    /** The packets of the tile, in order: layer, resolution, component and precinct of each. */
    private java.util.List<int[]> packetOrder() {
        // All packets are gathered into one list first, so repeats across progressions are dropped
        // before any header is read.
        final ArrayMarker.TileComponent[] comps = tile.getComponents();
        final Region image = tile.getImage();
        final SegmentState bounds = tile.getLayout().getSegmentStates()[0];
        final int numComps = comps.length;
        int maxRes = 0;
        for (final ArrayMarker.TileComponent tc : comps) {
            maxRes = Math.max(maxRes, tc.numResolutions);
        }
        // numLayers bounds the layer range of every progression; maxRes and numComps bound the
        // other ranges.
        final int numLayers = (int) tcp.getTotal();
        // The largest precinct count of any resolution, at least 1, so every precinct number p is
        // below precinctSpan in the key below.
        int maxPrec = 1;
        for (final ArrayMarker.TileComponent tc : comps) {
            for (final ArrayMarker.Resolution res : tc.resolutions) {
                maxPrec = Math.max(maxPrec, res.pw * res.ph);
            }
        }
        final long precinctSpan = maxPrec;
        final java.util.List<int[]> order = new java.util.ArrayList<>();
        final java.util.Set<Long> seen = new java.util.HashSet<>();
        final java.util.List<long[]> progressions = new java.util.ArrayList<>();
        // With progression changes, each entry gives first resolution, first component, layer end,
        // resolution end, component end and order, with the ends clamped to the tile; layers
        // always start at 0. Without them, one progression covers every packet in the default
        // order.
        if (tcp.getCursor() != 0 && tcp.getStride() > 0) {
            for (int i = 0; i < tcp.getStride(); i++) {
                final FrameStats poc = tcp.getItems()[i];
                progressions.add(new long[] {poc.getTimeA(), poc.getSeriesA(), Math.min(poc.getTimeB(), numLayers),
                        Math.min(poc.getSeriesB(), maxRes), Math.min(poc.getTimeC(), numComps), poc.getLengthA()});
            }
        } else {
            progressions.add(new long[] {0, 0, numLayers, maxRes, numComps, tcp.getMode()});
        }
        for (final long[] prog : progressions) {
            final int res0 = (int) prog[0];
            final int comp0 = (int) prog[1];
            final int lay1 = (int) prog[2];
            final int res1 = (int) prog[3];
            final int comp1 = (int) prog[4];
            final int kind = (int) prog[5];
            // Drops packets outside the component's resolutions or the resolution's precincts, and
            // packets already listed by an earlier progression. The first progression that names a
            // packet therefore decides its place.
            final PacketSink sink = (l, r, c, p) -> {
                if (c >= numComps || r >= comps[c].numResolutions) {
                    return;
                }
                final ArrayMarker.Resolution res = comps[c].resolutions[r];
                if (p >= res.pw * res.ph) {
                    return;
                }
                // Folds the four indices into one number for the seen set.
                final long key = (((long) l * 33 + r) * 16384L + c) * precinctSpan + p;
                if (seen.add(key)) {
                    order.add(new int[] {l, r, c, p});
                }
            };
            // Order 0 loops layer, resolution, component, precinct; order 1 loops resolution
            // first, then layer. Other orders go by position.
            switch (kind) {
                case 0:
                    for (int l = 0; l < lay1; l++) {
                        for (int r = res0; r < res1; r++) {
                            for (int c = comp0; c < comp1; c++) {
                                // Components with fewer resolutions skip the higher ones.
                                if (r < comps[c].numResolutions) {
                                    final ArrayMarker.Resolution res = comps[c].resolutions[r];
                                    for (int p = 0; p < res.pw * res.ph; p++) {
                                        sink.take(l, r, c, p);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    for (int r = res0; r < res1; r++) {
                        for (int l = 0; l < lay1; l++) {
                            for (int c = comp0; c < comp1; c++) {
                                if (r < comps[c].numResolutions) {
                                    final ArrayMarker.Resolution res = comps[c].resolutions[r];
                                    for (int p = 0; p < res.pw * res.ph; p++) {
                                        sink.take(l, r, c, p);
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    positional(kind, res0, res1, comp0, comp1, lay1, comps, image, bounds, sink);
                    break;
            }
        }
        return order;
    }

    private interface PacketSink {
        void take(int layer, int resolution, int component, int precinct);
    }

    /** RPCL (2), PCRL (3) and CPRL (4): packets by position on the reference grid. */
    private static void positional(final int kind, final int res0, final int res1, final int comp0, final int comp1,
            final int lay1, final ArrayMarker.TileComponent[] comps, final Region image, final SegmentState bounds,
            final PacketSink sink) {
        // Walks the tile on the reference grid in steps of the smallest precinct spacing over the
        // chosen components and all their resolutions. At each point it asks emitAt for the
        // precincts that start there. Order 2 loops resolution, y, x, component; order 3 loops y,
        // x, component, resolution; other orders loop component, y, x, resolution. Layers come
        // innermost, from emitAt.
        final int tx0 = bounds.getX0();
        final int ty0 = bounds.getY0();
        final int tx1 = bounds.getX1();
        final int ty1 = bounds.getY1();
        long stepX = 0;
        long stepY = 0;
        for (int c = comp0; c < comp1 && c < comps.length; c++) {
            final MacroBlock comp = image.getComponents().get(c);
            for (int r = 0; r < comps[c].numResolutions; r++) {
                final ArrayMarker.Resolution res = comps[c].resolutions[r];
                final int level = comps[c].numResolutions - 1 - r;
                // Spacing of one precinct of resolution r on the reference grid: the component's
                // subsampling, shifted by the precinct exponent plus the number of levels below
                // full resolution.
                final long dx = comp.getDx() << (res.pdx + level);
                final long dy = comp.getDy() << (res.pdy + level);
                // Spacings of 2^31 or more are left out of the minimum.
                if (dx < (1L << 31)) {
                    stepX = stepX == 0 ? dx : Math.min(stepX, dx);
                }
                if (dy < (1L << 31)) {
                    stepY = stepY == 0 ? dy : Math.min(stepY, dy);
                }
            }
        }
        // No usable spacing means no packets for this progression.
        if (stepX == 0 || stepY == 0) {
            return;
        }
        final int[] orderComps = {comp0, Math.min(comp1, comps.length)};
        if (kind == 2) {
            for (int r = res0; r < res1; r++) {
                // The step moves y to the next multiple of stepY, so the first point is the tile
                // origin even when it is unaligned. Example: ty0 5 and stepY 4 visit 5, 8, 12 and
                // so on.
                for (long y = ty0; y < ty1; y += stepY - (y % stepY)) {
                    for (long x = tx0; x < tx1; x += stepX - (x % stepX)) {
                        for (int c = orderComps[0]; c < orderComps[1]; c++) {
                            emitAt(c, r, x, y, lay1, comps, image, bounds, sink);
                        }
                    }
                }
            }
        } else if (kind == 3) {
            for (long y = ty0; y < ty1; y += stepY - (y % stepY)) {
                for (long x = tx0; x < tx1; x += stepX - (x % stepX)) {
                    for (int c = orderComps[0]; c < orderComps[1]; c++) {
                        for (int r = res0; r < res1; r++) {
                            emitAt(c, r, x, y, lay1, comps, image, bounds, sink);
                        }
                    }
                }
            }
        } else {
            for (int c = orderComps[0]; c < orderComps[1]; c++) {
                for (long y = ty0; y < ty1; y += stepY - (y % stepY)) {
                    for (long x = tx0; x < tx1; x += stepX - (x % stepX)) {
                        for (int r = res0; r < res1; r++) {
                            emitAt(c, r, x, y, lay1, comps, image, bounds, sink);
                        }
                    }
                }
            }
        }
    }

    /** The packets of component c, resolution r whose precinct starts at reference grid point (x, y). */
    private static void emitAt(final int c, final int r, final long x, final long y, final int lay1,
            final ArrayMarker.TileComponent[] comps, final Region image, final SegmentState bounds, final PacketSink sink) {
        // Emits the packets of every layer below lay1 for the precinct of component c, resolution
        // r that begins at (x, y). It emits nothing when no precinct begins there (B.12.1.3).
        if (c >= comps.length || r >= comps[c].numResolutions) {
            return;
        }
        final MacroBlock comp = image.getComponents().get(c);
        final ArrayMarker.Resolution res = comps[c].resolutions[r];
        final int level = comps[c].numResolutions - 1 - r;
        final long dx = comp.getDx();
        final long dy = comp.getDy();
        // Tile bounds mapped onto resolution r by ceiling division by the component's subsampling
        // times 2^level.
        final long trx0 = ArrayMarker.ceilDiv(bounds.getX0(), dx << level);
        final long try0 = ArrayMarker.ceilDiv(bounds.getY0(), dy << level);
        final long trx1 = ArrayMarker.ceilDiv(bounds.getX1(), dx << level);
        final long try1 = ArrayMarker.ceilDiv(bounds.getY1(), dy << level);
        final int rpx = res.pdx + level;
        final int rpy = res.pdy + level;
        // A point qualifies when it lies on a precinct boundary of this resolution. It also
        // qualifies when it is the tile origin and the resolution's tile start is not on such a
        // boundary, since the first precinct then begins at the tile edge.
        if (!(y % (dy << rpy) == 0 || (y == bounds.getY0() && ((try0 << level) % (1L << rpy)) != 0))) {
            return;
        }
        if (!(x % (dx << rpx) == 0 || (x == bounds.getX0() && ((trx0 << level) % (1L << rpx)) != 0))) {
            return;
        }
        // A resolution with no precincts, or with zero width or height, has no packets.
        if (res.pw == 0 || res.ph == 0 || trx0 == trx1 || try0 == try1) {
            return;
        }
        // Precinct column and row: the point's resolution coordinate divided by the precinct size,
        // minus that of the tile start. Example: dx 1, level 1, pdx 2, tile x0 0, x 16. Then
        // ceil(16 / 2) is 8 and 8 >> 2 is 2, so column 2. precno numbers precincts row by row.
        final long prci = (ArrayMarker.ceilDiv(x, dx << level) >> res.pdx) - (trx0 >> res.pdx);
        final long prcj = (ArrayMarker.ceilDiv(y, dy << level) >> res.pdy) - (try0 >> res.pdy);
        final long precno = prci + prcj * res.pw;
        // Points that map outside the precinct grid are ignored.
        if (prci < 0 || prcj < 0 || precno >= (long) res.pw * res.ph) {
            return;
        }
        for (int l = 0; l < lay1; l++) {
            sink.take(l, r, c, (int) precno);
        }
    }

    /** Reads all packets of the tile from data (or their headers from PPT/PPM). False when the data is unusable. */
    boolean decode(final byte[] data, final int length) {
        // The tag trees of every precinct start over, so inclusion and zero bit-plane values are
        // decoded afresh for this tile.
        final ArrayMarker.TileComponent[] comps = tile.getComponents();
        for (final ArrayMarker.TileComponent tc : comps) {
            for (final ArrayMarker.Resolution res : tc.resolutions) {
                for (final ArrayMarker.Band band : res.bands) {
                    for (final ArrayMarker.Precinct prc : band.precincts) {
                        prc.inclusion.reset();
                        prc.zeroPlanes.reset();
                    }
                }
            }
        }
        // With packed headers, the packet headers come from tcp's separate header array and data
        // holds only packet bodies.
        final boolean packed = tcp.getBase() != 0 && tcp.getData() != null;
        final byte[] headers = packed ? tcp.getData() : null;
        // Read positions live in one-element arrays, so hpos can stand for either the header
        // position or the body position under one name.
        final int[] headerPos = {0};
        final int[] pos = {0};
        final int csty = (int) tcp.getPosition();
        final Bits bio = new Bits();
        for (final int[] packet : packetOrder()) {
            // Stops when the body data is used up. With packed headers the loop goes on, since the
            // headers do not come from data.
            if (pos[0] >= length && !packed) {
                break;
            }
            final int layer = packet[0];
            final int r = packet[1];
            final int c = packet[2];
            final int p = packet[3];
            final ArrayMarker.TileComponent tc = comps[c];
            final ArrayMarker.Resolution res = tc.resolutions[r];
            // Code-block style of component c, used when segments are opened.
            final int style = (int) tcp.getGroups()[c].getRate();
            // Packets beyond the kept layers or the resolutions to decode are still parsed, so
            // positions and tag trees stay in step, but their bytes are not stored.
            final boolean keep = layer < layers && r < tc.resolutionsToDecode;
            // start of packet marker
            if ((csty & CSTY_SOP) != 0 && pos[0] + 6 <= length && (data[pos[0]] & 0xFF) == 0xFF
                    && (data[pos[0] + 1] & 0xFF) == 0x91) {
                // Skips the marker, its length field and its sequence number, only when the marker
                // is actually there.
                pos[0] += 6;
            }
            // Headers are read from the header array when packed and from data otherwise;
            // advancing hpos advances the matching position.
            final byte[] hsrc = packed ? headers : data;
            final int[] hpos = packed ? headerPos : pos;
            final int hend = packed ? headers.length : length;
            if (hpos[0] >= hend) {
                break;
            }
            bio.init(hsrc, hpos[0], hend);
            // First header bit: 0 means the packet is empty and carries no body.
            final boolean present = bio.bit() != 0;
            if (present) {
                for (final ArrayMarker.Band band : res.bands) {
                    if (band.isEmpty() || p >= band.precincts.length) {
                        continue;
                    }
                    final ArrayMarker.Precinct prc = band.precincts[p];
                    for (int k = 0; k < prc.blocks.length; k++) {
                        final ArrayMarker.CodeBlock cblk = prc.blocks[k];
                        final boolean included;
                        // A code-block never included before is signalled through the inclusion
                        // tag tree: this packet includes it when its first layer is at most layer.
                        // A code-block already included needs a single bit.
                        if (cblk.numSegs == 0) {
                            included = decodeTag(bio, prc.inclusion, k, layer + 1);
                        } else {
                            included = bio.bit() != 0;
                        }
                        if (!included) {
                            // newPasses 0 tells the body loop to skip this code-block.
                            cblk.newPasses = 0;
                            continue;
                        }
                        // On first inclusion, the zero bit-plane tag tree is read with thresholds
                        // 0, 1, 2 and on until the value falls below the threshold. zero thus ends
                        // as value + 1, and numBps is band.numBps minus the value. Example: value
                        // 2 ends the loop at zero 3. Lblock starts at 3.
                        if (cblk.numSegs == 0) {
                            int zero = 0;
                            while (!decodeTag(bio, prc.zeroPlanes, k, zero) && zero < 64) {
                                zero++;
                            }
                            cblk.numBps = band.numBps + 1 - zero;
                            cblk.numLenBits = 3;
                        }
                        int n = numPasses(bio);
                        cblk.newPasses = n;
                        int increment = 0;
                        // Each 1 bit before the terminating 0 adds one to Lblock (B.10.7.1), at
                        // most 32.
                        while (bio.bit() != 0 && increment < 32) {
                            increment++;
                        }
                        cblk.numLenBits += increment;
                        int segno;
                        // New passes continue the last segment unless it is full, in which case a
                        // new segment opens. The header only fills segment fields; numSegs is
                        // raised by the body loop, which repeats this choice.
                        if (cblk.numSegs == 0) {
                            segno = 0;
                            initSegment(cblk, 0, style, true);
                        } else {
                            segno = cblk.numSegs - 1;
                            if (cblk.segs[segno].numPasses == cblk.segs[segno].maxPasses) {
                                segno++;
                                initSegment(cblk, segno, style, false);
                            }
                        }
                        // Spreads the n passes over segments, each taking what its limit allows,
                        // and reads one length per segment.
                        while (true) {
                            final ArrayMarker.Segment seg = cblk.segment(segno);
                            seg.newPasses = Math.min(seg.maxPasses - seg.numPasses, n);
                            // The length has Lblock plus floor(log2 of the segment's new passes)
                            // bits. Example: Lblock 3 with 4 passes reads 5 bits.
                            seg.newLength = bio.bits(cblk.numLenBits + floorLog2(Math.max(seg.newPasses, 1)));
                            n -= seg.newPasses;
                            if (n <= 0) {
                                break;
                            }
                            segno++;
                            initSegment(cblk, segno, style, false);
                        }
                    }
                }
            } else {
                // Empty packet: no code-block gains passes here.
                for (final ArrayMarker.Band band : res.bands) {
                    if (!band.isEmpty() && p < band.precincts.length) {
                        for (final ArrayMarker.CodeBlock cblk : band.precincts[p].blocks) {
                            cblk.newPasses = 0;
                        }
                    }
                }
            }
            // The header ends on a byte boundary; hpos moves past it, taking along the stuffed
            // byte after a final 0xFF.
            bio.align();
            hpos[0] = bio.pos;
            // end of packet header marker
            if ((csty & CSTY_EPH) != 0 && hpos[0] + 2 <= hend && (hsrc[hpos[0]] & 0xFF) == 0xFF
                    && (hsrc[hpos[0] + 1] & 0xFF) == 0x92) {
                // An EPH marker after the header is skipped only when present, and it is looked
                // for in the header source.
                hpos[0] += 2;
            }
            if (!present) {
                continue;
            }
            // packet body
            for (final ArrayMarker.Band band : res.bands) {
                // Bodies follow header order: band, then code-block, then segment, with each
                // segment's newLength bytes in turn.
                if (band.isEmpty() || p >= band.precincts.length) {
                    continue;
                }
                for (final ArrayMarker.CodeBlock cblk : band.precincts[p].blocks) {
                    if (cblk.newPasses == 0) {
                        continue;
                    }
                    // Repeats the header's segment choice, now advancing numSegs so that it counts
                    // every segment that has passes.
                    int segno;
                    if (cblk.numSegs == 0) {
                        segno = 0;
                        cblk.numSegs = 1;
                    } else {
                        segno = cblk.numSegs - 1;
                        if (cblk.segs[segno].numPasses == cblk.segs[segno].maxPasses) {
                            segno++;
                            cblk.numSegs++;
                        }
                    }
                    while (true) {
                        final ArrayMarker.Segment seg = cblk.segment(segno);
                        // The length is clamped to the bytes left, so a truncated stream gives
                        // shorter segments and is never read past length.
                        final int len = Math.max(0, Math.min(seg.newLength, length - pos[0]));
                        // dataIndex records where a new segment's bytes begin in the code-block's
                        // collected data.
                        if (seg.numPasses == 0) {
                            seg.dataIndex = cblk.dataLength;
                        }
                        if (keep && len > 0) {
                            cblk.append(data, pos[0], len);
                        }
                        // pos advances even when the bytes are not kept, so the next packet starts
                        // at the right place.
                        pos[0] += len;
                        seg.numPasses += seg.newPasses;
                        // Passes are counted in every case, but the length grows only by stored
                        // bytes.
                        seg.length += keep ? len : 0;
                        cblk.newPasses -= seg.newPasses;
                        seg.newPasses = 0;
                        if (cblk.newPasses <= 0) {
                            break;
                        }
                        segno++;
                        cblk.numSegs++;
                    }
                }
            }
        }
        // Reaching here always gives true; running out of data ends the loop without failing.
        return true;
    }
}
