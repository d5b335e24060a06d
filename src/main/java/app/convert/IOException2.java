/*
 * Roots a small hierarchy of I/O errors on SystemException, so a single catch of IOException2
 * takes general, missing-file, missing-directory and end-of-stream failures alike. Each nested
 * kind supplies its own default message when it is built without arguments. Only FileNotFoundError
 * carries extra state, the name of the missing file.
 */
package app.convert;

/**
 * An input/output error, with the kinds of I/O error nested in it (general I/O, missing file or
 * directory, end of stream).
 */
public class IOException2 extends SystemException {
    public IOException2() {
        super("I/O error occurred.");
    }

    public IOException2(String message) {
        super(message);
    }

    public IOException2(String message, Throwable innerException) {
        super(message, innerException);
    }

    /** A general I/O failure. */
    public static class IOError extends IOException2 {
        /**
         * The no-argument form takes the outer class's default message, I/O error occurred.,
         * rather than one of its own.
         */
        public IOError() {
            super();
        }

        public IOError(String message) {
            super(message);
        }

        public IOError(String message, Throwable innerException) {
            super(message, innerException);
        }
    }

    /** A file that is not there. */
    public static class FileNotFoundError extends IOException2 {
        /**
         * Stays null unless the message-and-file-name constructor set it, because nothing else
         * assigns it.
         */
        private String fileName;

        /** The message and the name of the file that was not found. */
        public FileNotFoundError(String message, String fileName) {
            // The message goes to the base unchanged; the file name is kept apart and is not added
            // to the message text.
            super(message);
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        /**
         * Built this way, or with a message or a cause, the error has a null file name.
         */
        public FileNotFoundError() {
            super("Unable to find the specified file.");
        }

        public FileNotFoundError(String message) {
            super(message);
        }

        public FileNotFoundError(String message, Throwable innerException) {
            super(message, innerException);
        }
    }

    /** A directory that is not there. */
    public static class DirectoryNotFoundError extends IOException2 {
        /**
         * The default message speaks of a path that is not on the disk.
         */
        public DirectoryNotFoundError() {
            super("Attempted to access a path that is not on the disk.");
        }

        public DirectoryNotFoundError(String message) {
            super(message);
        }

        public DirectoryNotFoundError(String message, Throwable innerException) {
            super(message, innerException);
        }
    }

    /** A read past the end of the data. */
    public static class EndOfStreamError extends IOException2 {
        /**
         * Built without arguments, it carries a fixed end-of-stream message.
         */
        public EndOfStreamError() {
            super("Unable to read beyond the end of the stream.");
        }

        public EndOfStreamError(String message) {
            super(message);
        }

        public EndOfStreamError(String message, Throwable innerException) {
            super(message, innerException);
        }
    }
}
