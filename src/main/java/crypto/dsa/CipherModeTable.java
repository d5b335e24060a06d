/*
 * Flag table that pairs the mode names CBC, ECB, OFB, CFB and CTS with the values 1 through 5.
 */
package crypto.dsa;

import app.fax.tasks.BitFlags;

final class CipherModeTable extends BitFlags.WideFlags {
	CipherModeTable(Class enumClass, Class valueClass) {
		super(enumClass, valueClass);
		this.addEntry("CBC", 1L);
		this.addEntry("ECB", 2L);
		this.addEntry("OFB", 3L);
		this.addEntry("CFB", 4L);
		this.addEntry("CTS", 5L);
	}
}
