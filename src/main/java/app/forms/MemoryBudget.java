/*
 * Turns an amount of memory in bytes into a count of 20 MB steps above a 20 MB baseline, never
 * fewer than zero.
 */
package app.forms;

import java.util.logging.Logger;

class MemoryBudget {
	private static final Logger LOG = Logger.getLogger(MemoryBudget.class.getName());

	static {
		// Log records from this logger are not passed to parent handlers.
		LOG.setUseParentHandlers(false);
	}

	static int computeSteps(long availableMemory) {
		long baseline = 20L;
		long stepSize = 20L;
		long excess = (availableMemory / 1024 / 1024) - baseline;
		if (excess < 0)
			excess = 0;
		// 100 MB gives (100 - 20) / 20 = 4 steps; 30 MB gives 10 / 20 = 0, and anything under 20
		// MB gives 0.
		return (int) (excess / stepSize);
	}
}
