/*
 * Wraps a FileStream so that every read and write, whether synchronous or begun and ended
 * asynchronously, is tied to the abort state of its owning HttpRequest. The start-side calls check
 * the request before touching the file. Any failure from the base stream is checked again, so an
 * abort that happened during the call surfaces as the abort RequestException rather than as a
 * wrapped I/O error. Disposing with disposing set also asks the request to abort before the base
 * stream is released.
 */
package app.auth.chunk;

import app.convert.Awaitable;
import app.convert.Dispatcher;
import app.convert.SystemException2;
import app.io4.FileStream;

public class AbortableStream extends FileStream
{
    /**
     * Owning request. Its isAborted result gates each I/O call, and dispose calls its abort.
     */
    private HttpRequest request;

    public AbortableStream(final HttpRequest request, final String pathTemp, final int mode, final int access, final int share) {
        super(pathTemp, mode, access, share);
        this.request = request;
    }

    public AbortableStream(final HttpRequest request, final String str, final int f, final int f2, final int i, final int bufferSize) {
        super(str, f, f2, i, bufferSize);
        this.request = request;
    }

    /**
     * Throws code 6, which RequestStatus registers under the name RequestCanceled, so callers can
     * tell cancellation from other failures.
     */
    private void checkAborted() {
        if (this.request.isAborted()) {
            throw new RequestException("Request aborted", 6);
        }
    }

    @Override
    public Awaitable beginRead(final byte[] buffer, final int offset, final int count, final Dispatcher callback, final Object state) {
        this.checkAborted();
        try {
            return super.beginRead(buffer, offset, count, callback, state);
        }
        catch (Exception cause) {
            // The check repeats after a failure so that an abort observed mid-call wins over the
            // raw exception; any other failure is rethrown wrapped in SystemException2.
            this.checkAborted();
            throw new SystemException2(cause);
        }
    }

    @Override
    public Awaitable beginWrite(final byte[] buffer, final int offset, final int count, final Dispatcher callback, final Object state) {
        this.checkAborted();
        try {
            return super.beginWrite(buffer, offset, count, callback, state);
        }
        catch (Exception cause) {
            this.checkAborted();
            throw new SystemException2(cause);
        }
    }

    @Override
    public void dispose(final boolean disposing) {
        try {
            // abort is only requested on an explicit dispose with a request present; the finally
            // block still runs the base dispose even if abort throws.
            if (disposing && this.request != null) {
                this.request.abort();
            }
        }
        finally {
            super.dispose(disposing);
        }
    }

    @Override
    public int endRead(final Awaitable message) {
        // Unlike beginRead, there is no check before the call, so an operation already started can
        // finish; the abort state is consulted only when it fails.
        try {
            return super.endRead(message);
        }
        catch (Exception cause) {
            this.checkAborted();
            throw new SystemException2(cause);
        }
    }

    @Override
    public void endWrite(final Awaitable message) {
        try {
            super.endWrite(message);
        }
        catch (Exception cause) {
            this.checkAborted();
            throw new SystemException2(cause);
        }
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int count) {
        this.checkAborted();
        try {
            return super.read(buffer, offset, count);
        }
        catch (Exception cause) {
            this.checkAborted();
            throw new SystemException2(cause);
        }
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int count) {
        this.checkAborted();
        try {
            super.write(buffer, offset, count);
        }
        catch (Exception cause) {
            this.checkAborted();
            throw new SystemException2(cause);
        }
    }
}
