/*
 * Wraps any Throwable as the cause of an unchecked exception, keeping its stack trace.
 */
package a.a.a.v5.pdfobject;

/** Carries a failure of the cross-reference stream writer out of the writer. */
class CoreRuntimeException extends RuntimeException {
    CoreRuntimeException(Throwable cause) {
        super(cause);
    }
}
