/*
 * Parses normalized text into a boxed Short and orders two values after unwrapping them, returning
 * 2 unless both are Short.
 */
package xml.schema.model;
import app.convert.NumberParser;
import app.convert.ArgumentException;

import app.convert.ObjectHelper;
import app.convert.ValueProvider;
import app.value.ValueHolder;

class ShortType extends IntegerType {
    @Override
    public int getTypeCode() {
        return 45;
    }

    @Override
    public Object convert(String text, NameTable resolver, NamespaceContext error) {
        return this.createFromString(text, resolver, error);
    }

    @Override
    int compareValues(Object first, Object second) {
        Object firstValue = ValueType.unwrap(first);
        Object secondValue = ValueType.unwrap(second);
        if (firstValue instanceof Short && secondValue instanceof Short) {
            Short left = (Short) firstValue;
            Short right = (Short) secondValue;
            if (ObjectHelper.equalsNullSafe(left, right)) {
                return 0;
            } else {
                // Unequal values are ordered by comparing their short values, so -5 against 4
                // gives -1.
                return left.shortValue() < right.shortValue() ? -1 : 1;
            }
        } else {
            return 2;
        }
    }

    @Override
    ValueProvider createFromString(String text, NameTable resolver, NamespaceContext error) {
        // Short.parseShort accepts only -32768 to 32767 and throws NumberFormatException
        // otherwise, for example on 40000 or on text that is not a number.
        return new ValueHolder<>(Short.parseShort(this.normalize(text)));
    }
}
