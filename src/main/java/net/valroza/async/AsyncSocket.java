/*
 * Wraps a native SocketOps handle with blocking receive, send, connect, poll and option calls,
 * plus begin/end pairs that queue asynchronous operations. Each begin call checks the buffer
 * range, builds a PendingOperation, appends it to a queue and, if it is the only entry, starts it
 * as a task scheduled through JobScheduler. OperationRunner makes the native call. For sends it
 * repeats through remainder tasks until count reaches zero, then reports through complete, fail or
 * finish. PendingOperation.finish marks completion, wakes any wait handle, pops its queue, starts
 * the next entry and finally runs the user callback. The end calls wait for completion, rethrow a
 * stored failure and return the byte count, while disposed, both queues and lastOperationSucceeded
 * are shared between the public calls and the scheduled operations.
 */
package net.valroza.async;

import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Disposer;
import app.collections.CircularQueue;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.convert.ObjectDisposedException;
import app.convert.UnsupportedFormatException;
import app.convert.SocketException;
import com.app.port.runtime.clr.system.jobs.JobScheduler;
import a.a.a.x5.b.a.session.AddressContainer;
import a.a.a.x5.b.a.session.IPEndPoint;
import a.a.a.x5.b.a.session.IpAddress;
import a.a.a.x5.b.a.session.SizedByteArray;
import net.valroza.SocketFactory;
import net.valroza.SocketOps;
import app.fax.tasks.ActionNode;
import app.fax.tasks.Node2;
import app.fax.tasks.Result;
import app.util.thread.AutoResetEvent;
import app.util.thread.TaskScheduler;
import app.util.thread.WaitHandle;

public class AsyncSocket implements Disposable2 {

    /**
     * Unit of work for the job scheduler: start wraps it in a CompletionWrapper whose execute
     * calls this execute, and returns the scheduler's Result.
     */
    abstract static class SocketOperation extends Node2 {
        public abstract void execute();

        public final Result start(ActionNode callback, Object state) {
            return JobScheduler.schedule(new CompletionWrapper(this, this, null, state));
        }
    }

    /**
     * Makes the native call for one PendingOperation and routes the outcome to complete, fail or
     * finish. A runner is reused across remainder tasks, so transferred keeps a running total over
     * all passes.
     */
    static final class OperationRunner {

        PendingOperation pendingOperation;
        private int transferred;

        public OperationRunner(PendingOperation pendingOperation) {
            this.pendingOperation = pendingOperation;
        }

        /**
         * Moves the operation's window forward in place; e.g. count 100 and a pass of 60 give
         * offset +60, count 40, transferred 60, and a later pass of 40 leaves count 0 and
         * transferred 100.
         */
        private void advance(int bytes) {
            PendingOperation operation = pendingOperation;
            transferred += bytes;
            operation.offset += bytes;
            operation.count -= bytes;
        }

        /**
         * A single native receive with no retry: the count returned, even if smaller than
         * requested, is the final byte count. A failure is stored on the operation instead of
         * escaping the job.
         */
        public final void runReceive() {
            int received;
            try {
                PendingOperation operation = pendingOperation;
                received = operation.owner.receiveInternal(operation.data, operation.offset, operation.count, operation.socketFlags);
            } catch (RuntimeException e) {
                pendingOperation.fail(e);
                return;
            }
            pendingOperation.complete(received);
        }

        /**
         * Repeats until count is zero: each pass advances the window, and while bytes remain a
         * ReceiveFromRemainder reruns this method on the same runner; bytesDone is set only to the
         * final total.
         */
        public final void runReceiveFrom() {
            try {
                PendingOperation operation = pendingOperation;
                advance(operation.owner.receiveFromInternal(operation.data, operation.offset, operation.count, operation.socketFlags, operation.remoteEndPoint));
                if (pendingOperation.count > 0) {
                    // Returns without finish, so the operation stays incomplete until a later pass
                    // empties count.
                    new ReceiveFromRemainder(this).start(null, pendingOperation);
                    return;
                }
                pendingOperation.setBytesDone(transferred);
            } catch (RuntimeException e) {
                pendingOperation.fail(e);
                return;
            }
            pendingOperation.finish();
        }

