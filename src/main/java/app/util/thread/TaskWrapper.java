/*
 * Runnable that TaskScheduler submits to its pool; run passes the stored argument, which may be
 * null, to the job's execute.
 */
package app.util.thread;

    final class TaskWrapper implements Runnable
    {
        private Job task;
        private Object argument;

        TaskWrapper(Job currentTask, Object state)
        {
            task = currentTask;
            argument = state;
        }

        @Override
        public final void run()
        {
            task.execute(argument);
        }
    }
