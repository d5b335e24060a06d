/*
 * Adds a private count to FontNames; the class never assigns it, so getCount returns 0.
 */
package font.table;

public class CountHolder extends FontNames {
	
	private int count;
	
	public int getCount() {
		return this.count;
	}
}
