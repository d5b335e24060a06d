/*
 * Writes a document's records as a little-endian stream on a SeekableStream. beginRecords writes
 * the header and resets the largest-record counter. writeRecord writes each record with a size
 * placeholder that is patched once its length is known. writeFooter returns to the header to store
 * the total size in words, a maximum index and the largest record size. writeRecords drives these
 * calls in that order, taking records from the document's loaded list or, under the source's sync
 * root, by re-reading its stream, and appends the layout records when buildRecords returns any.
 */
package app.pdf.stream2;

import app.codec.wmf.RecordCodec;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.document.Document;
import app.draw.style.Color2;
import app.draw.style.TextMetrics;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatSize;
import app.imaging.ForwardingList;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import app.path.PathIndexes;
import app.lib.common.imaging.records.ImageRecord;
import app.protocol.records.ConfigEntry;
import app.protocol.records.DataBlockBase;
import app.lib.common.imaging.records.CodeRecord;
import app.protocol.records.DibBitsRecord;
import app.protocol.records.EmptyRecord;
import app.protocol.records.LengthHolder;
import app.lib.common.imaging.records.FillRecord;
import app.protocol.records.ShortHolder;
import app.protocol.records.TaggedCounter;
import app.lib.common.imaging.records.TypedRecord;
import app.protocol.records.WmfRecord;
import app.rendering.BaseRenderer;
import app.render.stream.OperatorRegistry;
import app.text.buffer.Encoding;
import value.factory.ValueFactory;
import xmp.core.geometry.FrameState;
import xmp.model.Descriptor;
import xmp.model.IndexEntry;
import xmp.model.PropertyList;

public class RecordWriter {
    /**
     * Set by beginRecords and read by writeFooter to choose where the totals are patched, so
     * beginRecords must run first.
     */
    private FrameState header;
    /**
     * Largest record size seen since beginRecords, in 16-bit words; writeRecord raises it and
     * writeFooter stores it.
     */
    private long maxSize;
    private final SeekableStream stream;

    public RecordWriter(SeekableStream aStream) {
        stream = aStream;
    }

    /**
     * Returns null when BaseRenderer.tryLayoutText fails. Otherwise it builds a fixed sequence
     * from the call's out-values: color records, three object records with indexes 0, 1 and 2,
     * each followed by a FillRecord, a bounds block, one ConfigEntry per display name, and a
     * closing EmptyRecord. chromaResolution must have at least as many entries as displayNames.
     */
    private static WmfRecord[] buildRecords(Document doc) {
        FloatSize dims = new FloatSize();
        String[][] displayNames = new String[1][];
        int[] width = new int[1];
        int[] height = new int[1];
        TextMetrics[] font = new TextMetrics[1];
        FloatSize[] sizes = new FloatSize[1];
        sizes[0] = dims;
        FloatPoint[][] chromaResolution = new FloatPoint[1][];
        Color2[] colorSpaceInfo = new Color2[1];
        Color2[] icc_profile = new Color2[1];

        boolean flag = BaseRenderer.tryLayoutText(new FloatSize(doc.getWidth(), doc.getHeight()), doc, new Color2(doc.getBackgroundColor().toArgb()),
            displayNames, width, height, font, sizes, chromaResolution, colorSpaceInfo, icc_profile);
        String [] displayNames2 = displayNames[0];
        int width2 = width[0];
        int height2 = height[0];
        TextMetrics font2 = font[0];
        // sizes[0] starts as dims. Copying back keeps dims current if the call replaced that array
        // entry, since the font height below is read from dims.
        sizes[0].copyTo(dims);
        FloatPoint[] chromaResolution2 = chromaResolution[0];
        Color2 colorSpaceInfo2 = colorSpaceInfo[0];
        Color2 icc_profile2 = icc_profile[0];
        if (flag) {
            GrowableList List = new GrowableList();
            ImageRecord bsr = new ImageRecord();
            bsr.setColor(icc_profile2.getArgb());
            List.append(bsr);
            ShortHolder shr = new ShortHolder();
            shr.setValue((short) 2);
            List.append(shr);

            DibBitsRecord dbr = new DibBitsRecord();
            dbr.setIndex(0);
            dbr.setObject(new PropertyList());
            dbr.getObject().setEnd(colorSpaceInfo2.getArgb());
            dbr.getObject().setStart(0);
            dbr.getObject().copyPropertiesTo(new IntPoint(1, 1));
            List.append(dbr);
            FillRecord ebr = new FillRecord();
            ebr.setIndex(0);
            List.append(ebr);
            TypedRecord rsr = new TypedRecord();
            rsr.setIndex(1);
            rsr.setObject(new IndexEntry());
            rsr.getObject().setEndIndex(icc_profile2.getArgb());
            rsr.getObject().setStartIndex(0);
            List.append(rsr);
            ebr = new FillRecord();
            ebr.setIndex(1);
            List.append(ebr);
            CodeRecord cer = new CodeRecord();
            cer.setIndex(2);
            cer.setDescriptor(new Descriptor());
            cer.getDescriptor().setLabel(font2.getFontName());
            cer.getDescriptor().setHeaderLength(ValueConverter.floatToInt(dims.getHeight()));
            List.append(cer);
            ebr = new FillRecord();
            ebr.setIndex(2);
            List.append(ebr);
            DataBlockBase dbb = new DataBlockBase();
            dbb.setData(new IntRect(0, 0, width2, height2));
            List.append(dbb);
            TaggedCounter auc = new TaggedCounter();
            auc.setColor(colorSpaceInfo2.getArgb());
            List.append(auc);
            for (int i2 = 0; i2 < displayNames2.length; i2 = i2 + 1) {
                ConfigEntry tr = new ConfigEntry();
                tr.setLabel(displayNames2[i2]);
                tr.setBuffer(new IntPoint(ValueConverter.floatToInt(chromaResolution2[i2].getX()), ValueConverter.floatToInt(chromaResolution2[i2].getY())));
                List.append(tr);
            }
            // writeRecords leaves out the source's final EmptyRecord when these records are
            // appended, so this one closes the output.
            List.append(new EmptyRecord());
            return (WmfRecord[]) List.toArray(new WmfRecord[0]);
        }
        return null;
    }

