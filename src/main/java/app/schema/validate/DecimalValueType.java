/*
 * A decimal simple type that sets its kind to 2 in the constructor and parses normalized text with
 * ValueParsers.parseDecimal.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.CopyableValue;
import a.a.a.x5.b.a.array.DateTime;

final class DecimalValueType extends ValueType
{
    DecimalValueType() {
        super.kind = 2;
    }
    
    /**
     * Clamps the sign of DateTime.compareDates on copies of both values to -1, 0 or 1, so a raw
     * result of -7 becomes -1. If either value is not a DateTime it returns 2, as the unsigned
     * integer type does for mismatched values.
     */
    @Override
    final int compareValues(final Object num1, final Object num2) {
        if (num1 instanceof DateTime && num2 instanceof DateTime) {
            final int c = DateTime.compareDates(((DateTime)num1).copyValue(), ((DateTime)num2).copyValue());
            if (c < 0) {
                return -1;
            }
            if (c > 0) {
                return 1;
            }
            return 0;
        }
        else {
            return 2;
        }
    }
    
    @Override
    public final int getTypeCode() {
        return 18;
    }
    
    @Override
    public final Object createValueFrom(final String lexicalSchema, final ContextHolder type, final ValidationContext schema) {
        return this.createValue(lexicalSchema, type, schema);
    }
    
    @Override
    public final int getWhitespaceMode() {
        return 0;
    }
    
    final CopyableValue createValue(final String value, final ContextHolder type, final ValidationContext schema) {
        return ValueParsers.parseDecimal(this.normalizeLexical(value));
    }
    
    @Override
    final int getValueFlags() {
        return ValueType.DEFAULT_FLAGS;
    }
}
