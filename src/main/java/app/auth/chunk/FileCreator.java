/*
 * Returns a new HttpRequest for the given URI on every call; nothing is cached or shared between
 * calls.
 */
package app.auth.chunk;

/**
 * Creator registered for "file": each call makes a new HttpRequest (the file-stream request).
 */
final class FileCreator implements ChallengeHandlerProvider {
	@Override
	public final WebRequest create(SchemeNames value) {
		return new HttpRequest(value);
	}
}
