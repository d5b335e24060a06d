/*
 * Wraps a java.lang.Thread behind a build-then-start model: the constructor chains the given
 * ThreadStart through ThreadStartWrapper and ThreadStartRunnable into a new thread in the caller's
 * thread group, and start launches it once. current() gives each running thread its own cached
 * wrapper through a ThreadLocal. sleep, interrupt and start turn JVM exceptions into this
 * library's exception types and update the state value.
 */
package app.threading;

import app.base2.DisposableBase;
import app.calendar.format.CultureInfo;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.SchemaException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.TypeBase;

import java.util.Locale;

/**
 * Represents a thread of execution.
 */
public final class WorkerThread extends DisposableBase {
	private static int threadCounter;
	private static volatile ThreadLocal<WorkerThread> currentThreads = new ThreadLocal<WorkerThread>();
    private static volatile ThreadLocal<?> 	currentStates = new ThreadLocal<Object>();
	private int       priority   = 2;
	private Thread    thread;
	private String    name;
	private boolean   isBackground = false;
	private int       state      = 8;
	private Object    stateLock  = new Object();
	private Object    abortReason = null;
	private boolean   abortRequested = false;
	private TypeBase threadStart;
	private CultureInfo currentCulture;
	private CultureInfo invariantCulture;

	/**
	 * Creates a thread that runs the given start delegate.
	 *
	 * @param start A delegate that represents the method(s) to be invoked when this thread
	 *              begins executing.
	 */
	public WorkerThread(ThreadStart start) {
		if (start == null) {
			throw new ArgumentNullException("Null ThreadStart");
		}

		this.threadStart = new ThreadStartWrapper(this, start);
		// The new thread joins the creating thread's group; stateLock is already set by its field
		// initializer when nextThreadName runs here.
		thread = new Thread(Thread.currentThread().getThreadGroup(),
		new ThreadStartRunnable(this, (ThreadStart)threadStart), nextThreadName());
	}

	private String nextThreadName() {
		synchronized (stateLock) {
			threadCounter += 1;
		}

		// Names are the thread group's string form, an underscore and the counter, e.g. suffix _3
		// for the third name made.
		return StringUtil.format("{0}_{1}", Thread.currentThread().getThreadGroup(), threadCounter);
	}

	private WorkerThread(Thread delegate) {
		thread = delegate;
		name   = thread.getName();
	}

	public static WorkerThread current() {
		WorkerThread theThread = currentThreads.get();

		if (theThread == null) {
			// Created lazily and stored per thread, so repeated calls on one thread return the
			// same object.
			currentThreads.set(theThread = new WorkerThread(Thread.currentThread()));
		}

		return theThread;
	}

	/**
	 * Sleeps the current thread; -1 sleeps indefinitely.
	 */
	public static void sleep(int millis) {
		// Values below -1 are rejected; -1 becomes Thread.sleep(Long.MAX_VALUE), and an interrupt
		// ends the sleep as ThreadInterruptedException.
		if (millis < -1) {
			throw new ArgumentOutOfRangeException("timeout");
		}

		try {
			WorkerThread.current().state |= 0x20;

			if (millis == -1) {
				Thread.sleep(Long.MAX_VALUE);
			} else {
				Thread.sleep(millis);
			}

			WorkerThread.current().state ^= 0x20;
		} catch (java.lang.SecurityException e) {
			throw new SchemaException(e.getMessage());
		} catch (InterruptedException e) {
			throw new ThreadInterruptedException(e.getMessage());
		} 
	}

	public final CultureInfo getCurrentCulture() {
		if (this.currentCulture == null) {
			CultureInfo temp = CultureInfo.defaultCulture;
			// Prefers CultureInfo.defaultCulture, else the JVM default locale; the result is
			// cached per instance after the first call.
			this.currentCulture = (temp == null) ? CultureInfo.forLocale(Locale.getDefault()) : temp;
		}

		return this.currentCulture;
	}

	public final CultureInfo getCurrentUICulture() {
		if (this.invariantCulture == null) {
			this.invariantCulture = CultureInfo.invariant();
		}

		return this.invariantCulture;
	}

	public final void interrupt() {
		try {
			// The interrupt is recorded in state before the call; a SecurityException from the
			// call is rethrown as SchemaException.
			state = 16;
			thread.interrupt();
		} catch (java.lang.SecurityException e) {
			throw new SchemaException(e.getMessage());
		}
	}

	@Override
	public final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Starts the thread.
	 */
	public final void start() {
		try {
			if (abortRequested) {
				throw new ThreadStateException("Thread was aborted");
			}

			// A finished thread is not alive, so a second start reaches Thread.start, whose
			// IllegalThreadStateException is converted below.
			if (thread.isAlive()) {
				throw new ThreadStateException();
			}

			thread.checkAccess();
			thread.start();
			// state is set only after Thread.start returns without throwing.
			state = 0;
		} catch (IllegalThreadStateException e) {
			throw new ThreadStateException(e.getMessage());
		}
	}

}
