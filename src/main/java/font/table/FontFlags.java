/*
 * Wraps an int of flag bits. Each hasFlag method ANDs the value with its mask after both pass
 * through ValueConverter.toInt(..., 8), and isDefault tells whether the zero-valued no-argument
 * constructor was used.
 */
package font.table;

import app.value.ValueConverter;

public class FontFlags {
	private int value;
	private final boolean defaultInstance;

	FontFlags() {
		value = 0;
		defaultInstance = true;
	}

	FontFlags(final int value) {
		this.value = value;
		defaultInstance = false;
	}

	public boolean hasFlag512() {
		return ((ValueConverter.toInt(this.value, 8) & ValueConverter.toInt(512, 8)) != 0);
	}

	public boolean hasFlag8() {
		return ((ValueConverter.toInt(this.value, 8) & ValueConverter.toInt(8, 8)) != 0);
	}

	public boolean isDefault() {
		return this.defaultInstance;
	}

	public boolean hasFlag4() {
		return ((ValueConverter.toInt(this.value, 8) & ValueConverter.toInt(4, 8)) != 0);
	}

	public boolean hasFlag2() {
		return ((ValueConverter.toInt(this.value, 8) & ValueConverter.toInt(2, 8)) != 0);
	}

}