    public SeekableStream getStream() {
        return stream;
    }

    public void writeByte(byte b) {
        stream.write(new byte[]{b}, 0, 1);
    }

    /**
     * Low byte first; only the low 16 bits of val are kept.
     */
    public void writeShort(int val) {
        stream.write(new byte[]{(byte) val, (byte) (val >> 8)}, 0, 2);
    }

    /**
     * Unlike the other writers, this one writes the three low bytes high byte first, followed by
     * zeroByte; write24 does the same with a zero last byte.
     */
    public void write24WithByte(int val, byte zeroByte) {
        writeBytes(new byte[]{(byte) (val >> 16), (byte) (val >> 8), (byte) val, zeroByte});
    }

    /**
     * Writes the low 32 bits, least significant byte first; taking a long lets values above
     * Integer.MAX_VALUE pass as unsigned.
     */
    public void writeInt(long val) {
        stream.write(new byte[]{
            (byte) val,
            (byte) (val >> 8),
            (byte) (val >> 16),
            (byte) (val >> 24)
        }, 0, 4);
    }

    /**
     * When the header is ready, a 22-byte block comes first: a fixed 32-bit constant, a short, 8
     * bytes of bounds, a short, an int, and the base width, which is overwritten with the metrics
     * checksum before writing. The 18-byte main header follows, with the stamp at byte 6, the
     * count at byte 10 and the offset at byte 12; writeFooter later patches those slots.
     */
    public void writeHeader(FrameState header) {
        if (header.isReady()) {
            header.getMetrics().setBaseWidth((int) header.getMetrics().checksum());
            writeInt(2596720087L);
            writeShort(header.getMetrics().getBaseHeight());
            writeBounds(header.getMetrics().getTransform());
            writeShort(header.getMetrics().getScale());
            writeIntValue(header.getMetrics().getShift());
            writeShort(header.getMetrics().getBaseWidth());
        }
        writeShortValue(header.getKind());
        writeShortValue(header.getLimit());
        writeShortValue(header.getMaxLimit());
        writeInt(header.getStamp());
        writeShort(header.getCount());
        writeInt(header.getOffset());
        writeShortValue(header.getMode());
    }

    /**
     * Writes a 4-byte size placeholder, the record's code from OperatorRegistry, and the body from
     * the codec, which writes through this writer. An odd length gets a zero pad byte. The size in
     * words is then patched into the placeholder and the position returns to the end, so each
     * record must start at the end of the stream. A 5-byte body gives 4 + 2 + 5 = 11, padded to 12
     * and stored as 6.
     */
    public void writeRecord(RecordCodec recordCodec, WmfRecord record) {
        long startPos = stream.getPosition();
        writeInt(0);
        writeShortValue(OperatorRegistry.codeOf(record));
        recordCodec.write(record, this);
        long recordSize = stream.getPosition() - startPos;
        if (recordSize % 2 != 0) {
            stream.writeByte((byte) 0);
            recordSize++;
        }
        long sizeInWords = recordSize / 2;
        this.maxSize = sizeInWords > this.maxSize ? sizeInWords : this.maxSize;
        stream.setPosition(startPos);
        writeInt(sizeInWords);
        stream.setPosition(stream.getLength());
    }

