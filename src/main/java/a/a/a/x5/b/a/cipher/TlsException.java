/*
 * Exception for TLS failures that can carry alert details. The one-byte and two-byte constructors
 * take their message from TlsAlertDetails.describe, and the byte-plus-string form keeps a code
 * with the caller's message. The string-only form leaves getDetails returning null.
 */
package a.a.a.x5.b.a.cipher;

import app.fax.tasks.Annotation2;
import app.convert.EncodingException;

@Annotation2
public final class TlsException extends EncodingException {
    private TlsAlertDetails details;

    public TlsException(byte alertCode) {
        this(alertCode, TlsAlertDetails.describe(alertCode));
    }

    TlsException(byte alertLevel, byte alertCode) {
        this(alertLevel, alertCode, TlsAlertDetails.describe(alertCode));
    }

    private TlsException(byte alertLevel, byte alertCode, String str) {
        super(str);
        this.details = new TlsAlertDetails(alertLevel, alertCode);
    }

    public TlsException(byte alertCode, String str) {
        super(str);
        this.details = new TlsAlertDetails(alertCode);
    }

    public TlsException(String str) {
        super(str);
    }

    public final TlsAlertDetails getDetails() {
        return this.details;
    }
}
