/*
 * Codec for type code 28 that wraps the normalized input text in an AnyUriValue and reports depth
 * 0.
 */
package app.schema.validate;

final class ValueFactory extends CodecBase
{
    @Override
    public final int getTypeCode()
    {
        return 28;
    }

    @Override
    public final Object createValue( String value, ContextHolder session, Context2 context )
    {
        return new AnyUriValue(normalize(value));
    }

    @Override
    public final int getDepth()
    {
        return 0;
    }
}
