/*
 * Walks the DICT bytes once from the start, collecting decoded operands in a list until an
 * operator byte arrives. The operator's key is then bound to that list in the result and a fresh
 * list is started, so each entry holds exactly the operands that preceded its operator. Operands
 * after the last operator are dropped, and a multi-byte operand or escape that would run past the
 * end stops parsing with the entries found so far.
 */
package fenroro;

import app.collections.Attributes;
import a.a.a.x5.collections.GrowableList;

/**
 * Parses the data of a compact font (CFF) DICT into its entries, by the operand and operator
 * encoding of the Compact Font Format Specification (Adobe Technical Note #5176, section 4): each
 * operator key (0 to 21, or 1200 plus the second byte of a two-byte operator, so ROS is 1230)
 * maps to the list of its operands.
 */
public class MetricsParser {

    private final byte[] data;

    public MetricsParser(byte[] data) {
        // Null data becomes empty, so parseMetrics then returns an empty result.
        this.data = data == null ? new byte[0] : data;
    }

    /** The entries of the DICT: operator key to a GrowableList of Double operands. */
    public final Attributes parseMetrics() {
        Attributes result = new Attributes();
        GrowableList<Double> operands = new GrowableList<Double>();
        int i = 0;
        while (i < data.length) {
            int b0 = data[i] & 0xFF;
            if (b0 <= 21) {
                int key = b0;
                i++;
                // Byte 12 escapes to a two-byte operator; e.g. 12 7 gives key 1207, and a trailing
                // 12 ends parsing.
                if (b0 == 12) {
                    if (i >= data.length) {
                        break;
                    }
                    key = 1200 + (data[i] & 0xFF);
                    i++;
                }
                result.setItem(key, operands);
                operands = new GrowableList<Double>();
            } else if (b0 == 28) {
                if (i + 2 >= data.length) {
                    break;
                }
                // Byte 28 takes the next two bytes as a signed 16-bit value; e.g. 28 0xFF 0xFE
                // gives -2.
                operands.addItem((double) (short) (((data[i + 1] & 0xFF) << 8) | (data[i + 2] & 0xFF)));
                i += 3;
            } else if (b0 == 29) {
                if (i + 4 >= data.length) {
                    break;
                }
                // Byte 29 takes the next four bytes as a signed 32-bit int.
                operands.addItem((double) (((data[i + 1] & 0xFF) << 24) | ((data[i + 2] & 0xFF) << 16)
                        | ((data[i + 3] & 0xFF) << 8) | (data[i + 4] & 0xFF)));
                i += 5;
            } else if (b0 == 30) {
                i = readReal(i + 1, operands);
            } else if (b0 >= 32 && b0 <= 246) {
                // One-byte operands: 139 gives 0, 32 gives -107 and 246 gives 107.
                operands.addItem((double) (b0 - 139));
                i++;
            } else if (b0 >= 247 && b0 <= 250) {
                if (i + 1 >= data.length) {
                    break;
                }
                // E.g. 247 0 gives 108, and 250 255 gives 3 * 256 + 255 + 108 = 1131.
                operands.addItem((double) ((b0 - 247) * 256 + (data[i + 1] & 0xFF) + 108));
                i += 2;
            } else if (b0 >= 251 && b0 <= 254) {
                if (i + 1 >= data.length) {
                    break;
                }
                // Mirror of the positive range: 251 0 gives -108 and 254 255 gives -1131.
                operands.addItem((double) (-(b0 - 251) * 256 - (data[i + 1] & 0xFF) - 108));
                i += 2;
            } else {
                // reserved byte
                i++;
            }
        }
        return result;
    }

    /** Reads a real operand's nibbles from index; returns the index after its last byte. */
    private int readReal(int index, GrowableList<Double> operands) {
        // Each byte holds two nibbles, high first, mapped to digits, point, exponent and minus
        // text; e.g. bytes 0xE2 0xA2 0x5F build "-2.25". Nibble 0xD adds nothing, and 0xF ends the
        // number even in the high half.
        StringBuilder text = new StringBuilder();
        boolean done = false;
        while (!done && index < data.length) {
            int b = data[index++] & 0xFF;
            for (int shift = 4; shift >= 0 && !done; shift -= 4) {
                int nibble = (b >> shift) & 0xF;
                switch (nibble) {
                    case 0xA:
                        text.append('.');
                        break;
                    case 0xB:
                        text.append('E');
                        break;
                    case 0xC:
                        text.append("E-");
                        break;
                    case 0xD:
                        break;
                    case 0xE:
                        text.append('-');
                        break;
                    case 0xF:
                        done = true;
                        break;
                    default:
                        text.append((char) ('0' + nibble));
                        break;
                }
            }
        }
        double value;
        try {
            // Empty or unparsable text, such as a lone exponent, yields 0.0; text cut off by the
            // end of the data is still parsed.
            value = text.length() == 0 ? 0.0 : Double.parseDouble(text.toString());
        } catch (NumberFormatException e) {
            value = 0.0;
        }
        operands.addItem(value);
        return index;
    }
}
