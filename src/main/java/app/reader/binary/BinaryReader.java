package app.reader.binary;

import app.graphics.model.Color2;
import app.imaging.DisposableBase;
import app.io.files.Stream;
import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.palette.ColorPalettes;
import image.jpeg.InvalidPrecisionException;

public class BinaryReader extends DisposableBase {
    private final Stream source;
    private boolean ownsSource;

    /**
     * With this constructor ownsSource stays false, so disposing the reader leaves the stream
     * open.
     */
    public BinaryReader(Stream source) {
        this.source = source;
    }


    public BinaryReader(Stream source, boolean ownsSource) {
        this(source);
        this.ownsSource = ownsSource;
    }

    /**
     * Versions below 1500 use the precision-dependent encoding of readCoordinate, which throws on
     * precision 0. From 1500 on, an 8-byte double is divided by 254000 whatever the precision, so
     * 254000.0 reads as 1.0.
     */
    public final double readDistance(int version, int precision) {
        return version < 1500
                ? readCoordinate(precision)
                : readDouble() / 254000.0;
    }

    public final int readInto(byte[] source, int sourceOffset, int count) {
        return this.source.read(source, sourceOffset, count);
    }

    public final Stream getSource() {
        return source;
    }

    public final byte[] readBytes(int count) {
        byte[] buffer = new byte[count];
        source.read(buffer, 0, count);
        return buffer;
    }

    public final long remaining() {
        return source.getLength() - source.getPosition();
    }

    public final boolean atEnd() {
        // True once the position reaches length - 1, so it already reports true while one byte is
        // still unread.
        return source.getPosition() >= source.getLength() - 1;
    }

    /**
     * The result is signed. Callers that need 0-255 mask it with 0xFF, as readStyle does for the
     * old space byte.
     */
    public final byte readByte() {
        return (byte) source.readByte();
    }

