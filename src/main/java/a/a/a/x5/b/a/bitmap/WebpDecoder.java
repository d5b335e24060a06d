/*
 * Walks a chunk stream in the session sink: decodeChunks reads a 32-bit id and a 32-bit size per
 * chunk, clamps the size to the bytes left, recurses into container chunks after their 4-byte form
 * type, and dispatches leaf chunks by id to a header reader, a bitmap reader (parseBmpHeader) or
 * processRecords with this object as the CmxCallback. The header chunk sets the host's precision
 * type, which later decides how bitmap chunks are read, so it must come before them. It also jumps
 * to an absolute offset, hands that block to the BitmapIndexDecoder, and restores the position.
 * isWebpHeader is a separate probe on a BinaryReader that moves the reader forward.
 */
package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.IntConversions;
import font.codec.FontTableReader;
import font.codec.StreamUtil;
import app.io.BinaryReader;
import app.parser.AbstractCmxProcessor;
import app.parser.CmxCallback;
import app.session.SessionContext;
import xfa.geometry.Record;

public class WebpDecoder extends AbstractCmxProcessor implements CmxCallback<Record>
{
    /**
     * One decoder per instance, built around a ProxyHandler of this object; it is used only for
     * the header chunk's offset block.
     */
    private final BitmapIndexDecoder chunkHandler;

    public WebpDecoder() {
        this.chunkHandler = new BitmapIndexDecoder(new ProxyHandler(this));
    }

    // Reads a "LIST" chunk whose list type is "imag" and moves past its end.
    static void readImageList(final WebpDecoder decoder, final SessionContext session) {
        if (AbstractCmxProcessor.drainInput(session)) {
            final long id = session.getHost().readUInt32();
            final long size = session.getHost().readUInt32();
            final long remaining = StreamUtil.remaining(session.getSink());
            // The declared size is clamped to the bytes left, e.g. size 100 with 60 remaining
            // gives 60.
            final long length = (size & 0xFFFFFFFFL) > remaining ? remaining & 0xFFFFFFFFL : size;
            final long start = session.getSink().position();
            final long bodyLength = length & 0xFFFFFFFFL;
            final long end = start + bodyLength;
            // The list-type word has already been read, so four bytes come off the body; a body
            // under 4 bytes wraps through the mask to a value near 4294967296, and decodeChunks
            // then stops only at end of stream.
            if ((id & 0xFFFFFFFFL) == 1414744396L && (session.getHost().readUInt32() & 0xFFFFFFFFL) == 1734438249L
                    && decoder.decodeChunks(session, bodyLength - 4L & 0xFFFFFFFFL) && session.getSink().position() < end) {
                // The jump to the end happens only when decodeChunks succeeded and stopped short
                // of the list's end.
                session.getSink().seek(end, 0);
            }
        }
    }

    /**
     * Treats the length as unsigned and caps it by the bytes left (never below 0) and by
     * Integer.MAX_VALUE, e.g. 0xFFFFFFFF with 500 remaining gives 500.
     */
    private static int boundedLength(SessionContext session, long length) {
        final long remaining = StreamUtil.remaining(session.getSink());
        return (int)Math.min(Math.min(length & 0xFFFFFFFFL, Math.max(remaining, 0L)), (long)Integer.MAX_VALUE);
    }

    /**
     * Consumes 12 bytes in fixed order: type and flags as 16-bit values, then offset and length as
     * 32-bit values.
     */
    private static void writeFields(SessionContext session, Record record) {
        final FontTableReader parser = session.getHost();
        record.setType(parser.readUInt16());
        record.setFlags(parser.readUInt16());
        record.setOffset(parser.readUInt32());
        record.setLength(parser.readUInt32());
    }