    /**
     * Y is written before X, while writePointSwapped writes X then Y; both truncate coordinates to
     * 16 bits.
     */
    public void writePoint(IntPoint point) {
        writeShortValue((short) point.getY());
        writeShortValue((short) point.getX());
    }

    /**
     * Order is left, top, right, bottom; writeBoundsSwapped writes the reverse.
     */
    public void writeBounds(IntRect value) {
        writeShorts(new short[]{(short) value.left(), (short) value.top(), (short) value.right(), (short) value.bottom()});
    }

    /**
     * If the document has a loaded record list, an EmptyRecord is added to the document when the
     * list does not already end with one. Then either all records are written, or, when layout
     * records exist, all but that final one are written before the built records. Without a loaded
     * list, the source stream is re-read under its sync root between restart and restore, and the
     * built records again follow the source's records.
     */
    public void writeRecords(Document document) {
        if (document.isRecordsLoaded()) {
            ForwardingList records = document.getRecords();
            if (records.size() == 0 || !(records.get4(records.size() - 1) instanceof EmptyRecord)) {
                document.addRecord(new EmptyRecord());
            }
            beginRecords(document.getHeader());
            WmfRecord[] newProperties = buildRecords(document);
            int maxWordSize = -1;
            if (newProperties == null) {
                int n = records.size();
                for (int i = 0; i < n; i++) {
                    WmfRecord record = (WmfRecord) records.get4(i);
                    writeRecord(RecordTypeMap.recordFor(record), record);
                }
                maxWordSize = PathIndexes.maxIndexOfList(document.getRecords());
            } else {
                PathIndexes.IndexState state = new PathIndexes.IndexState();
                // The last loaded record is the EmptyRecord ensured above; it is left out so the
                // built list's own terminator ends the output.
                for (int i = 0; i < records.size() - 1; i++) {
                    WmfRecord record = (WmfRecord) records.get4(i);
                    // One state object is shared by both loops, so index assignment for the built
                    // records sees the source records first.
                    PathIndexes.assignIndexTo(record, state);
                    writeRecord(RecordTypeMap.recordFor(record), record);
                }
                int n = newProperties.length;
                for (int i = 0; i < n; i++) {
                    WmfRecord wmfRecord = newProperties[i];
                    PathIndexes.assignIndexTo(wmfRecord, state);
                    // Each FillRecord takes the length of the most recent LengthHolder before it,
                    // or -1 if none has appeared. maxWordSize is only scratch here and is replaced
                    // after the loop.
                    if (wmfRecord instanceof LengthHolder) {
                        maxWordSize = ((LengthHolder) wmfRecord).getLength();
                    } else if (wmfRecord instanceof FillRecord) {
                        ((FillRecord) wmfRecord).setIndex(maxWordSize);
                    }
                    writeRecord(RecordTypeMap.recordFor(wmfRecord), wmfRecord);
                }
                maxWordSize = PathIndexes.maxIndexOfArray(newProperties);
            }
            writeFooter(maxWordSize);
            return;
        }
        synchronized (document.getSource().getSyncRoot()) {
            beginRecords(document.getHeader());
            ImageStreamHandler handler = new ImageStreamHandler(document.getSource().getStream());
            handler.restart();
            WmfRecord[] newProperties2 = buildRecords(document);
            int maxWordSize = 0;
            if (newProperties2 == null) {
                while (!handler.isEndReached()) {
                    WmfRecord entryData = handler.readEntry();
                    if (entryData != null) {
                        writeRecord(RecordTypeMap.recordFor(entryData), entryData);
                        LengthHolder smhr = ValueConverter.coerce(entryData, LengthHolder.class);
                        if (smhr != null && smhr.getLength() > maxWordSize) {
                            maxWordSize = smhr.getLength();
                        }
                    }
                }
                // One above the largest LengthHolder length read: lengths 3 and 7 give 8, and none
                // gives 1.
                maxWordSize = maxWordSize + 1;
            } else {
                int selectIndex = -1;
                PathIndexes.IndexState state2 = new PathIndexes.IndexState();
                while (!handler.isEndReached()) {
                    WmfRecord entryData2 = handler.readEntry();
                    // EmptyRecord entries from the source are dropped because the built list ends
                    // with its own.
                    if (entryData2 != null && !(entryData2 instanceof EmptyRecord)) {
                        PathIndexes.assignIndexTo(entryData2, state2);
                        writeRecord(RecordTypeMap.recordFor(entryData2), entryData2);
                    }
                }
                int n2 = newProperties2.length;
                for (int i2 = 0; i2 < n2; i2++) {
                    WmfRecord wmfRecord2 = newProperties2[i2];
                    PathIndexes.assignIndexTo(wmfRecord2, state2);
                    if (wmfRecord2 instanceof LengthHolder) {
                        selectIndex = ((LengthHolder) wmfRecord2).getLength();
                    } else if (wmfRecord2 instanceof FillRecord) {
                        ((FillRecord) wmfRecord2).setIndex(selectIndex);
                    }
                    writeRecord(RecordTypeMap.recordFor(wmfRecord2), wmfRecord2);
                }
                maxWordSize = PathIndexes.maxIndexOfArray(newProperties2);
            }
            handler.restore();
            writeFooter(maxWordSize);
        }
    }

