/*
 * Holds the shared state for decoding one JBIG2 segment stream, and runs the whole decode from its
 * constructor. The constructor attaches an arithmetic decoder, an integer decoder and a symbol
 * decoder to the same stream and allocates the context tables. It then reads segments until
 * readSegment returns null. The type code in each header picks a decoder class. Page segments
 * become pageInfo, and flagged segments are merged into that page. Segment decoders call back into
 * this object to read bytes, reset tables and look up earlier segments, so every read advances one
 * shared stream position.
 */
package a.a.a.jbig2.decode;

import app.convert.SystemException2;
import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import app.io4.SeekableStream;
import app.value.ValueConverter;

import java.util.Iterator;

final class DecoderContext {

    /**
     * Indexed by template in setWidthTable, which sizes the table as 1 << tableBits[templ]; for
     * example, templ 1 gives 1 << 13 = 8192 entries. A template outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] tableBits = { 0x10, 0x0d, 0x0a, 0x0a };

    /**
     * Indexed by template in setHeightTable: template 0 gives 1 << 13 = 8192 entries and template
     * 1 gives 1 << 10 = 1024 entries.
     */
    private static int[] refBits = { 0x0d, 0x0a };

    /**
     * May be null; readBytes and readBits check for this and report end of data instead of
     * reading.
     */
    private SeekableStream stream = null;

    /**
     * Set by any short read in readFully or readBits, and reset only at the start of
     * decodeAllSegments. Once it is set, readBytes returns null, readSegment returns null and
     * checkEnd throws.
     */
    private boolean endOfData = false;

    /**
     * Searched before this context's own list in findSegment, so a number found in the parent
     * takes precedence over one here.
     */
    private DecoderContext parent = null;

    /**
     * Every parsed segment, in stream order, including page segments.
     */
    private ExtendedList segments = new GrowableArrayList();

    /**
     * The most recent FaxPage read; stays null until one appears.
     */
    private FaxPage pageInfo;

    private MqDecoder decoder;

    /**
     * Contexts A to F and H to N always keep 512 entries; resetContexts clears them in place and
     * never resizes them.
     */
    MqDecoder.ContextState contextA;

    MqDecoder.ContextState contextB;

    MqDecoder.ContextState contextC;

    MqDecoder.ContextState contextD;

    MqDecoder.ContextState contextE;

    MqDecoder.ContextState contextF;

    /**
     * Starts with 2 entries, and resetContexts resizes it to 1 << templ.
     */
    MqDecoder.ContextState contextG;

    MqDecoder.ContextState contextH;

    MqDecoder.ContextState contextI;

    MqDecoder.ContextState contextJ;

    MqDecoder.ContextState contextK;

    MqDecoder.ContextState contextL;

    MqDecoder.ContextState contextM;

    MqDecoder.ContextState contextN;

    /**
     * Starts with 2 entries; setWidthTable replaces or reuses it to match the template's size.
     */
    MqDecoder.ContextState widthTable;

    /**
     * Arithmetic context array used for every pixel decision in RefinementRegion.decodeRefinement;
     * setHeightTable sizes it from refBits.
     */
    MqDecoder.ContextState heightTable;

    private IntegerDecoder bitReader;

    private SymbolDictDecoder huffmanDecoder;

    /**
     * Constructing a context runs the full decode, so parse errors from any segment propagate out
     * of this constructor.
     */
    public DecoderContext(SeekableStream stream, DecoderContext parent) {
        this(stream, parent, (byte) 0x00);
    }

    private DecoderContext(SeekableStream stream, DecoderContext parent, byte b) {
        super();
        this.stream = stream;
        this.parent = parent;

        // All three decoders read from the one stream, so whichever segment uses them consumes
        // bytes in turn from the same position.
        this.decoder = new MqDecoder();
        this.decoder.setBitSource(stream);

        this.contextA = new MqDecoder.ContextState(0x200);
        this.contextB = new MqDecoder.ContextState(0x200);
        this.contextC = new MqDecoder.ContextState(0x200);
        this.contextD = new MqDecoder.ContextState(0x200);
        this.contextE = new MqDecoder.ContextState(0x200);
        this.contextF = new MqDecoder.ContextState(0x200);
        this.contextG = new MqDecoder.ContextState(0x02);
        this.contextH = new MqDecoder.ContextState(0x200);
        this.contextI = new MqDecoder.ContextState(0x200);
        this.contextJ = new MqDecoder.ContextState(0x200);
        this.contextK = new MqDecoder.ContextState(0x200);
        this.contextL = new MqDecoder.ContextState(0x200);
        this.contextM = new MqDecoder.ContextState(0x200);
        this.contextN = new MqDecoder.ContextState(0x200);
        this.widthTable = new MqDecoder.ContextState(0x02);
        this.heightTable = new MqDecoder.ContextState(0x02);

        this.bitReader = new IntegerDecoder(stream);
        this.huffmanDecoder = new SymbolDictDecoder(stream);
        // Runs last because segment constructors and parsers call back into this object and need
        // every decoder and table to exist already.
        this.decodeAllSegments();
    }

