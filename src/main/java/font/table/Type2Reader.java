/*
 * Decodes Type 2 charstring tokens from a ByteSegments stream at the cursor index inherited from
 * StreamCursor. Each read starts at the byte under index and, for multi-byte tokens, advances
 * index with pre-increments so it ends on the token's last byte; stepping past that byte is the
 * caller's job. The byte value or peekNumberLength decides whether readNumber, readFixed or
 * readOperatorName applies. The version given at construction only changes what peekNumberLength
 * reports for the 255 lead byte.
 */
package font.table;

final class Type2Reader extends StreamCursor {

    private int charStringVersion;

    public Type2Reader(ByteSegments stream, int charStringVersion) {
        super(stream);
        this.charStringVersion = charStringVersion;
    }

    /**
     * Returns 0 without moving index when the token would run past currentLength, so a truncated
     * stream reads as a zero operand.
     */
    public final int readNumber() {
        byte next = stream.byteAt(this.index);
        if (next == 28) {
            // 16-bit signed value in the next two bytes
            if (this.index + 2 < stream.currentLength()) {
                // Big-endian signed 16 bits: 28, 0xFF, 0x9C gives -100.
                return (short) (((0xFF & stream.byteAt(++index)) << 8) | (0xFF & stream.byteAt(++index)));
            }
        } else if ((0xFF & next) <= 246) {
            // Every lead byte up to 246 other than 28 lands here, operator bytes included, so the
            // caller must already know a number starts; 139 gives 0 and 32 gives -107.
            return (0xFF & next) - 139;
        } else if ((0xFF & next) <= 250) {
            // positive value with one more byte
            if (this.index + 1 < stream.currentLength()) {
                int b1 = (0xFF & stream.byteAt(++index));
                // Lead bytes 247-250 cover 108 to 1131; e.g. 250, 255 gives (3 << 8) + 255 + 108 =
                // 1131.
                return (((0xFF & next) - 247) << 8) + b1 + 108;
            }
        } else if ((0xFF & next) <= 254) {
            // negative value with one more byte
            if (this.index + 1 < stream.currentLength()) {
                int b1 = (0xFF & stream.byteAt(++index));
                // Mirror of the positive case: 251, 0 gives -108 and 254, 255 gives -1131.
                return -(((0xFF & next) - 251) << 8) - b1 - 108;
            }
        } else if ((0xFF & next) == 255) {
            // 32-bit value in the next four bytes
            if (this.index + 4 < stream.currentLength()) {
                int v = stream.byteAt(++index) & 0xFF;
                v <<= 8;
                v = v | stream.byteAt(++index) & 0xFF;
                v <<= 8;
                v = v | stream.byteAt(++index) & 0xFF;
                v <<= 8;
                // Raw big-endian int with no 16.16 scaling; readFixed gives that reading of the
                // same bytes.
                return v | stream.byteAt(++index) & 0xFF;
            }
        }
        return 0;

    }

    /**
     * Looks at the byte under index without moving it: 1 for 28 and 32-254, for 255 either 2
     * (version 2) or 1, and 0 for the operator bytes 0-27 and 29-31.
     */
    public final int peekNumberLength() {
        int b0 = stream.byteAt(index) & 0xFF;
        if (b0 == 28 || (b0 >= 32) && b0 < 255) {
            return 1;
        } else if (b0 == 255) {
            if (this.charStringVersion == 2) {
                return 2;
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Current byte as 0-255; index is not advanced.
     */
    public final int readUnsignedByte() {
        return stream.byteAt(index) & 0xFF;
    }

    public final double readFixed() {
        // 16.16 fixed-point value after the 255 marker
        if (((0xFF & stream.byteAt(index)) == 255) && (index + 4 < stream.currentLength())) {
            byte b0 = stream.byteAt(++index);
            byte b1 = stream.byteAt(++index);
            byte b2 = stream.byteAt(++index);
            byte b3 = stream.byteAt(++index);
            short bHi = (short) ((0xFF & b0) << 8 | (0xFF & b1));
            int bLow = (((0xFF & b2) << 8 | (0xFF & b3)));
            // High word is signed and low word a fraction: 00 01 80 00 gives 1.5, and FF FF 80 00
            // gives -1 + 0.5 = -0.5.
            return bHi + bLow / 65536d;
        }
        // A missing 255 marker or too few bytes returns 0.0 and leaves index where it was.
        return (double) 0;
    }

    /**
     * Maps the operator byte under index to its name; only the escape byte 0x0C moves index, onto
     * the second byte.
     */
    public final String readOperatorName() {
        byte b0 = stream.byteAt(index);
        if ((b0 & 0xFF) > 0x1F) {
            // Bytes above 0x1F are operands, not operators, so they are rejected rather than
            // named.
            throw new BlockException("Unexpected PS object type in PS program.");
        }
        // Any byte in 0-0x1F without a case, such as 28 which begins a number, yields N/A.
        switch (b0) {
            case 0x1: 
                return "hstem"; 
            case 0x3: 
                return "vstem";
            case 0x4:
                return "vmoveto";
            case 0x5: 
                return "rlineto";
            case 0x6: 
                return "hlineto";
            case 0x7: 
                return "vlineto";
            case 0x8: 
                return "rrcurveto";
            case 0xA: 
                return "callsubr";
            case 0xB: 
                return "return";
            case 0xC: {
                // two-byte operator
                if (this.index + 1 < stream.currentLength()) {
                    // The pre-increment leaves index on the second byte; codes not listed give
                    // N/A.
                    switch (0xFF & stream.byteAt(++index)) {
                        case 3:
                            return "and";
                        case 4:
                            return "or";
                        case 5:
                            return "not";
                        case 9:
                            return "abs";
                        case 10:
                            return "add";
                        case 11:
                            return "sub";
                        case 12:
                            return "div";
                        case 14:
                            return "neg";
                        case 15:
                            return "eq";
                        case 18:
                            return "drop";
                        case 20:
                            return "put";
                        case 21:
                            return "get";
                        case 22:
                            return "ifelse";
                        case 23:
                            return "random";
                        case 24:
                            return "mul";
                        case 26:
                            return "sqrt";
                        case 27:
                            return "dup";
                        case 28:
                            return "exch";
                        case 29:
                            return "index";
                        case 30:
                            return "roll";
                        case 34:
                            return "hflex";
                        case 35:
                            return "flex";
                        case 36:
                            return "hflex1";
                        case 37:
                            return "flex1";
                        default:
                            return "N/A";
                    }
                }
                // An escape byte that is the stream's last byte gives N/A with index unchanged.
                return "N/A";
            }
            case 0xE: 
                return "endchar";
            case 0x12: 
                return "hstemhm";
            case 0x13: 
                return "hintmask";
            case 0x14: 
                return "cntrmask";
            case 0x15: 
                return "rmoveto";
            case 0x16: 
                return "hmoveto";
            case 0x17: 
                return "vstemhm";
            case 0x18: 
                return "rcurveline";
            case 0x19: 
                return "rlinecurve";
            case 0x1A: 
                return "vvcurveto";
            case 0x1B: 
                return "hhcurveto";
            case 0x1D: 
                return "callgsubr";
            case 0x1E: 
                return "vhcurveto";
            case 0x1F: 
                return "hvcurveto";
            default:
                return "N/A";
        }
    }
}
