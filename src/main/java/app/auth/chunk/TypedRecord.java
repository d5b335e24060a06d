/*
 * Holds a message and a completion flag fixed at construction, plus a handler that stays null
 * until setHandler runs.
 */
package app.auth.chunk;

/**
 * The result of an authentication scheme: the header value to send, whether the exchange is
 * complete, and the scheme that made it (set by AuthDispatcher).
 */
public class TypedRecord {

	private String message;
	private boolean complete;
	private AuthScheme handler;

	public TypedRecord(String message) {
		// A record made from a message alone counts as complete.
		this(message, true);
	}

	public TypedRecord(String message, boolean complete) {
		this.message = message;
		this.complete = complete;
	}

	public String getMessage() {
		return message;
	}

	public boolean isComplete() {
		return complete;
	}

	public AuthScheme getHandler() {
		return handler;
	}

	final void setHandler(AuthScheme handler) {
		this.handler = handler;
	}
}
