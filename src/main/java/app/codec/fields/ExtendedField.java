/*
 * Abstract base whose constructor only runs Register's copying constructor.
 */
package app.codec.fields;

public abstract class ExtendedField extends Register
{
    protected ExtendedField(Register register)
    {
        super(register);
    }
}
