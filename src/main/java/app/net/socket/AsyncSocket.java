/*
 * Wraps a Transport from TransportFactory, turns its error-code out-parameters into
 * SocketException2, and keeps a connected flag based on the outcome of each transport call.
 * Synchronous receive, send, poll, connect and option calls go straight to the transport.
 * beginReceive and beginSend add an AsyncResult to a per-direction queue, and only the head entry
 * runs, through an Operation started on TaskRunner. When an entry finishes,
 * AsyncResult.invokeCallbacks signals waiters, dequeues it, starts the next entry and then calls
 * the user callback. endReceive and endSend block on the result and rethrow its stored error.
 */
package app.net.socket;

import app.auth.chunk.BoundedBytes;
import app.auth.chunk.HandlerChain;
import app.auth.chunk.InetEndpoint;
import app.auth.chunk.WildcardAddresses;
import app.collections3.ObjectQueue;
import app.convert.Awaitable;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayView;
import app.convert.Blackhole;
import app.convert.Disposable2;
import app.convert.Dispatcher;
import app.convert.NotImplementedException;
import app.convert.NotSupportedException;
import app.convert.ObjectDisposedException;
import app.convert.ObjectHelper;
import app.convert.TypeBase;
import app.net.socket2.Transport;
import app.net.socket2.TransportFactory;
import app.util.support.codec.async.TaskRunner;
import app.threading.AutoEvent;
import app.threading.ThreadPoolHelper;
import app.threading.WaitHandleBase;
import app.value.ValueConverter;

/**
 * Socket over a native transport, with queued asynchronous send and receive operations.
 */
public class AsyncSocket implements Disposable2 {
    /**
     * Nulled by closeInternal before the native close and replaced by reconnect; methods that
     * dereference it assume a live transport.
     */
    private Transport handle;
    /**
     * Set only when closeInternal found a live handle; ensureNotDisposed throws only when this and
     * disposed are both true.
     */
    private boolean disposing;
    /**
     * family, socketType and protocol are kept so reconnect can create a new transport with the
     * same arguments.
     */
    private int family;
    private int socketType;
    private int protocol;
    /**
     * Set once by closeInternal. AsyncResult reads it to report completions as
     * ObjectDisposedException and to stop starting queued operations.
     */
    boolean disposed;
    /**
     * Three-state cache filled by probeCapabilities and shared by all instances: -1 not probed
     * yet, 1 a socket could be created, 0 creation threw.
     */
    private static int ipv4Supported = -1;
    private static int ipv6Supported = -1;
    /**
     * Set true after any successful transport call. It is set false after an error other than
     * would-block or in-progress, and those two leave it unchanged.
     */
    private boolean connected = false;
    boolean blocking = true;

    public boolean isBlocking() {
        return blocking;
    }

    /**
     * Holds receive-side AsyncResults in start order. The running entry stays at the head until
     * invokeCallbacks removes it, and the queue object is also the lock for enqueue and dequeue.
     */
    private ObjectQueue receiveQueue;
    /**
     * Send-side counterpart of receiveQueue, used by beginSend and by invokeCallbacks for types 4
     * and 5.
     */
    private ObjectQueue sendQueue;

    public AsyncSocket(int family, int socketType, int protocol) {
        receiveQueue = new ObjectQueue(2);
        sendQueue = new ObjectQueue(2);

        this.family = family;
        this.socketType = socketType;
        this.protocol = protocol;

        // A one-element array serves as an out-parameter for the native error code; any nonzero
        // value means failure and becomes SocketException2. Every such array in this class follows
        // the same pattern.
        int[] error_refparam = new int[] { 0 };
        handle = TransportFactory.create(family, socketType, protocol, error_refparam);
        // A nonzero code aborts construction; probeCapabilities relies on this throw to detect an
        // unsupported family.
        if (error_refparam[0] != 0) throw new SocketException2(error_refparam[0]);
    }

    /**
     * Checks if component was not disposed and does nothing, or throws an exception.
     *
     * @throws ObjectDisposedException The exception.
     */
    private void ensureNotDisposed() {
        // Both flags must be set, so the check reflects a close that found a live handle.
        if (this.disposed && this.disposing) {
            throw new ObjectDisposedException(ObjectHelper.getType(this).getName());
        }
    }

    private static void setOptionNative(Transport transport, int level, int name, Object value, byte[] bytes,
            int intValue, int[] error) {
        transport.setOption(level, name, value, bytes, intValue, error);
    }

