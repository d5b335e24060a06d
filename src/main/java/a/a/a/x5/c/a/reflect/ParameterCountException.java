/*
 * Application exception for a mismatched parameter count; the no-argument form uses a fixed
 * message.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ApplicationException;

public class ParameterCountException extends ApplicationException
{
    public ParameterCountException()
    {
        super("Number of parameters specified does not match the expected number.");
    }

    public ParameterCountException(String message)
    {
        super(message);
    }
}
