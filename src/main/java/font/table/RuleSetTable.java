/*
 * Holds a list of rule tables of one type. readSubtables reads an offset list from the reader's
 * current position and builds one rule set per non-zero offset, each relative to the given offset.
 * parse seeks to the rule set's offset, reads its own offset list, creates one rule per entry by
 * reflection and lets each rule load itself.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class RuleSetTable<RuleTableType extends RuleTable> extends OffsetTable {
    private ObjectList<RuleTableType> rules;

    /**
     * Private, so readSubtables is the only way to create a rule set.
     */
    private RuleSetTable(long parentOffset, long offset) {
        super(parentOffset, offset);
        rules = new ObjectList<RuleTableType>();
    }

    static <RTT extends RuleTable> ObjectList<RuleSetTable<RTT>> readSubtables(
            long offset, FontDataReader reader, Class<? extends Object> ruleTableType, boolean isGlyph) {
        ObjectList<RuleSetTable<RTT>> result = new ObjectList<RuleSetTable<RTT>>();
        ObjectList<Integer> list = OffsetTable.readIntList(reader);

        for (int i = 0; i < list.size(); i++) {
            int ruleSetOffset = list.get2(i);
            // Only the low 16 bits are tested; a zero offset adds null, so list positions still
            // match the offsets read.
            result.add2(ValueConverter.toUnsignedShort(ruleSetOffset, 8) == 0
                    ? null
                    : OffsetTable
                            .loadTable(new RuleSetTable<RTT>(offset, ValueConverter.toLong(ruleSetOffset, 8)), reader,
                                    ruleTableType));
        }

        return result;
    }

    /*
        Загрузка из файла шрифта
     */
    @Override
    void parse(FontDataReader reader, Class<? extends Object> entryClass) {
        reader.seek(ValueConverter.toLong(offset, 10));
        ObjectList<Integer> list = OffsetTable.readIntList(reader);

        for (int i = 0; i < list.size(); i++) {
            try {
                // entryClass needs an accessible no-argument constructor and must be a
                // RuleTableType; the cast is unchecked, and reflection failures are wrapped in
                // RuntimeException.
                RuleTableType rule = (RuleTableType) entryClass.newInstance();
                // load adds the two values; a rule set at 200 with entry 8 loads its rule at 208.
                rule.load(ValueConverter.toLong(offset, 10),
                        ValueConverter.toLong(list.get2(i), 8), reader);
                rules.add2(rule);
            } catch (InstantiationException ex) {
                throw new RuntimeException(ex);
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

}
