package app.threading;

import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.Disposable2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a callback after a delay and optionally at a fixed period.
 */
public final class TimerHandle implements Disposable2 {
	private Timer timer;
	private TimerCallbackTask task;
	/**
	 * Stored as long; -1 means not scheduled.
	 */
	private long   dueTime = TimeoutConstants.NO_TIMEOUT, period = TimeoutConstants.NO_TIMEOUT;
	private boolean disposed = false;

	/**
	 * Creates a timer.
	 *
	 * @param callback A TimerCallback that represents a method to be executed.
	 * @param state    An object that contains information to be used by the callback method,
	 *                 or null.
	 * @param dueTime  The amount of time to delay before callback is invoked, in milliseconds.
	 *                 Specify TimeoutConstants.NO_TIMEOUT to prevent the timer from starting.
	 *                 Specify 0 to start the timer immediately.
	 * @param period   The time interval between invocations of callback, in milliseconds.
	 *                 Specify TimeoutConstants.NO_TIMEOUT to disable periodic signaling.
	 */
	public TimerHandle(TimerCallback callback, Object state, int dueTime,
			int period) {
		// Widening int to long keeps -1 equal to NO_TIMEOUT.
		schedule(callback, state, (long)dueTime, (long)period);
	}

	@Override
	public final void dispose() {
		// Later calls return early, so a nulled timer is never cancelled again.
		if (disposed) return;
		disposed = true;
		// Cancelling drops pending runs and ends the timer thread; a callback already running
		// finishes.
		timer.cancel();
		task = null;
		timer = null;
		this.dueTime = this.period = TimeoutConstants.NO_TIMEOUT;
	}

	private void schedule(TimerCallback callback, Object state,
			long dueTime, long period) {
		if (callback == null) {
			throw new ArgumentNullException("callback");
		}

		// -1 is allowed and means never; anything lower is rejected.
		if (dueTime < TimeoutConstants.NO_TIMEOUT) {
			throw new ArgumentOutOfRangeException("dueTime");
		}

		if (period < TimeoutConstants.NO_TIMEOUT) {
			throw new ArgumentOutOfRangeException("period");
		}

		this.dueTime = dueTime;
		this.period  = period;
		// Daemon timer, so a pending callback does not keep the JVM running.
		timer        = new Timer(true);
		task         = new TimerCallbackTask(callback, state);

		// With dueTime -1 nothing is scheduled. Period -1 or 0 gives one run; 100 and 0 fires once
		// after 100 ms.
		if (this.dueTime != TimeoutConstants.NO_TIMEOUT) {
			if (this.period != TimeoutConstants.NO_TIMEOUT &&
					this.period != 0) {
				// Fixed-delay: each run is timed from the previous run's actual start.
				timer.schedule(task, this.dueTime, this.period);
			} else {
				timer.schedule(task, this.dueTime);
			}
		}
	}

	/**
	 * A TimerTask can be scheduled only once, so duplicate() builds a fresh task with the same
	 * callback and state.
	 */
	final class TimerCallbackTask extends TimerTask {
		private TimerHandle owner = TimerHandle.this;
		private TimerCallback callback;
		private Object state;

		TimerCallbackTask(TimerCallback callback, Object state) {
			this.callback = callback;
			this.state    = state;
		}

		public final TimerCallbackTask duplicate() {
			return owner.new TimerCallbackTask(callback, state);
		}

		@Override
		public final Object clone() throws CloneNotSupportedException {
			return duplicate();
		}

		@Override
		public final void run() {
			// state is passed as given and may be null.
			callback.invoke(state);
		}
	}

}