    private static void connectNative(Transport transport, HandlerChain remoteEP, int[] error) {
        transport.connect(remoteEP, error);
    }

    private int sendInternal(byte[] buffer, int offset, int size, int flags) {
        // A zero-length send returns 0 without calling the transport and leaves connected
        // unchanged.
        if (size == 0) return 0;

        int[] error_refparam = new int[] { 0 };
        int res = handle.send(buffer, offset, size, flags, error_refparam);
        if (error_refparam[0] != 0) {
            // Would-block and in-progress still throw, but connected is not cleared for them, so a
            // non-blocking socket that merely cannot proceed yet stays marked connected.
            if (error_refparam[0] != 10035 /* WSAEWOULDBLOCK */ && error_refparam[0] != 10036 /* WSAEINPROGRESS */) {
                connected = false;
            }
            throw new SocketException2(error_refparam[0]);
        }

        connected = true;
        return res;
    }

    private void closeInternal() {
        // Repeated calls return at once, including the one from finalize after an explicit close.
        if (disposed) return;
        disposed = true;
        connected = false;

        // The handle is copied and the field nulled before the native close, so hashCode reports
        // -1 even if close fails. A close error is thrown only after the socket is already marked
        // disposed.
        Transport handle_ = handle;
        if (handle_ != null) {
            disposing = true;
            handle = null;
            int[] error_refparam = new int[] { 0 };
            handle_.close(error_refparam);
            if (error_refparam[0] != 0) throw new SocketException2(error_refparam[0]);
        }
    }

    private int receiveInternal(byte[] buffer, int offset, int size, int flags) {
        int[] error_refparam = new int[] { 0 };
        int res = handle.receive(buffer, offset, size, flags, error_refparam);
        if (error_refparam[0] != 0) {
            if (error_refparam[0] != 10035 /* WSAEWOULDBLOCK */ && error_refparam[0] != 10036 /* WSAEINPROGRESS */) {
                connected = false;
            }
            throw new SocketException2(error_refparam[0]);
        }

        connected = true;
        return res;
    }

    /**
     * Returns true if IPv4 supported by the underlying OS.
     *
     * @return Returns true if IPv4 supported by the underlying OS.
     */
    public static boolean isIpv4Supported() {
        // The first call creates and closes real sockets; later calls only read the cached flag.
        probeCapabilities();
        return ipv4Supported == 1;
    }

    /**
     * Returns true if IPv6 supported by the underlying OS.
     *
     * @return Returns true if IPv6 supported by the underlying OS.
     */
    public static boolean isIpv6Supported() {
        probeCapabilities();
        return ipv6Supported == 1;
    }

    /**
     * Closes socket if it is still open prior to freeing resources.
     */
    @Override
    protected void finalize() throws Throwable {
        // After an explicit close, the disposed check in closeInternal makes this call do nothing.
        closeInternal();
        super.finalize();
    }

    private int sendToInternal(byte[] buffer, int offset, int size, int flags, HandlerChain remoteEP) {
        int[] error_refparam = new int[] { 0 };
        int res = handle.sendTo(buffer, offset, size, flags, remoteEP, error_refparam);
        if (error_refparam[0] != 0) {
            if (error_refparam[0] != 10035 /* WSAEWOULDBLOCK */ && error_refparam[0] != 10036 /* WSAEINPROGRESS */) {
                connected = false;
            }
            throw new SocketException2(error_refparam[0]);
        }

        connected = true;
        return res;
    }

    /**
     * remoteEndPoints is a one-element in/out array. Its handler goes to readFrom, which may
     * replace it through sockaddr_H_ref, and a non-null replacement is wrapped with withHandler
     * and written back to element 0 for the caller.
     */
    private int receiveFromInternal(byte[] buffer, int offset, int size, int flags, HandlerChain[] remoteEndPoints) {
        ensureNotDisposed();
        BoundedBytes[] sockaddr_H_ref = new BoundedBytes[] { remoteEndPoints[0]
                .getHandler() };
        int[] error_refparam = new int[] { 0 };
        int res = handle.readFrom(buffer, offset, size, flags, sockaddr_H_ref, error_refparam);
        BoundedBytes sockaddr_H = sockaddr_H_ref[0];

        if (error_refparam[0] != 0) {
            if (error_refparam[0] != 10035 /* WSAEWOULDBLOCK */ && error_refparam[0] != 10036 /* WSAEINPROGRESS */) {
                connected = false;
            }
            throw new SocketException2(error_refparam[0]);
        }

        connected = true;
        if (sockaddr_H != null) {
            remoteEndPoints[0] = remoteEndPoints[0].withHandler(sockaddr_H);
        }

        return res;
    }

