/*
 * Exception for a read past the end of a stream, optionally wrapping the underlying cause.
 */
package app.io4;

public class EndOfStreamException extends FileIOException {
    public EndOfStreamException() {
        super("Attempted to read past the end of the stream.");
    }

    public EndOfStreamException(String str, Throwable th) {
        super(str, th);
    }
}
