/*
 * A token type whose only behavior is reporting type code 11.
 */
package app.schema.validate;

final class ElementTypeToken extends TokenBase
{
    @Override
    public final int getTypeCode() {
        return 11;
    }
}
