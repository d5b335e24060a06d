/*
 * Subclasses put their work in execute, and run wraps it so that completion is always recorded.
 * run and getWaitHandle share the completed flag and the lazily made handle under the object's
 * lock. A waiter therefore always gets a handle that is already set or will be set.
 */
package com.app.port.runtime.clr.system.jobs;

import app.fax.tasks.ActionNode;
import app.fax.tasks.Result;
import app.util.thread.ManualResetEvent;
import app.util.thread.WaitHandle;

/**
 * A piece of work run once on a pool thread (JobScheduler.schedule). It is its own Result: it
 * completes when execute returns (or throws), its wait handle is then signalled and the callback,
 * if any, runs with it. The payload is the state given at construction.
 */
public abstract class AsyncJob implements Result {
	private final Object owner;
	private final ActionNode callback;
	private final Object state;
	/**
	 * Volatile so isCompleted sees the flag without taking the lock.
	 */
	private volatile boolean completed;
	/**
	 * Created only when a handle is first requested; null until then.
	 */
	private ManualResetEvent handle;

	protected AsyncJob(Object owner, ActionNode callback, Object state) {
		this.owner = owner;
		this.callback = callback;
		this.state = state;
	}

	public abstract void execute();

	public final Object getOwner() {
		return this.owner;
	}

	/** Runs the job and completes it. */
	public final void run() {
		// The finally block completes the job even when execute throws; the exception still
		// propagates after the callback has run.
		try {
			execute();
		} finally {
			// Flag and handle change together under the lock that getWaitHandle takes. A handle
			// created concurrently therefore either starts signalled or is set here.
			synchronized (this) {
				this.completed = true;
				if (this.handle != null)
					this.handle.set();
			}
			// The callback runs outside the lock, on the job's own thread.
			if (this.callback != null)
				this.callback.run(this);
		}
	}

	@Override
	public WaitHandle getWaitHandle() {
		synchronized (this) {
			if (this.handle == null)
				this.handle = new ManualResetEvent(this.completed);
			return this.handle;
		}
	}

	@Override
	public boolean isCompleted() {
		return this.completed;
	}

	@Override
	public Object getPayload() {
		return this.state;
	}
}
