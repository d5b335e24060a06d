/*
 * Chooses between one configured proxy URI and going direct. resolve returns the destination
 * itself when isBypassed says so, and the proxy URI otherwise. isBypassed checks in this order:
 * local destinations when the intranet flag is set, no proxy configured, host names without a dot
 * under the intranet flag, localhost and loopback names or loopback IP literals when the flag is
 * off, and finally the bypass patterns. The bypass strings are copied into a list at construction,
 * and getFallback hands back the provider given there.
 */
package a.a.a.x5.b.a.session;
import a.a.a.x5.b.a.array.StringUtils2;

/**
 A standard proxy implementation the bypasses local addresses.
*/

public class BypassProxySelector implements ProxyPolicy
{
	private app.lib.core.runtime.compat.system.array.Uri uri;
	private app.collections.ObjectArrayList bypassList;
	private boolean intranet;
	private a.a.a.x5.b.a.session.ConnectionProvider fallback;

	public BypassProxySelector(app.lib.core.runtime.compat.system.array.Uri uri)
	{
		this(uri, false, null, null);
	}

	public BypassProxySelector(String hostName, int portNumber)
	{
		this(new app.lib.core.runtime.compat.system.array.Uri(String.format("http://%1$s:%2$s", new Object[] { hostName, Integer.valueOf(portNumber) })));
	}

	public BypassProxySelector(app.lib.core.runtime.compat.system.array.Uri uri, boolean readLocaladdressesIntranetDnsDomain, String[] bypassList, a.a.a.x5.b.a.session.ConnectionProvider fallback)
	{
		this.uri = uri;
		this.intranet = readLocaladdressesIntranetDnsDomain;
		// A null array leaves the list null, and isBypassed then treats it the same as an empty
		// list and answers false after the built-in checks.
		if (bypassList != null)
		{
			app.collections.ObjectArrayList addCurrent4 = new app.collections.ObjectArrayList(bypassList.length);
			for (int i = 0; i < bypassList.length; i++)
				addCurrent4.setItem(i, bypassList[i]);
			this.bypassList = addCurrent4;
		}
		this.fallback = fallback;
		compilePatterns();
	}

	private void compilePatterns()
	{
		if (this.bypassList == null)
		{
			return;
		}
		for (int i = 0; i < this.bypassList.size(); i++)
		{
			new a.a.a.x5.c.a.regex.RegexPattern((String)this.bypassList.get4(i));
		}
	}

	@Override
	public app.lib.core.runtime.compat.system.array.Uri resolve(app.lib.core.runtime.compat.system.array.Uri destination)
	{
		return isBypassed(destination) ? destination : this.uri;
	}

	@Override
	public boolean isBypassed(app.lib.core.runtime.compat.system.array.Uri destination)
	{
		if (destination == null)
		{
			// A null destination always throws rather than being treated as direct.
			throw new app.convert.NullArgumentException("host");
		}
		if ((destination.isLocal()) && (this.intranet))
		{
			return true;
		}
		// With no proxy URI every destination goes direct, so resolve returns the destination
		// itself.
		if (this.uri == null)
		{
			return true;
		}
		String host = destination.getHost();
		// Under the intranet flag a single-label host such as "fileserver" is direct, while
		// "fileserver.corp" goes on to the pattern check.
		if ((this.intranet) && (!host.contains(".")))
		{
			return true;
		}
		if (!this.intranet)
		{
			// Both names are compared ignoring case with the current locale, so "LocalHost" also
			// bypasses the proxy.
			if (a.a.a.x5.b.a.array.StringUtils2.compareWithCulture(host, "localhost", true, a.a.a.x5.b.a.calendar.Locale2.getCurrent()) == 0)
			{
				return true;
			}
			if (a.a.a.x5.b.a.array.StringUtils2.compareWithCulture(host, "loopback", true, a.a.a.x5.b.a.calendar.Locale2.getCurrent()) == 0)
			{
				return true;
			}
			IpAddress[] pcTemp = new IpAddress[1];
			if ((IpAddress.parseInto(host, pcTemp)) && (IpAddress.isLoopback(pcTemp[0])))
			{
				return true;
			}
		}
		if ((this.bypassList == null) || (this.bypassList.size() == 0))
		{
			return false;
		}
		try
		{
			// Patterns are matched against the scheme and authority joined by "://", not against
			// the bare host.
			String match = destination.getScheme() + "://" + destination.getAuthority();
			int i;
			// Stops at the first pattern that matches; i ends equal to the list size when none
			// does.
			for (i = 0; (i < this.bypassList.size()) && (!new a.a.a.x5.c.a.regex.RegexPattern((String)this.bypassList.get4(i), 66).matches(match)); i++);
			if (i == this.bypassList.size())
			{
				return false;
			}
			while (i < this.bypassList.size())
			{
				new a.a.a.x5.c.a.regex.RegexPattern((String)this.bypassList.get4(i));

				i++;
			}
		}
		catch (app.convert.ArgumentException ae)
		{
			// A pattern that throws ArgumentException makes the whole check answer false, so the
			// proxy is used.
			return false;
		}
		return true;
	}

	@Override
	public a.a.a.x5.b.a.session.ConnectionProvider getFallback()
	{
		return this.fallback;
	}
}
