/*
 * Parses JPEG 2000 code-stream marker segments into the decoding context. A fixed table pairs each
 * marker code with a mask of the decoder states in which it may appear and with its reader; find
 * looks a code up, falling back to one entry for all unknown markers. readStart moves the state to
 * waiting for SIZ, and readRangeA then sets up the image and one parameter set per tile before
 * opening the main header. readRangeG enters a tile-part header, and readTileData collects that
 * part's data and then waits for the next SOT. Readers of tile parameters write to the defaults in
 * the main header and to the current tile inside a tile-part header, so the state at the time of
 * reading decides where values land.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.inflate.FrameInfo;
import app.veldevan.ByteList;

/**
 * Reads the marker segments of a JPEG 2000 code stream (ISO/IEC 15444-1 Annex A, with the
 * multiple component transform markers of 15444-2): the table of known markers with the decoder
 * states each may appear in, and one reader per marker, which fills the image (Region), the
 * coding parameters (ContainerState), the tile parameters (RenderState) and the component
 * parameters (SamplePacket).
 * <p>
 * Where the values go. Image components (MacroBlock): sampling step (dx, dy), precision, sign.
 * Coding parameters: tile origin, size and counts, the packed packet headers of PPM markers (data,
 * with extra holding the unread rest, mark set when present). Tile parameters: coding style
 * (position), progression (mode), layers (total), component transform (size), progression
 * changes (items, stride: their count, cursor: present), packed packet headers of PPT markers
 * (data, base: present), tile-part count (limit), tile parts read (offset), tile data (handle,
 * flags: its size), transform records (queue), component collections (table, width: their
 * count), custom decorrelation matrix (scaleX). Component parameters: coding style (start),
 * resolutions (end), code-block size exponents (size, count), code-block style (rate), wavelet
 * (weight: 1 reversible 5/3, 0 irreversible 9/7), quantisation style (depth), guard bits
 * (offsetA), step sizes (slots: exponent, mantissa), ROI shift (offsetB), precinct size exponents
 * (keys, values), DC level shift (ratio).
 */
public final class IndexHost {

    /** Decoder states (bits of DecoderState's state). */
    static final int STATE_MHSOC = 0x1;
    static final int STATE_MHSIZ = 0x2;
    static final int STATE_MH = 0x4;
    static final int STATE_TPHSOT = 0x8;
    static final int STATE_TPH = 0x10;
    static final int STATE_NEOC = 0x40;
    static final int STATE_DATA = 0x80;
    static final int STATE_EOC = 0x100;

    /**
     * These are the marker codes the methods compare against directly.
     */
    static final int MS_SOC = 0xFF4F;
    static final int MS_SOT = 0xFF90;
    static final int MS_SOD = 0xFF93;
    static final int MS_EOC = 0xFFD9;

    private static final IndexHost INSTANCE = new IndexHost();

    /**
     * find searches the entries in order; each record's timestamp is the marker code, its duration
     * the allowed states and its handler the reader.
     */
    private final TimedRecord[] table;
    private final TimedRecord unknown;

    private IndexHost() {
        // readUnknownMarker refuses a marker whose state mask shares no bit with the current
        // state, so the entry with mask 0 is refused in every state.
        table = new TimedRecord[] {
                entry(MS_SOT, STATE_MH | STATE_TPHSOT, new IntRangeReaderG(this, this)),
                entry(0xFF52, STATE_MH | STATE_TPH, new IntRangeReaderB(this, this)),
                entry(0xFF53, STATE_MH | STATE_TPH, new IntRangeReaderC(this, this)),
                entry(0xFF5E, STATE_MH | STATE_TPH, new RegionReader(this)),
                entry(0xFF5C, STATE_MH | STATE_TPH, new IntRangeReaderD(this, this)),
                entry(0xFF5D, STATE_MH | STATE_TPH, new IntRangeReaderE(this, this)),
                entry(0xFF5F, STATE_MH | STATE_TPH, new IntRangeReaderF(this, this)),
                entry(0xFF51, STATE_MHSIZ, new IntRangeReaderA(this, this)),
                entry(0xFF55, STATE_MH, new IntRangeReaderH(this, this)),
                entry(0xFF57, STATE_MH, new IntRangeReaderI(this, this)),
                entry(0xFF58, STATE_TPH, new IntRangeReaderJ(this, this)),
                entry(0xFF60, STATE_MH, new IntSpanFilterA(this, this)),
                entry(0xFF61, STATE_TPH, new IntSpanFilterB(this, this)),
                entry(0xFF91, 0, null),
                entry(0xFF63, STATE_MH, new IntSpanFilterC(this, this)),
                entry(0xFF64, STATE_MH | STATE_TPH, new IntSpanFilterD(this, this)),
                entry(0xFF74, STATE_MH | STATE_TPH, new IntSpanFilterE(this, this)),
                entry(0xFF78, STATE_MH, new BitDepthReader(this)),
                entry(0xFF75, STATE_MH | STATE_TPH, new IntSpanFilterF(this, this)),
                entry(0xFF77, STATE_MH | STATE_TPH, new IndexReaderA(this, this)),
        };
        // Unknown markers are allowed only in main and tile-part headers.
        unknown = entry(0, STATE_MH | STATE_TPH, null);
    }

