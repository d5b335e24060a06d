/*
 * Parses a device table. It reads the start size, end size and delta format, and rejects reversed
 * sizes or a format outside 1 to 3. It then unpacks one delta per size from successive 16-bit
 * words and stores each in records as a byte.
 */
package font.table;

import app.collections4.ObjectList;
import app.convert.MathUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

/**
 * Device table: delta values for the sizes from StartSize to EndSize.
 */
public class DeviceTable extends OffsetTable{
    private int startSize;
    private int endSize;
    private ObjectList<Byte> records = new ObjectList<Byte>();

    DeviceTable(long baseOffset) {
        super(baseOffset);
    }



    @Override
    void parse(FontDataReader reader,Class<?> extension)
    {
        reader.seek(ValueConverter.toLong(offset, 10));

        startSize = ValueConverter.toInt(reader.readUint16(),8);
        endSize = ValueConverter.toInt(reader.readUint16(),8);

        if (endSize<startSize) throw new ParseFailure(StringUtil.format("incorrect size values for device table StartSize = {0} EndSize={1}",ValueConverter.toObject(startSize),ValueConverter.toObject(endSize)));

        int format = ValueConverter.toInt(reader.readUint16(),8);

        if (format<=0 || format >3) throw new ParseFailure(StringUtil.format("incorrect DeltaFormat = {0} for device table",ValueConverter.toObject(format)));

        // bits per delta value
        int bitCount = ValueConverter.toInt(MathUtils.pow(2.0,format),14);

        int sz = endSize - startSize + 1;

        // delta values packed in one 16-bit word
        int countPerWord = 16/bitCount;

        while (records.size() < sz) {
            int word = reader.readUint16();

            // Whole words are unpacked while more values remain than one word holds; otherwise
            // only the remainder is taken. Example: format 1 with sizes 9 to 18 needs 10 values,
            // so 8 come from the first word and 2 from the second.
            if (sz > records.size() + countPerWord) {

                for (int i = 0; i < countPerWord; i++) {
                    int val  = FontUtil.extractBits(word, i * bitCount, bitCount);
                    records.add2((byte)val);
                }
            } else {
                int remain = sz - records.size();

                for (int i = 0; i < remain; i++) {
                    int val = FontUtil.extractBits(word, i * bitCount, bitCount);
                    records.add2((byte) val);
                }
            }

        }
    }
}
