/*
 * Reads little-endian integers, doubles, fixed-point numbers and version-dependent scaled values
 * from a Stream, and decodes a color record into a Color2. The read methods take bytes straight
 * from the wrapped source with no buffering, so the caller's order of calls must match the byte
 * layout being parsed. Precision arguments choose between 2-byte and 4-byte encodings, and version
 * arguments choose among record layouts. readStyle is built from readShort, readByte and readInt
 * plus seeks on the source. The source is disposed along with this reader only when the
 * two-argument constructor was given true.
 */
package app.reader.binary;

import app.graphics.model.Color2;
import app.imaging.DisposableBase;
import app.io.files.Stream;
import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.palette.ColorPalettes;
import image.jpeg.InvalidPrecisionException;

/**
 * Overrides disposeUnmanaged from DisposableBase to decide whether the wrapped stream is disposed
 * as well.
 */
public class BinaryReader extends DisposableBase {
    /**
     * The stream every read uses; it is final, so one reader serves one stream for its whole
     * lifetime.
     */
    private final Stream source;
    /**
     * False unless the two-argument constructor sets it; disposeUnmanaged checks it before
     * disposing the source.
     */
    private boolean ownsSource;

    /**
     * Leaves ownsSource false, so disposing this reader does not dispose the stream and the caller
     * keeps that duty.
     */
    public BinaryReader(Stream source) {
        this.source = source;
    }


    /**
     * Chains to the one-argument constructor for the source, then records ownership; pass true to
     * hand the stream's disposal to this reader.
     */
    public BinaryReader(Stream source, boolean ownsSource) {
        this(source);
        this.ownsSource = ownsSource;
    }

    /**
     * Versions below 1500 store the value as a precision-dependent integer read through
     * readCoordinate. Later versions store an 8-byte double, scaled by the same 254000 divisor
     * that readCoordinate applies to 4-byte values, so a stored 508000.0 yields 2.0.
     */
    public final double readDistance(int version, int precision) {
        return version < 1500
                ? readCoordinate(precision)
                : readDouble() / 254000.0;
    }

    /**
     * Passes straight to the stream's read. The array parameter shadows the field, which is why
     * the stream is reached through this.source; the return value is whatever the stream reports.
     */
    public final int readInto(byte[] source, int sourceOffset, int count) {
        return this.source.read(source, sourceOffset, count);
    }

    public final Stream getSource() {
        return source;
    }

    /**
     * Allocates exactly count bytes and fills them from the current position; a negative count
     * throws NegativeArraySizeException. The count returned by read is not consulted, so entries
     * the stream does not fill keep their zero default.
     */
    public final byte[] readBytes(int count) {
        byte[] buffer = new byte[count];
        source.read(buffer, 0, count);
        return buffer;
    }

    /**
     * Bytes between the current position and the stream's length, e.g. length 100 at position 30
     * gives 70.
     */
    public final long remaining() {
        return source.getLength() - source.getPosition();
    }

    /**
     * Compares against length minus one, so with length 10 it returns true at position 9 as well
     * as at 10.
     */
    public final boolean atEnd() {
        return source.getPosition() >= source.getLength() - 1;
    }

    /**
     * Narrows the int from the stream's readByte to a signed byte, so 200 comes back as -56.
     */
    public final byte readByte() {
        return (byte) source.readByte();
    }

    /**
     * Precision 0 throws InvalidPrecisionException; 16 reads a 2-byte value sign-extended to int,
     * and any other precision reads 4 bytes. readTagged delegates here.
     */
    public final int readValue(int precision) {
        if (precision == 0) {
            throw new InvalidPrecisionException();
        }

        if (precision == 16) {
            return readShort();
        }

        return readInt();
    }

