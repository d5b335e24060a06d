/*
 * Decodes a DICT byte string in one pass. Operand bytes are decoded into a running list; each
 * operator byte stores that list under its key and starts a fresh one, so every operator owns
 * exactly the operands read since the previous operator.
 */
package app.font;

import a.a.a.x5.collections.GrowableList;
import app.map.ObjectMap;

/**
 * A CFF DICT (Adobe Technical Note #5176, section 4): operands followed by their operator. Each
 * operator is keyed by its number, an escaped operator (12 x) by 1200 + x (ROS, 12 30, is 1230),
 * and maps to its operands in order.
 */
final class CffDictionary {

	private final ObjectMap entries = new ObjectMap();

	CffDictionary(byte[] data) {
		GrowableList<Double> operands = new GrowableList<Double>();
		int pos = 0;
		// Null data leaves the map empty; operands after the last operator are never stored.
		while (data != null && pos < data.length) {
			int b0 = data[pos++] & 0xFF;
			if (b0 <= 21) {
				int key = b0;
				// When the escape byte 12 is the last byte of the data, it is stored under key 12
				// itself.
				if (b0 == 12 && pos < data.length) {
					key = 1200 + (data[pos++] & 0xFF);
				}
				this.entries.put(Integer.valueOf(key), operands);
				operands = new GrowableList<Double>();
			} else if (b0 == 28 && pos + 1 < data.length) {
				// A two-byte big-endian signed value: 28 0x01 0x00 gives 256. When too few bytes
				// remain, the prefix byte is consumed and nothing is added; the same holds for the
				// other multi-byte forms.
				operands.add(Double.valueOf((short) (((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF))));
				pos += 2;
			} else if (b0 == 29 && pos + 3 < data.length) {
				operands.add(Double.valueOf(((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF)));
				pos += 4;
			} else if (b0 == 30) {
				// A real number packed in nibbles up to a 0xF nibble: 1E 2A 5F reads 2, '.', 5,
				// end and gives 2.5. Text that does not parse gives 0.
				StringBuilder real = new StringBuilder();
				boolean end = false;
				while (!end && pos < data.length) {
					int b = data[pos++] & 0xFF;
					for (int nibble : new int[] { b >> 4, b & 0x0F }) {
						if (nibble <= 9) {
							real.append((char) ('0' + nibble));
						} else if (nibble == 0x0A) {
							real.append('.');
						} else if (nibble == 0x0B) {
							real.append('E');
						} else if (nibble == 0x0C) {
							real.append("E-");
						} else if (nibble == 0x0E) {
							real.append('-');
						} else if (nibble == 0x0F) {
							end = true;
							break;
						}
					}
				}
				double value;
				try {
					value = real.length() == 0 ? 0.0 : Double.parseDouble(real.toString());
				} catch (NumberFormatException ex) {
					value = 0.0;
				}
				operands.add(Double.valueOf(value));
			} else if (b0 >= 32 && b0 <= 246) {
				// One-byte operands: 139 gives 0, 32 gives -107 and 246 gives 107.
				operands.add(Double.valueOf(b0 - 139));
			} else if (b0 >= 247 && b0 <= 250 && pos < data.length) {
				// 247 0x00 gives 108, and 250 0xFF gives 3 * 256 + 255 + 108 = 1131; bytes 251 to
				// 254 give the same magnitudes negated.
				operands.add(Double.valueOf((b0 - 247) * 256 + (data[pos++] & 0xFF) + 108));
			} else if (b0 >= 251 && b0 <= 254 && pos < data.length) {
				operands.add(Double.valueOf(-(b0 - 251) * 256 - (data[pos++] & 0xFF) - 108));
			}
		}
	}

	final ObjectMap getEntries() {
		return this.entries;
	}
}
