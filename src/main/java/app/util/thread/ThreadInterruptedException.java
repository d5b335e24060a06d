package app.util.thread;

import app.convert.LocalizableException;
import app.fax.tasks.Annotation2;

    /**
     * Represents the exception that is thrown when a thread is
     * interrupted while sleeping or waiting.
     */
    @Annotation2
    public final class ThreadInterruptedException extends LocalizableException
    {
        /**
         * Default constructor.
         */
        public ThreadInterruptedException()
        {
            // This is the default text. ManagedThread and WaitHandle instead pass on the
            // InterruptedException message.
            super("Thread interrupted");
        }

        /**
         * Constructor with a message parameter.
         * @param message
         */
        public ThreadInterruptedException(String message)
        {
            // The message is passed unchanged to LocalizableException.
            super(message);
        }
    }
