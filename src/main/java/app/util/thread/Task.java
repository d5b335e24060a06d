package app.util.thread;

import app.fax.tasks.Node2;

    /**
     * A unit of work that a ManagedThread runs.
     * <pre>
     * <strong>Usage examples:</strong>
     *  <code>
     *      Task runnable = new Task()
     *      {
     *          public void execute()
     *          {
     *              // Do work.
     *          }
     *      };
     *      ManagedThread t = new ManagedThread(runnable);
     *      t.start();
     *  </code>
     * </pre>
     */
    public abstract class Task extends Node2
    {
        /**
         * This is the function to override. It should contain the contents that you
         * want to run elsewhere
         */
        public abstract void execute();
    }
