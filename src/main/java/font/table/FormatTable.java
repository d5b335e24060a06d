/*
 * Abstract base for tables whose first 16-bit word at offset selects format 1 or 2. parse seeks
 * there, records the format and hands the reader to the matching Format1Reader or Format2Reader;
 * any other format throws ParseFailure naming the table. If no reader has been set for the format,
 * only the format number is read. Entries map GlyphId keys to indices in a TreeMap ordered by
 * numeric key value, and addEntry inserts into it.
 */
package font.table;

import app.convert.ArgumentException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.TypeBase;
import app.value.ValueConverter;
import java.util.Comparator;
import java.util.TreeMap;

public abstract class FormatTable extends OffsetTable {

    protected TreeMap<GlyphId, Integer> entries;
    protected int format;
    private boolean strict;
    private Format1Reader format1Reader;
    private Format2Reader format2Reader;

    FormatTable(long parentOffset, long offset, String encodingName) {
        super(parentOffset, offset);
        initEntries(encodingName);
    }

    FormatTable(long offset, String encodingName) {
        super(offset);
        initEntries(encodingName);
    }

    // Инициализировать записи, в том числе настроить вид упорядоченности

    private void initEntries(String encodingName) {
        // The comparator orders keys by numeric value only, so key order is independent of
        // insertion order.
        this.entries = new TreeMap<GlyphId, Integer>(new EntryComparator(encodingName));
        this.strict = false;
    }

    // Заполнение таблицы. Нужно для загрузки из файла шрифта
    @Override
    void parse(FontDataReader reader, Class<? extends Object> exceptionClass) {
        reader.seek(ValueConverter.toLong(offset, 10));
        int format = ValueConverter.toInt(reader.readUint16(), 8);
        this.format = format;

        if (format == 1) {
            if (this.format1Reader != null) {
                this.format1Reader.read(reader);
            }
        } else if (format == 2) {
            if (this.format2Reader != null) {
                this.format2Reader.read(reader);
            }
        } else {
            // The message includes the format number found and the table name from getTableName.
            throw new ParseFailure(StringUtil.format(
                    "Incorrect format number({0}) for table of type {1}",
                    ValueConverter.unwrap(Integer.valueOf(this.format)),
                    getTableName()));
        }
    }

    // Сравнение записей по их числовому значению

    public static class EntryComparator implements Comparator<GlyphId> {

        public EntryComparator(String encodingName) {
        }

        @Override
        public int compare(GlyphId r1, GlyphId r2) {
            // Both keys must be IntValue instances, or the cast throws ClassCastException. Keys
            // with equal values compare as 0, so TreeMap treats them as one key and put replaces
            // the stored index.
            return (((IntValue)r1).getValue() - ((IntValue)r2).getValue());
        }
    }

    protected abstract String getTableName();

    protected final void addEntry(GlyphId entry, int index) {
        try {
            entries.put(entry, index);
        } catch (ArgumentException ex) {
            // With strict false an ArgumentException is rethrown as DuplicateGlyphException
            // carrying the key and table name; with strict true it is swallowed.
            if (!strict) {
                throw new DuplicateGlyphException(entry, getTableName(), ex);
            }
        }
    }

    final void setFormat1Reader(Format1Reader reader) {
        this.format1Reader = reader;
    }

    final void setFormat2Reader(Format2Reader reader) {
        this.format2Reader = reader;
    }

    abstract static class Format1Reader extends TypeBase {
        public abstract void read(FontDataReader reader);
    }

    abstract static class Format2Reader extends TypeBase {
        public abstract void read(FontDataReader reader);
    }

}
