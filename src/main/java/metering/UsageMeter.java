/*
 * Collects usage counts and amounts in memory and starts a background thread that calls
 * MeterClient.sendPendingUsage when enough time or usage has built up. Adding and taking values
 * use the same lock for each value, so a take resets the total without losing concurrent adds.
 * MeterClient also uses lastFlushHolder and holderLock here to time how long server errors have
 * lasted.
 */
package metering;

import a.a.a.x5.b.a.array.DateTime;

import java.math.BigDecimal;
import java.util.concurrent.locks.ReentrantLock;

public class UsageMeter {
 private static UsageMeter instance = new UsageMeter();

 private UsageMeter() {
 }

 public static UsageMeter getInstance() { return instance; }

 private BigDecimal pendingAmount = BigDecimal.ZERO;
 /**
  * Guards pendingCount, in addCount and takeCount.
  */
 private final Object amountLock = new Object();
 private long pendingCount = 0;
 /**
  * Guards pendingAmount, in addAmount and takeAmount.
  */
 private final Object countLock = new Object();
 /**
  * Starts at 0, so the first call to addCount or addAmount almost always passes the 12-hour check
  * and flushes.
  */
 private long lastFlushTime = 0;
 private final Object flushTimeLock = new Object();
 private static int flushThreshold = 30;
 private final BigDecimal amountLimit = BigDecimal.valueOf(100);

 private void setLastFlushTime(long value) {
	synchronized (flushTimeLock)
	{
		lastFlushTime = value;
	}
 }

 private long getLastFlushTime() {
	synchronized (flushTimeLock)
	{
		return lastFlushTime;
	}
 }

 /**
  * Adds to the count and may start a flush.
  */
 public void recordCount(long amount) {
	addCount(amount, true);
 }

 public void addCount(long amount, boolean callFlush) {
	if (MeterClient.getLicenseState() == 0)
	{
		return;
	}

	long val;

	synchronized (amountLock)
	{
		pendingCount += amount;
		val = pendingCount;
	}

	if (callFlush) {
	long currentTime = System.currentTimeMillis();
	long dif = currentTime - getLastFlushTime();

	// A flush starts when more than 12 hours (43,200,000 ms) have passed since the last one, or
	// more than 5 s have passed and the count is above 30. For example, a count of 31 at 6 s
	// starts one.
	if (dif > 43200000L || dif > 5000L && val > flushThreshold) {
	 new Thread(new SendUsageTask()).start();
	 setLastFlushTime(System.currentTimeMillis());
	}
 }
 }

 public void recordAmount(java.math.BigDecimal amount) {
	addAmount(amount, true);
 }

 final void addAmount(java.math.BigDecimal amount, boolean callFlush) {
	if (MeterClient.getLicenseState() == 0)
	{
		return;
	}

	BigDecimal val;

	synchronized (countLock)
	{
		pendingAmount = pendingAmount.add(amount);
		val = pendingAmount;
	}

	if (callFlush) {
	long currentTime = System.currentTimeMillis();
	long dif = currentTime - getLastFlushTime();

	// Same rule as addCount, but the amount must exceed 100.
	if (dif > 12 * 3600 * 1000 || dif > 5 * 1000 && val.compareTo(amountLimit) > 0) {
	 new Thread(new SendUsageIfActiveTask()).start();
	 setLastFlushTime(System.currentTimeMillis());
	}
	}
 }

 /**
  * Returns the built-up amount and resets it to zero in one locked step.
  */
 final java.math.BigDecimal takeAmount() {
	synchronized (countLock)
	{
		java.math.BigDecimal result = pendingAmount;
		pendingAmount = BigDecimal.ZERO;

		return result;
	}
 }

 final long takeCount() {
	synchronized (amountLock)
	{
		long result = pendingCount;
		pendingCount = 0;

		return result;
	}
 }

 static final class SendUsageTask implements Runnable {
	private SendUsageTask() {
	}

	@Override
	public final void run() {
		MeterClient.getInstance().sendPendingUsage();
	}
 }

 static final class SendUsageIfActiveTask implements Runnable {
	private SendUsageIfActiveTask() {
	}

	@Override
	public final void run() {
		MeterClient client = MeterClient.getInstance();

	// Skips the send when no client instance is set.
	if (client != null)
		 client.sendPendingUsage();
	}
 }

 /**
  * Holds the time of the first server error in the current run, where -1 means cleared. It is read
  * and written only under holderLock.
  */
 long [] lastFlushHolder = new long[1];
 final ReentrantLock holderLock = new ReentrantLock();
}
