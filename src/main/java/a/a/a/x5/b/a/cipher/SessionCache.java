/*
 * Process-wide cache of SessionCacheEntry objects, keyed by the text form of a session id and
 * shared by all connections through static fields under one lock. storeSession adds or refreshes
 * an entry. restoreSession and resumeSession find the entry matching a state's session id and
 * protocol name and pass the state to readTicket or writeTicket. loadSession searches by name
 * alone.
 */
package a.a.a.x5.b.a.cipher;

import app.collections.Attributes;
import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.array.StringUtils2;

import java.util.Iterator;

public class SessionCache
{
    private static Attributes sessions = new Attributes();

    private static Object lock = new Object();


	/**
	 * Callers must hold lock. Returns null for a null state, a missing or empty id, an unknown key
	 * or a name mismatch; a stale entry is disposed and removed only when expire is true.
	 */
	private static SessionCacheEntry findSession(ProtocolState s, boolean expire)
	{
		if (s == null)
			return null;

		byte[] id = s.getSessionId();

		if ((id == null) || (id.length == 0))
			return null;

		String key = ByteConverter.toText(id);
		SessionCacheEntry e = (SessionCacheEntry)(sessions.get(key));
		if (e == null)
			return null;

		if (!StringUtils2.equalsNullSafe(s.getHandshake().getProtocolName(),
				e.getSessionName()))
			return null;

		if (expire && !e.isValid())
		{
			e.dispose();
			sessions.remove(key);
			return null;
		}

		return e;
	}

	public static void storeSession(String name, byte[] id)
	{
		synchronized (lock)
		{
			String key = ByteConverter.toText( id);
			SessionCacheEntry old = (SessionCacheEntry)(sessions.get(key));

			if (old == null)
			{
				sessions.put(
						key,
						new SessionCacheEntry( name, id));
			}
			else
			{
				// The same name only extends the entry's expiry, while a different name under the
				// same id disposes the old entry and stores a new one.
				if (StringUtils2.equalsNullSafe(old.getSessionName(), name))
					old.refreshExpiry();
				else
				{
					old.dispose();
					sessions.remove( key);
					sessions.put(
							key,
							new SessionCacheEntry(name, id));
				}
			}
		}
	}

	public static boolean restoreSession(ProtocolState s)
	{
		boolean r = false;
		synchronized (lock)
		{
			// Passing false means an expired entry can still be returned and used here.
			SessionCacheEntry e = findSession( s, false);
			if (e != null)
			{
				e.readTicket( s);
				e.refreshExpiry();
				r = true;
			}
		}
		return r;
	}

	public static byte[] loadSession(String name)
	{
		byte[] b = null;

		synchronized (lock)
		{
			// Returns the first valid match in the map's iteration order and skips invalid entries
			// without removing them; the result is null if none matches.
			Iterator e = sessions.values().iterator();
			while (e.hasNext())
			{
				SessionCacheEntry entry = (SessionCacheEntry)(e.next());
				if (StringUtils2.equalsNullSafe(entry.getSessionName(), name)
						&& entry.isValid())
				{
					entry.refreshExpiry();
					b = entry.getSessionBytes();
					break;
				}
			}
		}

		return b;
	}

	public static boolean resumeSession(ProtocolState s)
	{
		boolean r = false;
		synchronized (lock)
		{
			SessionCacheEntry e = findSession( s, true);
			if (e != null)
			{
				e.writeTicket( s);
				e.refreshExpiry();

				r = true;
			}
		}

		return r;
	}
}