    private void decodeAllSegments() {

        this.endOfData = false;

        while (true) {

            RegionDecoder segment = this.readSegment();

            if (segment == null) {

                break;
            }

            if (segment instanceof FaxPage) {

                this.pageInfo = ValueConverter.coerceTo(segment, FaxPage.class);
            }

            // Flagged segments are merged into the page, so a page segment must come earlier in
            // the stream or decoding stops with SystemException2.
            if (segment.isFlagSet()) {

                if (this.pageInfo == null) {
                    throw new SystemException2("Page information was not found");
                }

                this.pageInfo.combineRegion(segment);
            }

            // Page segments are appended too, so findSegment can locate them later.
            this.segments.appendItem(segment);
        }
    }

    /**
     * Returns null once endOfData is set or when the header or body hits EndOfStreamException;
     * decodeAllSegments treats that null as the end of the segment list.
     */
    private RegionDecoder readSegment() {
        RegionDecoder.SegmentHeader header = null;
        RegionDecoder result = null;

        if (this.endOfData == false) {

            try {

                header = new RegionDecoder.SegmentHeader(this);
                // The position is captured after the header, so the data length is measured from
                // the start of the segment body.
                long pos = this.stream.getPosition();

                switch (header.getType()) {
                case 0x00:

                    result = new SymbolDictionary(header);
                    break;
                case 0x04:
                case 0x06:
                case 0x07:

                    result = new TextRegionSegment(header);
                    break;
                case 0x10:

                    result = new PatternDictSegment(header);
                    break;
                case 0x14:
                case 0x16:
                case 0x17:

                    result = new HalftoneRegionDecoder(header);
                    break;
                case 0x24:
                case 0x26:
                case 0x27:

                    result = new GenericRegionDecoder(header);
                    break;
                case 0x28:
                case 0x2a:
                case 0x2b:

                    result = new RefinementRegion(header);
                    break;
                case 0x30:

                    result = new FaxPage(header);
                    break;
                case 0x35:

                    result = new SymbolIdTableSegment(header);
                    break;
                default:

                    // Unknown types keep a plain RegionDecoder and consume their body as raw
                    // bytes, so the next header starts in the right place.
                    result = new RegionDecoder(header);
                    this.readBytes(header.getDataLength());
                    break;
                }

                // If the segment's parser consumed less than its declared data length, the rest is
                // skipped. For example, with pos 100, length 20 and position 112, the stream
                // advances by 8 to reach 120.
                if (this.stream.getPosition() < pos + header.getDataLength()) {

                    long targetPos = pos + header.getDataLength();

                    if (this.stream.getPosition() > targetPos) {

                        throw new SystemException2("Invalid stream postion");
                    }

                    long skip = targetPos - this.stream.getPosition();
                    this.stream.seek(skip, 0x01);
                }

            } catch (EndOfStreamException x) {

                result = null;
            }
        }

        return result;
    }

    final byte[] getPageData() {
        // Null when no page segment has been read.
        return ((this.pageInfo != null) ? this.pageInfo.getDecoder().getData() : null);
    }

    final long getStreamPosition() {
        return this.stream.getPosition();
    }

    final boolean isEndOfData() {
        return this.endOfData;
    }

    /**
     * When the given table has the expected size, its contents are copied into the existing
     * widthTable if that is already the same size, otherwise widthTable becomes a copy. Without a
     * matching table, the existing one is cleared if its size is right, otherwise it is replaced
     * by a fresh table of that size. For example, templ 2 gives size 1 << 10 = 1024.
     */
    final void setWidthTable(int templ, MqDecoder.ContextState table) {
        int size = ((1 << tableBits[templ]));

        if (table != null && table.bytes.length == size) {

            if (this.widthTable.bytes.length == size) {

                this.widthTable.copyFrom(table);
            } else {

                this.widthTable = null;
                this.widthTable = table.copy();
            }

        } else {

            if (this.widthTable.bytes.length == size) {

                this.widthTable.clear();
            } else {

                this.widthTable = null;
                this.widthTable = new MqDecoder.ContextState(size);
            }
        }

    }

