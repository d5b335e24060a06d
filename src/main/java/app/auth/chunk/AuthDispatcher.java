/*
 * Chooses an authentication scheme for a request by asking three fixed handlers,
 * NtlmAuthenticator, DigestSchemeFactory and BasicAuthScheme, in that order. authorize passes a
 * server challenge to each handler's create, and authorizeProactive calls authenticate with no
 * challenge. In both, the first non-null result wins and is tagged with the handler that produced
 * it. The handler list is built lazily on first use, and each lookup holds its monitor, so
 * concurrent lookups run one at a time.
 */
package app.auth.chunk;
import a.a.a.x5.b.a.session.Credentials;

import app.collections3.GrowableArrayList;
import app.convert.ArgumentNullException;
import java.util.Iterator;

public class AuthDispatcher
{
    private static GrowableArrayList handlers;
    private static Object lock = new Object();

    /**
     * Builds the list once under lock; later calls find it non-null and return, so the handler
     * order never changes.
     */
    private static void initHandlers()
    {
        synchronized(lock)
        {
            if (handlers != null)
            {
                return;
            }

            handlers = new GrowableArrayList();
            handlers.add(new NtlmAuthenticator());
            handlers.add(new DigestSchemeFactory());
            handlers.add(new BasicAuthScheme());
        }
    }

    public static TypedRecord authorize(String auth, WebRequest request, Credentials credential)
    {
        if (request == null) throw new ArgumentNullException("request");
        if (credential == null) throw new ArgumentNullException("credentials");
        if (auth == null) throw new ArgumentNullException("challenge");
        return tryHandlers(auth, request, credential);
    }

    /**
     * Returns null when no handler accepts the challenge.
     */
    private static TypedRecord tryHandlers(String auth, WebRequest request, Credentials credential)
    {
        initHandlers();

        synchronized(handlers)
        {
            TypedRecord result;

            for (Iterator<AuthScheme> it = (Iterator<AuthScheme>)handlers.iterator(); it.hasNext();)
            {
                AuthScheme scheme = it.next();
                result = scheme.create(auth, request, credential);

                if (result != null)
                {
                    result.setHandler(scheme);
                    return result;
                }
            }

            return null;
        }
    }

    public static TypedRecord authorizeProactive(WebRequest request, Credentials credential)
    {
        if (request == null) throw new ArgumentNullException("request");
        // Unlike authorize, a missing credential is not an error: no proactive authorization is
        // produced and null is returned.
        if (credential == null) return null;
        initHandlers();

        synchronized(handlers)
        {
            TypedRecord result;

            for (Iterator<AuthScheme> it = (Iterator<AuthScheme>)handlers.iterator(); it.hasNext();)
            {
                AuthScheme scheme = it.next();
                result = scheme.authenticate(request, credential);

                if (result != null)
                {
                    result.setHandler(scheme);
                    return result;
                }
            }

            return null;
        }
    }
}
