/*
 * Abstract base whose constructor only copies another register through Register's constructor.
 */
package app.codec.fields;

public abstract class ChecksumField extends Register
{
    protected ChecksumField(Register register)
    {
        super(register);
    }
}
