package app.util.thread;

import app.convert.LocalizableException;
import app.fax.tasks.Annotation2;

    /**
     * Represents the exception that is thrown when a
     * ManagedThread is in an invalid state.
     */
    @Annotation2
    public final class ThreadStateException extends LocalizableException
    {
        /**
         * Default Constructor for ThreadStateException.
         */
        public ThreadStateException()
        {
            // ManagedThread.start throws this form when the thread is already alive.
            super("Thread State Error");
        }


        /**
         * Constructor with a message parameter.
         * @param message
         */
        public ThreadStateException(String message)
        {
            // ManagedThread passes the IllegalThreadStateException message through here.
            super(message);
        }
    }
