/*
 * Cached data for one resumable session: a name, opaque session bytes and a ticket holding a
 * master secret, valid until an expiry set 180 seconds ahead. readTicket takes the master secret
 * from a ProtocolState and writeTicket puts it back into another. isValid reports whether a ticket
 * is held and has not expired. Disposal, explicit or through finalize, resets the ticket, clears
 * the other fields and moves the expiry to the minimum date; after that, the ticket and expiry
 * methods throw ObjectDisposedException.
 */
package a.a.a.x5.b.a.cipher;

import app.convert.ObjectDisposedException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Disposer;
import a.a.a.x5.b.a.array.SystemArray;

final class SessionCacheEntry implements Disposable2 {
    private boolean disposed;
    private byte[] ticket;
    private DateTime expiry = new DateTime();
    private String sessionName;
    private byte[] sessionBytes;

    public SessionCacheEntry(String sessionName, byte[] sessionBytes) {
        this.sessionName = sessionName;
        this.sessionBytes = sessionBytes;
        refreshExpiry();
    }

    /**
     * The clearing runs only the first time; the ticket's contents are reset before its reference
     * is dropped, and disposed is set again on repeated calls.
     */
    private void release() {
        if (!this.disposed) {
            DateTime.MIN_VALUE.copyTo(this.expiry);
            this.sessionName = null;
            this.sessionBytes = null;
            byte[] storedTicket = this.ticket;
            if (storedTicket != null) {
                SystemArray.resetRange(SystemArray.wrapVector(storedTicket), 0, this.ticket.length);
                this.ticket = null;
            }
        }
        this.disposed = true;
    }

    private void checkNotDisposed() {
        if (this.disposed) {
            throw new ObjectDisposedException("Cache session information were disposed.");
        }
    }

    public final String getSessionName() {
        return this.sessionName;
    }

    public final void readTicket(ProtocolState protocolState) {
        checkNotDisposed();
        // A state without a master secret leaves any earlier ticket in place.
        if (protocolState.getMasterSecret() != null) {
            this.ticket = ValueConverter.castTo(SystemArray.wrapVector(protocolState.getMasterSecret()).copy(), byte[].class);
        }
    }

    public final void refreshExpiry() {
        checkNotDisposed();
        // Example: refreshed at time T, the entry stays valid until T + 180 s, provided a ticket
        // is held.
        DateTime.utcNow().addMilliseconds(180.0d * 1000.0d).copyTo(this.expiry);
    }

    public final byte[] getSessionBytes() {
        return this.sessionBytes;
    }

    public final void writeTicket(ProtocolState protocolState) {
        checkNotDisposed();
        byte[] storedTicket = this.ticket;
        if (storedTicket != null) {
            protocolState.setMasterSecret(ValueConverter.castTo(SystemArray.wrapVector(storedTicket).copy(), byte[].class));
        }
    }

    @Override
    public final void dispose() {
        release();
        Disposer.unregister(this);
    }

    /**
     * Disposal is not checked here: a disposed entry has no ticket and a minimum expiry, so it
     * returns false.
     */
    public final boolean isValid() {
        return this.ticket != null && DateTime.greaterThan(this.expiry, DateTime.utcNow());
    }

    @Override
    protected final void finalize() throws Throwable {
        release();
        super.finalize();
    }
}
