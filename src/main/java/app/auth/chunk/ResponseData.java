/*
 * Carries one response from the code that parses it to the code that reads it. Its fields are
 * package-visible and are filled in directly, while the answered request is fixed at construction.
 */
package app.auth.chunk;

import app.convert.Version;
import app.io4.SeekableStream;

/**
 * What was read of a response (WebConnectionData): its status line, header fields and body
 * stream, with the request it answers (whose flags say which encodings are decoded).
 */
final class ResponseData {
	HeaderCollection headers;
	Version version;
	int statusCode;
	String reasonPhrase;
	SeekableStream stream;
	private final SchemeRequest request;

	ResponseData(SchemeRequest request) {
		this.request = request;
	}

	SchemeRequest getOptions() {
		return this.request;
	}
}