    private static TimedRecord entry(final int marker, final int states, final RangeReaderBase handler) {
        final TimedRecord record = new TimedRecord();
        record.setTimestamp(marker);
        record.setDuration(states);
        record.setHandler(handler);
        return record;
    }

    public static IndexHost instance() {
        return INSTANCE;
    }

    /** The entry of a marker; an unknown marker gives the entry with marker 0. */
    public TimedRecord find(final long marker) {
        // The scan is linear; a code that is not found returns the shared unknown entry, which
        // callers recognise by its code 0.
        for (final TimedRecord record : table) {
            if (record.getTimestamp() == marker) {
                return record;
            }
        }
        return unknown;
    }

    // ---- reading helpers ----

    private static int u8(final byte[] data, final int at) {
        return data[at] & 0xFF;
    }

    private static int u16(final byte[] data, final int at) {
        // Big-endian: bytes 0xFF and 0x4F give 0xFF4F.
        return (data[at] & 0xFF) << 8 | (data[at + 1] & 0xFF);
    }

    private static long u32(final byte[] data, final int at) {
        // The value is built in a long so that a set top bit stays positive.
        return (data[at] & 0xFFL) << 24 | (data[at + 1] & 0xFFL) << 16 | (data[at + 2] & 0xFFL) << 8 | (data[at + 3] & 0xFFL);
    }

    /** The tile parameters a marker applies to: the current tile's inside a tile-part header, else the defaults. */
    private static RenderState tileParameters(final DecodeContext context) {
        // Inside a tile-part header the frame index set by SOT picks the tile.
        if ((context.getDecoderState().getState() & STATE_TPH) != 0) {
            return context.getFrameHeader().getSegments()[context.getFrameIndex()];
        }
        return context.getDecoderState().getFrame();
    }

    private static int componentCount(final DecodeContext context) {
        return context.getPrimaryHeader().getComponentCount();
    }

    private static RenderState newTileParameters(final int components) {
        // Each tile starts with one empty parameter set per component, an empty collection list
        // and step 1.
        final RenderState tcp = new RenderState();
        final SamplePacket[] tccps = new SamplePacket[components];
        for (int i = 0; i < components; i++) {
            tccps[i] = new SamplePacket();
        }
        tcp.setGroups(tccps);
        tcp.setTable(new GrowableList<SegmentInfo>());
        tcp.setStep(1);
        return tcp;
    }

    // ---- start of code stream, unknown markers, index ----

    /** Reads the SOC marker; the decoder then waits for SIZ. */
    public boolean readStart(final DecodeContext context, final StreamCursor stream) {
        // Exactly two bytes are read; a short read or any code other than SOC fails and leaves the
        // state unchanged.
        final byte[][] buffer = {new byte[2]};
        final long[] position = {0};
        if (StreamUtil.readChunks(stream, buffer, position, 2) != 2) {
            return false;
        }
        if (u16(buffer[0], 0) != MS_SOC) {
            return false;
        }
        // Only the SIZ entry carries this state bit, so SIZ must come next.
        context.getDecoderState().setState(STATE_MHSIZ);
        if (context.getSegmentHeader() != null) {
            // The index records SOC's position, two bytes before the current one.
            context.getSegmentHeader().setStartOffset(stream.getWritten() - 2);
        }
        return true;
    }

    /**
     * Skips an unknown marker segment two bytes at a time up to the next known marker, which goes
     * to markerRef[0]. False when the stream ends or the next marker may not appear here.
     */
    public boolean readUnknownMarker(final DecodeContext context, final StreamCursor stream, final long[] markerRef) {
        // Reads two-byte words until one at or above 0xFF00 is a known marker. Each such word is
        // checked against the state first, so an unknown code outside main and tile-part headers
        // ends the search with false.
        long unknownSize = 0;
        while (true) {
            final byte[][] buffer = {new byte[2]};
            final long[] position = {0};
            if (StreamUtil.readChunks(stream, buffer, position, 2) != 2) {
                return false;
            }
            final int marker = u16(buffer[0], 0);
            if (marker >= 0xFF00) {
                final TimedRecord record = find(marker);
                if ((context.getDecoderState().getState() & record.getDuration()) == 0) {
                    return false;
                }
                if (record.getTimestamp() != 0) {
                    // A known marker other than SOT first adds an index entry of type 0 covering
                    // the unknownSize bytes that end at the current position.
                    if (record.getTimestamp() != MS_SOT && context.getSegmentHeader() != null) {
                        addMarker(context.getSegmentHeader(), 0, stream.getWritten() - unknownSize, unknownSize);
                    }
                    markerRef[0] = marker;
                    return true;
                }
                unknownSize += 2;
            }
        }
    }

