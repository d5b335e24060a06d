/*
 * Parses normalized text into a boxed Integer and orders two values after unwrapping them,
 * returning 2 unless both are Integer.
 */
package xml.schema.model;
import app.convert.NumberParser;
import app.convert.ArgumentException;

import app.convert.ObjectHelper;
import app.convert.ValueProvider;
import app.value.ValueHolder;

class IntegerType extends LongType {
    @Override
    public int getTypeCode() {
        return 44;
    }

    @Override
    public Object convert(String text, NameTable resolver, NamespaceContext error) {
        return this.createFromString(text, resolver, error);
    }

    @Override
    int compareValues(Object first, Object second) {
        Object firstValue = ValueType.unwrap(first);
        Object secondValue = ValueType.unwrap(second);
        if (firstValue instanceof Integer && secondValue instanceof Integer) {
            Integer left = (Integer) firstValue;
            Integer right = (Integer) secondValue;
            if (ObjectHelper.equalsNullSafe(left, right)) {
                return 0;
            } else {
                // Unequal values are ordered with < rather than by subtraction, which avoids
                // overflow; 3 against 7 gives -1.
                return left.intValue() < right.intValue() ? -1 : 1;
            }
        } else {
            return 2;
        }
    }

    ValueProvider createFromString(String text, NameTable resolver, NamespaceContext error) {
        // Integer.parseInt throws NumberFormatException on non-digits or on values beyond the int
        // range, such as 2147483648.
        return new ValueHolder<>(Integer.parseInt(this.normalize(text)));
    }
}
