/*
 * Parses a pattern blob into a size, version, color mode, dimensions, a name, a unique id and
 * pixel bytes, and writes the same fields back as a 'Patt' block under '8BIM'. A resource built
 * with no data, or from an empty array, is empty: getLength returns 0 and readBody writes only the
 * header. getLength derives the size from the stored name, id and pixel data rather than from the
 * length field, which is read and written back as it was.
 */
package app.psd.resource;

import a.a.a.x5.b.a.array.StringUtils;
import app.convert.EncodingException;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.spline.BitmapDecoder;
import app.spline.Padding;
import app.geometry.util.BigEndianCodec;
import app.format.blocks.BlockHeader;
import app.imaging.SeekableStream;

public class PatternResource extends BlockHeader {

    // Used to indicate that all fields as well as length and data are omitted
    private boolean isEmpty;

    /**
     * First int of the blob; parsing takes the pixel data to end at this offset.
     */
    private int length;

    private int version;

    private short colorMode;

    private short height;

    private short width;

    private String name;

    private String uniqueId;

    private BitmapDecoder pixelData;

    public PatternResource() {
        super();
        this.isEmpty = true;
    }

    public PatternResource(byte[] blobData) {
        super();
        if (blobData.length == 0) {
            this.isEmpty = true;
            return;
        }

        this.length = BigEndianCodec.readInt(blobData, 0);
        this.version = BigEndianCodec.readInt(blobData, 4);
        // The color mode is read as an int, and only mode 3 is accepted.
        this.colorMode = (short) BigEndianCodec.readInt(blobData, 8);
        if (this.colorMode != 3) {
            throw new EncodingException("Unsupported color mode for PattResource.");
        }

        this.width = BigEndianCodec.readShort(blobData, 14);
        // Height precedes width in the blob, at bytes 12 and 14; readBody writes them in that
        // order.
        this.height = BigEndianCodec.readShort(blobData, 12);

        int position = 16;
        // The name is a Unicode string starting at byte 16.
        this.setName(ResourceIo.decodeUnicodeAt(blobData, position));

        // Skip unicode string size and the two-byte null
        position += ResourceIo.unicodeStringSize(this.name) + 2;

        this.setUniqueId(ResourceIo.readPascalString(blobData, position));
        final int idSize = ResourceIo.pascalStringSize(this.uniqueId);
        // The id is not padded, as readBody writes it.
        position += idSize;

        // Pixel bytes run from the current position up to the stored length; with length 1000 and
        // position 60 there are 940, and a negative count or one longer than the rest of the blob
        // is rejected.
        final int dataSize = this.length - position;
        if (dataSize < 0 || dataSize > blobData.length - position) {
            throw new EncodingException("Invalid pixel data length for PattResource.");
        }
        final byte[] pixels = new byte[dataSize];

        System.arraycopy(blobData, position, pixels, 0, pixels.length);
        this.pixelData = new BitmapDecoder(pixels);
    }

    /**
     * 16 fixed bytes, the name with its terminating NUL, the Pascal id, the raw pixels and the
     * four trailing zero bytes.
     */
    private int computeSize() {
        int size = 16;
        size += ResourceIo.unicodeStringSize(StringUtils.concatObjects(this.name, (char) 0));
        size += ResourceIo.pascalStringSize(this.uniqueId);
        size += this.pixelData.getRawLength();
        size += 4;
        return size;
    }

    public final short getWidth() { return this.width; }

    public final String getName() { return this.name; }

    public final short getHeight() { return this.height; }

    public final String getUniqueId() { return this.uniqueId; }

    public final int[] getPixelValues() { return this.pixelData.getPixels(); }

    @Override
    public final int getId() {
        // 'Patt'
        return 1348564084;
    }

    @Override
    public final int getLength() {
        if (this.isEmpty) { return 0; }
        return Padding.align4(this.computeSize());
    }

    @Override
    public final int getSignature() {
        // '8BIM'
        return 943868237;
    }

    public final void setUniqueId(String value) {
        // Trailing NUL characters are stripped before the value is stored.
        this.uniqueId = StringUtils.trimEndChars(value, (char) 0);
    }

    public final void setName(String value) {
        this.name = StringUtils.trimEndChars(value, (char) 0);
    }

    @Override
    public final void readBody(SeekableStream stream, int clientData) {
        // The header is written even for an empty resource.
        this.writeHeader(stream);
        if (this.isEmpty) { return; }

        final long position = stream.getPosition();

        stream.writeBytes(BigEndianCodec.intToBytes(this.length));
        stream.writeBytes(BigEndianCodec.intToBytes(this.version));
        stream.writeBytes(BigEndianCodec.intToBytes(this.colorMode));
        stream.writeBytes(BigEndianCodec.shortToBytes(this.height));
        stream.writeBytes(BigEndianCodec.shortToBytes(this.width));
        // The name is written with a NUL appended, which computeSize also counts.
        ResourceIo.writeLengthPrefixedUnicode(stream, StringUtils.concatObjects(this.name, '\0'));
        ResourceIo.writePascalString(stream, this.uniqueId);

        stream.writeBytes(this.pixelData.getRawData());

        // Four trailing zero bytes
        stream.writeBytes(new byte[4]);

        // Padding is measured from the position after the header.
        Padding.padTo4(stream, position);
    }


}