    // Reads an embedded bitmap header: "BM" (Windows bitmap) or "RI" (palette image).
    private void parseBmpHeader(SessionContext session) {
        final byte read2 = session.getHost().readByte();
        final byte read3 = session.getHost().readByte();
        if ((read2 & 0xFF) == 0x42 && (read3 & 0xFF) == 0x4D) {
            final long n = session.getHost().readUInt32();
            session.getSink().seek(8L, 1);
            // Fourteen bytes are consumed at this point (2 signature, 4 size, 8 skipped), so n2 is
            // the size minus what has been read.
            final long n2 = (n & 0xFFFFFFFFL) - 14L & 0xFFFFFFFFL;
            // Any other value here abandons the header; the record created below is never made for
            // it.
            if ((session.getHost().readUInt32() & 0xFFFFFFFFL) != 0x28L) {
                return;
            }
            // The record is created before the remaining checks, so an early return leaves it with
            // only start and end set.
            final Record cacheEntry = session.getCache().newRecord();
            cacheEntry.setStart(session.getHost().readUInt32());
            cacheEntry.setEnd(session.getHost().readUInt32());
            session.getSink().seek(2L, 1);
            if ((session.getHost().readUInt16() & 0xFFFF) != 0x1) {
                return;
            }
            session.getSink().seek(4L, 1);
            final long n3 = session.getHost().readUInt32();
            final long n4 = n3 & 0xFFFFFFFFL;
            if (n4 == 0L) {
                return;
            }
            // Skips to the last n4 bytes of the region, e.g. size 1078 and n4 1000 give n2 1064
            // and a skip of 1064 - 1000 - 16 = 48.
            session.getSink().seek(((n2 & 0xFFFFFFFFL) - n4 & 0xFFFFFFFFL) - 16L & 0xFFFFFFFFL, 1);
            cacheEntry.setData(session.getHost().readBytes(boundedLength(session, n3)));
        }
        else if ((read2 & 0xFF) == 0x52 && (read3 & 0xFF) == 0x49) {
            session.getSink().seek(12L, 1);
            final Record cacheEntry2 = session.getCache().newRecord();
            final FontTableReader parser = session.getHost();
            final long n5 = parser.readUInt32();
            session.getSink().seek(4L, 1);
            cacheEntry2.setStart(parser.readUInt32());
            cacheEntry2.setEnd(parser.readUInt32());
            session.getSink().seek(4L, 1);
            final long n6 = parser.readUInt32();
            session.getSink().seek(4L, 1);
            final long n7 = parser.readUInt32();
            session.getSink().seek(32L, 1);
            // A palette is read only when n6 is below 24 and n5 is neither 5 nor 6; otherwise the
            // stream goes straight to the data block.
            if ((n6 & 0xFFFFFFFFL) < (0x18 + 0L & 0xFFFFFFFFL)) {
                final long n8 = n5 & 0xFFFFFFFFL;
                if (n8 != 5L && n8 != 6L) {
                    session.getSink().seek(2L, 1);
                    final int[] array = { 0 };
                    array[0] = parser.readUInt16();
                    // The count is a 16-bit value, so the array holds at most 65535 entries.
                    clampLimit(session, array, 3);
                    int[] it = new int[array[0] & 0xFFFF];
                    cacheEntry2.setIndices(it);
                    // Palette entries are stored as blue, green, red; alpha is forced to opaque.
                    for (int n9 = 0; n9 < (it.length & 0xFFFF);++n9) {
                        final byte value = parser.readByte();
                        final byte value2 = parser.readByte();
                        // Worked example: bytes 0x10, 0x20, 0x30 become 0xFF302010.
                        it[n9] = (int)((((long)(parser.readByte() & 0xFF) << 16) | 0xFF000000L | (long)(value2 & 0xFF) << 8) & 0xFFFFFFFFL | (long)(value & 0xFF));
                    }
                }
            }
            // A zero n7 leaves the record with no data.
            if ((n7 & 0xFFFFFFFFL) != 0x0L) {
                cacheEntry2.setData(parser.readBytes(boundedLength(session, n7)));
            }
        }
    }

    @Override
    public final void onSingle(final SessionContext sessionContext, final Record record) {
        writeFields(sessionContext, record);
    }

    @Override
    public final void onRepeated(final SessionContext sessionContext, final Record record, final byte b, final int n) {
        // Only flag value 1 fills the record; other values leave it untouched.
        if (b == 1) {
            writeFields(sessionContext, record);
        }
    }

    @Override
    public final void onEnd(final SessionContext sessionContext, final Record record, final int n) {
    }

