/*
 * Tracks one connection target, given by a Uri, and the per-auth-type SessionHandler objects
 * opened for it. acquire finds or creates a handler for an auth type and starts a repeating timer
 * when the handler reports a new pending item. The timer's callback, through onTimerTick, runs
 * drain, which removes expired handlers and stops the timer once none are left. The handler
 * dictionary, timer and pending time are guarded by this object's monitor, while the cached server
 * addresses use a separate lock. The class also builds keep-alive socket options and resolves the
 * host address.
 */
package a.a.a.x5.b.a.session;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.security.cert.CertificateWrapper;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.ValueSetter;
import app.lib.core.runtime.compat.system.array.Uri;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TimeSpan;
import a.a.a.x5.b.a.array.Version;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import net.valroza.async.AsyncSocket;
import app.core.lib.runtime.port.framework.sockets.IoControlCode;
import app.util.thread.ScheduledCallback;

public class ChannelSession {

    private int sessionId;
    private Uri context;
    private Version transport;
    /**
     * Created on first acquire and set back to null by drain once it becomes empty, so null and
     * empty both mean no handlers.
     */
    private HashDictionary<String, SessionHandler> handlers;
    private ScheduledCallback timer;
    private CertificateWrapper reader;
    private CertificateWrapper writer;
    /**
     * Starts at the construction time; drain replaces it with the time handlers report, or with
     * DateTime.MIN_VALUE when there is nothing to check.
     */
    private DateTime pending = new DateTime();
    private boolean closing;
    private boolean connected;
    private ResolvedAddresses serverInfo;
    private Interceptor interceptor;
    private boolean running = true;
    /**
     * Guards only serverInfo, so address resolution does not wait on the monitor that acquire and
     * drain hold.
     */
    private final Object lock = new Object();
    private boolean retain;
    private int limit;
    /**
     * Increased by acquire each time a handler's open reports a new pending item.
     */
    public int count;
    private boolean keepAliveEnabled;
    private int keepAliveTime;
    private int keepAliveInterval;

    ChannelSession(Uri context, int id, int limit) {
        this.context = context;
        this.sessionId = id;
        this.limit = limit;
        this.count = 0;
        DateTime.utcNow().copyTo(pending);
    }

    /**
     * drain reports a time through the one-element array and may replace its entry.
     */
    public static void onTimerTick(ChannelSession session, Object state) {
        DateTime next = new DateTime();
        DateTime[] pass = {next};
        session.drain(pass);
        pass[0].copyTo(next);
    }