    /**
     * Precision 16 reads a 2-byte signed short, widened with its sign. Any other non-zero
     * precision reads 4 bytes.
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

    public final int readInt() {
        byte[] buffer = new byte[4];
        source.read(buffer, 0, buffer.length);
        // The value is little-endian: bytes 01 02 03 04 give 0x04030201. Masking each byte stops
        // its sign from spreading into the higher bits.
        return ((buffer[3] & 0xFF) << 24) | ((buffer[2] & 0xFF) << 16) | ((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF);
    }

    public final int readTagged(int precision) {
        return readValue(precision);
    }

    public final double readCoordinate(int precision) {
        if (precision == 0) {
            throw new InvalidPrecisionException();
        }

        // For example, short 1500 gives 1.5, and int 508000 gives 2.0.
        return precision == 16
                ? (double) readShort() / 1000
                : (double) readInt() / 254000.0;
    }

    public final short readShort() {
        byte[] buffer = new byte[2];

        source.read(buffer, 0, buffer.length);
        // The value is little-endian, and the short cast restores the sign: bytes FF FF give -1,
        // and 34 12 give 0x1234.
        return (short) (((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF));
    }

    public final double readDouble() {
        byte[] buffer = new byte[8];
        source.read(buffer, 0, buffer.length);
        return ByteConverter.doubleFromBytes(buffer, 0);
    }

    public final double readAngle(int precision) {
        if (precision == 0) {
            throw new InvalidPrecisionException();
        }

        // With precision 16, short 1800 gives π and 900 gives π/2. Otherwise int 180000000 gives
        // π; 60 * 3000000 is 180000000, which fits in an int.
        return precision == 16
                ? (double) readShort() / 1800 * Math.PI
                : (double) readInt() / (60 * 3000000) * Math.PI;
    }

    public final long readLong() {
        byte[] buffer = new byte[8];
        source.read(buffer, 0, buffer.length);
        return ByteConverter.longFromBytesRaw(buffer, 0);
    }

    /**
     * Reads a color record whose layout depends on version, and returns a Color2 with X holding
     * the color space code and Y the packed color value. A palette lookup that misses keeps fixed
     * defaults and does not throw.
     */
    public final Color2 readStyle(int version) {
        int colorSpace;
        int colorValue = 0;
        if (version >= 500) {
            colorSpace = readShort();

            // From version 1300 on, a stored space of 1 is handled as space 25, so it takes the
            // palette path below and its type short and 4-byte seek are read as well.
            if (colorSpace == 1 && version >= 1300) {
                colorSpace = 25;
            }

            switch (colorSpace) {
                case 25:
                case 30: {
                    int type = 30;
                    // Only space 25 stores its own type, followed by a 4-byte seek; space 30
                    // stores neither and is always type 30. The read order is type, seek, index,
                    // tint for 25, and index, tint for 30.
                    if (colorSpace != 30) {
                        type = readShort();
                        this.source.seek(4L, 1);
                    }

                    // The index is a signed short. Zero or a negative value fails every bounds
                    // check below, so the defaults are kept.
                    int index = readShort();
                    short tint = readShort();

                    byte cyan = 0;
                    byte magenta = 0;
                    byte yellow = 0;
                    // On a missed CMYK lookup the result is pure black scaled by tint. For
                    // example, tint 40 gives black 40 and the other three channels 0.
                    byte black = 100;
                    byte red = 0;
                    byte green = 0;
                    byte blue = 0;
                    int packed = 0;

                    // Look up the palette entry for the color type; on a miss the defaults above stay
                    switch (type) {
                        case 3:
                            if (index > 0 && index <= ColorPalettes.type3Cyan.length && index <= ColorPalettes.type3Magenta.length && index <= ColorPalettes.type3Yellow.length && index <= ColorPalettes.type3Black.length) {
                                cyan = ColorPalettes.type3Cyan[index - 1];
                                magenta = ColorPalettes.type3Magenta[index - 1];
                                yellow = ColorPalettes.type3Yellow[index - 1];
                                black = ColorPalettes.type3Black[index - 1];
                            }

                            break;

                        case 8:
                            if (index > 0 && index <= ColorPalettes.type8Cyan.length && index <= ColorPalettes.type8Magenta.length && index <= ColorPalettes.type8Yellow.length && index <= ColorPalettes.type8Black.length) {
                                cyan = ColorPalettes.type8Cyan[index - 1];
                                magenta = ColorPalettes.type8Magenta[index - 1];
                                yellow = ColorPalettes.type8Yellow[index - 1];
                                black = ColorPalettes.type8Black[index - 1];
                            }

                            break;

                        case 9:
                            if (index > 0 && index <= ColorPalettes.type9Byte0.length && index <= ColorPalettes.type9Byte1.length && index <= ColorPalettes.type9Byte2.length) {
                                // Packs the three palette bytes as Byte2 in bits 16-23, Byte1 in
                                // bits 8-15 and Byte0 in bits 0-7. Tint is not applied to this
                                // type.
                                packed = ((ColorPalettes.type9Byte2[index - 1] & 0xff) << 8 | ColorPalettes.type9Byte1[index - 1] & 0xff) << 8
                                        | ColorPalettes.type9Byte0[index - 1] & 0xff;
                            }

                            break;

                        case 10:
                            if (index > 0 && index <= ColorPalettes.type10Cyan.length && index <= ColorPalettes.type10Magenta.length && index <= ColorPalettes.type10Yellow.length && index <= ColorPalettes.type10Black.length) {
                                cyan = ColorPalettes.type10Cyan[index - 1];
                                magenta = ColorPalettes.type10Magenta[index - 1];
                                yellow = ColorPalettes.type10Yellow[index - 1];
                                black = ColorPalettes.type10Black[index - 1];
                            }

                            break;

                        case 11:
                            if (index > 0 && index <= ColorPalettes.type11Cyan.length && index <= ColorPalettes.type11Magenta.length && index <= ColorPalettes.type11Yellow.length && index <= ColorPalettes.type11Black.length) {
                                cyan = ColorPalettes.type11Cyan[index - 1];
                                magenta = ColorPalettes.type11Magenta[index - 1];
                                yellow = ColorPalettes.type11Yellow[index - 1];
                                black = ColorPalettes.type11Black[index - 1];
                            }

                            break;

                        case 17:
                            if (index > 0 && index <= ColorPalettes.type17Cyan.length && index <= ColorPalettes.type17Magenta.length && index <= ColorPalettes.type17Yellow.length && index <= ColorPalettes.type17Black.length) {
                                cyan = ColorPalettes.type17Cyan[index - 1];
                                magenta = ColorPalettes.type17Magenta[index - 1];
                                yellow = ColorPalettes.type17Yellow[index - 1];
                                black = ColorPalettes.type17Black[index - 1];
                            }

                            break;

                        case 18:
                            if (index > 0 && index <= ColorPalettes.type18Cyan.length && index <= ColorPalettes.type18Magenta.length && index <= ColorPalettes.type18Yellow.length && index <= ColorPalettes.type18Black.length) {
                                cyan = ColorPalettes.type18Cyan[index - 1];
                                magenta = ColorPalettes.type18Magenta[index - 1];
                                yellow = ColorPalettes.type18Yellow[index - 1];
                                black = ColorPalettes.type18Black[index - 1];
                            }

                            break;

                        case 20:
                            if (index > 0 && index <= ColorPalettes.type20Cyan.length && index <= ColorPalettes.type20Magenta.length && index <= ColorPalettes.type20Yellow.length && index <= ColorPalettes.type20Black.length) {
                                cyan = ColorPalettes.type20Cyan[index - 1];
                                magenta = ColorPalettes.type20Magenta[index - 1];
                                yellow = ColorPalettes.type20Yellow[index - 1];
                                black = ColorPalettes.type20Black[index - 1];
                            }

                            break;

                        case 21:
                            if (index > 0 && index <= ColorPalettes.type21Cyan.length && index <= ColorPalettes.type21Magenta.length && index <= ColorPalettes.type21Yellow.length && index <= ColorPalettes.type21Black.length) {
                                cyan = ColorPalettes.type21Cyan[index - 1];
                                magenta = ColorPalettes.type21Magenta[index - 1];
                                yellow = ColorPalettes.type21Yellow[index - 1];
                                black = ColorPalettes.type21Black[index - 1];
                            }

                            break;

                        case 22:
                            if (index > 0 && index <= ColorPalettes.type22Cyan.length && index <= ColorPalettes.type22Magenta.length && index <= ColorPalettes.type22Yellow.length && index <= ColorPalettes.type22Black.length) {
                                cyan = ColorPalettes.type22Cyan[index - 1];
                                magenta = ColorPalettes.type22Magenta[index - 1];
                                yellow = ColorPalettes.type22Yellow[index - 1];
                                black = ColorPalettes.type22Black[index - 1];
                            }

                            break;

                        case 23:
                            if (index > 0 && index <= ColorPalettes.type23Cyan.length && index <= ColorPalettes.type23Magenta.length && index <= ColorPalettes.type23Yellow.length && index <= ColorPalettes.type23Black.length) {
                                cyan = ColorPalettes.type23Cyan[index - 1];
                                magenta = ColorPalettes.type23Magenta[index - 1];
                                yellow = ColorPalettes.type23Yellow[index - 1];
                                black = ColorPalettes.type23Black[index - 1];
                            }

                            break;

                        // Types 26 to 29 index their tables from 0, while the other types are
                        // 1-based. Here index 0 is valid and picks the first entry.
                        case 26:
                            if (index >= 0 && index < ColorPalettes.type26Cyan.length && index < ColorPalettes.type26Magenta.length && index < ColorPalettes.type26Yellow.length && index < ColorPalettes.type26Black.length) {
                                cyan = ColorPalettes.type26Cyan[index];
                                magenta = ColorPalettes.type26Magenta[index];
                                yellow = ColorPalettes.type26Yellow[index];
                                black = ColorPalettes.type26Black[index];
                            }

                            break;

                        case 27:
                            if (index >= 0 && index < ColorPalettes.type27Cyan.length && index < ColorPalettes.type27Magenta.length && index < ColorPalettes.type27Yellow.length && index < ColorPalettes.type27Black.length) {
                                cyan = ColorPalettes.type27Cyan[index];
                                magenta = ColorPalettes.type27Magenta[index];
                                yellow = ColorPalettes.type27Yellow[index];
                                black = ColorPalettes.type27Black[index];
                            }

                            break;

                        case 28:
                            if (index >= 0 && index < ColorPalettes.type28Cyan.length && index < ColorPalettes.type28Magenta.length && index < ColorPalettes.type28Yellow.length && index < ColorPalettes.type28Black.length) {
                                cyan = ColorPalettes.type28Cyan[index];
                                magenta = ColorPalettes.type28Magenta[index];
                                yellow = ColorPalettes.type28Yellow[index];
                                black = ColorPalettes.type28Black[index];
                            }

                            break;

                        case 29:
                            if (index >= 0 && index < ColorPalettes.type29Cyan.length && index < ColorPalettes.type29Magenta.length && index < ColorPalettes.type29Yellow.length && index < ColorPalettes.type29Black.length) {
                                cyan = ColorPalettes.type29Cyan[index];
                                magenta = ColorPalettes.type29Magenta[index];
                                yellow = ColorPalettes.type29Yellow[index];
                                black = ColorPalettes.type29Black[index];
                            }

                            break;

                        case 30:
                            if (index > 0 && index <= ColorPalettes.type30Red.length && index <= ColorPalettes.type30Green.length && index <= ColorPalettes.type30Blue.length) {
                                red   = ColorPalettes.type30Red[index - 1];
                                green = ColorPalettes.type30Green[index - 1];
                                blue  = ColorPalettes.type30Blue[index - 1];
                            }

                            break;

                        case 31:
                            if (index > 0 && index <= ColorPalettes.type31Red.length && index <= ColorPalettes.type31Green.length && index <= ColorPalettes.type31Blue.length) {
                                red   = ColorPalettes.type31Red[index - 1];
                                green = ColorPalettes.type31Green[index - 1];
                                blue  = ColorPalettes.type31Blue[index - 1];
                            }

                            break;

                        case 32:
                            if (index > 0 && index <= ColorPalettes.type32Red.length && index <= ColorPalettes.type32Green.length && index <= ColorPalettes.type32Blue.length) {
                                red   = ColorPalettes.type32Red[index - 1];
                                green = ColorPalettes.type32Green[index - 1];
                                blue  = ColorPalettes.type32Blue[index - 1];
                            }

                            break;

                        case 35:
                            if (index > 0 && index <= ColorPalettes.type35Cyan.length && index <= ColorPalettes.type35Magenta.length && index <= ColorPalettes.type35Yellow.length && index <= ColorPalettes.type35Black.length) {
                                cyan = ColorPalettes.type35Cyan[index - 1];
                                magenta = ColorPalettes.type35Magenta[index - 1];
                                yellow = ColorPalettes.type35Yellow[index - 1];
                                black = ColorPalettes.type35Black[index - 1];
                            }

                            break;

                        case 36:
                            if (index > 0 && index <= ColorPalettes.type36Cyan.length && index <= ColorPalettes.type36Magenta.length && index <= ColorPalettes.type36Yellow.length && index <= ColorPalettes.type36Black.length) {
                                cyan = ColorPalettes.type36Cyan[index - 1];
                                magenta = ColorPalettes.type36Magenta[index - 1];
                                yellow = ColorPalettes.type36Yellow[index - 1];
                                black = ColorPalettes.type36Black[index - 1];
                            }

                            break;

                        case 37:
                            if (index > 0 && index <= ColorPalettes.type37Cyan.length && index <= ColorPalettes.type37Magenta.length && index <= ColorPalettes.type37Yellow.length && index <= ColorPalettes.type37Black.length) {
                                cyan = ColorPalettes.type37Cyan[index - 1];
                                magenta = ColorPalettes.type37Magenta[index - 1];
                                yellow = ColorPalettes.type37Yellow[index - 1];
                                black = ColorPalettes.type37Black[index - 1];
                            }

                            break;

                        default:
                            // An unknown type keeps the raw index in the low 16 bits and the tint
                            // above it. For example, index 7 with tint 2 gives 0x00020007.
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
                            colorSpace = 2;

                            // Each channel is scaled by tint/100 with integer division, so it
                            // truncates. For example, cyan 200 at tint 50 gives 100, and at tint
                            // 33 gives 66. Only the low 8 bits of each result are kept when
                            // packing.
                            int c = (cyan & 0xff) * tint / 100;
                            int m = (magenta & 0xff) * tint / 100;
                            int y = (yellow & 0xff) * tint / 100;

                            // The packed layout is cyan in bits 0-7, magenta in bits 8-15, yellow
                            // in bits 16-23 and black in bits 24-31.
                            colorValue = (((tint * (black & 0xff) / 100 & 0xff) << 8 | y & 0xff) << 8 | m & 0xff) << 8 | c & 0xff;
                            break;
                        }

                        case 9:
                            colorSpace = 18;
                            colorValue = packed;
                            break;

                        case 30:
                        case 31:
                        case 32: {
                            colorSpace = 5;

                            // Blend towards white by the untinted share
                            int white = (100 - tint) * 255;
                            int g = (green & 0xff) * tint + white;
                            int be = tint * (blue & 0xff) + white;

                            // Red goes in bits 16-23, green in bits 8-15 and blue in bits 0-7. For
                            // example, red 200 at tint 50 gives (200*50 + 50*255)/100 = 227. Tint
                            // 100 keeps the palette value and tint 0 gives 255.
                            colorValue = ((((red & 0xff) * tint + white) / 100 & 0xff) << 8 | g / 100 & 0xff) << 8 | be / 100 & 0xff;
                            break;
                        }

                        default:
                            // This is reached only by types read from space 25, because space 30
                            // is always type 30. The raw packed index and tint are reported as
                            // space 25.
                            colorSpace = 25;
                            colorValue = packed;
                            break;
                    }
                    break;
                }

                // Space 9 reads a type short, does a 4-byte seek, then reads an index and a value.
                // Only types 12, 24, 33 and 34 change the space to 18; any other type keeps space
                // 9.
                case 9: {
                    int type = readShort();

                    this.source.seek(4L, 1);

                    short index = readShort();
                    short value = readShort();

                    switch (type) {
                        case 12:
                            if (index > 0 && index <= ColorPalettes.type12Byte0.length && index <= ColorPalettes.type12Byte1.length && index <= ColorPalettes.type12Byte2.length) {
                                // This uses the same byte layout as the type 9 palette above:
                                // Byte2 is the high byte and Byte0 the low byte.
                                colorValue = ((ColorPalettes.type12Byte2[index - 1] & 0xff) << 8 | ColorPalettes.type12Byte1[index - 1] & 0xff) << 8
                                        | ColorPalettes.type12Byte0[index - 1] & 0xff;
                            }

                            break;

                        case 24:
                            if (index > 0 && index <= ColorPalettes.type24Byte0.length && index <= ColorPalettes.type24Byte1.length && index <= ColorPalettes.type24Byte2.length) {
                                colorValue = ((ColorPalettes.type24Byte2[index - 1] & 0xff) << 8 | ColorPalettes.type24Byte1[index - 1] & 0xff) << 8
                                        | ColorPalettes.type24Byte0[index - 1] & 0xff;
                            }

                            break;

                        case 33:
                            if (index > 0 && index <= ColorPalettes.type33Byte0.length && index <= ColorPalettes.type33Byte1.length && index <= ColorPalettes.type33Byte2.length) {
                                colorValue = ((ColorPalettes.type33Byte2[index - 1] & 0xff) << 8 | ColorPalettes.type33Byte1[index - 1] & 0xff) << 8
                                        | ColorPalettes.type33Byte0[index - 1] & 0xff;
                            }

                            break;

                        case 34:
                            if (index > 0 && index <= ColorPalettes.type34Byte0.length && index <= ColorPalettes.type34Byte1.length && index <= ColorPalettes.type34Byte2.length) {
                                colorValue = ((ColorPalettes.type34Byte2[index - 1] & 0xff) << 8 | ColorPalettes.type34Byte1[index - 1] & 0xff) << 8
                                        | ColorPalettes.type34Byte0[index - 1] & 0xff;
                            }

                            break;

                        default:
                            // For types without a palette, the value goes in the high 16 bits and
                            // the index in the low 16 bits.
                            colorValue = value << 16 | index;
                            break;
                    }

                    if (type == 12 || type == 24 || type == 33 || type == 34) {
                        colorSpace = 18;
                    }
                    break;
                }

                default:
                    // Any other space seeks by 6 and then reads a raw 32-bit color.
                    this.source.seek(6L, 1);
                    colorValue = readInt();
                    break;
            }
        } else if (version >= 400) {
            // For versions 400 to 499 the record is a space short, four shorts for C, M, Y and K,
            // and then a seek by 6. Only the low byte of each component survives.
            colorSpace = readShort();

            int c = readShort();
            int m = readShort() & 0xFF;
            int y = readShort() & 0xFF;
            int k = readShort() & 0xFF;

            // Packs c in bits 0-7, m in bits 8-15, y in bits 16-23 and k in bits 24-31. For
            // example, c=1, m=2, y=3, k=4 gives 0x04030201. c is masked here because it was read
            // without a mask.
            colorValue = (m | (y | k << 8) << 8) << 8 | c & 0xFF;

            this.source.seek(6L, 1);
        } else {
            // Before version 400 the space is one unsigned byte, followed by a 32-bit value.
            colorSpace = readByte() & 0xFF;
            colorValue = readInt();
        }

        Color2 color = new Color2();
        color.setX(colorSpace);
        color.setY(colorValue);


        return color;
    }

    public final long readRawLong() {
        byte[] buffer = new byte[8];
        source.read(buffer, 0, buffer.length);
        return ByteConverter.longFromBytesRaw(buffer, 0);
    }

    public final int readInt24() {
        byte[] buffer = readBytes(3);
        // Three little-endian bytes with no sign. For example, FF FF FF gives 16777215, and the
        // result is never negative.
        return (buffer[2] & 255) << 16 | (buffer[1] & 255) << 8 | (buffer[0] & 255);
    }

    // Signed 16-bit whole part in the high half, fraction of 65535 in the low half
    public final double readFixed() {
        int value = readInt();

        int whole = (short) ((value & 4294901760L) >> 16);
        int part = value & '\uffff';
        return (double) whole + (double) part / 65535.0;
    }

    @Override
    protected final void disposeUnmanaged() {
        // The stream is disposed only when the reader was built with ownsSource set to true.
        if (ownsSource) {
            this.source.dispose();
        }

    }
}
