/*
 * Task that forwards execute to a wrapped task; ManagedThread wraps its constructor's task in one.
 */
package app.util.thread;

     final class DelegatingTask extends Task
     {
         private Task inner;

         DelegatingTask(ManagedThread t, Task runnable)
         {
             inner = runnable;
         }

         @Override
         public final void execute()
         {
             inner.execute();
         }
     }
