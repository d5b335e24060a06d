/*
 * Looks up an Encoding by integer code through Encoding.fromCode or by name through
 * Encoding.fromName, and returns whatever that lookup gives.
 */
package value.factory;

import app.text.buffer.Encoding;

public final class ValueFactory {

	public static Encoding fromInt(final int value) {
		return Encoding.fromCode(value);
	}

	public static Encoding fromString(final String value) {
		return Encoding.fromName(value);
	}
}
