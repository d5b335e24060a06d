/*
 * reportError and report route to logInfo. Every call, including those two, fetches a new
 * placeholder from the registry's secondary configuration and discards it.
 */
package font.table;

/**
 * Only looks up the logger; messages are not forwarded.
 */
class Log2 {
	private static Placeholder4 getLogger() {
		return ConfigRegistry.getInstance().getSecondary().newPlaceholder();
	}

	public Log2() {
	}

	public void logInfo(String message) {
		getLogger();
	}

	public void logException(RuntimeException ex) {
		getLogger();
	}

	public void logMessage(String message, RuntimeException ex) {
		getLogger();
	}

	public void reportError(String message) {
		logInfo(message);
	}

	public void report(String message) {
		logInfo(message);
	}
}