    // Writes the low four bytes of the value in little-endian order.
    private static void writeLongBytes(byte[] b, long i, int off) {
        b[off + 0] = ValueConverter.toByteByType(ValueConverter.toUnsignedLongByType(
                ValueConverter.toUnsignedLongByType(i, 10) & ValueConverter.toUnsignedLongByType(0xFF, 9), 10), 10);
        b[off + 1] = ValueConverter.toByteByType(ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(
                ValueConverter.toUnsignedLongByType(i, 10) & ValueConverter.toUnsignedLongByType(0xFF00, 9), 10) >> 8, 10), 10);
        b[off + 2] = ValueConverter.toByteByType(ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(
                ValueConverter.toUnsignedLongByType(i, 10) & ValueConverter.toUnsignedLongByType(0xFF0000, 9), 10) >> 16, 10), 10);
        b[off + 3] = ValueConverter.toByteByType(ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(
                ValueConverter.toUnsignedLongByType(i, 10) & ValueConverter.toUnsignedLongByType(0xFF000000L, 10), 10) >> 24, 10), 10);
    }

    /**
     * Snapshots the handlers under the monitor and tests each one outside it, so handler code runs
     * without the session lock; expired ones are removed in a second locked step. Returns true
     * when no handlers remain, after disposing the timer, and false otherwise.
     */
    final boolean drain(DateTime[] pass) {
        DateTime minValue = DateTime.MIN_VALUE;
        // Resets the caller's result to the minimum time before any handler has a chance to update
        // it.
        minValue.copyTo(pass[0]);
        TimeSpan span = new TimeSpan();

        Iterable<SessionHandler> values = null;
        synchronized (this) {
            if (handlers == null || handlers.size() == 0) {
                minValue.copyTo(pending);
                return true;
            }
            // limit is read as milliseconds for the expiry span.
            TimeSpan.fromMilliseconds(limit).copyTo(span);
            values = new GrowableList<>(handlers.values());
        }

        GrowableList<SessionHandler> expired = null;
        for (SessionHandler h : values) {
            // Each handler gets its own copy of the expiry span, and may write into pass.
            if (h.matches(span.copy(), pass)) {
                if (expired == null)
                    expired = new GrowableList<>();
                expired.addItem(h);
            }
        }

        synchronized (this) {
            pass[0].copyTo(pending);

            if (expired != null) {
                for (SessionHandler k : expired) {
                    if (handlers == null || handlers.size() == 0) {
                        // Each expired handler must still find a non-empty dictionary in the
                        // second locked step; otherwise the state is treated as invalid.
                        throw new InvalidStateException();
                    }
                    handlers.removeKey(k.getKey());
                }
            }

            if (handlers != null && handlers.size() == 0)
                handlers = null;

            if (handlers == null) {
                if (timer != null) {
                    timer.dispose();
                    timer = null;
                }
                return true;
            }
            return false;
        }
    }

    final ValueSetter acquire(Http1Exchange request, String authType) {
        Dispatcher h;
        synchronized (this) {
            boolean[] notify = new boolean[]{false};
            // A null auth type shares the handler stored under the empty-string key.
            authType = (authType != null) ? authType : "";

            SessionHandler[] s = new SessionHandler[]{null};
            boolean b = handlers != null && handlers.tryGetValue(authType, s);
            SessionHandler h0 = s[0];

            if (!b) {
                h0 = new SessionHandler(this, authType);
                // Each new handler gets a PendingDecrement notifier tied back to this session.
                h0.state.setNotifier(new app.auth.chunk.PendingDecrement(this));
                if (handlers == null) {
                    handlers = new HashDictionary<>();
                }
                handlers.add(authType, h0);
            }

            h = h0.open(request, notify);
            if (notify[0]) {
                ++count;
                if (timer == null) {
                    // Both the first delay and the repeat period equal limit, so an expired
                    // handler is found within about two limit periods.
                    timer = new ScheduledCallback(new TimerCallback(this), null, this.limit, this.limit);
                }
            }
        }
        // Routing happens after the monitor is released, so a slow request does not block other
        // callers of acquire or drain.
        return h.route(request);
    }

    public Uri getContext() {
        return context;
    }

    final void setStreams(CertificateWrapper reader, CertificateWrapper writer) {
        this.writer = writer;
        this.reader = reader;
    }

    final void setTransport(Version version) {
        this.transport = version;
    }

    final void sendKeepAlive(AsyncSocket socket) {
        if (!keepAliveEnabled) {
            return;
        }
        // Three four-byte little-endian values: the on flag, which is always 1 here, then time and
        // interval. For example, a time of 5000 (0x1388) is stored as 88 13 00 00 at offset 4.
        byte[] buf = new byte[12];
        writeLongBytes(buf, ValueConverter.toUnsignedLongByType(keepAliveEnabled ? 1 : 0, 9), 0);
        writeLongBytes(buf, ValueConverter.toUnsignedLongByType(keepAliveTime, 9), 4);
        writeLongBytes(buf, ValueConverter.toUnsignedLongByType(keepAliveInterval, 9), 8);
        socket.ioControl(IoControlCode.KEEP_ALIVE, buf, null);
    }

    public void setRunning(boolean flag) {
        this.running = flag;
    }

    public void setKeepAlive(boolean enabled, int time, int interval) {
        // Time and interval are checked only when enabling; disabling stores whatever values are
        // passed.
        if (enabled) {
            if (time <= 0)
                throw new ArgumentOutOfRangeException("keepAliveTime", "Must be greater than 0");
            if (interval <= 0)
                throw new ArgumentOutOfRangeException("keepAliveInterval", "Must be greater than 0");
        }

        this.keepAliveEnabled = enabled;
        this.keepAliveTime = time;
        this.keepAliveInterval = interval;
    }

    final boolean isReady(AsyncSocket socket, IPEndPoint socketAddress) {
        if (interceptor == null) {
            return true;
        }
        // Throws a NullPointerException, so any interceptor makes this fail.
        try {
            throw null;
        } catch (RuntimeException ce) {
            return false;
        }
    }

    public Version getTransport() {
        return transport;
    }

    public boolean isRetain() {
        return retain;
    }

    final boolean isRunning() {
        if (running) {
            return true;
        }
        return false;
    }

    final boolean isConnected() {
        return connected;
    }

    final boolean isClosing() {
        return closing;
    }

    public void setRetain(boolean retain) {
        this.retain = retain;
    }

    final void setRunningFlag(boolean running) {
        this.running = (running);
    }

    final ResolvedAddresses getServerInfo() {

        // A resolved result is cached and returned on every later call; a failed lookup leaves the
        // cache empty so the next call tries again.
        synchronized (lock) {
            ResolvedAddresses info = serverInfo;

            if (info != null)
                return info;

            String hostName = context.getHost();
            ResolvedAddresses v;
            // Host types 3 and 4 are parsed directly as a literal address rather than looked up;
            // type 4 is first narrowed with substringRange starting at index 1.
            if (context.getHostType() == 4 ||
                context.getHostType() == 3) {
                if (context.getHostType() == 4) {
                    hostName = StringUtils2.substringRange(hostName, 1, hostName.length() - 2);
                }
                v = new ResolvedAddresses();
                serverInfo = v;
                v.setAddresses(new IpAddress[]{IpAddress.parse(hostName)});
                return serverInfo;
            }

            try {
                return serverInfo = ServerInfoParser.parse(hostName);
            } catch (RuntimeException re) {
                return null;
            }
        }
    }

    final void setConnected(boolean connected) {
        this.connected = connected;
    }

    final void setClosing(boolean closing) {
        this.closing = (closing);
    }

    public int getSessionId() {
        return sessionId;
    }
}
