/*
 * Keeps a list of SessionLease entries for one ServicePoint and hands out their Throttle monitors.
 * acquire reuses the first inactive entry. If there is none, it either shares an existing entry
 * once the owner's connection limit is reached or adds a new one, and reports which through
 * outNew[0]. reassignMatching unlinks idle entries that are over the limit or too old, then
 * releases their monitors. Both methods change the list only while synchronized on the owning
 * ServicePoint, so that object is the lock that every caller shares.
 */
package app.auth.chunk;

import a.a.a.x5.b.a.session.ConnectionProvider;
import a.a.a.x5.b.a.session.Credentials;
import app.collections3.ObjectQueue;
import app.collections4.CircularList;
import app.collections4.Node2;
import app.collections4.ObjectList;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.TimeSpan;
import app.convert.ValueSetter;
import app.value.ListenerList;
import java.util.Iterator;

final class AuthPool {
	/**
	 * Built with this pool as its owner, so the tracker can reach back to the pool that created
	 * it.
	 */
	public final ListenerList<ValueSetter> tracker = new PoolTracker(this);
	/**
	 * Serves as the lock for every change to connections and supplies the connection limit through
	 * getMaxConnections.
	 */
	ServicePoint owner;
	private String name;
	private CircularList<SessionLease> connections;
	private ObjectQueue store;

	public AuthPool(ServicePoint servicePoint, String name) {
		this.owner = servicePoint;
		this.name = name;
		this.connections = new CircularList<SessionLease>();
		this.store = new ObjectQueue();
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Callers must pass an outNew array with at least one element; every path that returns writes
	 * outNew[0] before returning.
	 */
	public final Throttle acquire(AuthRequest context, boolean[] outNew) {
		synchronized (this.owner) {
			Iterator<SessionLease> iterator = this.connections.iterator();
			SessionLease entry;
			while (true) {
				if (!iterator.hasNext()) {
					entry = null;
					break;
				}
				entry = iterator.next();
				if (!entry.isActive()) {
					// reuse the first idle entry and re-queue it
					this.connections.removeObject(entry);
					this.connections.add(entry);
					break;
				}
			}

			Throttle connection;
			if (entry != null) {
				outNew[0] = false;
				Throttle info = entry.getMonitor();
				if (info.isChallenged()) {
					Credentials other = info.getCredentials();
					boolean useProxy = !(context.getProxy() == null
							|| context.getProxy().isBypassed(context.getTarget()));
					ConnectionProvider credentials = !useProxy
							? context.getServerCredentials()
							: context.getProxy().getProxyCredentials();

					Credentials creds = credentials != null
							? credentials.newConnection(context.getTarget(), "NTLM")
							: null;
					// both credentials present: fails with a NullPointerException
					if (other != null && creds != null) {
						throw null;
					}

					// Clearing retention and resetting the monitor lets the reused entry start
					// over rather than carry the earlier challenge state.
					info.setRetained(false);
					info.reset();
				}

				connection = entry.getMonitor();
			} else {
				// The size check matters when the limit is zero: with a limit of 0 and an empty
				// list, the else branch still creates one entry. With a limit of 2 and two busy
				// entries, the first entry is shared instead and outNew[0] is false.
				if (this.owner.getMaxConnections() <= this.connections.size()
						&& this.connections.size() != 0) {
					outNew[0] = false;
					entry = (SessionLease) this.connections.first().getValue();
					this.connections.removeObject(entry);
					this.connections.add(entry);
				} else {
					outNew[0] = true;
					entry = new SessionLease(this);
					this.connections.add(entry);
				}

				connection = entry.getMonitor();
			}
			return connection;
		}
	}

	// Drops idle entries beyond the limit or older than timeLimit; returns whether the pool is empty.
	final boolean reassignMatching(TimeSpan timeLimit, DateTime[] pValue) {
		// The current time is taken once, so every pass of the outer loop measures ages against
		// the same instant.
		DateTime val = DateTime.now().toUtc();
		while (true) {
			ObjectList<Throttle> closing = null;
			boolean empty;
			synchronized (this.owner) {
				Node2 item = this.connections.last();
				// Counts every entry visited, busy or idle. An idle entry at visit position 4 with
				// a limit of 3 is closed however young it is.
				int activeConnections = 0;
				while (item != null) {
					SessionLease value = (SessionLease) item.getValue();
					Node2 next = item.nextNode();
					activeConnections++;
					if (!value.isActive()) {
						if (activeConnections <= this.owner.getMaxConnections()
								&& TimeSpan.lessThan(DateTime.minus(val, value.getTimer()), timeLimit)) {
							// pValue[0] must be non-null: it collects, through copyTo, the latest
							// timer among the idle entries that are kept.
							if (DateTime.isAfter(value.getTimer(), pValue[0])) {
								value.getTimer().copyTo(pValue[0]);
							}
						} else {
							if (closing == null)
								closing = new ObjectList<Throttle>();

							closing.add(value.getMonitor());
							this.connections.unlink(item);
						}
					}

					item = next;
				}

				empty = this.connections.size() == 0;
			}

			// The method returns only after a pass that closes nothing, so entries found during
			// later passes are also handled.
			if (closing == null)
				return empty;

			Iterator iterator = closing.iterator();
			// Monitors are released after leaving the synchronized block, so the owner lock is not
			// held while they are released.
			while (iterator.hasNext()) {
				((Throttle) iterator.next()).setRetained(false);
			}
		}
	}

	final ObjectQueue getStore() {
		return this.store;
	}
}
