/*
 * Tracks whether one SessionHandler's lease is in use, with its own Dispatcher and a timestamp.
 * activate and deactivate both lock on the owner's settings object, so every lease sharing those
 * settings toggles under one lock. activate succeeds only once until deactivate is called, and it
 * pushes the timer about ten years ahead; deactivate sets the timer back to the current time.
 */
package a.a.a.x5.b.a.session;

class ConnectionLease {

    private SessionHandler owner;
    private boolean active;
    private Dispatcher session;
    private a.a.a.x5.b.a.array.DateTime timer = new a.a.a.x5.b.a.array.DateTime();


    public ConnectionLease(SessionHandler b) {
        this.owner = b;
        // The timer starts at the construction time, as if the lease had just been deactivated.
        a.a.a.x5.b.a.array.DateTime.utcNow().copyTo(timer);
        // One Dispatcher per lease, built with the lease itself and the owner's settings.
        session = new Dispatcher(this, b.settings);
    }

    public boolean isActive() {
        return (this.active);
    }

    public SessionHandler getOwner() {
        return (this.owner);
    }

    public Dispatcher getSession() {
        return (this.session);
    }

    public ChannelSession getSettings() {
        SessionHandler leaseOwner = getOwner();
        return (leaseOwner.settings);
    }

    public a.a.a.x5.b.a.array.DateTime getTimer() {
        return (this.timer);
    }

    public boolean activate() {
        synchronized (getSettings()) {
            // A second activate before deactivate returns false, so only one caller can claim the
            // lease.
            if (this.active) {
                return false;
            }
            this.active = true;
            // While active, the timer is pushed 3650 days into the future.
            a.a.a.x5.b.a.array.DateTime now = a.a.a.x5.b.a.array.DateTime.utcNow();
            a.a.a.x5.b.a.array.TimeSpan span = a.a.a.x5.b.a.array.TimeSpan.fromDays(3650.0);
            a.a.a.x5.b.a.array.DateTime.plusSpan(now, span).copyTo(this.timer);
            return true;
        }
    }

    public void deactivate() {
        synchronized (getSettings()) {
            this.active = false;
            // After deactivation the timer records when the lease stopped being active.
            a.a.a.x5.b.a.array.DateTime.utcNow().copyTo(this.timer);
            return;
        }
    }
}
