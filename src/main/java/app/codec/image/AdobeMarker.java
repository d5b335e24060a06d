package app.codec.image;

import app.io.files.Stream;
import xmp.error.XmpBaseException;

/**
 * <p>
 * Represents an Adobe marker.
 * </p>
 */
public class AdobeMarker {

    /**
     * <p>
     * Color transform code.
     * </p>
     */
    private byte colorTransform;

    private int height;

    /**
     * <p>
     * The version of the Adobe marker.
     * </p>
     */
    private int version;

    private int width;

    /**
     * <p>
     * Parses the Adobe marker.
     * </p>
     *
     * @param reader The reader that the marker is being read from.
     * @return The Adobe marker, or null if the segment is not an Adobe marker.
     */
    public static AdobeMarker parse(BufferedInput reader) {
        AdobeMarker adobe = new AdobeMarker();

        int[] lenBox = new int[1];
        reader.readShort(lenBox);
        int len = lenBox[0];
        // The length field counts its own 2 bytes.
        len -= 2;

        if (len < 0) {
            throw new XmpBaseException("InvalidCompressedData");
        }

        // The whole payload is read before any check, so the reader ends past the segment even
        // when null is returned.
        byte[] buffer = new byte[len];
        reader.read(buffer, 0, len);

        // 12 bytes are needed: 5 identifier bytes, then three 16-bit big-endian fields and one
        // transform byte.
        if (len < 12) {
            return null;
        }

        if ((buffer[0] & 0xFF) != 0x41 || // A
                (buffer[1] & 0xFF) != 0x64 || // d
                (buffer[2] & 0xFF) != 0x6F || // o
                (buffer[3] & 0xFF) != 0x62 || // b
                (buffer[4] & 0xFF) != 0x65) {   // e
            return null;
        }

        adobe.version = ((buffer[5] & 0xFF) << 8) + (buffer[6] & 0xFF);

        adobe.width = ((buffer[7] & 0xFF) << 8) + (buffer[8] & 0xFF);

        adobe.height = ((buffer[9] & 0xFF) << 8) + (buffer[10] & 0xFF);

        adobe.colorTransform = buffer[11];

        return adobe;
    }

    /**
     * Writes 0xFF 0xEE, the APP14 marker, and a length of 14: 2 length bytes plus the 12-byte
     * payload. Each 16-bit field keeps only its low 16 bits.
     */
    public static void write(Stream writer, AdobeMarker value) {
        writer.writeByte((byte) -1);
        writer.writeByte((byte) -18);
        writer.writeByte((byte) 0);   // length, high byte
        writer.writeByte((byte) 14);  // length, low byte

        byte[] buffer = new byte[12];

        buffer[0] = 0x41; // A
        buffer[1] = 0x64; // d
        buffer[2] = 0x6F; // o
        buffer[3] = 0x62; // b
        buffer[4] = 0x65; // e

        buffer[5] = (byte) (value.version >> 8);
        buffer[6] = (byte) (value.version);

        buffer[7] = (byte) (value.width >> 8);
        buffer[8] = (byte) (value.width);

        buffer[9] = (byte) (value.height >> 8);
        buffer[10] = (byte) (value.height);

        buffer[11] = value.colorTransform;

        writer.writeBlock(buffer, 0, buffer.length);
    }

    public void setColorTransform(byte value) {
        colorTransform = value;
    }

    public void setWidth(int value) {
        width = value;
    }

    public void setHeight(int value) {
        height = value;
    }

    public byte getColorTransform(){
        return colorTransform;
    }

    public void setVersion(int value) {
        version = value;
    }
}
