/*
 * An integer simple type whose values are compared as unsigned 32-bit numbers after both are
 * unwrapped; parsing goes through ValueParsers.parseInteger and wraps the result in a ValueHolder.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.CopyableValue;
import a.a.a.x5.b.a.convert.ValueHolder;

class UnsignedIntegerType extends ComparableType
{
    @Override
    int compareValues(Object value1, Object value2)
    {
        value1 = ValueType.unwrap(value1);
        value2 = ValueType.unwrap(value2);
        if (((value1 instanceof Integer) && value2 instanceof Integer)) {
            final Integer i1 = (Integer)value1;
            final Integer i2 = (Integer)value2;
            if (ArrayUtil.isSame(i1, i2)) {
                return 0;
            }
            // Masking with 0xFFFFFFFFL widens each int as unsigned, so -1 counts as 4294967295 and
            // sorts above 1; a pair that is not two Integers gives 2.
            if ((i1 & 0xFFFFFFFFL) < (i2 & 0xFFFFFFFFL)) {
                return -1;
            }
            return 1;
        }
        else {
            return 2;
        }
    }
    
    @Override
    CopyableValue createValue(final String value, final ContextHolder type, final ValidationContext schema) {
        return new ValueHolder<Object>(ValueParsers.parseInteger(this.normalizeLexical(value)));
    }
    
    @Override
    public int getTypeCode() {
        return 50;
    }
    
    @Override
    public Object createValueFrom(final String lexicalSchema, final ContextHolder type, final ValidationContext schema) {
        return this.createValue(lexicalSchema, type, schema);
    }
}