    /** Appends a main-header marker (type, position, length) to the code stream index, growing it by 100. */
    public boolean addMarker(final QueueState index, final long type, final long position, final long length) {
        if (index == null) {
            return false;
        }
        ShortTimeRecord[] chunks = index.getChunks();
        // First use allocates 100 slots; pending holds the capacity and ready the count in use.
        if (chunks == null) {
            chunks = new ShortTimeRecord[100];
            index.setPending(100);
        }
        // When full, capacity grows by 100; 100 used of 100 gives a new array of 200 with the old
        // entries copied.
        if (index.getReady() + 1 > index.getPending() || index.getReady() + 1 > chunks.length) {
            final ShortTimeRecord[] grown = new ShortTimeRecord[index.getPending() + 100];
            System.arraycopy(chunks, 0, grown, 0, chunks.length);
            chunks = grown;
            index.setPending(grown.length);
        }
        index.setChunks(chunks);
        // A slot that already holds a record is reused, not replaced.
        ShortTimeRecord record = chunks[index.getReady()];
        if (record == null) {
            record = new ShortTimeRecord();
            chunks[index.getReady()] = record;
        }
        record.setLevel((short) type);
        // The type is narrowed to short, the position kept to its low 32 bits and the length cast
        // to int.
        record.setDelay(position & 0xFFFFFFFFL);
        record.setCount((int) length);
        index.setReady(index.getReady() + 1);
        return true;
    }

    // ---- tile data ----

    /**
     * Reads the data of the current tile part after SOD (up to the length its SOT gave, or to
     * the end less the EOC for a last part of unknown length) and adds it to the tile's data.
     */
    public boolean readTileData(final DecodeContext context, final StreamCursor stream) {
        final DecoderState state = context.getDecoderState();
        final ContainerState cp = context.getFrameHeader();
        final RenderState tcp = cp.getSegments()[context.getFrameIndex()];
        long length;
        // SOT sets flagB when its length field is 0; the part then runs to the stream's end less
        // the two bytes of EOC. Otherwise the length left after SOT, less 2, is used, and it never
        // goes below 0.
        if (state.isFlagB()) {
            length = Math.max(0, StreamUtil.remainingLength(stream) - 2);
        } else {
            length = state.getRemainingLength() >= 2 ? state.getRemainingLength() - 2 : 0;
        }
        state.setRemainingLength(length);
        // With PPM present, the next part's packed headers move to this tile before its data is
        // read.
        if (cp.getMark() != 0) {
            takePackedHeaders(cp, tcp);
        }
        ByteList data = tcp.getHandle();
        if (data == null) {
            data = new ByteList();
            tcp.setHandle(data);
        }
        long read = 0;
        if (length > 0) {
            // The read is capped by the bytes left and by Integer.MAX_VALUE so the buffer size
            // fits an int.
            final long available = Math.min(Math.min(length, Math.max(0, StreamUtil.remainingLength(stream))), Integer.MAX_VALUE);
            final byte[][] buffer = {new byte[(int) available]};
            final long[] position = {0};
            read = StreamUtil.readChunks(stream, buffer, position, available);
            // A read count outside 0..available counts as nothing read.
            if (read < 0 || read > available) {
                read = 0;
            }
            data.appendRange(buffer[0], 0, (int) read);
        }
        // flags holds the tile's total data size across all its parts.
        tcp.setFlags(data.size());
        // A short read means the stream ended early; a full read waits for the next SOT.
        state.setState(read != length ? STATE_NEOC : STATE_TPHSOT);
        return true;
    }

    /** Moves the next tile part's packed packet headers (Nppm, then Ippm) from PPM to the tile. */
    private static void takePackedHeaders(final ContainerState cp, final RenderState tcp) {
        // The cursor points at the next Nppm field, a 4-byte count followed by that many header
        // bytes.
        final byte[] ppm = cp.getData();
        final int at = (int) cp.getCursor();
        if (ppm == null || at + 4 > ppm.length) {
            return;
        }
        // The count is clamped to what PPM holds; with at = 0, Nppm = 10 and 20 bytes, bytes 4 to
        // 13 are copied and the cursor moves to 14.
        final int n = (int) Math.min(u32(ppm, at), ppm.length - at - 4L);
        final byte[] old = tcp.getData();
        final int oldLength = old == null ? 0 : old.length;
        final byte[] joined = new byte[oldLength + n];
        // Headers are appended after any the tile already has, and base marks them present.
        if (old != null) {
            System.arraycopy(old, 0, joined, 0, oldLength);
        }
        System.arraycopy(ppm, at + 4, joined, oldLength, n);
        tcp.setData(joined);
        tcp.setBase(1);
        cp.setCursor(at + 4L + n);
    }

    // ---- SIZ ----

