/*
 * Exception for socket failures that passes a native error code, and optionally a message, to
 * CoreException; the no-argument form uses a fixed default code.
 */
package app.net.socket;

import app.convert.CoreException;

/**
 * Socket error carrying a native error code.
 */
public class SocketException2 extends CoreException {

    public SocketException2() {
        super(-2147467259);
    }

    public SocketException2(int errorCode) {
        super(errorCode);
    }

    public SocketException2(int errorCode, String message) {
        super(errorCode, message);
    }
    
	@Override
	public String getMessage() {
		return super.getMessage();
	}

}
