/*
 * Read-only enabled flag and count; this class never assigns either.
 */
package app.net.socket;

public class Status {
	private boolean enabled;
	private int count;

	public boolean getEnabled() {
		return this.enabled;
	}

	public int getCount() {
		return this.count;
	}
}