    /** SIZ: image and tile sizes and the components' precision and sampling. */
    boolean readRangeA(final DecodeContext context, final byte[] data, final int at, final int size) {
        // SIZ is 36 fixed bytes plus 3 per component, so 3 components need exactly 45 bytes.
        if (size < 36) {
            return false;
        }
        final int components = u16(data, at + 34);
        if (components == 0 || components > 16384 || size != 36 + 3 * components) {
            return false;
        }
        final Region image = context.getPrimaryHeader();
        final ContainerState cp = context.getFrameHeader();
        cp.setFlags((short) u16(data, at));
        image.setX1(u32(data, at + 2));
        image.setY1(u32(data, at + 6));
        image.setX0(u32(data, at + 10));
        image.setY0(u32(data, at + 14));
        cp.setTileWidth(u32(data, at + 18));
        cp.setTileHeight(u32(data, at + 22));
        cp.setTileOriginX(u32(data, at + 26));
        cp.setTileOriginY(u32(data, at + 30));
        // Rejects an empty image area, a zero tile size, or a tile grid whose first tile starts
        // after the image origin or ends at or before it.
        if (image.getX0() >= image.getX1() || image.getY0() >= image.getY1() || cp.getTileWidth() == 0
                || cp.getTileHeight() == 0 || cp.getTileOriginX() > image.getX0() || cp.getTileOriginY() > image.getY0()
                || cp.getTileOriginX() + cp.getTileWidth() <= image.getX0()
                || cp.getTileOriginY() + cp.getTileHeight() <= image.getY0()) {
            return false;
        }
        image.setComponentCount(components);
        final GrowableList<MacroBlock> comps = new GrowableList<>();
        for (int i = 0; i < components; i++) {
            final MacroBlock comp = new MacroBlock();
            // For each component, the first byte's low seven bits plus one and its top bit are
            // stored, then the two sampling steps; a zero step or a precision above 38 rejects
            // SIZ.
            final int ssiz = u8(data, at + 36 + i * 3);
            comp.setMvX((ssiz & 0x7F) + 1);
            comp.setSad(ssiz >> 7);
            comp.setStartX(u8(data, at + 37 + i * 3));
            comp.setStartY(u8(data, at + 38 + i * 3));
            if (comp.getDx() == 0 || comp.getDy() == 0 || comp.getPrecision() > 38) {
                return false;
            }
            comps.add(comp);
        }
        image.setComponents(comps);
        // The reduction depth from the coding parameters' info, floored at 0, goes to every
        // component; without info it is 0.
        final int reduce = cp.getInfo() == null ? 0 : Math.max(0, cp.getInfo().getDepth());
        for (int i = 0; i < components; i++) {
            comps.get(i).setScore(reduce);
        }
        // Tile counts round up: with X1 = 1000, origin 0 and width 256, (1000 + 255) / 256 gives 4
        // columns.
        final long tw = (image.getX1() - cp.getTileOriginX() + cp.getTileWidth() - 1) / cp.getTileWidth();
        final long th = (image.getY1() - cp.getTileOriginY() + cp.getTileHeight() - 1) / cp.getTileHeight();
        // More than 65535 tiles is refused, which also keeps the array size within int.
        if (tw * th > 65535) {
            return false;
        }
        cp.setTileColumns((int) tw);
        cp.setTileRows((int) th);
        final DecoderState state = context.getDecoderState();
        state.setStartTileX(0);
        state.setStartTileY(0);
        state.setEndTileX(tw);
        state.setEndTileY(th);
        // Defaults already in the decoder state keep their object but get fresh component,
        // collection and transform-record lists.
        final RenderState defaults = state.getFrame() != null ? state.getFrame() : new RenderState();
        state.setFrame(defaults);
        final SamplePacket[] defaultTccps = new SamplePacket[components];
        for (int i = 0; i < components; i++) {
            defaultTccps[i] = new SamplePacket();
        }
        defaults.setGroups(defaultTccps);
        defaults.setTable(new GrowableList<SegmentInfo>());
        defaults.setQueue(new GrowableList<FrameInfo>());
        // There is one parameter set per tile, indexed by tile number as SOT uses it.
        final RenderState[] tcps = new RenderState[(int) (tw * th)];
        for (int i = 0; i < tcps.length; i++) {
            tcps[i] = newTileParameters(components);
        }
        cp.setSegments(tcps);
        for (int i = 0; i < components; i++) {
            final MacroBlock comp = comps.get(i);
            // Unsigned components get a DC level shift of 2^(precision - 1), so precision 8 gives
            // 128; signed ones get 0. The defaults and every tile all receive it.
            final long shift = comp.getSigned() != 0 ? 0 : 1L << (comp.getPrecision() - 1);
            defaultTccps[i].setRatio(shift);
            for (final RenderState tcp : tcps) {
                tcp.getGroups()[i].setRatio(shift);
            }
        }
        FrameUtils.computeMotionBounds(image, cp);
        state.setState(STATE_MH);
        return true;
    }

    // ---- COD, COC ----

    /** Reads the code-block and transform part of COD/COC into a component's parameters; returns the bytes used or -1. */
    private static int readComponentStyle(final SamplePacket tccp, final byte[] data, final int at, final int size) {
        // Five fixed bytes: levels, the two code-block size exponents, the code-block style and
        // the wavelet.
        if (size < 5) {
            return -1;
        }
        final int levels = u8(data, at);
        if (levels > 32) {
            return -1;
        }
        tccp.setEnd(levels + 1);
        // Exponents are stored plus 2; each must be at most 10 and their sum at most 12. Bytes 4
        // and 4 give 6 and 6, a 64 by 64 block.
        tccp.setSize(u8(data, at + 1) + 2);
        tccp.setCount(u8(data, at + 2) + 2);
        if (tccp.getSize() > 10 || tccp.getCount() > 10 || tccp.getSize() + tccp.getCount() > 12) {
            return -1;
        }
        tccp.setRate(u8(data, at + 3));
        tccp.setWeight(u8(data, at + 4));
        int used = 5;
        final long[] prcw = tccp.getKeys();
        final long[] prch = tccp.getValues();
        // Bit 0 of start, which the caller sets beforehand, says precinct sizes follow: one byte
        // per resolution, width exponent in the low nibble and height in the high nibble. Without
        // it every resolution gets 15 for both.
        if ((tccp.getStart() & 1) != 0) {
            if (size < 5 + levels + 1) {
                return -1;
            }
            for (int i = 0; i <= levels; i++) {
                final int v = u8(data, at + 5 + i);
                prcw[i] = v & 15;
                prch[i] = v >> 4;
            }
            used += levels + 1;
        } else {
            for (int i = 0; i <= levels; i++) {
                prcw[i] = 15;
                prch[i] = 15;
            }
        }
        return used;
    }

