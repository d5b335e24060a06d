/*
 * String dictionary in which each added name is stored as its own value, plus an activation flag.
 */
package font.table;

import app.collections4.HashDictionary;

final class NameSet extends HashDictionary<String, String> {
	private boolean active;

	public NameSet() {}

	public final void addName(String name) {
		add(name, name);
	}

	final void deactivate() {
		active = false;
	}

	final void activate() {
		active = true;
	}
}