        public final void runReceiveMessage() {
            int received;
            PendingOperation operation;
            try {
                // A one-element array lets receiveMessageInternal swap in a new endpoint, which is
                // copied back into the operation before completing.
                AddressContainer[] addresses = new AddressContainer[1];
                operation = pendingOperation;
                addresses[0] = operation.remoteEndPoint;
                received = operation.owner.receiveMessageInternal(operation.data, operation.offset, operation.count, operation.socketFlags, addresses);
                operation = pendingOperation;
                operation.remoteEndPoint = addresses[0];
            } catch (RuntimeException e) {
                pendingOperation.fail(e);
                return;
            }
            operation.complete(received);
        }

        /**
         * Same loop as runReceiveFrom, but it is continued by SendRemainder. A zero-length send
         * returns 0 from sendInternal, so count stays 0 and the operation finishes on the first
         * pass with bytesDone 0.
         */
        public final void runSend() {
            try {
                PendingOperation operation = pendingOperation;
                advance(operation.owner.sendInternal(operation.data, operation.offset, operation.count, operation.socketFlags));
                if (pendingOperation.count > 0) {
                    new SendRemainder(this).start(null, pendingOperation);
                    return;
                }
                pendingOperation.setBytesDone(transferred);
            } catch (RuntimeException e) {
                pendingOperation.fail(e);
                return;
            }
            pendingOperation.finish();
        }
    }

    /**
     * Result handed back by beginReceive and beginSend, holding the buffer window, flags, mode,
     * callback and outcome. mode selects the queue finish pops: 2 or 3 for sendQueue, 4 or 5 for
     * receiveQueue.
     */
    static final class PendingOperation implements Result {

        private ActionNode callback;
        private RuntimeException failure;
        public byte[] data;
        public int count;
        private int bytesDone;
        private boolean completed;
        public int offset;
        public AsyncSocket owner;
        public AddressContainer remoteEndPoint;
        private int mode;
        private Object state;
        public int socketFlags;
        private WaitHandle waitHandle;

        PendingOperation() {
        }

        /**
         * socketFlags starts at 0; the begin methods set it, together with data, offset and count,
         * after construction.
         */
        public PendingOperation(AsyncSocket owner, Object state, ActionNode callback, int mode) {
            this.owner = owner;
            boolean blocking = owner.blocking;
            SocketOps socket = owner.nativeSocket;
            this.state = state;
            this.callback = callback;
            this.mode = mode;
            this.socketFlags = 0;
        }

        /**
         * Creates the event lazily, initialised to completed. A handle requested after finish
         * therefore starts signalled, and one created earlier is signalled by finish under the
         * same lock.
         */
        @Override
        public final WaitHandle getWaitHandle() {
            synchronized (this) {
                if (waitHandle == null) {
                    waitHandle = new AutoResetEvent(completed);
                }
            }
            return waitHandle;
        }

        @Override
        public final Object getPayload() {
            return state;
        }

        /**
         * Rethrows the exception stored by fail, or by finish on a disposed socket; does nothing
         * after success.
         */
        public final void throwIfFailed() {
            if (failure != null) {
                throw failure;
            }
        }

        public final void complete(int bytes) {
            bytesDone = bytes;
            finish();
        }

