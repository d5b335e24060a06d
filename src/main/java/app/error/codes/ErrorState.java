/*
 * Exposes a per-thread last error code through getLastError, held in a ThreadLocal that is
 * constructed with 0.
 */
package app.error.codes;

import a.a.a.x5.b.a.convert.ConstantThreadLocal;

public class ErrorState
{
    private static final ThreadLocal<Integer> lastErrorCode = new ConstantThreadLocal<Integer>(0);

    public static int getLastError()
    {
        return lastErrorCode.get();
    }
}
