/*
 * Parses a value record whose fields are chosen by valueFormat bits. Bits 1, 2, 4 and 8 read the
 * placements and advances as uint16 in that order. The four higher bits read device table offsets.
 * Each nonzero device offset is loaded as a DeviceTable at baseOffset plus that offset. With
 * hasTimestamp, the reader is returned to just after the record once the device tables are loaded.
 */
package font.table;

import app.convert.ArgumentException;
import app.value.ValueConverter;

public class ValueRecordTable extends OffsetTable {

    private int xPlacement;
    private int yPlacement;
    private int xAdvance;
    private int yAdvance;
    private DeviceTable xPlaDevice = null;
    private DeviceTable yPlaDevice = null;
    private DeviceTable xAdvDevice = null;
    private DeviceTable yAdvDevice = null;
    private int valueFormat;
	private long baseOffset;
	private boolean hasTimestamp;
	
    ValueRecordTable (int FormatValue, long Offset, long tableOffset, boolean hasTimeStamp) {
        super(Offset);
        
        // A format whose low 16 bits are zero would select no fields, so construction is refused.
        if ((ValueConverter.toUnsignedShort(FormatValue, 8) == 0)) {
            throw new ArgumentException("ValueFormat passed for ValueRecord table must not be 0");
        }
        
        this.valueFormat = FormatValue;
        this.baseOffset = tableOffset;
        this.hasTimestamp = hasTimeStamp;
    }

    @Override
    void parse (FontDataReader w, Class<? extends Object> constructor_param) {
        // Seeks only when the reader is not already at offset.
        if (w.getPosition() != ValueConverter.toUnsignedInt(this.offset, 10)) {
            w.seek(ValueConverter.toLong(this.offset, 10));
        }
        
        // Only fields whose bit is set are read, in bit order; for example, format 5 (1 | 4) reads
        // xPlacement then xAdvance, 4 bytes in all.
        if ((ValueConverter.toInt(this.valueFormat, 8) & ValueConverter.toInt(1, 8) )!= 0) {
            this.xPlacement = w.readUint16();
        }
        
        if ((ValueConverter.toInt(this.valueFormat, 8) & ValueConverter.toInt(2, 8) )!= 0) {
            this.yPlacement = w.readUint16();
        }
        
        if ((ValueConverter.toInt(this.valueFormat, 8) & ValueConverter.toInt(4, 8) )!= 0) {
            this.xAdvance = w.readUint16();
        }
        
        if ((ValueConverter.toInt(this.valueFormat, 8) & ValueConverter.toInt(8, 8) )!= 0) {
            this.yAdvance = w.readUint16();
        }
        
        // A zero device offset means no device table, and its load is skipped below.
        int xPlaceDevice = 0;
        
        if ((ValueConverter.toInt(this.valueFormat, 8) & ValueConverter.toInt(16, 8) )!= 0) {
            xPlaceDevice = ValueConverter.toInt(w.readUint16(), 8);
        }

        int yPlaceDevice = 0;
        
        if ((ValueConverter.toInt(this.valueFormat, 8) & ValueConverter.toInt(32, 8) )!= 0) {
            yPlaceDevice = ValueConverter.toInt(w.readUint16(), 8);
        }

        int xAdvanceDevice = 0;
        
        if ((ValueConverter.toInt(this.valueFormat, 8) & ValueConverter.toInt(64, 8) )!= 0) {
            xAdvanceDevice = ValueConverter.toInt(w.readUint16(), 8);
        }

        int yAdvanceDevice = 0;
        
        if ((ValueConverter.toInt(this.valueFormat, 8) & ValueConverter.toInt(-128, 8) )!= 0) {
            yAdvanceDevice = ValueConverter.toInt(w.readUint16(), 8);
        }

        // pos stays 0 without hasTimestamp, so the reader is left wherever the device loads put
        // it.
        long pos = 0;
        
        if ((this.hasTimestamp)) {
            pos = w.getPosition();
        }

        if (xPlaceDevice != 0) {
            // Device tables sit at baseOffset plus the relative offset; for example, base 300 and
            // offset 40 give 340.
            this.xPlaDevice = OffsetTable.loadTable(new DeviceTable((this.baseOffset + xPlaceDevice)), w, DeviceTable.class);
        }

        if (yPlaceDevice != 0) {
            this.yPlaDevice = OffsetTable.loadTable(new DeviceTable((this.baseOffset + yPlaceDevice)), w, DeviceTable.class);
        }

        if (xAdvanceDevice != 0) {
            this.xAdvDevice = OffsetTable.loadTable(new DeviceTable((this.baseOffset + xAdvanceDevice)), w, DeviceTable.class);
        }

        if (yAdvanceDevice != 0) {
            this.yAdvDevice = OffsetTable.loadTable(new DeviceTable((this.baseOffset + yAdvanceDevice)), w, DeviceTable.class);
        }

        // Restores the position saved right after the record's own fields, so a caller can read
        // the next record from there.
        if (pos != 0) {
            w.seek(pos);
        }
    }
}
