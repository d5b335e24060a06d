/*
 * Creates an Attributes map keyed with the invariant string comparer.
 */
package app.collections2;

import app.collections.Attributes;
import a.a.a.x5.b.a.array.StringComparer;

public class DictionaryFactory {

	public static Attributes create() {
		return new Attributes(StringComparer.getInvariantComparer());
	}
}