    /**
     * Assembles four bytes little-endian with buffer[0] lowest, so bytes 01 02 00 00 give 0x0201 =
     * 513. Bit 7 of the last byte becomes the sign bit, so FF FF FF FF gives -1.
     */
    public final int readInt() {
        byte[] buffer = new byte[4];
        source.read(buffer, 0, buffer.length);
        return ((buffer[3] & 0xFF) << 24) | ((buffer[2] & 0xFF) << 16) | ((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF);
    }

    /**
     * Same result and byte count as readValue for every precision.
     */
    public final int readTagged(int precision) {
        return readValue(precision);
    }

    /**
     * Precision 16 reads a signed short and divides by 1000; other nonzero precisions read a
     * 4-byte int and divide by 254000. So short 2500 gives 2.5 and int 127000 gives 0.5; precision
     * 0 throws before any byte is consumed.
     */
    public final double readCoordinate(int precision) {
        if (precision == 0) {
            throw new InvalidPrecisionException();
        }

        return precision == 16
                ? (double) readShort() / 1000
                : (double) readInt() / 254000.0;
    }

    /**
     * Two bytes little-endian with buffer[1] high, so 34 12 gives 0x1234 = 4660 and FF FF gives -1
     * after the narrowing cast.
     */
    public final short readShort() {
        byte[] buffer = new byte[2];

        source.read(buffer, 0, buffer.length);
        return (short) (((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF));
    }

    /**
     * Reads 8 bytes and has ByteConverter.doubleFromBytes turn them into a double from offset 0,
     * so each call consumes exactly 8 bytes.
     */
    public final double readDouble() {
        byte[] buffer = new byte[8];
        source.read(buffer, 0, buffer.length);
        return ByteConverter.doubleFromBytes(buffer, 0);
    }

    /**
     * Converts a stored integer to radians: precision 16 divides a short by 1800 and multiplies by
     * pi, so 900 gives pi/2. Other nonzero precisions divide a 4-byte int by 180000000 (60 *
     * 3000000 fits in an int), so 90000000 also gives pi/2; the cast to double comes first, so no
     * integer division happens.
     */
    public final double readAngle(int precision) {
        if (precision == 0) {
            throw new InvalidPrecisionException();
        }

        return precision == 16
                ? (double) readShort() / 1800 * Math.PI
                : (double) readInt() / (60 * 3000000) * Math.PI;
    }

    /**
     * Reads 8 bytes and decodes them with ByteConverter.longFromBytesRaw; readRawLong performs the
     * same steps.
     */
    public final long readLong() {
        byte[] buffer = new byte[8];
        source.read(buffer, 0, buffer.length);
        return ByteConverter.longFromBytesRaw(buffer, 0);
    }

    /**
     * Decodes a color record whose layout depends on version and returns a Color2 holding the
     * color space in X and the packed value in Y. Below 400 the record is one unsigned byte plus a
     * 4-byte int; from 400 to 499 it is five shorts followed by seek(6, 1); from 500 a short color
     * space selects between palette lookups, a second header form or a plain int.
     */
    public final Color2 readStyle(int version) {
        int colorSpace;
        // Starts at 0, so a palette miss in the space 9 branch returns 0 as the value.
        int colorValue = 0;
        if (version >= 500) {
            colorSpace = readShort();

            // From version 1300 on, space 1 takes the space 25 path, with its type word and
            // palette lookup.
            if (colorSpace == 1 && version >= 1300) {
                colorSpace = 25;
            }

            switch (colorSpace) {
                case 25:
                case 30: {
                    // Space 30 has no type word and no seek, so it goes straight to the RGB table
                    // of type 30. Space 25 reads its own type and moves the source with seek(4, 1)
                    // before the index and tint.
                    int type = 30;
                    if (colorSpace != 30) {
                        type = readShort();
                        this.source.seek(4L, 1);
                    }

                    int index = readShort();
                    short tint = readShort();

                    // Fallback values when the lookup misses: black 100 with no cyan, magenta or
                    // yellow, and zero red, green and blue.
                    byte cyan = 0;
                    byte magenta = 0;
                    byte yellow = 0;
                    byte black = 100;
                    byte red = 0;
                    byte green = 0;
                    byte blue = 0;
                    int packed = 0;

                    // Look up the palette entry for the color type; on a miss the defaults above stay
                    switch (type) {
                        case 3:
                            // Most tables are indexed from 1: index must be at least 1 and within
                            // every channel table, and entry index - 1 is used, so index 1 reads
                            // the first entry.
                            if (index > 0 && index <= ColorPalettes.palette1903C.length && index <= ColorPalettes.palette1903M.length && index <= ColorPalettes.palette1903Y.length && index <= ColorPalettes.palette1903K.length) {
                                cyan = ColorPalettes.palette1903C[index - 1];
                                magenta = ColorPalettes.palette1903M[index - 1];
                                yellow = ColorPalettes.palette1903Y[index - 1];
                                black = ColorPalettes.palette1903K[index - 1];
                            }

                            break;

                        case 8:
                            if (index > 0 && index <= ColorPalettes.palette1908C.length && index <= ColorPalettes.palette1908M.length && index <= ColorPalettes.palette1908Y.length && index <= ColorPalettes.palette1908K.length) {
                                cyan = ColorPalettes.palette1908C[index - 1];
                                magenta = ColorPalettes.palette1908M[index - 1];
                                yellow = ColorPalettes.palette1908Y[index - 1];
                                black = ColorPalettes.palette1908K[index - 1];
                            }

                            break;

                        case 9:
                            if (index > 0 && index <= ColorPalettes.palette1909L.length && index <= ColorPalettes.palette1909A.length && index <= ColorPalettes.palette1909B.length) {
                                // Packs the B table entry into bits 16 to 23, A into 8 to 15 and L
                                // into 0 to 7; the second switch keeps this value as it is.
                                packed = ((ColorPalettes.palette1909B[index - 1] & 0xff) << 8 | ColorPalettes.palette1909A[index - 1] & 0xff) << 8
                                        | ColorPalettes.palette1909L[index - 1] & 0xff;
                            }

                            break;

                        case 10:
                            if (index > 0 && index <= ColorPalettes.palette190AC.length && index <= ColorPalettes.palette190AM.length && index <= ColorPalettes.palette190AY.length && index <= ColorPalettes.palette190AK.length) {
                                cyan = ColorPalettes.palette190AC[index - 1];
                                magenta = ColorPalettes.palette190AM[index - 1];
                                yellow = ColorPalettes.palette190AY[index - 1];
                                black = ColorPalettes.palette190AK[index - 1];
                            }

                            break;

                        case 11:
                            if (index > 0 && index <= ColorPalettes.palette190BC.length && index <= ColorPalettes.palette190BM.length && index <= ColorPalettes.palette190BY.length && index <= ColorPalettes.palette190BK.length) {
                                cyan = ColorPalettes.palette190BC[index - 1];
                                magenta = ColorPalettes.palette190BM[index - 1];
                                yellow = ColorPalettes.palette190BY[index - 1];
                                black = ColorPalettes.palette190BK[index - 1];
                            }

                            break;

                        case 17:
                            if (index > 0 && index <= ColorPalettes.palette1911C.length && index <= ColorPalettes.palette1911M.length && index <= ColorPalettes.palette1911Y.length && index <= ColorPalettes.palette1911K.length) {
                                cyan = ColorPalettes.palette1911C[index - 1];
                                magenta = ColorPalettes.palette1911M[index - 1];
                                yellow = ColorPalettes.palette1911Y[index - 1];
                                black = ColorPalettes.palette1911K[index - 1];
                            }

                            break;

                        case 18:
                            if (index > 0 && index <= ColorPalettes.palette1912C.length && index <= ColorPalettes.palette1912M.length && index <= ColorPalettes.palette1912Y.length && index <= ColorPalettes.palette1912K.length) {
                                cyan = ColorPalettes.palette1912C[index - 1];
                                magenta = ColorPalettes.palette1912M[index - 1];
                                yellow = ColorPalettes.palette1912Y[index - 1];
                                black = ColorPalettes.palette1912K[index - 1];
                            }

                            break;

                        case 20:
                            if (index > 0 && index <= ColorPalettes.palette1914C.length && index <= ColorPalettes.palette1914M.length && index <= ColorPalettes.palette1914Y.length && index <= ColorPalettes.palette1914K.length) {
                                cyan = ColorPalettes.palette1914C[index - 1];
                                magenta = ColorPalettes.palette1914M[index - 1];
                                yellow = ColorPalettes.palette1914Y[index - 1];
                                black = ColorPalettes.palette1914K[index - 1];
                            }

                            break;

                        case 21:
                            if (index > 0 && index <= ColorPalettes.palette1915C.length && index <= ColorPalettes.palette1915M.length && index <= ColorPalettes.palette1915Y.length && index <= ColorPalettes.palette1915K.length) {
                                cyan = ColorPalettes.palette1915C[index - 1];
                                magenta = ColorPalettes.palette1915M[index - 1];
                                yellow = ColorPalettes.palette1915Y[index - 1];
                                black = ColorPalettes.palette1915K[index - 1];
                            }

                            break;

                        case 22:
                            if (index > 0 && index <= ColorPalettes.palette1916C.length && index <= ColorPalettes.palette1916M.length && index <= ColorPalettes.palette1916Y.length && index <= ColorPalettes.palette1916K.length) {
                                cyan = ColorPalettes.palette1916C[index - 1];
                                magenta = ColorPalettes.palette1916M[index - 1];
                                yellow = ColorPalettes.palette1916Y[index - 1];
                                black = ColorPalettes.palette1916K[index - 1];
                            }

                            break;

                        case 23:
                            if (index > 0 && index <= ColorPalettes.palette1917C.length && index <= ColorPalettes.palette1917M.length && index <= ColorPalettes.palette1917Y.length && index <= ColorPalettes.palette1917K.length) {
                                cyan = ColorPalettes.palette1917C[index - 1];
                                magenta = ColorPalettes.palette1917M[index - 1];
                                yellow = ColorPalettes.palette1917Y[index - 1];
                                black = ColorPalettes.palette1917K[index - 1];
                            }

                            break;

                        case 26:
                            // Types 26 to 29 index from 0 instead, so index 0 is valid and an
                            // index equal to the table length misses.
                            if (index >= 0 && index < ColorPalettes.palette191AC.length && index < ColorPalettes.palette191AM.length && index < ColorPalettes.palette191AY.length && index < ColorPalettes.palette191AK.length) {
                                cyan = ColorPalettes.palette191AC[index];
                                magenta = ColorPalettes.palette191AM[index];
                                yellow = ColorPalettes.palette191AY[index];
                                black = ColorPalettes.palette191AK[index];
                            }

                            break;

                        case 27:
                            if (index >= 0 && index < ColorPalettes.palette191BC.length && index < ColorPalettes.palette191BM.length && index < ColorPalettes.palette191BY.length && index < ColorPalettes.palette191BK.length) {
                                cyan = ColorPalettes.palette191BC[index];
                                magenta = ColorPalettes.palette191BM[index];
                                yellow = ColorPalettes.palette191BY[index];
                                black = ColorPalettes.palette191BK[index];
                            }

                            break;

                        case 28:
                            if (index >= 0 && index < ColorPalettes.palette191CC.length && index < ColorPalettes.palette191CM.length && index < ColorPalettes.palette191CY.length && index < ColorPalettes.palette191CK.length) {
                                cyan = ColorPalettes.palette191CC[index];
                                magenta = ColorPalettes.palette191CM[index];
                                yellow = ColorPalettes.palette191CY[index];
                                black = ColorPalettes.palette191CK[index];
                            }

                            break;

                        case 29:
                            if (index >= 0 && index < ColorPalettes.palette191DC.length && index < ColorPalettes.palette191DM.length && index < ColorPalettes.palette191DY.length && index < ColorPalettes.palette191DK.length) {
                                cyan = ColorPalettes.palette191DC[index];
                                magenta = ColorPalettes.palette191DM[index];
                                yellow = ColorPalettes.palette191DY[index];
                                black = ColorPalettes.palette191DK[index];
                            }

                            break;

                        case 30:
                            // Types 30 to 32 fill red, green and blue instead of the CMYK
                            // channels.
                            if (index > 0 && index <= ColorPalettes.palette191ER.length && index <= ColorPalettes.palette191EG.length && index <= ColorPalettes.palette191EB.length) {
                                red   = ColorPalettes.palette191ER[index - 1];
                                green = ColorPalettes.palette191EG[index - 1];
                                blue  = ColorPalettes.palette191EB[index - 1];
                            }

                            break;

                        case 31:
                            if (index > 0 && index <= ColorPalettes.palette191FR.length && index <= ColorPalettes.palette191FG.length && index <= ColorPalettes.palette191FB.length) {
                                red   = ColorPalettes.palette191FR[index - 1];
                                green = ColorPalettes.palette191FG[index - 1];
                                blue  = ColorPalettes.palette191FB[index - 1];
                            }

                            break;

                        case 32:
                            if (index > 0 && index <= ColorPalettes.palette1920R.length && index <= ColorPalettes.palette1920G.length && index <= ColorPalettes.palette1920B.length) {
                                red   = ColorPalettes.palette1920R[index - 1];
                                green = ColorPalettes.palette1920G[index - 1];
                                blue  = ColorPalettes.palette1920B[index - 1];
                            }

                            break;

                        case 35:
                            if (index > 0 && index <= ColorPalettes.palette1923C.length && index <= ColorPalettes.palette1923M.length && index <= ColorPalettes.palette1923Y.length && index <= ColorPalettes.palette1923K.length) {
                                cyan = ColorPalettes.palette1923C[index - 1];
                                magenta = ColorPalettes.palette1923M[index - 1];
                                yellow = ColorPalettes.palette1923Y[index - 1];
                                black = ColorPalettes.palette1923K[index - 1];
                            }

                            break;

                        case 36:
                            if (index > 0 && index <= ColorPalettes.palette1924C.length && index <= ColorPalettes.palette1924M.length && index <= ColorPalettes.palette1924Y.length && index <= ColorPalettes.palette1924K.length) {
                                cyan = ColorPalettes.palette1924C[index - 1];
                                magenta = ColorPalettes.palette1924M[index - 1];
                                yellow = ColorPalettes.palette1924Y[index - 1];
                                black = ColorPalettes.palette1924K[index - 1];
                            }

                            break;

                        case 37:
                            if (index > 0 && index <= ColorPalettes.palette1925C.length && index <= ColorPalettes.palette1925M.length && index <= ColorPalettes.palette1925Y.length && index <= ColorPalettes.palette1925K.length) {
                                cyan = ColorPalettes.palette1925C[index - 1];
                                magenta = ColorPalettes.palette1925M[index - 1];
                                yellow = ColorPalettes.palette1925Y[index - 1];
                                black = ColorPalettes.palette1925K[index - 1];
                            }

                            break;

                        default:
                            // Unknown types keep the raw index in the low bits and the tint from
                            // bit 16 up. The index is sign-extended from a short, so a negative
                            // index also sets the upper bits, and index -1 gives -1 whatever the
                            // tint.
                            packed = index | tint << 16;
                            break;
                    }

                    // Apply the tint percentage to the looked-up color
                    switch (type) {
                        case 3:
                        case 8:
                        case 10:
                        case 11:
                        case 17:
                        case 18:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 35:
                        case 36:
                        case 37: {
                            // CMYK table types become color space 2; each channel is scaled by
                            // tint out of 100 and packed with black in bits 24 to 31, then yellow
                            // and magenta, and cyan in the low byte.
                            colorSpace = 2;

                            // Example: a cyan entry of 200 at tint 50 gives 100. A tint above 100
                            // can push a channel past 255, and the packing keeps only its low 8
                            // bits, so 255 at tint 200 becomes 510 and is stored as 254. A lookup
                            // miss still yields black equal to the tint.
                            int c = (cyan & 0xff) * tint / 100;
                            int m = (magenta & 0xff) * tint / 100;
                            int y = (yellow & 0xff) * tint / 100;

                            colorValue = (((tint * (black & 0xff) / 100 & 0xff) << 8 | y & 0xff) << 8 | m & 0xff) << 8 | c & 0xff;
                            break;
                        }

                        case 9:
                            // Type 9 keeps the packed B, A and L bytes and reports color space 18;
                            // after a miss that value is 0.
                            colorSpace = 18;
                            colorValue = packed;
                            break;

                        case 30:
                        case 31:
                        case 32: {
                            // RGB table types become color space 5.
                            colorSpace = 5;

                            // Blend towards white by the untinted share
                            int white = (100 - tint) * 255;
                            // Each channel is (entry * tint + (100 - tint) * 255) / 100, so red 0
                            // at tint 40 gives 153 and tint 100 leaves the entry unchanged.
                            int g = (green & 0xff) * tint + white;
                            int be = tint * (blue & 0xff) + white;

                            // Packs red into bits 16 to 23, green into 8 to 15 and blue into 0 to
                            // 7.
                            colorValue = ((((red & 0xff) * tint + white) / 100 & 0xff) << 8 | g / 100 & 0xff) << 8 | be / 100 & 0xff;
                            break;
                        }

                        default:
                            // Any other type becomes color space 25, carrying the raw index and
                            // tint packed by the default lookup branch.
                            colorSpace = 25;
                            colorValue = packed;
                            break;
                    }
                    break;
                }

                case 9: {
                    // Space 9 has its own header: a type short, seek(4, 1) on the source, then
                    // index and value shorts.
                    int type = readShort();

                    this.source.seek(4L, 1);

                    short index = readShort();
                    short value = readShort();

                    switch (type) {
                        case 12:
                            // Same 1-based rule as above; the entries at index - 1 of the L, A and
                            // B tables are packed B, A, L from high byte to low.
                            if (index > 0 && index <= ColorPalettes.paletteE0CL.length && index <= ColorPalettes.paletteE0CA.length && index <= ColorPalettes.paletteE0CB.length) {
                                colorValue = ((ColorPalettes.paletteE0CB[index - 1] & 0xff) << 8 | ColorPalettes.paletteE0CA[index - 1] & 0xff) << 8
                                        | ColorPalettes.paletteE0CL[index - 1] & 0xff;
                            }

                            break;

                        case 24:
                            if (index > 0 && index <= ColorPalettes.paletteE18L.length && index <= ColorPalettes.paletteE18A.length && index <= ColorPalettes.paletteE18B.length) {
                                colorValue = ((ColorPalettes.paletteE18B[index - 1] & 0xff) << 8 | ColorPalettes.paletteE18A[index - 1] & 0xff) << 8
                                        | ColorPalettes.paletteE18L[index - 1] & 0xff;
                            }

                            break;

                        case 33:
                            if (index > 0 && index <= ColorPalettes.paletteE21L.length && index <= ColorPalettes.paletteE21A.length && index <= ColorPalettes.paletteE21B.length) {
                                colorValue = ((ColorPalettes.paletteE21B[index - 1] & 0xff) << 8 | ColorPalettes.paletteE21A[index - 1] & 0xff) << 8
                                        | ColorPalettes.paletteE21L[index - 1] & 0xff;
                            }

                            break;

                        case 34:
                            if (index > 0 && index <= ColorPalettes.paletteE22L.length && index <= ColorPalettes.paletteE22A.length && index <= ColorPalettes.paletteE22B.length) {
                                colorValue = ((ColorPalettes.paletteE22B[index - 1] & 0xff) << 8 | ColorPalettes.paletteE22A[index - 1] & 0xff) << 8
                                        | ColorPalettes.paletteE22L[index - 1] & 0xff;
                            }

                            break;

                        default:
                            // Unlisted types pack value into the upper half and index into the
                            // lower half. Both are shorts, so a negative index sign-extends over
                            // value, and index -1 gives -1.
                            colorValue = value << 16 | index;
                            break;
                    }

                    // Only the four table types switch the space to 18, even when their lookup
                    // missed and colorValue stayed 0; every other type keeps space 9.
                    if (type == 12 || type == 24 || type == 33 || type == 34) {
                        colorSpace = 18;
                    }
                    break;
                }

                default:
                    // Any other space moves the source with seek(6, 1) and then reads the value as
                    // a plain 4-byte int.
                    this.source.seek(6L, 1);
                    colorValue = readInt();
                    break;
            }
        } else if (version >= 400) {
            // Versions 400 to 499: after the space short come four channel shorts, and only their
            // low bytes are kept.
            colorSpace = readShort();

            int c = readShort();
            int m = readShort() & 0xFF;
            int y = readShort() & 0xFF;
            int k = readShort() & 0xFF;

            // Packs k into bits 24 to 31, y into 16 to 23, m into 8 to 15 and c into 0 to 7, so c
            // 1, m 2, y 3, k 4 gives 0x04030201.
            colorValue = (m | (y | k << 8) << 8) << 8 | c & 0xFF;

            // Applied after the four channels, so the next read starts wherever this seek leaves
            // the source.
            this.source.seek(6L, 1);
        } else {
            // Before version 400 the space is a single byte, masked so it reads as 0 to 255
            // instead of going negative.
            colorSpace = readByte() & 0xFF;
            colorValue = readInt();
        }

        Color2 color = new Color2();
        color.setX(colorSpace);
        color.setY(colorValue);


        return color;
    }

    /**
     * Same steps as readLong: 8 bytes decoded by ByteConverter.longFromBytesRaw.
     */
    public final long readRawLong() {
        byte[] buffer = new byte[8];
        source.read(buffer, 0, buffer.length);
        return ByteConverter.longFromBytesRaw(buffer, 0);
    }

    /**
     * Unsigned 3-byte little-endian value from 0 to 16777215, so bytes 01 00 01 give 65537; the
     * buffer comes from readBytes.
     */
    public final int readInt24() {
        byte[] buffer = readBytes(3);
        return (buffer[2] & 255) << 16 | (buffer[1] & 255) << 8 | (buffer[0] & 255);
    }

    // Signed 16-bit whole part in the high half, fraction of 65535 in the low half
    public final double readFixed() {
        int value = readInt();

        // The long mask widens value with sign extension, then the shift and the short cast
        // recover the signed upper half, so 0xFFFF0000 gives -1 and 0x00018000 gives 1.
        int whole = (short) ((value & 4294901760L) >> 16);
        int part = value & '\uffff';
        // The fraction is added whatever the sign, so 0x00018000 gives about 1.500008 and
        // 0xFFFF8000 gives about -0.499992, not -1.5.
        return (double) whole + (double) part / 65535.0;
    }

    @Override
    protected final void disposeUnmanaged() {
        // Only a reader built with ownsSource true disposes the stream; otherwise the caller
        // remains responsible for it.
        if (ownsSource) {
            this.source.dispose();
        }

    }
}