    /**
     * Probes underlying OS for IPv4 and IPv6 support.
     */
    public static void probeCapabilities() {
        // Family 2 and 23 are the values AddressFamily names InterNetwork and InterNetworkV6. Each
        // probe socket is closed straight away, because only whether creation succeeds matters.
        if (ipv4Supported == -1) {
            try {
                new AsyncSocket(2, 1, 6).close();
                ipv4Supported = 1;
            } catch (RuntimeException ex) {
                ipv4Supported = 0;
            }
        }

        if (ipv6Supported == -1 && ipv6Supported != 0) {
            try {
                new AsyncSocket(23, 1, 6).close();
                ipv6Supported = 1;
            } catch (RuntimeException ex) {
                // left at -1, so the probe runs again on the next call
            }
        }
    }

    /**
     * Gets type of the socket.
     *
     * @return The type of the socket.
     */
    public int getSocketType() {
        return socketType;
    }

    /**
     * Returns the amount of data available to be read.
     *
     * @return An int value that specifies the amount of data remaining to be read on the socket.
     */
    public int getAvailable() {
        // Reads the transport's getReceiveBufferSize on every call; it needs a live handle, so it
        // cannot be used after close.
        return handle.getReceiveBufferSize();
    }

    /**
     * true if the Socket was connected to a remote resource as of the most recent operation; otherwise, false.
     *
     * @return true if the Socket was connected to a remote resource as of the most recent operation; otherwise, false.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Runs one queued operation against the socket and tracks the bytes already sent.
     */
    static final class Step {

        /**
         * Counts bytes sent across all retries of this step. Only the send paths use it; receives
         * complete with the count from a single call.
         */
        private int bytesDone;
        AsyncSocket.AsyncResult asyncResult;

        public Step(AsyncSocket.AsyncResult asyncResult) {
            this.asyncResult = asyncResult;
        }

        /**
         * Moves the window forward on the shared AsyncResult: offset 0 and size 100 with 60 sent
         * become offset 60, size 40 and bytesDone 60.
         */
        private void advance(int bytesTransferred) {
            AsyncSocket.AsyncResult ar = asyncResult;
            bytesDone += bytesTransferred;
            ar.offset += bytesTransferred;
            ar.size -= bytesTransferred;
        }

        /**
         * One transport read completes the operation, and a short read is not retried. complete
         * sits outside the try, so an exception from the user callback or from starting the next
         * queued entry propagates instead of being stored as this operation's error.
         */
        public final void receiveStep() {
            int bytesTransferred;
            try {
                AsyncSocket.AsyncResult ar = asyncResult;
                bytesTransferred = ar.socket.receiveInternal(ar.buffer, ar.offset, ar.size, ar.flags);
            } catch (RuntimeException ex) {
                asyncResult.fail(ex);
                return;
            }

            asyncResult.complete(bytesTransferred);
        }

        /**
         * The endpoint updated by receiveFromInternal is stored back on the AsyncResult before
         * completion, so the caller can read the sender from it.
         */
        public final void receiveFromStep() {
            int bytesTransferred;
            AsyncSocket.AsyncResult ar;
            try {
                HandlerChain[] remoteEndPoints = new HandlerChain[1];
                ar = asyncResult;
                remoteEndPoints[0] = ar.endPoint;
                bytesTransferred = ar.socket.receiveFromInternal(ar.buffer, ar.offset, ar.size, ar.flags,
                        remoteEndPoints);
                ar = asyncResult;
                ar.endPoint = remoteEndPoints[0];
            } catch (RuntimeException ex) {
                asyncResult.fail(ex);
                return;
            }

            ar.complete(bytesTransferred);
        }

