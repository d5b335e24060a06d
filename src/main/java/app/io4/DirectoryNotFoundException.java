/*
 * Exception for a path whose directory does not exist, with a default message or a caller-supplied
 * one.
 */
package app.io4;

public class DirectoryNotFoundException extends FileIOException {
    public DirectoryNotFoundException() {
        super("Attempted to access a path that is not on the disk.");
    }

    public DirectoryNotFoundException(String str) {
        super(str);
    }
}
