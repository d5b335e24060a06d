/*
 * Keeps a lazily built, shared map from lower-cased scheme names to entries that carry a default
 * port, and holds regular expressions for splitting a URI and its authority. forScheme builds the
 * map on first use, lower-cases the tag with the current culture and looks it up. Schemes without
 * a port are stored with -1.
 */
package a.a.a.x5.b.a.array;
import app.core.lib.runtime.compat.system.array.StringUtil;

import app.collections.Attributes;
import a.a.a.x5.b.a.calendar.Locale2;
import app.text.regex.FontPatternMatcher;

/**
 * UriSchemes supply URI scheme-specific information to Uris.
 */
public class UriScheme
{
    private int defaultPort;
    String scheme;
    private static Object lock = new Object();
    private static Attributes registry;
    /**
     * Groups are 2 for the scheme, 4 for the authority, 5 for the path, 7 for the query and 9 for
     * the fragment; each part is optional.
     */
    static FontPatternMatcher uriPattern = new FontPatternMatcher("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?", 0);
    /**
     * Groups are 2 for user information before '@', 3 for the host and 5 for the port digits, so
     * "u@h:80" gives u, h and 80.
     */
    private static FontPatternMatcher authorityPattern = new FontPatternMatcher("^(([^@]+)@)?(.*?)(:([0-9]+))?$");
    
    protected UriScheme()
    {
    }
    
    private static void register(Attributes schemas, UriScheme scheme, String tag, int port)
    {
        scheme.scheme = tag;
        scheme.defaultPort = port;
        // The map stores a fresh StringWrapper with the same tag and port, not the scheme object
        // passed in.
        UriScheme value = new StringWrapper();
        value.scheme = tag;
        value.defaultPort = port;
        schemas.put(tag, value);
    }
    
    private static void initRegistry()
    {
        if(registry != null)
            return;
        
        Attributes value = new Attributes();
        UriScheme.register(value, new StringWrapper(), UriSchemes.FILE, -1);
        UriScheme.register(value, new StringWrapper(), UriSchemes.FTP, 21);
        UriScheme.register(value, new StringWrapper(), UriSchemes.GOPHER, 70);
        UriScheme.register(value, new StringWrapper(), UriSchemes.HTTP, 80);
        UriScheme.register(value, new StringWrapper(), UriSchemes.HTTPS, 443);
        UriScheme.register(value, new StringWrapper(), UriSchemes.MAILTO, 25);
        UriScheme.register(value, new StringWrapper(), UriSchemes.NEWS, -1);
        UriScheme.register(value, new StringWrapper(), UriSchemes.TELNET, -1);
        UriScheme.register(value, new StringWrapper(), UriSchemes.WAIS, -1);
        UriScheme.register(value, new StringWrapper(), UriSchemes.NNTP, 119);
        UriScheme.register(value, new StringWrapper(), "ldap", 389);
        // The map is built before the lock is taken and is published only if no other thread has
        // already set one, so concurrent first calls keep a single map.
        synchronized(lock)
        {
            if(registry == null)
                registry = value;
        }
    }
    
    static UriScheme forScheme(String tag)
    {
        if(tag == null)
            return null;
        
        UriScheme.initRegistry();
        tag = StringUtil.toLowerWithCulture(tag, Locale2.current());
        return (UriScheme)registry.lookup(tag);
    }
    
    final int getDefaultPort()
    {
        return defaultPort;
    }
}
