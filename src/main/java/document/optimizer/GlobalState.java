package document.optimizer;

/**
 * Eager singleton. isDebug is fixed to return false.
 */
public final class GlobalState {
	private static GlobalState instance = new GlobalState();

	public static GlobalState getInstance() {
		return instance;
	}
	
	public static boolean isDebug() {
		return false;
	}
}
