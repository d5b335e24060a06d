package pdf.stream.monitor;

import app.value.ValueConverter;
import app.convert.ArrayView;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.Decimal;
import app.threading.ThreadStart;
import app.threading.WorkerThread;

/**
 * Track time and bytes read if enabled.
 */
public final class UsageTracker {

    /**
     * Singleton. The constructor is private, so all callers share this instance.
     */
    private final static UsageTracker instance = new UsageTracker();

    /**
     * Static lock that guards lastFlushTime.
     */
    private static final Object counterLock = new Object();

    private static final Decimal defaultBucket = ValueConverter.toValue(
                0x64, 
                9);

    /** Accumulated time bucket. */
    private Decimal[] buckets = (Decimal[]) ArrayView.getArray(
                ArrayView.newArray(
                ValueConverter.typeOf(Decimal.class), 
                1));

    /**
     * Guarded by pendingLock. It is reset only by drainPending().
     */
    private long[] pendingBytes = new long[1];

    private final Object pendingLock = new Object();

    private final Object bucketLock = new Object();

    private long[] lastFlushTime = new long[1];

    long[] lastBucket = new long[1];

    int[] bucketFlags = new int[1];

    final Object flushLock = new Object();

    long[] lastSeen = new long[1];

    final Object timeLock = new Object();

    private UsageTracker() {

        super();

        lastBucket[0] = -1;

        bucketFlags[0] = 0;

        lastSeen[0] = -1;
    }

    /**
     * Get the shared singleton instance.
     */
    public static UsageTracker getInstance() {
        return instance;
    }

    /** Get the time of the last triggered flush. */
	private long getLastFlushTime() {
	    
	    // Reads and writes go through the same lock, so a flush time is never seen half-updated.
	    synchronized (UsageTracker.counterLock) {
	        return	 lastFlushTime[0];
	    }
	}


	private void setLastFlushTime(final long value) {
	    
	    synchronized (UsageTracker.counterLock) {
	        lastFlushTime[0] = value;
	    }
	}

    /**
     * Record a time contribution in the bucket.
     * @param time time to add
     * @param flush whether to check if a flush is due
     */
	final void recordBucket(final Decimal time, final boolean flush) {

	    // When the level is 0, nothing is recorded and no flush is attempted.
	    if (TypedRecord.getLevel() == 0) {
	        return;
        }

        Decimal value = time.getValue4();

        if (TypedRecord.getLevel() == 0) {
        	return;
        }

        final Decimal previous_value = ValueConverter.toValue(
                    0, 
                    9).getValue4();

        // The add and the snapshot happen under one lock, so the flush test uses the total that
        // includes this addition.
        synchronized (bucketLock) {

        	Decimal.addChecked(
        	            buckets[0], 
        	            value).copyTo(buckets[0]);

        	buckets[0].copyTo(previous_value);
        }

        if (flush) {

	        // lastFlushTime starts at 0, so the first check measures against the full tick count.
	        final long dateDiff = DateTime.utcNow().toTicks() - getLastFlushTime();

	        /** Flush when the last flush is old, or when enough time has accumulated. */
	        final boolean forceFlush =  dateDiff > 432000000000l
	        		|| dateDiff > 50000000l &&
	        	            Decimal.isGreaterThan(
	        	                previous_value, 
	        	                defaultBucket)
                        ;
	        		
	        // The flush runs on its own thread, and this caller does not wait for it.
	        if (forceFlush) {

				final ThreadStart thread = new TimeFlushTask(this);
				new WorkerThread(thread).start();

	            setLastFlushTime(DateTime.utcNow().toTicks());
	        }
        }
    }

	final Decimal takeBucket() {

        final Decimal returnVal = ValueConverter.toValue(
	    	            0, 
	    	            9).getValue4();

        // Copying and zeroing under one lock means no addition is lost between the read and the
        // reset.
        synchronized (bucketLock) {

            buckets[0].copyTo(returnVal);
            /** Start a new bucket. */

            ValueConverter.toValue(0, 9).copyTo(buckets[0]);

            return returnVal;
        }
    }

	/**
	 * Pending byte total for status update.
	 * @return bytes counted since the last call
	 */
	final long drainPending() {
	    
	    // Read and reset form a single step, so each byte is reported at most once.
	    synchronized (pendingLock) {
	        
	        final long bytesRead = pendingBytes[0];
	        pendingBytes[0] = 0;
	        
	        return bytesRead;
	    }
	}

	/**
	 *
	 * @see #addBytes
	 * @param bytesRead count
	 */
    public final void addBytesRead(final long bytesRead) {

    	addBytes(bytesRead, true);
    }

    /**
     *
     * @param bytesRead count
     * @param checkFlush - Check for flush required, based on write threshold
     */
    public final void addBytes(final long bytesRead, final boolean checkFlush) {

    	if (TypedRecord.getLevel() == 0) {
    		return;
    	}

    	if (TypedRecord.getLevel() == 0) {
    		return;
    	}

    	long pendingTotal;

    	// The total is captured inside the lock and then tested outside it.
    	synchronized (pendingLock) {

    		pendingBytes[0] += bytesRead;

    		pendingTotal = pendingBytes[0] ;
    	}

    	if (checkFlush) {

    		final long dateDiff = DateTime.utcNow().toTicks() - getLastFlushTime();

    		/** Flush when the last flush is old, or when enough bytes are pending. */
     		if (dateDiff > 432000000000l
	        		|| (dateDiff > 50000000l
	        			&& pendingTotal > 0x1e)
    		    ) {
     			
	        	final ThreadStart thread = new ThresholdFlushTask(this);
	        	new WorkerThread(thread).start();

     			setLastFlushTime(DateTime.utcNow().toTicks());
     		}
    	}
    }

    /**
     * Add seconds to the time total.
     * @param secondsUsed seconds to add
     */
    public final void addTime(final double secondsUsed) {

    	// Time additions always check whether a flush is due.
    	recordBucket(Decimal.doubleToDecimal(secondsUsed), true);
    }
}
