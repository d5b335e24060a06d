package image.codec;

import app.io.BinaryReader;
import app.util.ByteReader;
import app.util.ByteSwap;
import app.io.files.ByteArraySource;

public class TiffReader {
    private long imageWidth;
    private long imageHeight;
    private double xResolution;
    private double yResolution;
    /**
     * These defaults remain for any tag that is absent, or when the header is rejected.
     */
    private int photometric = 0x7FFF;
    private int resolutionUnit = 2;
    private int compression = 1;
    private int planarConfig = 1;
    private int inkSet = 1;
    private int samplesPerPixel = 1;
    private int extraSamples = 4;
    private int[] bitsPerSample = new int[]{0};
    private final long sourceOffset;

    /**
     * Initializes a new instance of the @TiffReader class.
     *
     * @param reader
     *            Reader positioned at the start of the TIFF data.
     */
    public TiffReader(ByteReader reader) {
        // Start position of the TIFF data. All IFD and value offsets are added to it, so the TIFF
        // can begin partway through the stream.
        this.sourceOffset = reader.getStream().getPosition();
        this.parseIfds(reader);
    }

    /**
     * Initializes a new instance of the @TiffReader class.
     *
     * @param source
     *            Source stream.
     */
    public TiffReader(byte[] source) {
        this(new ByteReader(new ByteArraySource(source)));
    }

    private static int readInt(ByteReader reader, boolean bigEndian) {
        int val = reader.readUnsignedShort();
        // Values are swapped only when the file is little-endian.
        return !bigEndian ? ByteSwap.swap16(val) : val;
    }

