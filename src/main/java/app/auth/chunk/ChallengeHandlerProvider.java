/*
 * Declares one factory method turning a SchemeNames value into a WebRequest.
 */
package app.auth.chunk;


public interface ChallengeHandlerProvider
{
    WebRequest create(SchemeNames value);
}
