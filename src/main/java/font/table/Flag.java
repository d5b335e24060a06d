/*
 * Boolean fixed at construction and read through isEnabled.
 */
package font.table;

public class Flag {
	private boolean enabled = false;

	public Flag(boolean b) {
		enabled = b;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
