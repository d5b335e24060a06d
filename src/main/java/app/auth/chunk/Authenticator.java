package app.auth.chunk;


/**
 * Contract for one scheme: test a header value, build the value to send back, and expose the
 * credentials it uses.
 */
public interface Authenticator
{
    boolean canHandle(SchemeNames authHeaderValue);
    SchemeNames prepare(SchemeNames header);
    Credentials getCredentials();
}
