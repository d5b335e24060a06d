/*
 * Unchecked exception that carries a numeric error code and a response object next to its message.
 * Both are fixed in the constructor and can only be read through the getters.
 */
package app.core.internal.runtime.shared.common.web.requests;

/**
 * A failed web request: the status code of the failure (7 = the server answered with an error
 * status) and the response it carried, if any.
 */
public class ResponseException extends RuntimeException {
    private final int error;
    private final Object response;

    public ResponseException(String message, int error, Object response) {
        super(message);
        this.error = error;
        this.response = response;
    }

    public int getError() {
        return this.error;
    }

    public Object getResponse() {
        return this.response;
    }
}