        /**
         * Shared completion path for complete and fail. It also completes queued operations when
         * the socket has been disposed.
         */
        public final void finish() {
            SocketOperation node2Operation;
            PendingOperation pendingOperation;
            // For every mode except 2, a disposed owner makes the outcome an
            // ObjectDisposedException, replacing any failure already stored.
            if (mode != 2 && owner.disposed) {
                failure = new ObjectDisposedException(owner.getClass().getName());
            }
            // Set before taking the lock, so a wait handle created after this point starts
            // signalled.
            completed = true;

            synchronized (this) {
                if (waitHandle != null) {
                    ((AutoResetEvent) waitHandle).signal();
                }
            }

            node2Operation = null;
            pendingOperation = null;
            CircularQueue queue = null;

            if ((mode == 2) || (mode == 3)) {
                queue = owner.sendQueue;
            } else if ((mode == 4) || (mode == 5)) {
                queue = owner.receiveQueue;
            }

            if (queue != null) {
                synchronized (queue) {
                    // Removes the head, the entry that was started, before the next head is
                    // examined.
                    queue.poll();
                    if (queue.size() > 0) {
                        pendingOperation = (PendingOperation) queue.peek();
                        if (owner.disposed) {
                            // socket is gone: complete every queued operation on the thread pool
                            Object[] opers = queue.toArray(new Object[0]);
                            queue.clear();

                            for (int i = 0; i < opers.length; i++) {
                                PendingOperation oper = (PendingOperation) opers[i];
                                FinishCallback callback = new FinishCallback(this, oper);
                                TaskScheduler.submitWithArg(callback, null);
                            }
                        } else {
                            // The next head gets a fresh runner, so its transferred total starts
                            // at zero, and the task type is chosen by that head's mode.
                            OperationRunner operRunner = new OperationRunner(pendingOperation);
                            int nextMode = pendingOperation.mode;
                            if (nextMode == 2) {
                                node2Operation = new ReceiveTask(this, operRunner);
                            } else if (nextMode == 3) {
                                node2Operation = new ReceiveMessageRemainder(this, operRunner);
                            } else if (nextMode == 4) {
                                node2Operation = new SendTask(this, operRunner);
                            } else if (nextMode == 5) {
                                node2Operation = new SendToTask(this, operRunner);
                            }
                        }
                    }
                }

                // The next operation is scheduled after the queue lock is released.
                if (node2Operation != null) {
                    node2Operation.start(null, pendingOperation);
                }
            }

            // The user callback runs last, after the next queued operation has been scheduled, and
            // receives this operation as its Result.
            if (callback != null) {
                callback.run(this);
            }
        }

        /**
         * Records the total without completing; runReceiveFrom and runSend call finish separately
         * afterwards.
         */
        public final void setBytesDone(int bytes) {
            bytesDone = bytes;
        }

        /**
         * Stores the exception for throwIfFailed and completes the operation through finish.
         */
        public final void fail(RuntimeException failure) {
            this.failure = failure;
            finish();
        }

        public final int getBytesDone() {
            return bytesDone;
        }

        @Override
        public final boolean isCompleted() {
            return completed;
        }
    }

    /**
     * Set once by releaseHandle; finish reads it to fail or drain queued operations.
     */
    boolean disposed;
    private SocketOps nativeSocket;
    private int addressFamily;
    private int socketType;
    private int protocol;
    /**
     * True only if a native handle existed at release. checkNotDisposed throws only when this and
     * disposed are both set.
     */
    private boolean handleReleased;
    /**
     * Mirrors the last successful setBlocking; starts true.
     */
    boolean blocking = true;
    /**
     * FIFO of PendingOperations in which only the head is in flight. Locking on the queue object
     * guards add, poll and the start of the next entry.
     */
    private CircularQueue sendQueue = new CircularQueue(2);
    private CircularQueue receiveQueue = new CircularQueue(2);
    /**
     * -1 means not yet probed, 1 supported and 0 unsupported; filled in lazily by probeSupport.
     */
    private static int ipv4Supported = -1;
    private static int ipv6Supported = -1;
    /**
     * Set by successful native receive, send, connect and poll calls. Cleared on release and on
     * native errors other than the two codes noted in receiveInternal.
     */
    private boolean lastOperationSucceeded = false;

    /**
     * Native errors come back through a one-element array; a nonzero code aborts construction with
     * SocketException.
     */
    public AsyncSocket(int addressFamily, int socketType, int protocol) {
        this.addressFamily = addressFamily;
        this.socketType = socketType;
        this.protocol = protocol;
        int[] error = {0};
        nativeSocket = SocketFactory.create(addressFamily, socketType, protocol, error);
        int err = error[0];
        if (err != 0) {
            throw new SocketException(err);
        }
    }

    /**
     * Runs once, because disposed is set first. The field is nulled before close, so if close
     * reports an error and throws, the object still counts as disposed and a later call does not
     * close again.
     */
    private void releaseHandle() {
        if (disposed) {
            return;
        }
        disposed = true;
        lastOperationSucceeded = false;

        if (nativeSocket != null) {
            handleReleased = true;
            SocketOps socket = nativeSocket;
            nativeSocket = null;
            int[] error = {0};
            socket.close(error);
            if (error[0] != 0) {
                throw new SocketException(error[0]);
            }
        }
    }

