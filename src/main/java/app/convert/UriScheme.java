/*
 * Keeps one static table that maps known URI scheme names to entries carrying a default port, and
 * builds it lazily on the first lookup. lookup lowercases the name with invariant rules and then
 * reads the table. initSchemes fills a local table and publishes it under a lock only if no table
 * has been set, so threads that call it at the same time may each build a table, but only the
 * first one is stored. The class also holds regex patterns for splitting a URI and its authority
 * part.
 */
package app.convert;

import app.collections3.DoubleHashTable;
import app.calendar.format.CultureInfo;
import a.a.a.x5.c.a.regex.RegexPattern;

/**
 * Base class for a registered URI scheme and its default port.
 */
public class UriScheme
{

    // This table contains all registered schemes.
    private static DoubleHashTable schemeTable; 
    private static Object lock = new Object();
    
    /**
     * Capture groups: 2 is the scheme, 4 the authority, 5 the path, 7 the query and 9 the
     * fragment.
     */
    static RegexPattern uriPattern = new RegexPattern("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?", 0);
    /**
     * Group 2 is the user info, 3 the host, and 5 the port digits; the lazy host group leaves a
     * trailing ":port" for group 5.
     */
    private static RegexPattern authorityPattern = new RegexPattern("^(([^@]+)@)?(.*?)(:([0-9]+))?$");

    String scheme;
    private int defaultPort;
    
    /**
     * Constructs a UriScheme.
     */
    protected UriScheme()
    {
    }

    private static void initSchemes()
    {
        if (schemeTable == null)
        {
            DoubleHashTable schemes = new DoubleHashTable();
            // Register the built-in schemes
            registerScheme(schemes, new DefaultUriScheme(), SchemeNames.FILE, -1);
            registerScheme(schemes, new DefaultUriScheme(), SchemeNames.FTP, 21);
            registerScheme(schemes, new DefaultUriScheme(), SchemeNames.GOPHER, 70);
            registerScheme(schemes, new DefaultUriScheme(), SchemeNames.HTTP, 80);
            registerScheme(schemes, new DefaultUriScheme(), SchemeNames.HTTPS, 443);
            registerScheme(schemes, new DefaultUriScheme(), SchemeNames.MAILTO, 25);
            registerScheme(schemes, new DefaultUriScheme(), SchemeNames.NET_PIPE, -1);
            registerScheme(schemes, new DefaultUriScheme(), SchemeNames.NET_TCP, -1);
            registerScheme(schemes, new DefaultUriScheme(), SchemeNames.NEWS, -1);
            registerScheme(schemes, new DefaultUriScheme(), SchemeNames.NNTP, 119);
            registerScheme(schemes, new DefaultUriScheme(), "ldap", 389);
            
            // Publish the table only if no other thread has done so already.
            synchronized (lock)
            {
                // The second null check inside the lock keeps a table stored by another thread
                // from being replaced.
                if (schemeTable == null)
                {
                    schemeTable = schemes;
                }
            }
        }
    }

    private static void registerScheme(DoubleHashTable schemes, UriScheme schemeToClone, String schemeName, int schemePort)
    {
        schemeToClone.scheme = schemeName;
        schemeToClone.defaultPort = schemePort;
        // The table stores this new instance, so lookups return it and not the schemeToClone
        // argument.
        UriScheme scheme = new DefaultUriScheme();
        scheme.scheme = schemeName;
        scheme.defaultPort = schemePort;

        schemes.put(schemeName, scheme);
    }

    static UriScheme lookup(String s)
    {
        if (s == null)
        {
            return null;
        }

        initSchemes();
        // Lowercasing lets mixed-case input match entries registered under lowercase names.
        s = app.core.lib.runtime.compat.system.array.StringUtil.toLowerInvariant(s);
        return (UriScheme)schemeTable.get(s);
    }

    final int getDefaultPort()
    {
        return defaultPort;
    }
}