    /** COD: coding style, progression, layers, component transform, and the default component style. */
    boolean readRangeB(final DecodeContext context, final byte[] data, final int at, final int size) {
        if (size < 5) {
            return false;
        }
        final RenderState tcp = tileParameters(context);
        tcp.setEnabled(true);
        // Coding style, progression, a 16-bit layer count and the transform flag; a style above 7,
        // a progression above 4 or zero layers rejects COD.
        tcp.setPosition(u8(data, at));
        tcp.setMode(u8(data, at + 1));
        tcp.setTotal(u16(data, at + 2));
        tcp.setSize(u8(data, at + 4));
        if (tcp.getPosition() > 7 || tcp.getMode() > 4 || tcp.getTotal() == 0) {
            return false;
        }
        // The first component takes the style bit before its component part is read, because
        // readComponentStyle tests it; all components get the bit only if that read succeeds, and
        // propagation runs afterwards.
        final SamplePacket first = tcp.getGroups()[0];
        first.setStart(tcp.getPosition() & 1);
        if (readComponentStyle(first, data, at + 5, size - 5) < 0) {
            return false;
        }
        for (final SamplePacket tccp : tcp.getGroups()) {
            tccp.setStart(tcp.getPosition() & 1);
        }
        FrameUtils.propagateFrameParams(context);
        return true;
    }

    /** COC: one component's coding style. */
    boolean readRangeC(final DecodeContext context, final byte[] data, final int at, final int size) {
        final int components = componentCount(context);
        // Component indices take 1 byte for up to 256 components, otherwise 2.
        final int idBytes = components <= 256 ? 1 : 2;
        if (size < idBytes + 1) {
            return false;
        }
        final int comp = idBytes == 1 ? u8(data, at) : u16(data, at);
        if (comp >= components) {
            return false;
        }
        final SamplePacket tccp = tileParameters(context).getGroups()[comp];
        // The style byte is stored first, since readComponentStyle tests its bit 0.
        tccp.setStart(u8(data, at + idBytes));
        return readComponentStyle(tccp, data, at + idBytes + 1, size - idBytes - 1) >= 0;
    }

    // ---- QCD, QCC ----

    private static boolean readQuantisation(final SamplePacket tccp, final byte[] data, final int at, final int size) {
        if (size < 1) {
            return false;
        }
        // The low five bits give the quantisation style and the top three the guard bits.
        final int sq = u8(data, at);
        tccp.setDepth(sq & 0x1F);
        tccp.setOffsetA(sq >> 5);
        final IntPairHolder[] steps = tccp.getSlots();
        final int style = sq & 0x1F;
        final int bands;
        // Style 0 uses one byte per band, style 1 a single 16-bit value and any other style two
        // bytes per band; size 7 with style 2 gives 3 bands.
        if (style == 1) {
            bands = 1;
        } else {
            bands = style == 0 ? size - 1 : (size - 1) / 2;
        }
        // At most 97 bands are accepted, and style 1 needs its two bytes.
        if (bands > 97 || (style == 1 && size < 3)) {
            return false;
        }
        for (int b = 0; b < bands; b++) {
            if (steps[b] == null) {
                steps[b] = new IntPairHolder();
            }
            if (style == 0) {
                // Style 0 keeps only an exponent, the top five bits of its byte.
                steps[b].setFirst(u8(data, at + 1 + b) >> 3);
                steps[b].setSecond(0);
            } else {
                final int v = u16(data, at + 1 + b * 2);
                // The exponent is in the top five bits and the mantissa in the low eleven.
                steps[b].setFirst(v >> 11);
                steps[b].setSecond(v & 0x7FF);
            }
        }
        if (style == 1) {
            // Style 1 derives every other band from band 0: the exponent drops by one every three
            // bands, never below 0, and the mantissa is shared. Exponent 10 gives 10 for bands 1
            // to 3 and 9 for bands 4 to 6.
            for (int b = 1; b < 97; b++) {
                if (steps[b] == null) {
                    steps[b] = new IntPairHolder();
                }
                steps[b].setFirst(Math.max(0, steps[0].getFirst() - (b - 1) / 3));
                steps[b].setSecond(steps[0].getSecond());
            }
        }
        return true;
    }

    /** QCD: the default quantisation. */
    boolean readRangeD(final DecodeContext context, final byte[] data, final int at, final int size) {
        // The default goes into the first component and is then propagated.
        if (!readQuantisation(tileParameters(context).getGroups()[0], data, at, size)) {
            return false;
        }
        FrameUtils.propagateFrameStats(context);
        return true;
    }