    private void checkNotDisposed() {
        if (disposed && handleReleased) {
            throw new ObjectDisposedException(ArrayUtil.describe(this).getFullName());
        }
    }

    /**
     * Used by receive and runReceive. Returns the native count, and on a nonzero error code throws
     * SocketException after updating lastOperationSucceeded.
     */
    private int receiveInternal(byte[] bytes, int offset, int length, int flags) {
        int[] error = {0};
        int received = nativeSocket.receive(bytes, offset, length, flags, error);
        int err = error[0];
        if (err != 0) {
            // 10035 and 10036 (would block / in progress) keep the last state
            if ((err != 0x2733) && (err != 0x2734)) {
                lastOperationSucceeded = false;
            }
            throw new SocketException(err);
        }
        lastOperationSucceeded = true;
        return received;
    }

    private int sendInternal(byte[] bytes, int offset, int length, int flags) {
        // A zero-length send skips the native call and leaves lastOperationSucceeded unchanged.
        if (length == 0) {
            return 0;
        }
        int[] error = {0};
        int sent = nativeSocket.send(bytes, offset, length, flags, error);
        int err = error[0];
        if (err != 0) {
            if ((err != 0x2733) && (err != 0x2734)) {
                lastOperationSucceeded = false;
            }
            throw new SocketException(err);
        }
        lastOperationSucceeded = true;
        return sent;
    }

    private static void controlNative(SocketOps socket, int level, int option, Object value,
            byte[] bytes, int length, int[] error) {
        socket.setOption(level, option, value, bytes, length, error);
    }

    private static void connectNative(SocketOps socket, AddressContainer remoteEP, int[] error) {
        socket.connect(remoteEP, error);
    }

    /**
     * With a 10-byte buffer, offset 10 and length 0 pass, while offset 4 with length 7 fails the
     * size check because 11 > 10.
     */
    public int receive(byte[] bytes, int offset, int length, int flags) {
        checkNotDisposed();
        if (null == bytes) {
            throw new NullArgumentException("buffer");
        }
        if ((offset < 0) || (offset > bytes.length)) {
            throw new ArgumentOutOfRangeException("offset");
        }
        if ((length < 0) || ((offset + length) > bytes.length)) {
            throw new ArgumentOutOfRangeException("size");
        }

        return receiveInternal(bytes, offset, length, flags);
    }

    /**
     * Waits for the operation if it is not yet complete, then rethrows its stored failure or
     * returns its byte count. After disposal, checkNotDisposed throws before any of this runs.
     */
    public int endReceive(Result result) {
        checkNotDisposed();
        if (result == null) {
            throw new NullArgumentException("result");
        }
        PendingOperation operation = ValueConverter.coerce(result, PendingOperation.class);
        // A null here means the Result did not come from this class's begin methods.
        if (operation == null) {
            throw new ArgumentException("Invalid IAsyncResult", "result");
        }
        if (!result.isCompleted()) {
            result.getWaitHandle().await();
        }
        operation.throwIfFailed();
        return operation.getBytesDone();
    }