        /**
         * While bytes remain, a SendRetryOperation reruns this same Step on TaskRunner. For
         * example, a 100-byte send that takes 60 and then 40 completes once, with 100. A size-0
         * request completes with 0, and as in receiveStep, invokeCallbacks runs outside the try.
         */
        public final void sendStep() {
            try {
                AsyncSocket.AsyncResult ar = asyncResult;
                advance(ar.socket.sendInternal(ar.buffer, ar.offset, ar.size, ar.flags));

                // Returning here skips invokeCallbacks, so the entry stays at the queue head until
                // the last piece is sent.
                if (asyncResult.size > 0) {
                    SendRetryOperation sendRetryOperation = new SendRetryOperation(this);
                    sendRetryOperation.start(null, asyncResult);
                    return;
                }

                asyncResult.setBytesTransferred(bytesDone);
            } catch (RuntimeException ex) {
                asyncResult.fail(ex);
                return;
            }

            asyncResult.invokeCallbacks();
        }

        /**
         * Same loop as sendStep, but it sends to ar.endPoint through sendToInternal and retries
         * with SendToRetryOperation.
         */
        public final void sendToStep() {
            try {
                AsyncSocket.AsyncResult ar = asyncResult;
                advance(ar.socket.sendToInternal(ar.buffer, ar.offset, ar.size, ar.flags, ar.endPoint));

                if (asyncResult.size > 0) {
                    SendToRetryOperation sendToRetryOperation = new SendToRetryOperation(this);
                    sendToRetryOperation.start(null, asyncResult);
                    return;
                }

                asyncResult.setBytesTransferred(bytesDone);
            } catch (RuntimeException ex) {
                asyncResult.fail(ex);
                return;
            }

            asyncResult.invokeCallbacks();
        }

    }

    /**
     * State of one asynchronous socket operation.
     */
    static final class AsyncResult implements Awaitable {

        /**
         * Bytes transferred, returned by endReceive and endSend through getBytesTransferred.
         */
        private int bytesTransferred;

        /**
         * Created lazily by getAwaiter; creation and the set in invokeCallbacks both hold this
         * object's monitor.
         */
        private WaitHandleBase waitHandle;

        /**
         * Set true by invokeCallbacks before the waiter is signalled, and never reset.
         */
        private boolean completed;

        public AsyncSocket socket;

        /**
         * Chooses the queue in invokeCallbacks and, for a queued successor, which Step method runs
         * it.
         */
        private int operationType;

        private Object state;

        private Dispatcher callback;

        /**
         * Together with size, this describes the part still to transfer; advance shrinks it during
         * partial sends.
         */
        public int offset;

        public int size;

        public int flags;

        /**
         * The destination for send-to, and after a receive-from the endpoint that readFrom
         * reported.
         */
        public HandlerChain endPoint;

        public byte[] buffer;

        /**
         * Set by fail, or by invokeCallbacks on a disposed socket; throwIfFailed rethrows it from
         * endReceive and endSend.
         */
        private RuntimeException error;

        AsyncResult() {
        }

        /**
         * buffer, offset and size are left for the begin method to fill in, and flags start at 0.
         */
        public AsyncResult(AsyncSocket socket, Object state, Dispatcher callback, int operationType) {
            this.socket = socket;
            boolean blocking_ = socket.blocking;
            Transport transport = socket.handle;

            this.state = state;
            this.callback = callback;
            this.operationType = operationType;
            flags = 0;
        }

        @Override
        public final WaitHandleBase getAwaiter() {
            synchronized (this) {
                if (waitHandle == null) {
                    // The event starts in the completed state, so a waiter created after
                    // completion returns immediately.
                    waitHandle = new AutoEvent(completed);
                }
            }

            return waitHandle;
        }

        @Override
        public final Object getResult() {
            return state;
        }

        public final void throwIfFailed() {
            RuntimeException ex = error;
            if (ex != null)
                throw ex;
        }

        public final void complete(int bytesTransferred) {
            this.bytesTransferred = bytesTransferred;
            invokeCallbacks();
        }

