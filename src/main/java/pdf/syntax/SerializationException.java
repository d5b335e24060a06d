/*
 * Serializer failure; the no-argument form carries a fixed message and the wrapping form an empty
 * one.
 */
package pdf.syntax;

import app.convert.SystemException2;

public class SerializationException extends SystemException2 {

    public SerializationException() {
        super("Serialization error.");
    }

    public SerializationException(SystemException2 e) {
        super("", e);
    }

    public SerializationException(String msg) {
        super(msg);
    }
}
