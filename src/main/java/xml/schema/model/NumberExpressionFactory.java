package xml.schema.model;

import app.convert.ValueProvider;

final class NumberExpressionFactory extends ExpressionFactory
{
    @Override
    public final int getPrecision() { return 53; }

    @Override
    public final Object createValue(String strThis, SchemaSet context, NumberOptions processor)
    {
        return createNumber(strThis, context, processor);
    }

    @Override
    final ValueProvider createNumber(String strThis, SchemaSet processor, NumberOptions type)
    {
        // The context and options are ignored; only the text is parsed and wrapped.
        return DecimalUtil.wrap(parseValue(strThis));
    }
}
