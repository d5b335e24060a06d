/*
 * Comparator over date values. evaluate normalizes the text and parses it with the "--MM--"
 * format, and compareValues orders two DateTime values by copies of their dates.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.CopyableValue;
import a.a.a.x5.b.a.array.DateTime;

final class NumberComparator extends ComparatorBase {
    NumberComparator() {
        this.priority = 2;
    }

    @Override
    public final int getTypeCode() {
        return 25;
    }

    @Override
    public final Object evaluate(String pattern, ContextHolder holder, EvalContext ctx) {
        return parseDate(pattern, holder, ctx);
    }

    @Override
    final int compareValues(Object a, Object b) {
        if (a instanceof DateTime && b instanceof DateTime) {
            int result = DateTime.compareDates(((DateTime) a).copyDate(), ((DateTime) b).copyDate());
            // The compareDates result is reduced to its sign.
            if (result < 0) return -1;
            if (result > 0) return 1;
            return 0;
        }
        // 2 signals that the operands are not both DateTime, outside the -1/0/1 ordering results.
        return 2;
    }

    @Override
    final int getOperandKind() {
        return ComparatorBase.DATE_KIND;
    }

    final CopyableValue parseDate(String s, ContextHolder holder, EvalContext ctx) {
        return DateTime.parseWithFormat(normalize(s), "--MM--", null);
    }
}