    /**
     * Passes -1, so decodeChunks sets no limit and reads until the sink reports its end.
     */
    public final boolean decodeAll(final SessionContext sessionContext) {
        return this.decodeChunks(sessionContext, -1L);
    }

    public final boolean decodeChunks(final SessionContext sessionContext, final long n) {
        long n2 = -1L;
        // Any n of 0 or less also means no limit, so decodeChunks(session, 0) reads to end of
        // stream, not zero bytes.
        if (n > 0L) {
            n2 = sessionContext.getSink().position() + n;
        }
        while (true) {
            // The limit is checked only between chunks, so a chunk that runs past it is still
            // finished first.
            if (StreamUtil.isAtEnd(sessionContext.getSink()) || (n2 >= 0L && sessionContext.getSink().position() >= n2)) {
                return true;
            }
            // A false result rereads nothing and just tries the loop again; only end of stream or
            // the limit ends the loop.
            if (!AbstractCmxProcessor.drainInput(sessionContext)) {
                continue;
            }
            final long n3 = sessionContext.getHost().readUInt32();
            long uint32 = sessionContext.getHost().readUInt32() & 0xFFFFFFFFL;
            final long n4 = n3 & 0xFFFFFFFFL;
            final long remaining = StreamUtil.remaining(sessionContext.getSink());
            // Clamping keeps the computed chunk end inside the stream, as in readImageList.
            if (uint32 > remaining) {
                uint32 = remaining;
            }
            final long n5 = uint32 & 0xFFFFFFFFL;
            final long pos = sessionContext.getSink().position();
            long n6;
            // "RIFF", "RIFX" and "LIST" chunks contain nested chunks.
            if (((n6 = n4) & 0xFFFFFFFFL) != 1179011410L && (n6 & 0xFFFFFFFFL) != 1481001298L && (n6 & 0xFFFFFFFFL) != 1414744396L) {
                // pos and this value are equal, since both are taken right after the size field.
                final long n7 = n5 + sessionContext.getSink().position();
                final long n8 = n6 & 0xFFFFFFFFL;
                if (n8 != 1868983913L) {
                    if (n8 != 1635017060L) {
                        // Header chunk: fields are pulled through lookupGlyphName with widths 32,
                        // 16, 4, 2, 4 and 4, in the order the format stores them.
                        if (n8 == 1953394531L) {
                            sessionContext.getCache().setName(sessionContext.getHost().lookupGlyphName(32));
                            sessionContext.getCache().setLabel(sessionContext.getHost().lookupGlyphName(16));
                            if (IntConversions.parseInt(sessionContext.getHost().lookupGlyphName(4)) == 4) {
                                sessionContext.getHost().enableBuffering(true);
                            }
                            // A value of 2 gives precision type 1, 4 gives 2, and anything else,
                            // including unparsable text, gives 0.
                            switch (IntConversions.parseInt(sessionContext.getHost().lookupGlyphName(2))) {
                                case 2: {
                                    sessionContext.getHost().setPrecisionType(1);
                                    break;
                                }
                                case 4: {
                                    sessionContext.getHost().setPrecisionType(2);
                                    break;
                                }
                                default: {
                                    sessionContext.getHost().setPrecisionType(0);
                                    break;
                                }
                            }
                            sessionContext.getCache().setWidth(IntConversions.parseInt(sessionContext.getHost().lookupGlyphName(4)));
                            sessionContext.getCache().setHeight(IntConversions.parseInt(sessionContext.getHost().lookupGlyphName(4)));
                            // Unit type is 1 only when this 16-bit value is 0x23, otherwise 0; the
                            // double that follows is narrowed to float.
                            final int b = (sessionContext.getHost().readUInt16() & 0xFFFF) == 0x23 ? 1 : 0;
                            final float scale = (float)sessionContext.getHost().readDouble();
                            sessionContext.getHost().setUnitType(b);
                            sessionContext.getHost().setScale(scale);
                            sessionContext.getSink().seek(12L, 1);
                            final long n9 = sessionContext.getHost().readUInt32();
                            sessionContext.getHost().readUInt32();
                            final long n10 = sessionContext.getHost().readUInt32();
                            sessionContext.getCache().setBounds(sessionContext.getHost().readRectangle());
                            if ((n10 & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
                                final long pos2 = sessionContext.getSink().position();
                                sessionContext.getSink().seek(n10 & 0xFFFFFFFFL, 0);
                                sessionContext.getSink().seek(pos2, 0);
                            }
                            // An all-ones offset skips the jump; otherwise the block at that
                            // absolute offset is decoded and the read position restored.
                            if ((n9 & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
                                final long pos3 = sessionContext.getSink().position();
                                sessionContext.getSink().seek(n9 & 0xFFFFFFFFL, 0);
                                this.chunkHandler.decodeBlock(sessionContext);
                                sessionContext.getSink().seek(pos3, 0);
                            }
                        }
                    }
                    else {
                        final Record cache = sessionContext.getCache().newRecord();
                        if (cache != null) {
                            // With precision type 2 and record type 0x10 the chunk is a list of
                            // tagged entries; only tag 2 carries a bitmap header.
                            if (sessionContext.getHost().getPrecisionType() == 2 && (cache.getType() & 0xFFFF) == 0x10) {
                                byte read2;
                                do {
                                    final long pos4 = sessionContext.getSink().position();
                                    read2 = sessionContext.getHost().readByte();
                                    // A tag byte of -1 or an entry length of 0 ends the list.
                                    if (read2 == -1) {
                                        break;
                                    }
                                    final long n11 = sessionContext.getHost().readUInt32();
                                    if ((n11 & 0xFFFFFFFFL) == 0L) {
                                        break;
                                    }
                                    if (read2 == 2) {
                                        this.parseBmpHeader(sessionContext);
                                    }
                                    // Entry lengths count from the tag byte, e.g. a tag at 1000
                                    // with length 50 puts the next tag at 1050, whatever
                                    // parseBmpHeader consumed.
                                    sessionContext.getSink().seek(pos4 + (n11 & 0xFFFFFFFFL), 0);
                                } while (read2 != -1);
                            }
                            else if (sessionContext.getHost().getPrecisionType() == 1 || (cache.getType() & 0xFFFF) != 0x10) {
                                this.parseBmpHeader(sessionContext);
                            }
                        }
                    }
                }
                else {
                    // This decoder is passed as the CmxCallback, so records are handled by
                    // onSingle and onRepeated.
                    processRecords(sessionContext, sessionContext.getCache().newRecord(), this, 0);
                }
                StreamUtil.ensurePosition(sessionContext.getSink(), n7);
            }
            else {
                // A container too small for its 4-byte form type fails the whole walk, and the
                // false result propagates up through every enclosing call.
                if (n5 < 4L) {
                    return false;
                }
                sessionContext.getSink().seek(4L, 1);
                if (!this.decodeChunks(sessionContext, n5 - 4L)) {
                    return false;
                }
            }
            // Every chunk, leaf or container, ends with StreamUtil.ensurePosition given its start
            // plus its clamped size.
            StreamUtil.ensurePosition(sessionContext.getSink(), pos + n5);
        }
    }

    // Checks for a "RIFF" or "RIFX" header followed by the "CMX" form type.
    public final boolean isWebpHeader(final BinaryReader binaryReader) {
        // Needs 12 bytes: signature, size and the form type.
        if (binaryReader.getBaseStream().length() - binaryReader.getBaseStream().position() < 12L) {
            return false;
        }
        final long signature = binaryReader.readUInt32() & 0xFFFFFFFFL;
        if (signature != 1179011410L && signature != 1481001298L) {
            return false;
        }
        // Skips the size field; the reader is not rewound on any path.
        binaryReader.getBaseStream().seek(4L, 1);
        final char first = ConvertUtil.toChar(binaryReader.readByte());
        if (first != 'C' && first != 'c') {
            return false;
        }
        final char second = ConvertUtil.toChar(binaryReader.readByte());
        if (second != 'M' && second != 'm') {
            return false;
        }
        final char third = ConvertUtil.toChar(binaryReader.readByte());
        // Only the first three form-type bytes are compared, case-insensitively; the fourth is not
        // read.
        return third == 'X' || third == 'x';
    }
}