    /**
     * The blocking field changes only after the native call succeeds, so a failure leaves the old
     * value.
     */
    public void setBlocking(boolean blocking) {
        checkNotDisposed();
        int[] error = {0};
        nativeSocket.setBlocking(blocking, error);
        if (error[0] != 0) {
            throw new SocketException(error[0]);
        }
        this.blocking = blocking;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public void close() {
        dispose();
    }

    public boolean wasLastOperationSuccessful() {
        return lastOperationSucceeded;
    }

    public int send(byte[] bytes, int offset, int length, int flags) {
        checkNotDisposed();
        if (bytes == null) {
            throw new NullArgumentException("buffer");
        }
        if ((offset < 0) || (offset > bytes.length)) {
            throw new ArgumentOutOfRangeException("offset");
        }
        if ((length < 0) || ((offset + length) > bytes.length)) {
            throw new ArgumentOutOfRangeException("size");
        }
        return sendInternal(bytes, offset, length, flags);
    }

    /**
     * Same contract as endReceive, using the operation's stored outcome.
     */
    public int endSend(Result result) {
        checkNotDisposed();
        if (null == result) {
            throw new NullArgumentException("result");
        }
        PendingOperation operation = ValueConverter.coerce(result, PendingOperation.class);
        if (operation == null) {
            throw new ArgumentException("Invalid IAsyncResult", "result");
        }

        if (!result.isCompleted()) {
            result.getWaitHandle().await();
        }
        operation.throwIfFailed();
        return operation.getBytesDone();
    }

    /**
     * Queues the receive as mode 2 on sendQueue, the queue finish pops for modes 2 and 3. The
     * returned PendingOperation is what endReceive expects.
     */
    public Result beginReceive(byte[] bytes, int offset, int length, int socketFlags,
            ActionNode callback, Object state) {
        checkNotDisposed();
        if (bytes == null) {
            throw new NullArgumentException("buffer");
        }
        if ((offset < 0) || (offset > bytes.length)) {
            throw new ArgumentOutOfRangeException("offset");
        }
        if ((length < 0) || ((offset + length) > bytes.length)) {
            throw new ArgumentOutOfRangeException("size");
        }

        PendingOperation operation = null;
        // Adding and starting under the lock stops finish from popping the queue between the add
        // and the size check.
        synchronized (sendQueue) {
            operation = new PendingOperation(this, state, callback, 2);
            operation.data = bytes;
            operation.offset = offset;
            operation.count = length;
            operation.socketFlags = socketFlags;
            sendQueue.add(operation);
            // only the head of the queue is started; later ones run when it finishes
            if (sendQueue.size() == 1) {
                OperationRunner runner = new OperationRunner(operation);
                BeginReceiveTask task = new BeginReceiveTask(this, runner);
                task.start(null, operation);
            }
        }
        return operation;
    }

    /**
     * Checks the same bounds as send with a separate message for each, then queues the operation
     * as mode 4 on receiveQueue, the queue finish pops for modes 4 and 5.
     */
    public Result beginSend(byte[] bytes, int offset, int length, int socketFlags,
            ActionNode callback, Object state) {
        checkNotDisposed();
        if (bytes == null) {
            throw new NullArgumentException("buffer");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset must be >= 0");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("size must be >= 0");
        }
        if ((offset + length) > bytes.length) {
            throw new ArgumentOutOfRangeException("offset + size exceeds the buffer length");
        }

        PendingOperation operation = null;
        synchronized (receiveQueue) {
            operation = new PendingOperation(this, state, callback, 4);
            operation.data = bytes;
            operation.offset = offset;
            operation.count = length;
            operation.socketFlags = socketFlags;

            receiveQueue.add(operation);
            if (receiveQueue.size() == 1) {
                OperationRunner runner = new OperationRunner(operation);
                BeginSendTask task = new BeginSendTask(this, runner);
                task.start(null, operation);
            }
        }
        return operation;
    }

    /**
     * If closing the native handle throws, Disposer.release is skipped.
     */
    @Override
    public void dispose() {
        releaseHandle();
        Disposer.release(this);
    }

    public void control(int level, int option, int value) {
        checkNotDisposed();
        int[] error = {0};
        // The int value is passed in the length position, with no object value and no byte buffer.
        controlNative(nativeSocket, level, option, null, null, value, error);
        if (error[0] != 0) {
            throw new SocketException(error[0]);
        }
    }

    /**
     * Throws for any arguments.
     */
    public int ioControl(long controlCode, byte[] optionInValue, byte[] optionOutValue) {
        throw new NotSupportedException();
    }

    /**
     * Follows the native handle and becomes -1 once the handle is released, so the value changes
     * on dispose.
     */
    @Override
    public int hashCode() {
        if (nativeSocket == null) {
            return -1;
        } else {
            return nativeSocket.hashCode();
        }
    }

    public int getSocketType() {
        return socketType;
    }

    /**
     * Releases the handle if dispose never ran; after dispose, releaseHandle returns at once.
     */
    @Override
    protected void finalize() throws Throwable {
        releaseHandle();
        super.finalize();
    }

    public void setNoDelay(boolean value) {
        control(6, 1, value ? 1 : 0);
    }

    /**
     * Rejects IPv4 and IPv6 wildcard endpoints before the native connect. A native failure throws
     * and leaves lastOperationSucceeded as it was.
     */
    public void connect(AddressContainer remoteEP) {
        checkNotDisposed();
        if (remoteEP == null) {
            throw new NullArgumentException("remoteEP");
        }
        if (ValueConverter.isInstanceOfType(remoteEP, IPEndPoint.class)) {
            IPEndPoint remoteIPEP = (IPEndPoint) remoteEP;
            if ((remoteIPEP.getAddress().equals(IpAddress.ANY_ADDRESS))
                    || (remoteIPEP.getAddress().equals(IpAddress.ANY_IPV6))) {
                throw new SocketException(0x2741);
            }
        }

        int[] nativeError = {0};
        connectNative(nativeSocket, remoteEP, nativeError);

        if (nativeError[0] != 0) {
            throw new SocketException(nativeError[0]);
        }
        lastOperationSucceeded = true;
    }

    public static boolean isIpv4Supported() {
        probeSupport();
        return ipv4Supported == 1;
    }

    public static boolean isIpv6Supported() {
        probeSupport();
        return ipv6Supported == 1;
    }

    /**
     * Probes each family by opening and closing a throwaway socket; for IPv4, a constructor
     * exception records the family as unsupported.
     */
    public static void probeSupport() {
        // address family 2 / 23, socket type 1, protocol 6
        if (ipv4Supported == -1) {
            try {
                new AsyncSocket(2, 1, 6).close();
                ipv4Supported = 1;
            } catch (RuntimeException e) {
                ipv4Supported = 0;
            }
        }

        if ((ipv6Supported == -1) && (ipv6Supported != 0)) {
            try {
                new AsyncSocket(23, 1, 6).close();
                ipv6Supported = 1;
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * mode must be 0, 1 or 2. A true result sets lastOperationSucceeded, while false leaves it
     * unchanged.
     */
    public boolean poll(int microSeconds, int mode) {
        checkNotDisposed();
        if ((mode != 0) && (mode != 1)
                && (mode != 2)) {
            throw new UnsupportedFormatException("'mode' parameter is not valid.");
        }

        boolean retval = false;

        int[] nativeError = {0};
        retval = nativeSocket.poll(mode, microSeconds, this, nativeError);

        if (nativeError[0] != 0) {
            throw new SocketException(nativeError[0]);
        }

        if (retval) {
            lastOperationSucceeded = true;
        }

        return retval;
    }

    /**
     * Errors are handled as in receiveInternal: a nonzero code throws, and only the two listed
     * codes keep the last state.
     */
    private int receiveFromInternal(byte[] bytes, int offset, int length, int flags,
            AddressContainer remoteEP) {
        int[] error = {0};

        int received = nativeSocket.sendTo(bytes, offset, length, flags, remoteEP, error);
        int err = error[0];
        if (err != 0) {
            if ((err != 0x2733) && (err != 0x2734)) {
                lastOperationSucceeded = false;
            }
            throw new SocketException(err);
        } else {
            lastOperationSucceeded = true;
            return received;
        }
    }

    /**
     * Unlike the other internal calls, it checks disposal itself. The endpoint's buffer goes into
     * a one-element array that the native call may replace, and remoteEP[0] is rebuilt through
     * withBuffer only after success and only for a non-null buffer.
     */
    private int receiveMessageInternal(byte[] bytes, int offset, int length, int flags,
            AddressContainer[] remoteEP) {
        checkNotDisposed();

        int[] nativeError = {0};
        SizedByteArray[] convertedEP = {remoteEP[0].getBuffer()};
        int received = nativeSocket.receiveMsg(bytes, offset, length, flags, convertedEP,
                nativeError);
        SizedByteArray endpointBuffer = convertedEP[0];

        if (nativeError[0] != 0) {
            if ((nativeError[0] != 0x2733) && (nativeError[0] != 0x2734)) {
                lastOperationSucceeded = false;
            }
            throw new SocketException(nativeError[0]);
        }

        lastOperationSucceeded = true;
        if (endpointBuffer != null) {
            remoteEP[0] = remoteEP[0].withBuffer(endpointBuffer);
        }

        return received;
    }

}