    /** QCC: one component's quantisation. */
    boolean readRangeE(final DecodeContext context, final byte[] data, final int at, final int size) {
        final int components = componentCount(context);
        final int idBytes = components <= 256 ? 1 : 2;
        if (size < idBytes) {
            return false;
        }
        final int comp = idBytes == 1 ? u8(data, at) : u16(data, at);
        if (comp >= components) {
            return false;
        }
        return readQuantisation(tileParameters(context).getGroups()[comp], data, at + idBytes, size - idBytes);
    }

    // ---- POC ----

    /** POC: progression changes (first resolution, component, last layer, resolution, component, order). */
    boolean readRangeF(final DecodeContext context, final byte[] data, final int at, final int size) {
        final int components = componentCount(context);
        final int idBytes = components <= 256 ? 1 : 2;
        // Each change takes 5 + 2 × idBytes bytes, 7 with one-byte indices, and the segment must
        // hold whole changes; 14 bytes hold 2.
        final int chunk = 5 + 2 * idBytes;
        if (size < chunk || size % chunk != 0) {
            return false;
        }
        final RenderState tcp = tileParameters(context);
        FrameStats[] pocs = tcp.getItems();
        if (tcp != context.getDecoderState().getFrame() && pocs == context.getDecoderState().getFrame().getItems()) {
            // a tile's changes replace the ones it shares with the defaults
            pocs = new FrameStats[pocs.length];
            tcp.setItems(pocs);
            tcp.setCursor(0);
        }
        // A set cursor means earlier POC segments were read, so new changes go after the stride
        // already stored.
        final int old = tcp.getCursor() != 0 ? (int) tcp.getStride() : 0;
        final int count = size / chunk;
        if (old + count > pocs.length) {
            return false;
        }
        int p = at;
        for (int i = old; i < old + count; i++) {
            FrameStats poc = pocs[i];
            if (poc == null) {
                poc = new FrameStats();
                pocs[i] = poc;
            }
            poc.setTimeA(u8(data, p));
            p++;
            poc.setSeriesA(idBytes == 1 ? u8(data, p) : u16(data, p));
            p += idBytes;
            poc.setTimeB(u16(data, p));
            p += 2;
            poc.setSeriesB(u8(data, p));
            p++;
            int last = idBytes == 1 ? u8(data, p) : u16(data, p);
            // A last component of 0 stands for 256, and the value is capped at the component
            // count.
            if (last == 0) {
                last = 256;
            }
            poc.setTimeC(Math.min(last, components));
            p += idBytes;
            poc.setLengthA(u8(data, p));
            p++;
        }
        // stride becomes the total count of changes and cursor marks them present.
        tcp.setStride(old + count);
        tcp.setCursor(1);
        return true;
    }

    // ---- SOT ----

    /** SOT: the tile and part that follow, their length, and whether the tile is to be decoded. */
    boolean readRangeG(final DecodeContext context, final byte[] data, final int at, final int size) {
        // The body holds the tile index, the part length, the part index and the part count.
        if (size != 8) {
            return false;
        }
        final ContainerState cp = context.getFrameHeader();
        final DecoderState state = context.getDecoderState();
        final int tile = u16(data, at);
        final long total = u32(data, at + 2);
        final int part = u8(data, at + 6);
        final int parts = u8(data, at + 7);
        if (tile >= cp.getTileColumns() * cp.getTileRows()) {
            return false;
        }
        // The index is set before the checks, so later tile-part markers go to this tile.
        context.setFrameIndex(tile);
        final RenderState tcp = cp.getSegments()[tile];
        // Parts must come in order: offset counts the parts read and must equal this part's index.
        if (tcp.getOffset() != part) {
            return false;
        }
        tcp.setOffset(part + 1);
        // A length of 0 means the part runs to the end of the stream; any other length must be 12
        // or at least 14.
        if (total != 0 && total < 14 && total != 12) {
            return false;
        }
        state.setFlagB(total == 0);
        // Once a part count is known, parts beyond it are refused; a count of 0 leaves it unknown.
        if (tcp.getLimit() != 0 && part >= tcp.getLimit()) {
            return false;
        }
        if (parts != 0) {
            tcp.setLimit(parts);
        }
        // Reaching the last part of a known count lets the tile be decoded.
        if (tcp.getLimit() != 0 && tcp.getLimit() == part + 1) {
            state.setCanDecode(true);
        }
        // The length includes the 12 bytes of the SOT segment, so total - 12 bytes remain.
        state.setRemainingLength(total != 0 ? total - 12 : 0);
        state.setState(STATE_TPH);
        // Tiles are numbered row by row: with 4 columns, tile 6 is column 2 of row 1.
        final int tileX = tile % cp.getTileColumns();
        final int tileY = tile / cp.getTileColumns();
        // Without a chosen tile, tiles outside startA..endA by startB..endB are skipped; with one,
        // every other tile is skipped.
        if (state.getTileNumber() < 0) {
            state.setSkipData(tileX < state.getStartA() || tileX >= state.getEndA() || tileY < state.getStartB()
                    || tileY >= state.getEndB());
        } else {
            state.setSkipData(tile != state.getTileNumber());
        }
        return true;
    }

    // ---- TLM, PLM, PLT, CRG, COM: checked and skipped ----