    /**
     * Returns null, rather than a partial array, when data has already run out, when there is no
     * stream, or when this read comes up short. A short read also sets endOfData for all later
     * calls. A negative count throws NegativeArraySizeException.
     */
    final byte[] readBytes(int count) {
        byte[] result = null;

        if (this.endOfData) {

            result = null;

        } else if (this.stream == null) {

            result = null;

        } else {

            result = new byte[count];
            this.readFully(result, count);

            if (this.endOfData) {

                result = null;
            }
        }

        return result;
    }

    /**
     * Clears the fixed 512-entry contexts in place. contextG is reused if it already holds 1 <<
     * templ entries and is reallocated otherwise; for example, templ 9 needs 512.
     */
    final void resetContexts(int templ) {

        this.contextA.clear();
        this.contextB.clear();
        this.contextC.clear();
        this.contextD.clear();
        this.contextE.clear();
        this.contextF.clear();

        this.contextH.clear();
        this.contextI.clear();
        this.contextJ.clear();
        this.contextK.clear();
        this.contextL.clear();
        this.contextM.clear();
        this.contextN.clear();

        int size = ((1 << templ));

        if (this.contextG.bytes.length == size) {

            this.contextG.clear();
        } else {

            this.contextG = new MqDecoder.ContextState(size);
        }

    }

    /**
     * Checks the parent chain first, then scans this context's segments linearly and returns the
     * first with number n, or null if none has it.
     */
    final RegionDecoder findSegment(int n) {
        RegionDecoder result = null;

        if (this.parent != null) {

            result = this.parent.findSegment(n);
        }

        if (result == null) {

            for (Iterator i = this.segments.iterator(); i.hasNext();) {

                RegionDecoder current = (RegionDecoder) i.next();

                if (n != current.getSegmentNumber()) {
                    continue;
                }

                result = current;
                break;
            }
        }

        return result;
    }

    /**
     * Same reuse-or-replace logic as setWidthTable, but sized from refBits.
     */
    final void setHeightTable(int templ, MqDecoder.ContextState table) {

        int size = 1 << refBits[templ];

        if (table != null && table.bytes.length == size) {

            if (this.heightTable.bytes.length == size) {

                this.heightTable.copyFrom(table);
            } else {

                this.heightTable = null;
                this.heightTable = table.copy();
            }

        } else {

            if (this.heightTable.bytes.length == size) {

                this.heightTable.clear();
            } else {

                this.heightTable = null;
                this.heightTable = new MqDecoder.ContextState(size);
            }
        }
    }

    /**
     * Makes a single read call with no retry. Any count below size, including -1, marks end of
     * data, but the bytes that did arrive remain in target.
     */
    final void readFully(byte[] target, int size) {

        int readed = this.stream.read(target, 0x00, size);

        if (readed < size) {

            this.endOfData = true;
        }
    }

    /**
     * Lets decoders stop with FaxCodecException once a read has run short.
     */
    final void checkEnd() {

        if (this.endOfData) {

            throw new FaxCodecException("No more data");
        }
    }

    final IntegerDecoder getBitReader() {
        return this.bitReader;
    }

    final SymbolDictDecoder getHuffmanDecoder() {
        return this.huffmanDecoder;
    }

    final MqDecoder getArithDecoder() {
        return this.decoder;
    }

    final Jbig2Bitmap getCurrentBitmap() {
        return this.pageInfo.getDecoder();
    }

    /**
     * Despite the parameter name, this reads length whole bytes and packs them big-endian. For
     * example, length 4 over bytes 00 00 01 02 gives 0x0102 = 258. At end of data it stops, sets
     * endOfData and returns the bytes gathered so far. With more than four bytes, only the last
     * four remain in the int.
     */
    final int readBits(int length) {
        int result = 0;

        for (int i = 0x00; i < length; i++) {

            int b = -0x01;

            if (this.stream != null) {

                b = this.stream.readByte();
                this.endOfData = (b == -0x01);
            } else {

                this.endOfData = true;
            }

            if (this.endOfData) {

                break;
            }

            result = ((result << 0x08) | b & 0xff);
        }

        return result;
    }
}
