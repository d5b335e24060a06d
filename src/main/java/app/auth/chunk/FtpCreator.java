/*
 * Returns a new FtpRequest for the given URI on every call, with no shared state.
 */
package app.auth.chunk;

/**
 * Creator registered for "ftp": each call makes a new FtpRequest.
 */
final class FtpCreator implements ChallengeHandlerProvider {
	@Override
	public final WebRequest create(SchemeNames value) {
		return new FtpRequest(value);
	}
}
