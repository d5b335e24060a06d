/*
 * Keeps a tree of memory scopes rooted at LOCK, each with its own limit in megabytes and a set of
 * proxy buffers, and splits each scope's effective limit among its buffers by writing a per-buffer
 * byte cap into every buffer's offset. Every change (allocate, reserve, releaseOwner, setLimit,
 * dispose) runs under the LOCK monitor and calls LOCK.redistribute, which recomputes the whole
 * tree. It searches for one per-buffer cap at which the capped shares summed over all scopes
 * (computeShare) meet the root limit, then writes that cap down through applyLimit. LimitEvalTask
 * and ScopeEvalTask wrap computeShare as functions for that search.
 */
package a.a.a.x5.b.a.alloc;

import a.a.a.x5.b.a.array.DoubleUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NullArgumentException;
import xmp.error.XmpBaseException;
import app.buffer.proxy.AbstractProxyBuffer;
import app.buffer.proxy.DefaultProxyBuffer;
import app.buffer.proxy.ElementBufferProxy;
import app.fax.tasks.Node2;
import app.imaging.DisposableBase;
import app.imaging.IntRect;
import app.math.solver.BrentSolver;
import app.serial.PrimitiveClassMapper;
import core.sync.Instances;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class MemoryScope extends DisposableBase {
    /**
     * Root of every scope and the monitor that guards all tree state; the constructor is private
     * and only createChild calls it besides here, so every scope descends from this one.
     */
    public static final MemoryScope LOCK = new MemoryScope(
        null
    );
    private final Guid key = Guid.newGuid();
    private final AtomicInteger disposed2 = new AtomicInteger(0);
    /**
     * Null only for the root; getLimit walks up through it.
     */
    private final MemoryScope parent;
    /**
     * Child scopes keyed by their key; redistribute purges cleared entries after each pass.
     */
    private final WeakValueCache<Guid, MemoryScope> children;
    /**
     * Own buffers keyed by release group; each buffer's offset holds the byte cap it was last
     * given.
     */
    private final WeakValueCache<Guid, AbstractProxyBuffer> buffers;
    /**
     * Maps each reserving caller to the release group of its buffer, so that reserve and release
     * can find it again.
     */
    private final LockedMap<Object, Guid> owners;
    /**
     * Own limit in megabytes; zero or less means this scope sets no cap of its own.
     */
    private int limit;
    private MemoryScope(MemoryScope parent) {
        super();
        Guid.newGuid().copyTo((key));
        this.parent = parent;
        this.children = new WeakValueCache < Guid, MemoryScope >
            ();
        this.buffers = new WeakValueCache < Guid, AbstractProxyBuffer >
            ();
        this.owners = new LockedMap<Object, Guid>();
    }
    /**
     * Total bytes the tree under this scope would get if each buffer were capped at
     * limitPerBuffer: each scope with buffers adds count times the smaller of its evenly split
     * limit and the cap, and children add theirs recursively. Example: 100 MB (104857600 bytes)
     * over 4 buffers with cap 10485760 gives an even share of 26214400, which exceeds the cap, so
     * the scope adds 4 × 10485760 = 41943040.
     */
    final double computeShare(double limitPerBuffer) {
        int count = this.getBufferCount();
        double requested = 0.0;

        if (count > 0) {
            double divisor = MemoryScope
                .toBytes(this.getLimit());
            double proposedSingle = divisor/count;
            requested += ((proposedSingle >
                limitPerBuffer) ? limitPerBuffer
                : proposedSingle)*count;
        }

        for (MemoryScope child : this
            .children.values())

            requested += child
                .computeShare(limitPerBuffer);

        return
            requested;
            }

        /**
         * Combines a parent's effective limit with an own limit, treating zero or less as no
         * limit: parent 0 and own −5 give 0, parent 100 and own 0 give 100, parent 100 and own 40
         * give 40.
         */
        public static int minLimit(int parentLimit, int ownLimit) {
            if (parentLimit <= 0) {
                {
                    return MathOps.maxInt(ownLimit, 0);
                }
            }
            else if (ownLimit <= 0) {
                {
                    return parentLimit;
                }
            }
            return MathOps.minInt(parentLimit, ownLimit);
        }

        /**
         * Converts megabytes to bytes with two 10-bit shifts, widening to long first so that 65536
         * MB gives 68719476736 without int overflow.
         */
        public static long toBytes(int megabytes) {
            return
                ((long)megabytes) << (10) << (10);
        }

        /**
         * Builds the buffer from op, registers it under its release group and redistributes the
         * whole tree so the buffer gets a cap; if redistribution runs out of memory, the new
         * buffer is disposed before the error is rethrown.
         */
        private <T> ElementBufferProxy<T> allocate(MemoryTask<T> op) {
            {
                synchronized(

                MemoryScope.LOCK) {
                    {
                        ElementBufferProxy<T> b = op
                            .create();

                        buffers.put(b
                            .getReleaseGroup(), b
                        );

                        try {
                            MemoryScope.LOCK.redistribute();
                        }
                        catch (OutOfMemoryError ex) { { b
                                .dispose();
                            throw ex;
                        } }

                        return b;
                    }
                }
            }
        }
        /**
         * Sets each own buffer's cap to the smaller of this scope's limit split evenly (integer
         * division) and limitPerBuffer, then recurses into children with the same cap. Example:
         * 100 MB over 3 buffers gives 34952533, so a cap of 20971520 wins.
         */
        private void applyLimit(long limitPerBuffer) {
            int count = this.getBufferCount();

            if (count > 0) {
                applyOwnLimit(MathOps.minLong(
                    MemoryScope.toBytes(this
                        .getLimit())/count, limitPerBuffer
                ));
            }

            for (MemoryScope child : this
                .children.values())

                { child.applyLimit(limitPerBuffer); }
            }
        /**
         * Writes one byte cap into every own buffer's offset; the finally block disposes the
         * iterator only when it is a Disposable2, as redistribute and toString also do.
         */
        private void applyOwnLimit(long limitPerBuffer) {
            Iterator<AbstractProxyBuffer> i = this
                .buffers.values().iterator();

            try {
                while (i.hasNext()) { i.next()
                    .setOffset(limitPerBuffer); }
            } finally {
                if (ValueConverter
                    .isIteratorOf(i, Disposable2
                        .class)) {
                    ((Disposable2)i)
                        .dispose();
                }
            }
        }
        /**
         * Disposes every own buffer and, depth first, every descendant's buffers, then empties
         * both caches; only disposeManaged and its own recursion call it.
         */
        private void releaseAll() {
            synchronized(MemoryScope.LOCK) {
                for (AbstractProxyBuffer buffer : this
                    .buffers.values()) {

                    this.buffers
                        .containsKey(buffer
                            .getReleaseGroup());

                    buffer.dispose();
                }

                this.buffers.clear();

                for (MemoryScope child : this
                    .children.values())

                    child.releaseAll();

                this.children.clear();
            }
        }
        /**
         * Every shown caller invokes this on LOCK, so each pass starts at the root.
         */
        private void redistribute() {
            int maxMb = this.getLimit();
            // With no root limit or no root buffers there is nothing to split at this level: own
            // buffers get cap 0 and each child redistributes by its own effective limit and buffer
            // count.
            if (maxMb <= 0
                || this.getBufferCount() == 0) {

                this.applyOwnLimit(0L);
                Iterator<MemoryScope> i = this
                    .children.values().iterator();

                try {
                    while (i.hasNext()) { i.next()
                        .redistribute(); } } finally
                {
                  if (ValueConverter.isIteratorOf(i,
                      Disposable2.class)) { ((Disposable2)i).dispose(); } } return; } long[] maxBytes = { MemoryScope.toBytes(maxMb) }; BrentSolver
                    .UnivariateFunction eval = new LimitEvalTask(
                    this,
                  maxBytes);

                // The search range runs from 10 bytes to toBytes(65536) = 68719476736; a share
                // within 10 bytes of maxBytes counts as a match.
                double leftIndex = 10.0D;
                double rightIndex =
                        MemoryScope.toBytes(65536);
                double limit = leftIndex;
                // Halving search for the per-buffer limit; NaN falls back to the solver below
                search: {
                    // If the share at 10 bytes already matches, 10 is kept as the cap.
                    if (!(MathOps.absDouble(eval
                            .value(leftIndex)) <= 10.0D)) {
                        double increment =
                            (rightIndex - leftIndex);

                        limit = leftIndex +
                            increment;
                        double rf = eval.value(
                            limit);
                        // Halving starts only when the upper end matches; otherwise limit becomes
                        // NaN and the solver below decides.
                        if (!(Math.abs(rf) > 10.0D)) {
                            double base = leftIndex;

                            for (;;) {
                                increment /= 2.0D;

                                // A miss moves the base up to the current point, while a match
                                // keeps the base so the next probe is lower; a miss whose next
                                // step is 10 bytes or less ends the search and keeps that point.
                                if (Math.abs(rf) >
                                    10.0D) {
                                    if (Math.abs(
                                        (limit +
                                        increment) -
                                        limit) <=
                                        10.0D) {
                                        break search; }
                                    base =
                                        limit; }

                                limit = base + increment;
                                rf = eval.value(limit);
                            }
                        }
                        limit = Double.NaN;
                    }
                }
            // Falls back to BrentSolver on ScopeEvalTask, passing the same bounds, maxBytes[0] and
            // 10.0; a RuntimeException becomes an XmpBaseException that carries the megabyte limit
            // and the scope tree text from toString.
            if (DoubleUtil.isNaN(limit)) {
                try {
                    limit = (
                        BrentSolver.solve(new ScopeEvalTask(this),
                        10.0D,
                        MemoryScope.toBytes(65536),
                        maxBytes[0],
                        10.0D
                    ));
                }
                catch (RuntimeException x) { {
                        throw new XmpBaseException(
                            StringUtils2.formatMessage("Error in the redistribution of memory.\nDesired limit value: {0} Mb;\nMemMgr scope:\n{1}", Integer.valueOf(maxMb), this),
                            x
                        );
                } }
            }

            // The chosen cap is converted to long and written through the tree, and the caches
            // then drop cleared entries.
            this.applyLimit(ValueConverter.doubleToLong(limit));
            this.buffers.purgeCleared();
            this.children.purgeCleared();
        }
        /**
         * Drops the caller's mapping and hands its key to releaseOwner; returns false when the
         * caller never reserved or was already released.
         */
        public final boolean release(Object memoryProcessor) {
            if (memoryProcessor == null) {
                throw new NullArgumentException(
                    "memoryProcessor"
                );
            }

            synchronized(MemoryScope.LOCK) {
                if (!this.owners.containsKey(memoryProcessor)) {
                    return false;
                }

                Guid key = this.owners.get(memoryProcessor);
                this.owners.remove(memoryProcessor);
                this.releaseOwner(key);
                return true;
            }
        }
        /**
         * Returns the byte cap granted to this caller's buffer, creating and registering a
         * DefaultProxyBuffer on the first call; with no effective limit it returns 0 and registers
         * nothing.
         */
        public final long reserve(Object memoryProcessor) {
            if (memoryProcessor == null) {
                throw new NullArgumentException(
                    "memoryProcessor"
                );
            }

            if (this.getLimit() <= 0) {
                return 0L;
            }

            synchronized(MemoryScope.LOCK) {
                // A repeat call returns the current cap; if the cached buffer is gone, the stale
                // mapping is dropped and a new buffer is made.
                if (this.owners.containsKey(memoryProcessor)) {
                    {
                        Guid key = this.owners.get(memoryProcessor);
                        AbstractProxyBuffer b = this.buffers.get(key);

                        if (b != null) { return b.getOffset(); }
                        else {
                            { this.owners.remove(memoryProcessor);
                                this.buffers.containsKey(key); }
                        }
                    }
                }

                AbstractProxyBuffer b = new DefaultProxyBuffer(
                    Guid.newGuid(),
                    this
                );

                this.buffers.put(b.getReleaseGroup(), (b));

                try {
                    // The owner is recorded only after redistribution succeeds, so an
                    // OutOfMemoryError leaves no mapping to the disposed buffer.
                    MemoryScope.LOCK.redistribute();
                    this.owners
                        .put(memoryProcessor,
                            b.getReleaseGroup()
                        );
                }
                catch (OutOfMemoryError ex) { { b
                        .dispose();
                    throw ex;
                } }

                return b.getOffset();
            }
        }
        /**
         * allocateSized and allocateShared fill in "not shared" and the type's cached instance as
         * defaults, ending in allocateWithValue.
         */
        public final <T> ElementBufferProxy<T> allocateSized(Class<T> type,
            int bufferLen
        ) {
            return this.allocateShared(type, bufferLen, false);
        }
        public final <T> ElementBufferProxy<T> allocateShared(Class<T> type,
            int bufferLen,
            boolean isShared
        ) {
            return this.allocateWithValue(type, (bufferLen), isShared, Instances.cachedInstance(type));
        }
        public final <T> ElementBufferProxy<T> allocateWithValue(Class<T> type,
            int bufferLen,
            boolean isShared,
            T initValue
        ) {
            // A primitive element type is mapped to its wrapper class before the deferred task is
            // built.
            Class wrapperType = new PrimitiveClassMapper().toWrapper(
                type
            );

            return this.allocate(
                new DeferredAllocation(this, wrapperType, this, (bufferLen), isShared, initValue)
            );
        }
        /**
         * The rectangle-based variants fill in the same defaults and end in a ScopeAllocTask.
         */
        public final <T> ElementBufferProxy<T> allocateWithAllocator(
            Class<T> type,
            IntRect rect
        ) {
            return this.allocateWithAllocatorShared(type, rect, false);
        }
        public final <T> ElementBufferProxy<T> allocateWithAllocatorShared(
            Class<T> type,
            IntRect rect,
            boolean isShared
        ) {
            return this.allocateWithAllocatorValue(type, rect, isShared, Instances.cachedInstance(type));
        }
        public final <T> ElementBufferProxy<T> allocateWithAllocatorValue(
            Class<T> type,
            IntRect rect,
            boolean isShared,
            T initValue
        ) {
            return this.allocate(
                new ScopeAllocTask(this, type, this, rect, isShared, initValue)
            );
        }
        /**
         * Searches own buffers, then children depth first, for the key; on the first hit it
         * redistributes the whole tree and returns true, and each enclosing level that found the
         * hit through a child redistributes again.
         */
        public final boolean releaseOwner(Guid key) {
            {
                synchronized(MemoryScope.LOCK) {
                    {
                        if (this.buffers.containsKey(key)) {
                            {
                                MemoryScope.LOCK.redistribute();
                                return true;
                            }
                        }

                        for (MemoryScope child : this
                            .children.values()) {

                            if (child.releaseOwner(key)) {
                                {
                                    MemoryScope.LOCK
                                        .redistribute();

                                    return true;
                                }
                            }
                        }
                    }
                }

                return false;
            }
        }
        /**
         * Stores the value and redistributes only when it changes and the old or new value is
         * positive; going from 0 to −1 stores nothing, since both mean no cap.
         */
        public final void setLimit(int value) {
            synchronized(MemoryScope.LOCK) {
                if (value != this.limit && (
                    value > 0 || this.limit > 0
                )) {
                    this.limit = value;
                    MemoryScope.LOCK.redistribute();
                }
            }
        }
        /**
         * Counts own buffers only, not those of children.
         */
        public final int getBufferCount() {
            synchronized(MemoryScope.LOCK) {
                return this.buffers.size();
            }
        }
        /**
         * The child is registered in this scope's cache under its key and is bounded by this
         * scope's limit through getLimit.
         */
        public final MemoryScope createChild() {
            synchronized(MemoryScope.LOCK) {
                MemoryScope ms = new MemoryScope(
                    this
                );

                this.children.put(ms.key, ms);
                return ms;
            }
        }
        /** True when this scope caps memory (its effective limit is positive). */
        public final boolean isLimited() {
            return this.getLimit() > 0;
        }
        /**
         * Effective limit: the root's own value, otherwise minLimit of the parent's effective
         * limit and the own value, evaluated up the chain on each call.
         */
        public final int getLimit() {
            if (this.parent == null) { return this
                .limit; } else { return MemoryScope
                    .minLimit(this.parent.getLimit(), this
                        .limit); }
        }
        /**
         * Requests a collection when less than 30% of the maximum heap is unused and this scope
         * has a limit; for example, max 1000 MB with total 900 and free 100 leaves 200, a ratio of
         * 0.2.
         */
        public final void tryGc() {
            Runtime r = Runtime.getRuntime();
            double remaining = r
                .maxMemory() - r
                .totalMemory() + r
                .freeMemory();

            if ((remaining/r.
                maxMemory()) < 0.3 && this
                .getLimit() > 0) {

                r.gc();
            }
        }
        /**
         * Raw own value, possibly zero or negative, unlike getLimit.
         */
        public final int getOwnLimit() {
          return this.limit;
        }
        public final boolean hasLimit() {
          return this.getLimit() > 0;
        }
        /**
         * Gives one line for this scope, then each child on a new line after a tab; deeper
         * descendants get the same single tab because each child's text carries its own line
         * breaks.
         */
        @Override
        public String toString() {
          StringBuilder sb = new StringBuilder();

          sb.append(StringUtils2.formatMessage("Scope memory limit: {0} Mb, number of own buffers: {1}", Integer.valueOf(this.getLimit()), Integer.valueOf(this.buffers.size())));

          Iterator<MemoryScope> i =
            this.children.values().iterator();

          try {
              while (i.hasNext()) {
                  MemoryScope child = i.next();

                  sb.append("\n\t");
                  sb.append(child);
              }
          } finally {
              if (ValueConverter.isIteratorOf(
                i,
                Disposable2.class
              )) { ((Disposable2)i).dispose(); }
          }

          return sb.toString();
        }
        /**
         * The root never detaches. For any other scope the atomic flag lets only the first call
         * redistribute and then release all own and descendant buffers.
         */
        @Override
        protected final void disposeManaged() {
            super.disposeManaged();

            if (this.key == (
                (MemoryScope.LOCK)
                   .key
            )) {
                return;
            }
            if (this.disposed2
                .getAndSet(1) == 0) {
                MemoryScope p = (
                     this.parent
                );

                synchronized(MemoryScope.LOCK) {
                    {
                        (p
                            .children).containsKey(this.key);

                        MemoryScope.LOCK
                            .redistribute();
                    }
                }

                this.releaseAll();
            }
        }

    /**
     * Builds one buffer on request; allocate calls create under the LOCK monitor and handles
     * registration itself.
     */
    abstract static class MemoryTask<T> extends Node2 {
      public abstract ElementBufferProxy<T> create();
     }
}
