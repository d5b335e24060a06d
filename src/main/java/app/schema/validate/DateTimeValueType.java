/*
 * A date-time simple type whose values come from ValueParsers.parseDateTime applied to the type's
 * normalized lexical form; createValueFrom forwards unchanged to createValue, which does not use
 * the type or schema arguments.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.CopyableValue;

final class DateTimeValueType extends TemporalType
{
    @Override
    public final int getTypeCode() {
        return 42;
    }
    
    @Override
    public final Object createValueFrom(final String lexicalSchema, final ContextHolder type, final ValidationContext schema) {
        return this.createValue(lexicalSchema, type, schema);
    }
    
    @Override
    final CopyableValue createValue(final String value, final ContextHolder type, final ValidationContext schema) {
        return ValueParsers.parseDateTime(this.normalizeLexical(value));
    }
}