    public void writeIntArray(int[] values) {
        for (int value : values) {
            writeIntValue(value);
        }
    }

    public void writeShortValue(short value) {
        stream.write(new byte[]{
            (byte) value,
            (byte) (value >> 8)
        }, 0, 2);
    }

    public void writeBytes(byte[] bytes) {
        stream.write(bytes, 0, bytes.length);
    }

    /**
     * Encodes with the default encoding and appends one zero byte.
     */
    public void writeNulString(String s) {
        byte[] buffer = Encoding.getDefault().getBytes(s);
        stream.write(buffer, 0, buffer.length);
        stream.writeByte((byte) 0);
    }

    /**
     * Encodes with the encoding ValueFactory returns for 1250, then adds padByte if the length is
     * odd so the string ends on a 2-byte boundary.
     */
    public void writePaddedString(String value, byte padByte) {
        byte[] data = ValueFactory.fromInt(1250).getBytes(value);
        stream.write(data, 0, data.length);
        if (data.length % 2 != 0) {
            stream.writeByte(padByte);
        }
    }

    /**
     * Flattens points into x, y pairs, so two points become four shorts, eight bytes.
     */
    public void writePoints(IntPoint[] array) {
        short[] shrArr = new short[(array.length << 1)];
        int i2 = 0;
        for (int s = 0; s < array.length; s++) {
            int i3 = i2 + 1;
            shrArr[i2] = (short) array[s].getX();
            i2 = i3 + 1;
            shrArr[i3] = (short) array[s].getY();
        }
        writeShorts(shrArr);
    }

    /**
     * Each short is written low byte first.
     */
    public void writeShorts(short[] array) {
        byte[] bytes = new byte[(array.length * 2)];
        int i2 = 0;
        for (int i = 0; i < array.length; i++) {
            int i3 = i2 + 1;
            bytes[i2] = (byte) array[i];
            i2 = i3 + 1;
            bytes[i3] = (byte) (array[i] >> 8);
        }
        stream.write(bytes, 0, bytes.length);
    }

    public void writeIntValue(int value) {
        stream.write(new byte[]{
            (byte) value,
            (byte) (value >> 8),
            (byte) (value >> 16),
            (byte) (value >> 24)
        }, 0, 4);
    }

    /**
     * Must run before writeRecord and writeFooter; it stores the header writeFooter relies on and
     * resets maxSize.
     */
    public void beginRecords(FrameState aHeader) {
        header = aHeader;
        writeHeader(header);
        maxSize = 0;
    }

    public void writePointSwapped(IntPoint value) {
        writeShortValue((short) value.getX());
        writeShortValue((short) value.getY());
    }

    public void writeBoundsSwapped(IntRect value) {
        writeShorts(new short[]{(short) value.bottom(), (short) value.right(), (short) value.top(), (short) value.left()});
    }

    public void write24(int num) {
        writeBytes(new byte[]{(byte) (num >> 16), (byte) (num >> 8), (byte) num, 0});
    }

    /**
     * Seeks to the main header's stamp slot, byte 28 after a ready prefix or byte 6 otherwise. It
     * overwrites that slot with the stream length in 16-bit words, less 11 words for the 22-byte
     * prefix when present. The count slot after it receives maxIndex unless the branch below seeks
     * past it, and the offset slot then gets maxSize.
     */
    public void writeFooter(int maxIndex) {
        long fileSize = stream.getLength();
        stream.setPosition(header.isReady() ? 28L : 6L);
        writeInt((fileSize / 2) - (header.isReady() ? 11 : 0));
        if (maxIndex == 0 && maxIndex > header.getCount()) {
            stream.seek(2L, 1);
        } else {
            writeShort(maxIndex);
        }
        writeInt(maxSize);
    }
}