        public final void invokeCallbacks() {
            // For every type except 2, completing on a disposed socket records
            // ObjectDisposedException and overwrites any earlier error. A type 2 result keeps its
            // own outcome.
            if (operationType != 2 && socket.disposed) {
                error = new ObjectDisposedException(ValueConverter.getTypeInfo(socket.getClass()).toString());
            }

            // completed is set and the event signalled before the queue advances and before the
            // user callback, so a thread blocked in endReceive or endSend can resume while the
            // callback is still running.
            completed = true;
            synchronized (this) {
                WaitHandleBase autoEvent = waitHandle;
                if (autoEvent != null) {
                    ((AutoEvent) autoEvent).set();
                }
            }

            // operation types: 2 receive, 3 receive-from, 4 send, 5 send-to
            ObjectQueue queue;
            int opType = operationType;
            // Types other than 2 to 5 have no queue, so nothing is dequeued or started for them.
            if (opType != 2 && opType != 3) {
                if (opType != 4 && opType != 5) {
                    queue = null;
                } else {
                    queue = socket.sendQueue;
                }
            } else {
                queue = socket.receiveQueue;
            }

            if (queue != null) {
                AsyncResult next;
                Operation op;
                synchronized (queue) {
                    // Removes the head entry, which on a normal completion is the operation that
                    // just finished.
                    queue.dequeue();
                    if (queue.size() > 0) {
                        // The successor stays in the queue while it runs, and begin calls start
                        // work only when their entry is the sole one, so it is never started
                        // twice.
                        next = (AsyncResult) queue.peek();
                        // On a live socket, the Operation matching the successor's type is built.
                        // An unrecognised type yields null, and nothing is started.
                        if (!socket.disposed) {
                            AsyncSocket.Step step = new AsyncSocket.Step(next);
                            int nextType = next.operationType;
                            if (nextType == 2) {
                                op = new ReceiveQueuedOperation(this, step);
                            } else if (nextType == 3) {
                                op = new ReceiveFromQueuedOperation(this, step);
                            } else if (nextType == 4) {
                                op = new SendQueuedOperation(this, step);
                            } else if (nextType == 5) {
                                op = new SendToQueuedOperation(this, step);
                            } else {
                                op = null;
                            }
                        } else {
                            // On a disposed socket, the remaining entries are removed, and each
                            // one is completed on the thread pool through ResultCallback.
                            int i = 0;
                            Object[] items = queue.toArray(new Object[0]);
                            queue.clear();
                            for (; i < ArrayView.wrap(items).getCount(); i++) {
                                AsyncResult ar = (AsyncResult) items[i];
                                ThreadPoolHelper.enqueueWithState(new ResultCallback(this, ar), null);
                            }
                            op = null;
                        }
                    } else {
                        op = null;
                        next = null;
                    }
                }

                // The successor is started after the synchronized block, so the queue lock is not
                // held while it is scheduled.
                if (op != null) {
                    op.start(null, next);
                }
            }

            // The user callback runs last, on whichever thread completed the operation, after any
            // successor has been started.
            Dispatcher callback_ = callback;
            if (callback_ != null) {
                callback_.handle(this);
            }
        }

        public final void setBytesTransferred(int value) {
            bytesTransferred = value;
        }

        public final int getBytesTransferred() {
            return bytesTransferred;
        }

        @Override
        public final boolean isCompleted() {
            return completed;
        }

        /**
         * bytesTransferred is left as it was, which is 0 unless an earlier step set it.
         */
        public final void fail(RuntimeException ex) {
            error = ex;
            invokeCallbacks();
        }

    }

    /**
     * Work item that runs execute() through the async runner.
     */
    abstract static class Operation extends TypeBase {

        public abstract void execute();

        /**
         * Wraps this operation in a CallbackOperation, passing it as the task too, and hands that
         * to TaskRunner.run. The callback parameter is ignored and state is passed on.
         */
        public final Awaitable start(Dispatcher callback, Object state) {
            return TaskRunner.run(new CallbackOperation(this, this, null, state));
        }

    }

    /**
     * Polls the socket. The mode must be 0, 1 or 2; a positive result marks the socket as connected.
     */
    public boolean poll(int timeout, int mode) {
        // A false result leaves connected as it was.
        ensureNotDisposed();
        if (mode != 0 && mode != 1 && mode != 2)
            throw new NotSupportedException("'mode' parameter is not valid.");
        int[] error_refparam = new int[] { 0 };
        boolean ready = handle.awaitReady(mode, timeout, this, error_refparam);
        if (error_refparam[0] != 0)
            throw new SocketException2(error_refparam[0]);
        if (ready)
            connected = true;
        return ready;
    }

    /**
     * Receives data synchronously into the given part of the buffer.
     */
    public int receive(byte[] buffer, int offset, int size, int socketFlags) {
        ensureNotDisposed();
        if (buffer == null)
            throw new ArgumentNullException("buffer");
        // offset may equal the buffer length and size may be 0. For a 10-byte buffer, offset 10
        // with size 0 passes, while offset 8 with size 3 fails because 8 + 3 > 10.
        if (offset < 0 || offset > ArrayView.wrap(buffer).getCount())
            throw new ArgumentOutOfRangeException("offset");
        if (size < 0 || offset + size > ArrayView.wrap(buffer).getCount())
            throw new ArgumentOutOfRangeException("size");
        return receiveInternal(buffer, offset, size, socketFlags);
    }

