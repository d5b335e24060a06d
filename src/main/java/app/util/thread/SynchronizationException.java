package app.util.thread;

import app.convert.LocalizableException;

    /**
     * The exception that is thrown when Object synchronization method
     * was called from an unsynchronized block of code.
     */
    public final class SynchronizationException extends LocalizableException
    {
       /**
        * Default constructor.
        */
        public SynchronizationException()
        {
            // This is the same text KeyedLock uses when a key is not held by the current thread.
            super("Object synchronization method was called from an unsynchronized block of code.");
        }

        /**
         * Constructor with a message parameter.
         * @param message
         */
        public SynchronizationException(String message)
        {
            // The message is passed unchanged to LocalizableException.
            super(message);
        }
    }
