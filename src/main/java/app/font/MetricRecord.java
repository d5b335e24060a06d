/*
 * Value type holding one glyph's advance width and left side bearing, readable from a 4-byte
 * stream record, with value equality and the copy support the BaseHolder contract uses.
 */
package app.font;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.util.ByteReader;

public class MetricRecord extends BaseHolder<MetricRecord> {

    public int advanceWidth;
    public short leftSideBearing;

    public MetricRecord() {
    }

    // Constructor.
    MetricRecord(int aw, short lsb) {
        this.advanceWidth = aw;
        this.leftSideBearing = lsb;
    }

    // Constructor.
    // 0-1 advance width
    // 2-3 left side bearing
    MetricRecord(ByteReader reader) {
        // The width is read unsigned, so it stays in 0 to 65535, while the bearing keeps its sign.
        this.advanceWidth = reader.readUnsignedShort();
        this.leftSideBearing = reader.readShort();
    }

    // Equality comparison.
    @Override
    public boolean equals(Object value) {
        if (ArrayUtil.referenceEquals(null, value)) {
            return false;
        } else if (ArrayUtil.referenceEquals(this, value))
            return true;
        else if (!(value instanceof MetricRecord))
            return false;
        else {
            MetricRecord record = (MetricRecord) value;
            return (record.advanceWidth == this.advanceWidth && record.leftSideBearing == this.leftSideBearing);
        }
    }

    // Hash code.
    @Override
    public int hashCode() {
        // Equal records hash equally. The short bearing is sign-extended before the XOR, so 500
        // and -10 give -510.
        return this.advanceWidth ^ this.leftSideBearing;
    }

    // Duplicate.
    @Override
    public Object cloneValue() {
        return duplicate();
    }

    // Assign values.
    @Override
    public void assign(Object value) {
        // Copies this record's fields into the argument, which must be a MetricRecord or the cast
        // throws.
        copyTo((MetricRecord)value);
    }

    // Duplicate.
    public MetricRecord duplicate() {
        // Returns a separate record, so changing it leaves this one untouched.
        MetricRecord value = new MetricRecord();
        copyTo(value);
        return value;
    }

    // Transfer values.
    public void copyTo(MetricRecord value) {
        value.advanceWidth = advanceWidth;
        value.leftSideBearing = leftSideBearing;
    }
}
