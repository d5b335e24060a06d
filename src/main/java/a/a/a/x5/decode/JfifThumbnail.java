/*
 * Writes and reads a JFIF APP0 segment. writeTo emits the marker, length, identifier, version,
 * density fields and an optional RGB thumbnail, and read parses the same layout, starting at the
 * length field, into a new instance. Both methods use one field layout, so a change to one must be
 * made in the other. Thumbnail pixels are packed as red<<16 | green<<8 | blue, and clearThumbnail
 * disposes the thumbnail.
 */
package a.a.a.x5.decode;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.codec.image.BufferedInput;
import app.codec.image.MarkerStream;
import app.error.ProcessingException;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.text.buffer.Encoding;

/**
 Represents a JFIF thumbnail.
 */
public final class JfifThumbnail {

    /**
     * Size is checked before anything is written, so a rejected thumbnail leaves the stream
     * untouched; width and height are stored in one byte each, hence the 255 limit.
     */
    static void writeTo(JfifThumbnail thumbnail, MarkerStream stream) {
        if (thumbnail.thumbnail != null) {
            if (thumbnail.thumbnail.getHeight() > 255 || thumbnail.thumbnail.getWidth() > 255) {
                throw new ProcessingException ("Thumbnail width or height cannot be over 255 pixels.");
            } else if ((thumbnail.thumbnail.getWidth() * thumbnail.thumbnail.getHeight() * 3) + 16 > 65535) {
                throw new ProcessingException ("Thumbnail data cannot be over 21839 bytes long. Please, consider smaller thumbnail image.");
            }
        }

        stream.writeByte ((byte) 0xff);
        stream.writeByte ((byte) 0xe0);
        // The 16 counts the length field (2), identifier (5), version (2), units (1), two
        // densities (4) and thumbnail size (2); a 10x10 thumbnail gives 316.
        stream.writeUInt16 ((short) ((thumbnail.thumbnail != null ? (thumbnail.thumbnail.getWidth() * thumbnail.thumbnail.getHeight() * 3) : 0) + 16));
        stream.writeByte ((byte) 0x4a);
        stream.writeByte ((byte) 0x46);
        stream.writeByte ((byte) 0x49);
        stream.writeByte ((byte) 0x46);
        stream.writeByte ((byte) 0);
        stream.writeByte ((byte) 0x01);
        stream.writeByte ((byte) 0x01);
        stream.writeByte (thumbnail.densityUnits);
        // Masking restores the unsigned value of a density kept in a signed short: 40000 read in
        // is held as -25536 and written back as 40000.
        stream.writeUInt16 (((int) thumbnail.xDensity) & 0xffff);
        stream.writeUInt16 (((int) thumbnail.yDensity) & 0xffff);

        if (thumbnail.thumbnail != null) {
            stream.writeByte ((byte) thumbnail.thumbnail.getWidth());
            stream.writeByte ((byte) thumbnail.thumbnail.getHeight());
            int[] data = thumbnail.thumbnail.createRowBuffer(new IntRect (0, 0, thumbnail.thumbnail.getWidth(), thumbnail.thumbnail.getHeight()));
            for (int i = 0; i < data.length; i++) {
                // Bits 16-23, 8-15 and 0-7 are written in the order that read unpacks into red,
                // green and blue.
                stream.writeByte ((byte) (data[i] >> 16));
                stream.writeByte ((byte) (data[i] >> 8));
                stream.writeByte ((byte) (data[i]));
            }
        } else {
            stream.writeByte ((byte) 0);
            stream.writeByte ((byte) 0);
        }
    }

    /**
     Returns an instance of the JfifThumbnail class, populated with the data
     from a stream, or null if the segment is not a JFIF one.
     */
    public static JfifThumbnail read(BufferedInput stream) {
        // Single-element out parameter for the stream read methods; later reads each get a fresh
        // array, so no stale value carries over.
        int[] reading = new int[] { 0 };
        stream.readShort(reading);
        int sectionLength = reading[0];

        byte[] identifierBuffer = new byte[5];
        stream.read(identifierBuffer, 0, 5);
        // The five bytes are the identifier and the zero byte that writeTo puts after it.
        String jfifIdentifier = Encoding.getInstance().decode(identifierBuffer, 0, 5);

        if (StringUtil.equalsCurrent (jfifIdentifier, "JFIF")) {
            // Read the JFIF header and the optional thumbnail
            JfifThumbnail jfThumb = new JfifThumbnail();
            // The two version bytes are read and discarded.
            stream.readShort(reading = new int[] { 0 });
            stream.readByte(reading = new int[] { 0 });
            jfThumb.densityUnits = (byte) reading[0];
            stream.readShort(reading = new int[] { 0 });
            int xDensity = reading[0];
            stream.readShort(reading = new int[] { 0 });
            int yDensity = reading[0];

            jfThumb.xDensity = (short) xDensity;
            jfThumb.yDensity = (short) yDensity;

            stream.readByte(reading = new int[] { 0 });
            int thumbWidth = reading[0];
            stream.readByte(reading = new int[] { 0 });
            int thumbHeight = reading[0];
            // If either dimension is zero, no pixels are read and the thumbnail stays null.
            if (thumbHeight != 0 && thumbWidth != 0) {
                int[] thumbData = new int [thumbHeight * thumbWidth];
                for (int i = 0; i < thumbData.length; i++) {
                    stream.readByte(reading = new int[] { 0 });
                    int red = reading[0];
                    stream.readByte(reading = new int[] { 0 });
                    int green = reading[0];
                    stream.readByte(reading = new int[] { 0 });
                    int blue = reading[0];

                    thumbData[i] = (red << 16) + (green << 8) + blue;
                }

                jfThumb.thumbnail = new app.image.frame.BitmapFrame (thumbWidth, thumbHeight);
                jfThumb.thumbnail.writePixels (new IntRect (0, 0, thumbWidth, thumbHeight), thumbData);
            }

            return jfThumb;
        } else {
            // The length field and identifier, seven bytes, are already consumed, so only the rest
            // of the segment is skipped.
            if (jfifIdentifier.startsWith("JFXX")) { // Skip the segment.
                stream.skip (sectionLength - 7);
            }
        }

        return null;
    }
    
    /**
     * The old thumbnail is disposed, so an image obtained earlier from getThumbnail must not be
     * used afterwards.
     */
    public final void clearThumbnail (RasterImageBase thumbnail) {
        if (this.thumbnail != null) {
            this.thumbnail.dispose();
            this.thumbnail = null;
        }

        this.thumbnail = null;
    }

    /**
     Gets a thumbnail image represented by the current instance.
     */
    public final RasterImageBase getThumbnail() {
        return this.thumbnail;
    }

    private RasterImageBase thumbnail = null;

    private byte densityUnits;

    private short xDensity;

    private short yDensity;

    /**
     Sets the horizontal pixel density.
     */
    public final void setXDensity(short value) {
        this.xDensity = value;
    }

    /**
     Sets the vertical pixel density.
     */ 
    public final void setYDensity(short value) {
        this.yDensity = value;
    }

    /**
     Sets the density units.
     */
    public final void setDensityUnits(byte value) {
        this.densityUnits = value;
    }
}
