/*
 * Reads a list of 16-bit class values at the table offset: it skips one leading word, keeps the
 * next as the format, then reads a count and that many values.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class ClassDefTable2 extends NamedObject {
    private int classFormat;
    private ObjectList<Integer> classValues = new ObjectList<Integer>();

    ClassDefTable2(long offset, String tag) {
        super(offset, tag);
    }

    @Override
    void parse(FontDataReader tf, Class<? extends Object> type) {
        tf.seek(ValueConverter.toLong(this.offset,10));
        tf.readUint16();
        this.classFormat = tf.readUint16();
        int recordCount = tf.readUint16();
        // Capacity is preset from the count, and a count of 3 reads exactly three words after it.
        this.classValues.setCapacity(ValueConverter.toInt(recordCount,8));
        for (int i = 0; i < ValueConverter.toUnsignedShort(recordCount,8); i++) {
            this.classValues.add2(tf.readUint16());
        }
    }
}