    private void parseIfds(ByteReader reader) {
        // Endianness.
        boolean bigEndian = reader.readShort() == 0x4D4D;

        // Magic number.
        int magic = TiffReader.readInt(reader, bigEndian);

        // A wrong magic number leaves every field at its default.
        if (magic != 42) {
            return; // Error. Incorrect file format marker.
        }

        // Read the offset of the first IFD (Image File Directory).
        long firstIfdOffset = TiffReader.readLong(reader, bigEndian);

        // Switch to the IFD area.
        reader.getStream().setPosition(this.sourceOffset + firstIfdOffset);

        // Read the directory.
        int entriesCount = TiffReader.readInt(reader, bigEndian);

        // Parse IFD entries.
        long filePos = reader.getStream().getPosition();
        for (int i = 0; i < entriesCount; i++) {
            // Each entry is 12 bytes. The position is restored first because reading a value may
            // have jumped to an out-of-line offset.
            reader.getStream().setPosition(filePos);
            filePos += 12;

            // Tag identifier: a 16-bit number.
            int tagName = TiffReader.readInt(reader, bigEndian);

            // Tag, the data type of the value: a 16-bit number (0x0000 ... 0xFFFF).
            int tagType = TiffReader.readInt(reader, bigEndian);

            // Number of elements in a tag. This is not a number of bytes, nor is it the total length of the field in bytes.
            long tagCount = TiffReader.readLong(reader, bigEndian);

            // Check if the value fits in the field.
            if (((tagType == 1 || tagType == 2) && tagCount > 4) // BYTE and ASCII
                    || ((tagType == 3) && tagCount > 2) // UNSIGNED SHORT
                    || ((tagType == 4) && tagCount > 1) // UNSIGNED LONG
                    || (tagType == 5) // UNSIGNED RATIONAL
            ) {
                // If not, then the field is not the value itself, but an offset to the value.
                long currentTagValueOffset = TiffReader.readLong(reader, bigEndian);
                // Values too large for the 4-byte field are read from their offset. Rationals
                // always take this path because they need 8 bytes.
                reader.getStream().setPosition(this.sourceOffset + currentTagValueOffset);
            }

            switch (tagName) {
                case 0x100: // Tag Image Width
                    // SHORT-typed sizes are read as 16 bits and masked to unsigned; other types
                    // are read with readLong.
                    this.imageWidth = tagType == 3 ? 0xFFFFFFFFL & TiffReader.readInt(reader, bigEndian) : TiffReader.readLong(reader, bigEndian);
                    break;

                case 0x101: // Tag Image Height.
                    this.imageHeight = tagType == 3 ? 0xFFFFFFFFL & TiffReader.readInt(reader, bigEndian) : TiffReader.readLong(reader, bigEndian);
                    break;

                case 0x102: { // Tag Bits Per Sample.
                    // The count is capped by the 2-byte values still left in the stream. This
                    // prevents a corrupt count from forcing a huge allocation; out-of-range counts
                    // keep the default.
                    long available = (reader.getStream().getLength() - reader.getStream().getPosition()) / 2;
                    if (tagCount < 0 || tagCount > available) {
                        break;
                    }
                    int[] b = new int[(int) tagCount];
                    for (int i1 = 0; i1 < b.length; i1++) {
                        b[i1] = TiffReader.readInt(reader, bigEndian);
                    }
                    this.bitsPerSample = b;
                }
                break;

                case 0x103: { // Tag Compression Type
                    this.compression = TiffReader.readInt(reader, bigEndian);
                }
                break;

                case 0x106: { // Tag Photometric Interpretation.
                    this.photometric = TiffReader.readInt(reader, bigEndian);
                }
                break;

                case 0x115: { // Tag SamplesPerPixel.
                    this.samplesPerPixel = TiffReader.readInt(reader, bigEndian);
                }
                break;

                case 0x11A: { // Tag XResolution.
                    this.xResolution = TiffReader.readRational(reader, bigEndian);
                }
                break;

                case 0x11B: { // Tag YResolution.
                    this.yResolution = TiffReader.readRational(reader, bigEndian);
                }
                break;

                case 0x11C: { // Tag PlanarConfiguration.
                    this.planarConfig = TiffReader.readInt(reader, bigEndian);
                }
                break;

                case 0x128: { // Tag ResolutionUnit.
                    this.resolutionUnit = TiffReader.readInt(reader, bigEndian);
                }
                break;

                case 0x014C: { // InkSet
                    this.inkSet = TiffReader.readInt(reader, bigEndian);
                }
                break;

                case 0x014E: { // Tag NumberOfInks.
                    this.extraSamples = TiffReader.readInt(reader, bigEndian);
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Determines whether the buffer represents a valid TIF image.
     *
     * @param buffer
     *            Image buffer.
     *
     * @return Indication if the image is tif.
     */
    public static boolean isTiff(byte[] buffer) {
        ByteArraySource stream = new ByteArraySource(buffer);
        try {
            BinaryReader binaryReader = new BinaryReader(stream);
            // Only the byte-order mark is checked, not the magic number. Both marks read the same
            // in either byte order.
            short signature = binaryReader.readInt16();
            return signature == 0x4949 /* little endian */ || signature == 0x4D4D /* big endian */;
        } finally {
            stream.dispose();
        }
    }

    private static long readLong(ByteReader reader, boolean bigEndian) {
        long val = reader.readLong();
        return !bigEndian ? ByteSwap.swapLong(val) : val;
    }

    private static double readRational(ByteReader reader, boolean b) {
        long numerator = TiffReader.readLong(reader, b);
        long denominator = TiffReader.readLong(reader, b);
        // A zero denominator yields 0 instead of throwing.
        return denominator != 0 ? numerator / denominator : 0;
    }

    /**
     * Gets the image width as Int32.
     *
     * @return Image width.
     */
    public int getWidth() {
        // A missing or zero width falls back to 100.
        return this.imageWidth != 0 ? (int) this.imageWidth : 100;
    }

    /**
     * Gets the image height as Int32.
     *
     * @return Image height.
     */
    public int getHeight() {
        // A missing or zero height falls back to 100.
        return this.imageHeight != 0 ? (int) this.imageHeight : 100;
    }

    /**
     * Gets the horizontal resolution.
     *
     * @return Horizontal resolution.
     */
    public double getXResolution() {
        return this.xResolution;
    }

    /**
     * Gets the vertical resolution.
     *
     * @return Vertical resolution.
     */
    public double getYResolution() {
        return this.yResolution;
    }
}
