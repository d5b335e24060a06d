/*
 * Stores per-address connection settings. The address, connection limit and idle time are fixed by
 * the constructor and have getters. The redirect, Expect-100, proxy, tunnel and keep-alive
 * settings are set through setters.
 */
package app.auth.chunk;

/**
 * Connection settings for one target address (scheme and authority), handed out by
 * ServicePointManager; its connection pools lock on it.
 */
public class ServicePoint
{
	private SchemeNames address;
	/**
	 * No setter exists, so the limit stays as constructed for the life of the point.
	 */
	private int connectionLimit;
	private int maxIdleTime;
	private boolean followRedirects;
	private boolean expect100;
	private boolean usesProxy;
	private boolean tunnels;
	private boolean keepAlive;
	private int keepAliveTime;
	private int keepAliveInterval;

	public ServicePoint(SchemeNames address, int connectionLimit, int maxIdleTime)
	{
		this.address = address;
		this.connectionLimit = connectionLimit;
		this.maxIdleTime = maxIdleTime;
	}

	public SchemeNames getAddress()
	{
		return address;
	}

	/** The most connections a pool of this point opens at once. */
	public int getMaxConnections()
	{
		return connectionLimit;
	}

	public int getMaxIdleTime()
	{
		return maxIdleTime;
	}

	public void setFollowRedirects(boolean value)
	{
		this.followRedirects = value;
	}

	public void setExpect100(boolean value)
	{
		this.expect100 = value;
	}

	public void setUsesProxy(boolean value)
	{
		this.usesProxy = value;
	}

	public void setTunnels(boolean value)
	{
		this.tunnels = value;
	}

	/** TCP keep-alive: whether it is on, and the time and interval in milliseconds. */
	public void setKeepAlive(boolean enabled, int keepAliveTime, int keepAliveInterval)
	{
		// The three values are set together, so a caller switching keep-alive on passes its
		// timings in the same call.
		this.keepAlive = enabled;
		this.keepAliveTime = keepAliveTime;
		this.keepAliveInterval = keepAliveInterval;
	}
}
