/*
 * Declares checking and preparing a SchemeNames value and supplying Credentials.
 */
package app.auth.chunk;
import a.a.a.x5.b.a.session.Credentials;


public interface Authenticator
{
    boolean canHandle(SchemeNames authHeaderValue);
    SchemeNames prepare(SchemeNames header);
    Credentials getCredentials();
}
