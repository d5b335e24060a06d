package document.optimizer;

/**
 * Eager singleton. isDebug is fixed to return false.
 */
public final class GlobalState {
	private static GlobalState instance = new GlobalState();
	private static final java.util.concurrent.locks.ReentrantLock lock = new java.util.concurrent.locks.ReentrantLock();

	/** Enters the global guard; the same thread may enter again. Each enter is paired with an exit. */
	public static void enter() {
		lock.lock();
	}

	public static void exit() {
		lock.unlock();
	}

	public static GlobalState getInstance() {
		return instance;
	}
	
	public static boolean isDebug() {
		return false;
	}
}
