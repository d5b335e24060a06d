/*
 * Abstract base whose constructor only runs Register's copying constructor.
 */
package app.codec.fields;

public abstract class ValueField extends Register
{
    protected ValueField(Register register)
    {
        super(register);
    }
}
