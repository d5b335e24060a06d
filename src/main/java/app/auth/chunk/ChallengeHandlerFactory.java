/*
 * Builds a SchemeRequest wrapping the given SchemeNames value as its WebRequest.
 */
package app.auth.chunk;


final class ChallengeHandlerFactory implements ChallengeHandlerProvider
{
	@Override
	public final WebRequest create(SchemeNames value)
	{
		return new SchemeRequest(value);
	}
}
