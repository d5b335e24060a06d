/*
 * Decodes CFF dictionary data at the current index of the inherited stream: operandSize classifies
 * the lead byte, readInt and readReal decode numbers, and readOperatorName maps operator bytes to
 * names. Each read method leaves index on the last byte it consumed, not past it, so the caller
 * must advance index before the next token.
 */
package font.table;

import app.convert.DoubleUtils;
import app.calendar.format.CultureInfo;
import encoding.unicode.TextBuilder;

final class CffOperandReader extends StreamCursor {
    public CffOperandReader(ByteSegments x) {
        super(x);
    }

    /**
     * Reads integer value at current reader index
     */

    public final int readInt() {
        // Integer encodings by lead byte: 28 takes the next two bytes as a signed 16-bit value; 29
        // takes four big-endian bytes; up to 246 yields b0 minus 139; 247 to 250 yields
        // (b0-247)*256 + b1 + 108; 251 to 254 yields the negated form. Example: 247,0 gives 108;
        // 250,255 gives 3*256+255+108 = 1131; 251,0 gives -108.
        byte b0 = this.stream.byteAt(this.index);
        if (b0 == 28) {
            // Too few bytes left falls through to return 0 with index not moved.
            if (this.index + 2 < this.stream.currentLength()) {
                return (short) (((this.stream.byteAt(++this.index) & 0xFF) << 8) | (this.stream.byteAt(++this.index) & 0xFF));
            }
        } else if (b0 == 29) {
            if (this.index + 4 < this.stream.currentLength()) {
                return ((this.stream.byteAt(++this.index) & 0xFF) << 24) | ((this.stream.byteAt(++this.index) & 0xFF) << 16) | ((this.stream.byteAt(++this.index) & 0xFF) << 8) | (this.stream.byteAt(++this.index) & 0xFF);
            }
        } else {
            if ((b0 & 0xFF) <= 246) {
                int i1 = b0 & 0xFF;
                return i1 - 139;
            } else if ((b0 & 0xFF) <= 250) {
                if (this.index + 1 < this.stream.currentLength()) {
                    int i1 = this.stream.byteAt(++this.index) & 0xFF;
                    return (((b0 & 0xFF) - 247) << 8) + i1 + 108;
                }
            } else if ((b0 & 0xFF) <= 254) {
                if (this.index + 1 < this.stream.currentLength()) {
                    int i1 = this.stream.byteAt(++this.index) & 0xFF;
                    return -(((b0 & 0xFF) - 251) << 8) - i1 - 108;
                }
            }
        }
        return 0;
    }

    /**
     * Returns 1 for integer lead bytes (28, 29, 32 to 254), 2 for the real-number lead byte 30,
     * and 0 for anything else, so 0 marks an operator byte.
     */
    public final int operandSize() {
        byte b0 = this.stream.byteAt(this.index);
        //handle integer values
        if (((b0 & 0xFF) >= 28 && (b0 & 0xFF) <= 29) || ((b0 & 0xFF) >= 32 && (b0 & 0xFF) <= 254)) {
            return 1;
        }
        //handle real values
        if (b0 == 30) {
            return 2;
        }
        return 0;
    }

    /**
     * Reads real value at current reader position.
     * Real value is read byte by byte.
     * Each byte consists of even and odd hex digits
     * Supported hex digits are:
     * a - "."
     * b - "E"
     * c - "E-"
     * d - reserved
     * e - "-"
     * f - finish real value.
     */

    public final double readReal() {
        // Steps past the lead byte 30; nibbles are then taken high first, then low, and a new byte
        // is fetched only after its low nibble is used.
        ++this.index;
        byte b = this.stream.byteAt(this.index);
        boolean hi = true;
        boolean stop = false;
        TextBuilder res = new TextBuilder();
        while (!stop) {
            byte curNibble;
            if (hi) {
                curNibble = (byte) ((b & 0xFF) >> 4);
            } else {
                curNibble = (byte) ((b & 0xFF) & 0xF);
            }
            // Nibbles 0 to 9 go to the builder via append; 13 matches no case and adds nothing.
            if ((curNibble & 0xFF) >= 0 && (curNibble & 0xFF) <= 9) {
                res.append(curNibble);
            } else {
                switch (curNibble) {
                    case 10:
                        // The decimal separator comes from the invariant culture so that the parse
                        // below, also invariant, reads it whatever the default locale. Example:
                        // data bytes 0x2A 0x5F are nibbles 2, a, 5, f, giving 2.5.
                        res.append(CultureInfo.getInvariant().getNumberFormat().getNumberDecimalSeparator());
                        break;

                    case 11:
                        res.append("E");
                        break;

                    case 12:
                        res.append("E-");
                        break;

                    case 14:
                        res.append("-");
                        break;

                    case 15:
                        stop = true;
                        break;
                }
            }

            // The f nibble ends the loop before the index moves, so index stays on the byte that
            // holds it.
            if (stop) {
                break;
            }

            hi = !hi;
            if (hi) {
                b = this.stream.byteAt(++this.index);
            }
        }
        return DoubleUtils.parse(res.toString(), CultureInfo.getInvariant());
    }

    /**
     * Returns operator name based on current index value.
     * Return operator name according to CFF Spec.
     */

    public final String readOperatorName() {
        // Bytes above 31 are operands, not operators, so they throw BlockException.
        byte b0 = this.stream.byteAt(this.index);
        if ((b0 & 0xFF) > 31) {
            throw new BlockException("Unexpected PS object type in PS program.");
        }
        switch (b0) {
            case 6:
                return "BlueValues";

            case 7:
                return "OtherBlues";

            case 8:
                return "FamilyBlues";

            case 9:
                return "FamilyOtherBlues";

            case 10:
                return "StdHW";

            case 11:
                return "StdVW";

            case 12:
                // Byte 12 is an escape whose meaning is in the following byte; with no following
                // byte the result is N/A and index is not moved.
                if ((this.index + 1) >= this.stream.currentLength()) {
                    return "N/A";
                }
                // On success index is left on the second byte of the escaped operator.
                ++this.index;
                b0 = this.stream.byteAt(this.index);
                switch ((b0 & 0xFF)) {
                    case 9:
                        return "BlueScale";

                    case 10:
                        return "BlueShift";

                    case 11:
                        return "BlueFuzz";

                    case 12:
                        return "StemSnapH";

                    case 13:
                        return "StemSnapV";

                    case 14:
                        return "ForceBold";

                    case 17:
                        return "LanguageGroup";

                    case 18:
                        return "ExpansionFactor";

                    case 19:
                        return "initialRandomSeed";
                }
                return "N/A";

            case 19:
                return "Subrs";

            case 20:
                return "defaultWidthX";

            case 21:
                return "nominalWidthX";
        }
        // Any other operator byte maps to N/A rather than throwing.
        return "N/A";
    }

}
