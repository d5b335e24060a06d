/*
 * Base for requests built from a URI. A static registry maps lowercase scheme prefixes to
 * creators; at class load it receives http and https (sharing one ChallengeHandlerFactory), file,
 * and ftp. createRequest looks up the creator for the absolute URI and lets it build the request.
 * getDefaultProxy asks the JVM ProxySelector once and caches the result: a ProxyPolicy for the
 * first proxy that has an address, or else Policies.acceptAll.
 */
package app.auth.chunk;

import app.calendar.format.CultureInfo;
import app.collections.dict.HybridDictionary;
import app.collections3.IDictionaryEnumerator;
import app.convert.ArgumentNullException;
import app.convert.NotSupportedException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

public abstract class WebRequest
{
    private static boolean initialized;
    private static Authenticator defaultProxy;
    private static HybridDictionary registry = new HybridDictionary();
    private static Object lock = new Object();

    static {
        final ChallengeHandlerFactory httpCreator = new ChallengeHandlerFactory();
        registerPrefix("http", httpCreator);
        registerPrefix("https", httpCreator);
        registerPrefix("file", new FileCreator());
        registerPrefix("ftp", new FtpCreator());
    }

    protected WebRequest() {
    }

    public static WebRequest createRequest(final SchemeNames requestUri) {
        if (requestUri == null) {
            throw new ArgumentNullException("requestUri");
        }
        final String uri = requestUri.getAbsoluteUri();
        return findCreator(uri).create(requestUri);
    }

    public static WebRequest createRequestFromString(final String requestUriString) {
        if (requestUriString == null) {
            throw new ArgumentNullException("requestUriString");
        }
        // The string is parsed into a SchemeNames before the prefix lookup.
        final SchemeNames requestUri = new SchemeNames(requestUriString);
        return createRequest(requestUri);
    }

    public static Authenticator detectSystemProxy() {
        ProxySelector.getDefault();
        try {
            // The selector is probed with one fixed http URI. Any exception, whether from the URI
            // or the selector, falls back to Policies.acceptAll.
            final List<Proxy> l = ProxySelector.getDefault().select(new URI("http://google.com/"));
            Proxy p = null;
            for (final Proxy proxy : l) {
                // Entries without an address, such as a direct Proxy, are skipped.
                if (proxy.address() != null) {
                    p = proxy;
                    break;
                }
            }
            if (p != null) {
                final InetSocketAddress addr = (InetSocketAddress)p.address();
                return new ProxyPolicy(addr.getHostName(), addr.getPort());
            }
            return Policies.acceptAll();
        }
        catch (Exception ex) {
            return Policies.acceptAll();
        }
    }

    public static Authenticator getDefaultProxy() {
        if (!(WebRequest.initialized)) {
            // The lock makes concurrent first callers run detection only once; defaultProxy is
            // read outside the lock after that.
            synchronized (lock) {
                if (defaultProxy == null) {
                    defaultProxy = detectSystemProxy();
                }
            }
        }
        return defaultProxy;
    }

    // Picks the creator registered under the longest prefix of the given URI
    private static ChallengeHandlerProvider findCreator(final String uri) {
        final String invariantUri = StringUtil.toLowerCase(uri);
        final IDictionaryEnumerator e = registry.getEnumerator();
        int longest = -1;
        ChallengeHandlerProvider creator = null;
        while (e.hasNext()) {
            final String key = ValueConverter.coerceTo(e.getKey(), String.class);
            if (key.length() > longest && StringUtil.matchesPrefix(invariantUri, key)) {
                longest = key.length();
                creator = (ChallengeHandlerProvider)e.getValue();
            }
        }
        if (creator == null) {
            // A URI with no registered prefix throws NotSupportedException carrying the lowercased
            // URI.
            throw new NotSupportedException(invariantUri);
        }
        return creator;
    }

    public static boolean registerPrefix(final String prefix, final ChallengeHandlerProvider creator) {
        if (prefix == null) {
            throw new ArgumentNullException("prefix");
        }
        if (creator == null) {
            throw new ArgumentNullException("creator");
        }
        synchronized (registry.getSelf()) {
            // Because prefixes are lowercased, "HTTP" and "http" count as the same key. The first
            // registration stays, and later ones return false.
            final String invariantPrefix = StringUtil.toLowerCase(prefix);
            if (registry.contains(invariantPrefix)) {
                return false;
            }
            registry.add(invariantPrefix, creator);
            return true;
        }
    }
}
