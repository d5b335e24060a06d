/*
 * Abstract base whose constructor only runs Register's copying constructor.
 */
package app.codec.fields;

public abstract class LowByteField extends Register
{
    protected LowByteField(Register register)
    {
        super(register);
    }
}
