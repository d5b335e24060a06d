/*
 * Exception carrying a socket error code; the int constructor also puts the code into the message,
 * and the no-argument form leaves it at zero.
 */
package net.valroza;

import app.fax.tasks.Annotation2;
import app.convert.LocalizableException;

@Annotation2
public class SocketErrorException extends LocalizableException {
    private int errorCode;

    public SocketErrorException() {
        super("SocketException");
    }

    public SocketErrorException(int errorCode) {
        super("SocketException ErrorCode: " + errorCode);
        this.errorCode = errorCode;
    }
}
