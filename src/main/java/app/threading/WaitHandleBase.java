package app.threading;

import app.convert.ArgumentOutOfRangeException;
import app.convert.Disposable2;

import java.util.concurrent.CountDownLatch;

public abstract class WaitHandleBase implements Disposable2 {
	protected final Object lock = new Object();
	protected boolean signaled = false;
	protected int waitCount = 0;

	/**
	 * Counted down by set() and replaced whenever autoReset clears the signal.
	 */
	private CountDownLatch signalLatch = null;
	
	// with mode 0 the signal is cleared once a wait has consumed it
	private void autoReset() {
		synchronized (lock) {
			if (this.waitCount == 0 && this.signaled) {
				this.signaled = false;
			
				// A fresh latch so the next set() has one to count down.
				signalLatch   = new CountDownLatch(1);
			}
		}
	}

	public void closeHandle() {
		dispose();
	}

	final CountDownLatch getLatch() {
		return signalLatch;
	}

	protected WaitHandleBase() {
		signalLatch = new CountDownLatch(1);
	}

	@Override
	public void dispose() {}

	public boolean waitOne() {
		return waitTimeout(-1, false);
	}

	/**
	 * Blocks the current thread until this handle is signaled or the timeout elapses.
	 *
	 * @param timeoutMillis the number of milliseconds to wait, or -1 to wait
	 *                      indefinitely.
	 * @param exitContext   not used.
	 */
	public boolean waitTimeout(int timeoutMillis, boolean exitContext) {
		// -1 waits indefinitely; any lower value is rejected.
		if (timeoutMillis < -1) {
			throw new ArgumentOutOfRangeException("timeout");
		}

		synchronized (lock) {
			// Already signaled: returns at once without blocking.
			if (!this.signaled) {
				try {
					if (timeoutMillis == -1) {
						while (!this.signaled) {
							lock.wait();
						}
						autoReset();
						return true;
					} else {
						// 0 becomes 1 ms because Object.wait(0) would block with no timeout.
						lock.wait((timeoutMillis == 0) ? 1L 
								: (long)timeoutMillis);

						// Read before autoReset, which may clear it in mode 0.
						boolean wasSignaled = this.signaled;
						autoReset();
						return wasSignaled;
					}
				} catch (InterruptedException e) {
					throw new ThreadInterruptedException(e.getMessage());
				} 
			} else {
				autoReset();
				return true;
			}
		}
	}

}
