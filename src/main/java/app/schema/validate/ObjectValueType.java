/*
 * Value type with id 52. parse delegates to convertValue, which resolves the literal and converts
 * it with Strings.toObjectValue.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.CopyableValue;

final class ObjectValueType extends ValueTypeAdapter {
    @Override
    public final int getTypeId() {
        return 52;
    }

    @Override
    public final Object parse(String s, ContextHolder context, ValueInfo info) {
        return convertValue(s, context, info);
    }

    @Override
    final CopyableValue convertValue(String s, ContextHolder context, ValueInfo info) {
        return Strings.toObjectValue(resolveLiteral(s));
    }
}
