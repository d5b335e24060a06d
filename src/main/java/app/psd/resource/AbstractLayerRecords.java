/*
 * Parses a block of fixed-size path records and writes it back out. The constructor splits the raw
 * bytes into an 8-byte header (a big-endian int and three flag bytes) and 26-byte records, each
 * typed by its leading short. serialize rebuilds that layout from the current state, isChanged
 * compares the rebuild with the retained bytes, and commit makes the rebuild the new retained copy
 * that getLength reports. readBody streams the int, the flags and the records after the block
 * header, then pads to a 4-byte boundary.
 */
package app.psd.resource;

import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.collections.GrowableList;
import app.convert.ArgumentOutOfRangeException;
import app.format.blocks.BlockHeader;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.records.BezierKnotRecord;
import app.records.FlagRecord;
import app.records.GenericRecord;
import app.records.LengthRecord;
import app.records.MarkerRecord;
import app.records.Record;
import app.records.RecordUtil;
import app.spline.Padding;

public abstract class AbstractLayerRecords extends BlockHeader {

    private boolean clipped;
    private boolean locked;
    /**
     * Bytes last parsed or committed; getLength and isChanged measure against them, and serialize
     * copies byte 7 from here.
     */
    private byte[] original;
    private GrowableList<Record> records;
    private int signature;
    private boolean transparent;

    protected AbstractLayerRecords(byte[] rawData) {
        Record bezierKnotRecord;
        this.original = rawData;
        this.signature = BigEndianCodec.readInt(rawData, 0);
        this.transparent = ConvertUtil.toBoolean(rawData[4]);
        this.locked = ConvertUtil.toBoolean(rawData[5]);
        this.clipped = ConvertUtil.toBoolean(rawData[6]);
        // each path record occupies 26 bytes after the 8-byte header
        int recordCount = (rawData.length - 8) / 26;
        this.records = new GrowableList<>(recordCount);
        new RecordUtil();
        for (int i = 0; i < recordCount; i++) {
            byte[] pathRecordData = new byte[26];
            System.arraycopy(rawData, (i * 26) + 8, pathRecordData, 0, 26);
            GrowableList<Record> growableList = this.records;
            // The leading big-endian short picks the record class; any value outside 0 to 8 stops
            // construction with ArgumentOutOfRangeException.
            switch (BigEndianCodec.readShort(pathRecordData, 0)) {
                case 0:
                case 3:
                    bezierKnotRecord = new LengthRecord(pathRecordData);
                    break;
                case 1:
                case 2:
                case 4:
                case 5:
                    bezierKnotRecord = new BezierKnotRecord(pathRecordData);
                    break;
                case 6:
                    bezierKnotRecord = new MarkerRecord();
                    break;
                case 7:
                    bezierKnotRecord = new GenericRecord(pathRecordData);
                    break;
                case 8:
                    bezierKnotRecord = new FlagRecord(pathRecordData);
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }
            growableList.append(bezierKnotRecord);
        }
    }

    private byte[] serialize() {
        int count = this.records.size();
        // Odd counts get 2 extra bytes because 26 is 2 modulo 4: three records give 3 * 26 + 8 =
        // 86, padded to 88.
        byte[] data = new byte[(count * 26) + 8 + (count % 2 == 0 ? 0 : 2)];
        byte[] sigBytes = BigEndianCodec.intToBytes(this.signature);
        data[0] = sigBytes[0];
        data[1] = sigBytes[1];
        data[2] = sigBytes[2];
        data[3] = sigBytes[3];
        data[4] = ConvertUtil.toByte(this.transparent);
        data[5] = ConvertUtil.toByte(this.locked);
        data[6] = ConvertUtil.toByte(this.clipped);
        // No field holds this byte, so it is carried over unchanged from the retained bytes.
        data[7] = this.original[7];
        for (int i = 0; i < count; i++) {
            System.arraycopy(this.records.getAt(i).toBytes(), 0, data, (i * 26) + 8, 26);
        }
        return data;
    }

    @Override
    public final int getLength() {
        return this.original.length;
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    @Override
    public final void readBody(SeekableStream blockWriter, int stage) {
        writeHeader(blockWriter);
        long position = blockWriter.getPosition();
        blockWriter.writeBytes(BigEndianCodec.intToBytes(this.signature));
        byte[] b = new byte[4];
        b[0] = ConvertUtil.toByte(this.transparent);
        b[1] = ConvertUtil.toByte(this.locked);
        b[2] = ConvertUtil.toByte(this.clipped);
        // Unlike serialize, this writes the fourth flag byte as zero.
        b[3] = 0;
        blockWriter.writeBytes(b);
        for (Record record : this.records.toArray(new Record[0])) {
            blockWriter.writeBytes(record.toBytes());
        }
        // Padding is measured from the position after the block header, so only this body is
        // aligned.
        Padding.padTo4(blockWriter, position);
    }

    /**
     * An input whose short tail was dropped at parse time reads as changed: two records serialize
     * to 60 bytes against 62 retained.
     */
    public final boolean isChanged() {
        byte[] data = serialize();
        if (this.original.length != data.length) {
            return true;
        }
        for (int i = 0; i < data.length; i++) {
            if ((data[i] & 255) != (this.original[i] & 255)) {
                return true;
            }
        }
        return false;
    }

    public final void commit() {
        this.original = serialize();
    }

    public final Record[] getRecords() {
        return this.records.toArray(new Record[0]);
    }
}