    /** TLM: tile-part lengths (only checked). */
    boolean readRangeH(final DecodeContext context, final byte[] data, final int at, final int size) {
        if (size < 2) {
            return false;
        }
        // Bits 4 and 5 give the tile-index size and bit 6 picks 4-byte or 2-byte lengths; ST = 1
        // and SP = 1 give 5-byte entries, which must fill the rest exactly.
        final int stlm = u8(data, at + 1);
        final int st = (stlm >> 4) & 3;
        final int sp = (stlm >> 6) & 1;
        final int entry = st + (sp != 0 ? 4 : 2);
        return (size - 2) % entry == 0;
    }

    /** PLM: packet lengths in the main header (only checked). */
    boolean readRangeI(final DecodeContext context, final byte[] data, final int at, final int size) {
        return size >= 1;
    }

    /** PLT: packet lengths in a tile-part header (only checked: the last length must be complete). */
    boolean readRangeJ(final DecodeContext context, final byte[] data, final int at, final int size) {
        if (size < 1) {
            return false;
        }
        // After the first byte come 7-bit groups, where a set top bit continues a length and a
        // clear one ends it; 0x81 0x05 gives (1 << 7) | 5 = 133 and ends. The result is true only
        // if the last byte ended a length.
        int packetLength = 0;
        for (int i = 1; i < size; i++) {
            final int v = u8(data, at + i);
            packetLength = (packetLength << 7) | (v & 0x7F);
            if ((v & 0x80) == 0) {
                packetLength = 0;
            }
        }
        return packetLength == 0;
    }

    // ---- PPM, PPT ----

    /** PPM: packed packet headers of all tiles, kept in order. */
    static boolean checkSpanA(final IndexHost owner, final DecodeContext context, final byte[] data, final int start, final int size) {
        if (size < 1) {
            return false;
        }
        final ContainerState cp = context.getFrameHeader();
        // The first byte is skipped and the rest appended after earlier PPM data, in order; mark =
        // 1 makes readTileData take headers from here.
        cp.setData(append(cp.getData(), data, start + 1, size - 1));
        cp.setMark(1);
        return true;
    }

    /** PPT: packed packet headers of the current tile. */
    static boolean checkSpanB(final IndexHost owner, final DecodeContext context, final byte[] data, final int start, final int size) {
        // PPT is refused once PPM has been seen.
        if (size < 1 || context.getFrameHeader().getMark() != 0) {
            return false;
        }
        final RenderState tcp = context.getFrameHeader().getSegments()[context.getFrameIndex()];
        tcp.setData(append(tcp.getData(), data, start + 1, size - 1));
        tcp.setBase(1);
        return true;
    }

    private static byte[] append(final byte[] old, final byte[] data, final int start, final int length) {
        final int oldLength = old == null ? 0 : old.length;
        // A null old array counts as empty, and a negative length as 0.
        final byte[] joined = new byte[oldLength + Math.max(0, length)];
        if (old != null) {
            System.arraycopy(old, 0, joined, 0, oldLength);
        }
        if (length > 0) {
            System.arraycopy(data, start, joined, oldLength, length);
        }
        return joined;
    }

    /** CRG: component registration (only checked). */
    static boolean checkSpanC(final IndexHost owner, final DecodeContext context, final byte[] data, final int start, final int size) {
        // Four bytes per component.
        return size == 4 * componentCount(context);
    }

    /** COM: a comment (skipped). */
    static boolean checkSpanD(final IndexHost owner, final DecodeContext context, final byte[] data, final int start, final int size) {
        return true;
    }

    // ---- MCT, MCC, MCO (15444-2) ----

