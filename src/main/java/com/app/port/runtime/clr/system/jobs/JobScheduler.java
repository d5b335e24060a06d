/*
 * Runs an AsyncJob on a static cached thread pool and hands the job straight back as its own
 * Result, so callers can wait on its handle or poll isCompleted.
 */
package com.app.port.runtime.clr.system.jobs;

import app.fax.tasks.Result;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs jobs on a shared pool of daemon threads.
 */
public final class JobScheduler {
	/**
	 * A cached pool reuses idle threads and creates new ones on demand without a fixed limit. The
	 * threads are daemons, so they do not keep the process alive, and all share the name
	 * job-scheduler.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "job-scheduler");
			t.setDaemon(true);
			return t;
		}
	});

	private JobScheduler() {
	}

	/** Queues the job and returns it as the Result its caller waits on. */
	public static Result schedule(final AsyncJob job) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				job.run();
			}
		});
		// Returned without waiting, so the job may not have started yet.
		return job;
	}
}