    /**
     * Sends the given part of the buffer synchronously.
     */
    public int send(byte[] buffer, int offset, int size, int socketFlags) {
        ensureNotDisposed();
        if (buffer == null)
            throw new ArgumentNullException("buffer");
        if (offset < 0 || offset > ArrayView.wrap(buffer).getCount())
            throw new ArgumentOutOfRangeException("offset");
        if (size < 0 || offset + size > ArrayView.wrap(buffer).getCount())
            throw new ArgumentOutOfRangeException("size");
        // A size of 0 returns 0 from sendInternal without touching the transport.
        return sendInternal(buffer, offset, size, socketFlags);
    }

    /**
     * Sets the TCP no-delay option (level 6, option 1).
     */
    public void setNoDelay(boolean noDelay) {
        setSocketOption(6, 1, noDelay ? 1 : 0);
    }

    /**
     * Sets a `Socket` option.
     *
     * @param level  the protocol `level` to which the option applies.
     * @param option the `name` of the option to set.
     * @param value  the option value.
     */
    public void setSocketOption(int level, int option, int value) {
        ensureNotDisposed();
        int[] error_refparam = new int[] { 0 };
        // Only the int form of the option is used; the object and byte-array arguments are null.
        setOptionNative(handle, level, option, null, null, value, error_refparam);
        if (error_refparam[0] != 0)
            throw new SocketException2(error_refparam[0]);
    }

    /**
     * Switches the socket between blocking and non-blocking mode.
     */
    public void setBlocking(boolean is) {
        ensureNotDisposed();
        int[] error_refparam = new int[] { 0 };
        handle.setBlocking(is, error_refparam);
        if (error_refparam[0] != 0)
            throw new SocketException2(error_refparam[0]);
        // The field changes only after the transport accepted the new mode.
        blocking = is;
    }

    /**
     * Connects to the given endpoint; the wildcard addresses are rejected with error 10049.
     */
    public void connect(HandlerChain remoteEP) {
        ensureNotDisposed();

        if (remoteEP == null)
            throw new ArgumentNullException("remoteEP");

        // Only InetEndpoint instances are checked for wildcard addresses; other HandlerChain kinds
        // go straight to the transport.
        if (ValueConverter.isInstanceOf(remoteEP, InetEndpoint.class)) {
            InetEndpoint inet = (InetEndpoint) remoteEP;

            if (inet.getAddress().equals(WildcardAddresses.ANY) || inet.getAddress().equals(WildcardAddresses.IPV6_ANY))
                throw new SocketException2(10049);
        }

        int[] error_refparam = new int[] { 0 };
        connectNative(handle, remoteEP, error_refparam);
        if (error_refparam[0] != 0)
            throw new SocketException2(error_refparam[0]);

        // connected becomes true only after success; on error the code is thrown and the flag is
        // unchanged.
        connected = true;
    }

    /**
     * Queues an asynchronous receive; it starts at once when no other receive is pending.
     */
    public Awaitable beginReceive(byte[] buffer, int offset, int size, int socketFlags, Dispatcher asyncCallback,
            Object state) {
        ensureNotDisposed();
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }

        if (offset < 0 || offset > (ArrayView.wrap(buffer).getCount())) {
            throw new ArgumentOutOfRangeException("offset");
        }

