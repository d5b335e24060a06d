/*
 * Base I/O exception that the directory, end-of-stream and file-not-found exceptions here extend;
 * it defaults to a generic I/O error message.
 */
package app.io4;

import app.convert.SystemException;

public class FileIOException extends SystemException {
    public FileIOException() {
        super("I/O error occurred.");
    }

    public FileIOException(String str) {
        super(str);
    }

    public FileIOException(String str, Throwable th) {
        super(str, th);
    }
}
