/*
 * Contract for an awaitable item: its wait handle, result and completion flag.
 */
package app.convert;

import app.threading.WaitHandleBase;

public interface Awaitable
{
    WaitHandleBase getAwaiter();
    Object getResult();
    boolean isCompleted();
}
