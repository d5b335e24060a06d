package app.auth.chunk;

import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.TimeSpan;
import app.value.ValueConverter;

/**
 * A lease held for an AuthPool; its lock is the pool owner's ServicePoint.
 */
class SessionLease {
	private DateTime timer = new DateTime();
	private AuthPool owner;
	private Throttle monitor;
	private boolean active;

	public SessionLease(AuthPool owner)
	{
		// The owner must not be null, since its owner field is read to build the monitor.
		this.owner = owner;

		DateTime.now().copyTo(timer);
		monitor = new Throttle(this, owner.owner);
	}

	/**
	 * Gets whether the lease is currently active.
	 */
	public boolean isActive()
	{
		return active;
	}

	/**
	 * Attempts to activate the lease.
	 * Returns whether it was activated by this call.
	 */
	public boolean activate()
	{
		// Check and set run under one lock, so only one concurrent caller gets true.
		synchronized (getLock())
		{
			if (active)
			{
				return false;
			}

			active = true;

			// the timer is pushed 3650 days ahead while active
			DateTime.add(DateTime.now(), TimeSpan.fromDays(ValueConverter.toDouble(3650, 9))).copyTo(timer);

			return true;
		}
	}

	/**
	 * Releases the lease.
	 */
	public void deactivate()
	{
		synchronized (getLock())
		{
			active = false;

			// On release the timer goes back to the current time.
			DateTime.now().copyTo(timer);
		}
	}

	/**
	 * Returns the internal DateTime, which activate and deactivate overwrite in place.
	 */
	public DateTime getTimer()
	{
		return timer;
	}

	public AuthPool getOwner()
	{
		return owner;
	}

	public Throttle getMonitor()
	{
		return monitor;
	}

	/**
	 * Gets the service point of the owner, which is used as the lock.
	 */
	public ServicePoint getLock()
	{
		return getOwner().owner;
	}
}
