/*
 * Abstract base whose constructor only runs Register's copying constructor.
 */
package app.codec.fields;

public abstract class BitRegister extends Register
{
    protected BitRegister(Register register)
    {
        super(register);
    }
}