        if (size < 0 || offset + size > (ArrayView.wrap(buffer).getCount())) {
            throw new ArgumentOutOfRangeException("size");
        }
        // Enqueueing happens under the same lock that invokeCallbacks uses to dequeue. So either
        // this call starts the entry, because it is now the only one, or the completion of the
        // current head starts it later.
        synchronized (receiveQueue) {
            AsyncResult ares = new AsyncResult(this, state, asyncCallback, 2);
            ares.buffer = buffer;
            ares.offset = offset;
            ares.size = size;
            ares.flags = socketFlags;
            receiveQueue.enqueue(ares);
            // For example, with a receive already pending, the size becomes 2 and this entry waits
            // for the first one to complete.
            if (receiveQueue.size() == 1) {
                AsyncSocket.Step step = new AsyncSocket.Step(ares);
                new ReceiveStartOperation(this, step).start(null, ares);
            }
            return ares;
        }

    }

    /**
     * Queues an asynchronous send; it starts at once when no other send is pending.
     */
    public Awaitable beginSend(byte[] buffer, int offset, int size, int socketFlags, Dispatcher asyncCallback,
            Object state) {
        ensureNotDisposed();

        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }

        // For a non-negative size, an offset past the buffer end is caught by the offset + size
        // check below.
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset must be >= 0");
        }

        if (size < 0) {
            throw new ArgumentOutOfRangeException("size must be >= 0");
        }

        if (offset + size > (ArrayView.wrap(buffer).getCount())) {
            throw new ArgumentOutOfRangeException("offset + size exceeds the buffer length");
        }
        synchronized (sendQueue) {
            AsyncResult ares = new AsyncResult(this, state, asyncCallback, 4);
            ares.buffer = buffer;
            ares.offset = offset;
            ares.size = size;
            ares.flags = socketFlags;
            sendQueue.enqueue(ares);
            if (sendQueue.size() == 1) {
                AsyncSocket.Step step = new AsyncSocket.Step(ares);
                new SendStartOperation(this, step).start(null, ares);
            }
            return ares;
        }

    }

    /**
     * Recreates the transport, connects it to the previous remote endpoint and rebinds it.
     *
     * @return `true` if rebinding produced a new transport, otherwise `false`.
     * @throws SocketException2 with error 10045 when any step fails.
     */
    public boolean reconnect() {
        try {
            // The error-code arrays here are discarded, so only thrown exceptions count as
            // failure, and every one of them becomes SocketException2(10045).
            HandlerChain endpoint = handle.getRemoteAddress(new int[1]);
            handle = TransportFactory.create(family, socketType, protocol, new int[1]);
            // Goes through connect, including its disposed and wildcard checks; success sets
            // connected.
            connect(endpoint);
            // The bound transport replaces handle only when non-null. A null return gives false
            // and keeps the newly connected transport.
            Transport h_ = handle.bindTo(endpoint);
            if (h_ != null) {
                handle = h_;
                return true;
            }
            return false;
        } catch (RuntimeException ex) {
            throw new SocketException2(10045);
        }
    }

    /**
     * Same as dispose().
     */
    public void close() {
        dispose();
    }

    /**
     * Ends a pending asynchronous receive.
     */
    public int endReceive(Awaitable result) {
        ensureNotDisposed();
        if (result == null) {
            throw new ArgumentNullException("result");
        }
        // A null from coerceTo means the result did not come from this class.
        AsyncResult ares_ = ValueConverter.coerceTo(result, AsyncResult.class);
        if (ares_ == null) {
            throw new ArgumentException("Invalid IAsyncResult", "result");
        }
        if (!(result.isCompleted())) {
            // Blocks on the AutoEvent until invokeCallbacks signals completion. The error check
            // that follows then rethrows a stored failure, or returns the recorded count.
            result.getAwaiter().waitOne();
        }
        ares_.throwIfFailed();
        return ares_.getBytesTransferred();
    }

    /**
     * Ends a pending asynchronous send.
     */
    public int endSend(Awaitable result) {
        ensureNotDisposed();
        if (result == null) {
            throw new ArgumentNullException("result");
        }
        // Same as endReceive: a result that is not an AsyncResult is rejected, an unfinished one
        // is waited for, and a stored error is rethrown.
        AsyncResult ares_ = ValueConverter.coerceTo(result, AsyncResult.class);
        if (ares_ == null) {
            throw new ArgumentException("Invalid IAsyncResult", "result");
        }
        if (!(result.isCompleted())) {
            result.getAwaiter().waitOne();
        }
        ares_.throwIfFailed();
        return ares_.getBytesTransferred();
    }

    /**
     * Closes socket instance.
     */
    @Override
    public void dispose() {
        closeInternal();
        Blackhole.consume(this);
    }

    /**
     * Returns the transport's hash code, or -1 once the socket is closed.
     */
    @Override
    public int hashCode() {
        // A local copy is used, so a close between the null check and the call cannot leave a null
        // dereference.
        Transport handle_ = handle;
        if (handle_ == null)
            return -1;
        return handle_.hashCode();
    }

    /**
     * Not implemented.
     */
    public int ioControl(long controlCode, byte[] optionInValue, byte[] optionOutValue) {
        throw new NotImplementedException();
    }

}
