/*
 * Parses an anchor record from the font reader. It seeks to the table's own offset, reads a format
 * number and range-checks it, then reads signed x and y coordinates. Format 1 stops there and
 * format 2 adds an unsigned anchor point. The remaining accepted formats read two device-table
 * offsets relative to this table.
 */
package font.table;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

// Anchor Table: coordinates, optionally with an anchor point or device tables
public class AnchorTable extends OffsetTable {
    private int format;
    private short xCoordinate;
    private short yCoordinate;
    private int anchorPoint = 0;
    private DeviceTable xDeviceTable;
    private DeviceTable yDeviceTable;

    AnchorTable(long offset) {
        super(offset);
    }

    @Override
    void parse(FontDataReader reader, Class<? extends Object> type) {
        reader.seek(ValueConverter.toLong(this.offset,10));
        format = ValueConverter.toInt(reader.readUint16(),8);
        if (format < 0 || format > 3)
            throw new ParseFailure(StringUtil.format("incorrect format number = {0} for Anchor Table",
                    ValueConverter.unwrap(this.format)));
        xCoordinate = reader.readWordAsShort();
        yCoordinate = reader.readWordAsShort();
        switch (this.format) {
            case 1:
                break;
            case 2:
                anchorPoint = reader.readUint16();
                break;
            default:
                // Both offsets are relative to this anchor table: with the anchor at 100 and
                // deviceOffset 12, the x device table is loaded from 112, and an offset of 0
                // leaves that device table null.
                int deviceOffset = ValueConverter.toInt(reader.readUint16(),8);
                int offset2 = ValueConverter.toInt(reader.readUint16(),8);
                xDeviceTable = deviceOffset == 0 ? null : OffsetTable.loadTable(
                        new DeviceTable(ValueConverter.toUnsignedInt(
                                 Long.valueOf(ValueConverter.toLong(Long.valueOf(this.offset),10) + deviceOffset),11)),reader,DeviceTable.class);
                yDeviceTable = offset2 == 0 ? null : OffsetTable.loadTable(new DeviceTable(ValueConverter.toUnsignedInt(
                        Long.valueOf(ValueConverter.toLong(Long.valueOf(this.offset),10) + offset2),11)),reader,DeviceTable.class);
        }
    }
}
