/*
 * Application exception for an error raised by an invoked target, optionally carrying that error
 * as its cause; both constructors use the same fixed message.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ApplicationException;

public class InvocationException extends ApplicationException
{
    public InvocationException()
    {
        super("Exception has been thrown by the target of an invocation.");
    }

    public InvocationException(Throwable cause)
    {
        super("Exception has been thrown by the target of an invocation.", cause);
    }
}
