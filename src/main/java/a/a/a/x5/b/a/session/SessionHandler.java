/*
 * Keeps ConnectionLease objects ordered by last use and hands out their Dispatcher connections.
 * open takes the first idle lease; failing that, it makes a new one or reuses the oldest. matches
 * prunes idle leases, closes their connections outside the lock and tells the Notifier handlers
 * once per closed connection. Both methods lock on the service point, so all groups of one service
 * point share one lock, and both take getSessionId of the service point as the connection limit.
 */
package a.a.a.x5.b.a.session;

import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.TimeSpan;
import app.convert.EmptyValue;
import app.convert.ValueSetter;
import app.value.ListenerList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The connections of one service point that share a group name (WebConnectionGroup): a request
 * gets an idle connection, a new one while the service point's connection limit allows, or else
 * the least recently used one. Every change happens under the service point's lock.
 */
final class SessionHandler {
    /** The service point the group belongs to; its monitor guards the group. */
    final ChannelSession settings;
    /** Told whenever a connection of the group closes. */
    final Notifier state = new Notifier();
    private final String name;
    /** Most recently used first. */
    private final LinkedList<ConnectionLease> connections = new LinkedList<ConnectionLease>();

    SessionHandler(ChannelSession servicePoint, String name) {
        this.settings = servicePoint;
        this.name = name;
    }

    /** The group name. */
    String getKey() {
        return this.name;
    }

    /**
     * The connection for request; created[0] tells whether a new one was made for it.
     */
    Dispatcher open(Http1Exchange request, boolean[] created) {
        synchronized (this.settings) {
            // A lease is reused only when it is not active. Moving it to the front keeps the list
            // in order of last use.
            for (Iterator<ConnectionLease> it = this.connections.iterator(); it.hasNext(); ) {
                ConnectionLease lease = it.next();
                if (!lease.isActive()) {
                    it.remove();
                    this.connections.addFirst(lease);
                    created[0] = false;
                    return lease.getSession();
                }
            }
            ConnectionLease lease;
            // Here every lease is active. Example: with limit 2 and two busy leases the else
            // branch runs and the least recently used busy connection is shared; with one busy
            // lease a second is made. An empty list always gets a new lease, even with limit 0.
            if (this.settings.getSessionId() > this.connections.size() || this.connections.isEmpty()) {
                created[0] = true;
                lease = new ConnectionLease(this);
            } else {
                created[0] = false;
                lease = this.connections.removeLast();
            }
            this.connections.addFirst(lease);
            return lease.getSession();
        }
    }

    /**
     * Closes the idle connections that are over the connection limit or idle for longer than
     * maxIdleTime; idleSince[0] becomes the latest idle time among those kept. Returns whether the
     * group has no connection left.
     */
    boolean matches(TimeSpan maxIdleTime, DateTime[] idleSince) {
        DateTime now = DateTime.utcNow();
        while (true) {
            List<Dispatcher> closing = null;
            boolean empty;
            synchronized (this.settings) {
                // count is the position in most-recent-first order, so leases past the limit are
                // the oldest ones.
                int count = 0;
                for (Iterator<ConnectionLease> it = this.connections.iterator(); it.hasNext(); ) {
                    ConnectionLease lease = it.next();
                    count++;
                    if (lease.isActive()) {
                        continue;
                    }
                    // A lease is kept when it is within the limit and has been idle for less than
                    // maxIdleTime. Example: with limit 2 and three young idle leases, the third,
                    // which is the oldest, is closed.
                    if (count <= this.settings.getSessionId()
                            && TimeSpan.lessThan(DateTime.minus(now, lease.getTimer()), maxIdleTime)) {
                        if (DateTime.isAfter(lease.getTimer(), idleSince[0])) {
                            // copyTo writes into the caller's DateTime, so idleSince[0] must be
                            // non-null on entry.
                            lease.getTimer().copyTo(idleSince[0]);
                        }
                        continue;
                    }
                    if (closing == null) {
                        closing = new ArrayList<Dispatcher>();
                    }
                    closing.add(lease.getSession());
                    it.remove();
                }
                empty = this.connections.isEmpty();
            }
            // Nothing was closed on this pass, so the list is settled and the answer is final.
            if (closing == null) {
                return empty;
            }
            // Closed outside the service point's lock; then the list is looked at again.
            for (Dispatcher connection : closing) {
                // Removed leases are no longer in the list, so open cannot hand these connections
                // out while they close.
                connection.close();
                // Handlers run once per closed connection, with the group as sender.
                this.state.notifyClosed(this);
            }
        }
    }

    /** The handlers told when a connection of the group closes (the ConnectionClosed event). */
    static final class Notifier extends ListenerList<ValueSetter> {
        /** Adds handler. */
        void setNotifier(ValueSetter handler) {
            add(handler);
        }

        void notifyClosed(Object sender) {
            for (ValueSetter handler : this.items) {
                // The event carries no value, only the sender.
                handler.setValue(sender, (EmptyValue) null);
            }
        }
    }
}
