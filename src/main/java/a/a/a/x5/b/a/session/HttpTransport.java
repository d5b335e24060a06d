/*
 * Maps URI prefixes to exchange factories, opens transports through them, and lazily works out a
 * process-wide proxy policy. A static block registers one shared factory for http and https, a
 * throwing one for file and an unsupported one for ftp. registerCreator adds more prefixes,
 * lowercased with the current locale, and keeps the first registration for a prefix. forUri and
 * forUrl pick the factory whose key is the longest prefix of the lowercased absolute URI and call
 * its open. getSystemProxy caches the result of detectSystemProxy under a static lock.
 */
package a.a.a.x5.b.a.session;
import app.convert.ObjectUtil;
import a.a.a.x5.b.a.array.StringUtils2;

import java.net.Proxy;

@app.fax.tasks.Annotation2
public abstract class HttpTransport implements app.lib.core.runtime.base.system.transport.Transportable
{
	private static Object lock;
	private static boolean systemProxyDisabled;
	private static ProxyPolicy systemProxy;
	private static app.collections2.HybridDictionary registry = new app.collections2.HybridDictionary();
	
	
	static {
		lock = new Object();
		
		Http1ExchangeFactory factory = new Http1ExchangeFactory();
		registerCreator("http", factory);
		registerCreator("https", factory);
		registerCreator("file", new ThrowingExchangeFactory());
		registerCreator("ftp", new UnsupportedExchangeFactory());
	
	}
	
	protected HttpTransport()
	{
		super();
	}
	
	public static boolean registerCreator(String scheme, ExchangeFactory creator)
	{
		if (scheme == null)
		{
			throw new app.convert.NullArgumentException("prefix");
		}
		if (creator == null)
		{
			throw new app.convert.NullArgumentException("creator");
		}
		// All registry reads and writes in this class go through the registry lock only here;
		// lookupCreator iterates without it.
		synchronized (registry.self())
		{
			String prefixLowerTemp = a.a.a.x5.b.a.array.StringUtils2.toLowerWithCulture(scheme, a.a.a.x5.b.a.calendar.Locale2.getCurrent());
			// A duplicate prefix returns false and leaves the earlier factory in place.
			if (registry.containsKey(prefixLowerTemp))
			{
				return false;
			}
			registry.replace(prefixLowerTemp, creator);
			return true;
		}
	}

	public static HttpTransport forUri(String requestUri)
	{
		if (requestUri == null)
		{
			throw new app.convert.NullArgumentException("requestUriString");
		}
		// The string is parsed into a Uri before the lookup, so a malformed string fails in that
		// Uri constructor.
		return forUrl(new app.lib.core.runtime.compat.system.array.Uri(requestUri));
	}

	public static HttpTransport forUrl(app.lib.core.runtime.compat.system.array.Uri requestUri)
	{
		if (requestUri == null)
		{
			throw new app.convert.NullArgumentException("requestUri");
		}
		return lookupCreator(requestUri.getAbsoluteUri()).open(requestUri);
	}

	// Picks the registered creator with the longest matching prefix.
	private static a.a.a.x5.b.a.session.ExchangeFactory lookupCreator(String prefix)
	{
		String prefixLower = a.a.a.x5.b.a.array.StringUtils2.toLowerWithCulture(prefix, a.a.a.x5.b.a.calendar.Locale2.getCurrent());
		ExchangeFactory match = null;
		int matchCharacters = -1;
		app.collections.EntryCursor i;
		for (Object tempI = registry.cursor(); ((app.collections.EntryCursor)tempI).hasNext(); )
		{
			i = ((app.collections.EntryCursor)tempI);
			String key = a.a.a.x5.b.a.convert.ValueConverter.coerce(i.getKey(), String.class);
			if ((key.length() > matchCharacters) && prefixLower.startsWith(key))
			{
				matchCharacters = key.length();
				match = (a.a.a.x5.b.a.session.ExchangeFactory)i.getValue();
			}
		}
		if (match == null)
		{
			// A URI that starts with no registered prefix throws UnsupportedFormatException
			// carrying the lowercased URI.
			throw new app.convert.UnsupportedFormatException(prefixLower);
		}
		return match;
	}

	public static ProxyPolicy getSystemProxy()
	{
		// While the disabled flag is set, no detection runs and the current cached value, possibly
		// null, is returned.
		if (!(systemProxyDisabled))
		{
			synchronized (lock)
			{
				// Detection runs only while the cache is null, and the check is inside the lock so
				// concurrent callers do not detect twice.
				if (systemProxy == null)
				{
					systemProxy = detectSystemProxy();
				}
			}
		}
		return systemProxy;
	}

	public static ProxyPolicy detectSystemProxy()
	{
		java.net.ProxySelector manager = java.net.ProxySelector.getDefault();
		try
		{
			java.net.Proxy activeProxy = null;
			java.net.ProxySelector proxiesTemp = java.net.ProxySelector.getDefault();
			// Asks the default ProxySelector what it would use for a fixed http URL and takes the
			// first Proxy that has an address; DIRECT entries have none.
			java.net.URI proxiesUriTemp = new java.net.URI("http://google.com/");
			java.util.List<Proxy> proxies = proxiesTemp.select(proxiesUriTemp);
			for (java.net.Proxy p : proxies)
			{
				if (p.address() != null)
				{
					activeProxy = p;
					break;
				}
			}
			if (activeProxy != null)
			{
				java.net.InetSocketAddress remoteLoopbackEndPoint = (java.net.InetSocketAddress)activeProxy.address();
				// The detected proxy becomes a BypassProxySelector with the intranet flag off and
				// no bypass list, so only loopback destinations go direct.
				return new BypassProxySelector(remoteLoopbackEndPoint.getHostName(), remoteLoopbackEndPoint.getPort());
			}
			return ProxyPolicy.noProxy();
		}
		catch (Exception ex)
		{
		}
		// Any failure during detection, including URI construction or selection, results in no
		// proxy.
		return ProxyPolicy.noProxy();
	}

	public abstract Route getConnection();

	public abstract void execute(ConnectionProvider connection);
}
