/*
 * Value type with id 15 that parses text by resolving the literal and wrapping the result of
 * Strings.toNumberValue in a ValueHolder. parse and createValue give the same result.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.CopyableValue;
import a.a.a.x5.b.a.convert.ValueHolder;

final class NumericValueType extends AbstractNodeOperand {
    NumericValueType() {
        this.rank = 2;
    }

    @Override
    public final int getTypeId() {
        return 15;
    }

    @Override
    public final Object parse(String value, ContextHolder context, ValueInfo validationState) {
        return createValue(value, context, validationState);
    }

    @Override
    final int compareValues(Object v1, Object v2) {
        v1 = AbstractNodeOperand.unwrapValue(v1);
        v2 = AbstractNodeOperand.unwrapValue(v2);
        // Only two Float values are ordered. Any other pair yields 2, which is outside the usual
        // -1, 0, 1 range. Example: 1.5f and 2.0f give -1.
        if ((v1 instanceof Float) && (v2 instanceof Float)) {
            Float f1 = (Float) v1;
            Float f2 = (Float) v2;
            if (ArrayUtil.sameFloat(f1, f2)) {
                return 0;
            }
            if (f1 < f2) {
                return -1;
            }
            return 1;
        }
        return 2;
    }

    @Override
    final int getRank() {
        return AbstractNodeOperand.DEFAULT_RANK;
    }

    final CopyableValue createValue(String text, ContextHolder context, ValueInfo validationState) {
        return new ValueHolder<>(Strings.toNumberValue(resolveLiteral(text)));
    }
}
