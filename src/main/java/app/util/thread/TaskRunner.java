/*
 * Runnable given to the JVM Thread; run calls the held task's execute on that thread.
 */
package app.util.thread;

    final class TaskRunner implements Runnable
    {
        private Task task;

        TaskRunner(ManagedThread t, Task runnable)
        {
            task = runnable;
        }

        @Override
        public final void run()
        {
            task.execute();
        }
    }
