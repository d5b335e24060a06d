/*
 * Datatype with type code 53 whose convert and parseTypedValue both turn the lexical string into a
 * ValueHolder around the result of XmlValues.parseDuration, ignoring the name table and the
 * namespace context.
 */
package xml.schema.model;

import app.convert.ValueProvider;

final class NumberExpressionFactory extends DecimalDatatypeBase
{
    @Override
    public final int getTypeCode() { return 53; }

    @Override
    public final Object convert(String strThis, NameTable context, NamespaceContext processor)
    {
        return parseTypedValue(strThis, context, processor);
    }

    @Override
    final ValueProvider parseTypedValue(String strThis, NameTable processor, NamespaceContext type)
    {
        return new app.value.ValueHolder<>(XmlValues.parseDuration(strThis));
    }
}