    /** MCT: one transform record (its index, array and element type, and data). */
    static boolean checkSpanE(final IndexHost owner, final DecodeContext context, final byte[] data, final int start, final int size) {
        if (size < 6) {
            return false;
        }
        // A nonzero first or third field is accepted with nothing stored.
        if (u16(data, start) != 0) {
            return true;
        }
        // The low 8 bits give the record index, bits 8 and 9 the array type and bits 10 and 11 the
        // element size index.
        final int imct = u16(data, start + 2);
        if (u16(data, start + 4) != 0) {
            return true;
        }
        final RenderState tcp = tileParameters(context);
        GrowableList<FrameInfo> records = tcp.getQueue();
        if (records == null) {
            records = new GrowableList<>();
            tcp.setQueue(records);
        }
        FrameInfo record = null;
        // A record with the same index is replaced in place; otherwise a new one is added.
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getIndex() == (imct & 0xFF)) {
                record = records.get(i);
                break;
            }
        }
        if (record == null) {
            record = new FrameInfo();
            records.add(record);
        }
        record.setIndex(imct & 0xFF);
        record.setArrayType((imct >> 8) & 3);
        record.setSizeIndex((imct >> 10) & 3);
        // The 6 header bytes are dropped and the rest copied into the record's own array.
        final byte[] body = new byte[size - 6];
        System.arraycopy(data, start + 6, body, 0, body.length);
        record.setData(body);
        record.setLength(body.length);
        return true;
    }

    /** MCC: one component collection of an array-based decorrelation with its transform records. */
    static boolean checkSpanF(final IndexHost owner, final DecodeContext context, final byte[] data, final int start, final int size) {
        if (size < 2) {
            return false;
        }
        // A nonzero first field, or fewer than 7 bytes, is accepted with nothing stored.
        if (u16(data, start) != 0 || size < 7) {
            return true;
        }
        final RenderState tcp = tileParameters(context);
        GrowableList<SegmentInfo> collections = tcp.getTable();
        if (collections == null) {
            collections = new GrowableList<>();
            tcp.setTable(collections);
        }
        final int index = u8(data, start + 2);
        // Only a zero field at offset 3, a count of 1 at offset 5 and a stage of type 1 are
        // stored; anything else is accepted and ignored.
        if (u16(data, start + 3) != 0 || u16(data, start + 5) != 1) {
            return true;
        }
        int p = start + 7;
        final int end = start + size;
        if (p + 3 > end || u8(data, p) != 1) {
            return true;
        }
        // The input count's top bit selects 2-byte component indices; the indices are skipped, and
        // the output count must match the input count.
        int n = u16(data, p + 1);
        p += 3;
        final int compBytes = (n & 0x8000) != 0 ? 2 : 1;
        n &= 0x7FFF;
        p += n * compBytes;
        if (p + 2 > end) {
            return false;
        }
        final int m = u16(data, p) & 0x7FFF;
        p += 2 + m * compBytes;
        if (m != n || p + 3 > end) {
            return false;
        }
        // Bits 0 to 7 give the transform record, bits 8 to 15 the offset record, and a clear bit
        // 16 enables the collection; 0x010203 gives record 3, offsets 2, disabled.
        final int tmcc = (u8(data, p) << 16) | u16(data, p + 1);
        SegmentInfo collection = null;
        // Collections are matched by index, so a repeated index overwrites the earlier one.
        for (int i = 0; i < collections.size(); i++) {
            if (collections.get(i).getIndex() == index) {
                collection = collections.get(i);
                break;
            }
        }
        if (collection == null) {
            collection = new SegmentInfo();
            collections.add(collection);
        }
        collection.setIndex(index);
        collection.setSize(n);
        collection.setEnabled(((tmcc >> 16) & 1) == 0);
        final int decorrelation = tmcc & 0xFF;
        final int offsets = (tmcc >> 8) & 0xFF;
        // MCT segments must already have supplied the records; index 0 or no match leaves the
        // reference null.
        collection.setTaps(findRecord(tcp, decorrelation));
        collection.setAltTaps(findRecord(tcp, offsets));
        tcp.setWidth(collections.size());
        return true;
    }

    private static FrameInfo[] findRecord(final RenderState tcp, final int index) {
        // A match comes back wrapped in a one-element array.
        if (index == 0 || tcp.getQueue() == null) {
            return null;
        }
        for (int i = 0; i < tcp.getQueue().size(); i++) {
            if (tcp.getQueue().get(i).getIndex() == index) {
                return new FrameInfo[] {tcp.getQueue().get(i)};
            }
        }
        return null;
    }

    /** MCO: the component collections to apply, in order (one stage is supported). */
    static boolean access$7600(final IndexHost owner, final DecodeContext context, final byte[] data, final int start, final int size) {
        if (size < 1) {
            return false;
        }
        // More than one stage, or too few bytes for the stage indices, is accepted but ignored.
        final int stages = u8(data, start);
        if (stages > 1 || size < 1 + stages) {
            return true;
        }
        final RenderState tcp = tileParameters(context);
        // Every component's DC level shift and the custom matrix are cleared before each stage is
        // checked; a failing stage rejects MCO.
        for (final SamplePacket tccp : tcp.getGroups()) {
            tccp.setRatio(0);
        }
        tcp.setScaleX(null);
        for (int i = 0; i < stages; i++) {
            if (!FrameUtils.checkCoefficients(tcp, context.getPrimaryHeader(), u8(data, start + 1 + i))) {
                return false;
            }
        }
        return true;
    }

    /** RGN: a component's region-of-interest shift. */
    private static final class RegionReader extends RangeReaderBase {
        RegionReader(final IndexHost owner) {
        }

        @Override
        public boolean readRange(final DecodeContext context, final byte[] data, final int at, final int size) {
            final int components = componentCount(context);
            final int idBytes = components <= 256 ? 1 : 2;
            // The segment holds exactly the component index, a style byte and the shift.
            if (size != 2 + idBytes) {
                return false;
            }
            final int comp = idBytes == 1 ? u8(data, at) : u16(data, at);
            if (comp >= components) {
                return false;
            }
            // The style byte is skipped and only the shift stored.
            tileParameters(context).getGroups()[comp].setOffsetB(u8(data, at + idBytes + 1));
            return true;
        }
    }

    /** CBD: component bit depths of the transformed output (only checked). */
    private static final class BitDepthReader extends RangeReaderBase {
        BitDepthReader(final IndexHost owner) {
        }

        @Override
        public boolean readRange(final DecodeContext context, final byte[] data, final int at, final int size) {
            if (size < 2) {
                return false;
            }
            // The low 15 bits must equal the component count, and one byte per component must
            // follow.
            return (u16(data, at) & 0x7FFF) == componentCount(context) && size == 2 + componentCount(context);
        }
    }
}
