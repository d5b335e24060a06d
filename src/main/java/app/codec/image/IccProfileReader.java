package app.codec.image;

import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.text.buffer.Encoding;
import a.a.a.x5.b.a.array.StringUtils2;
import jpeg.marker.IntMath;
import xmp.error.XmpBaseException;
import xmp.error.XmpIoException;

/**
 * ICC color profile reader for JPEG images.
 */
public class IccProfileReader {
    /**
     * ICC profile data.
     */
    private final ByteArraySource profile;

    /**
     * Initializes a new instance of the {@code IccProfileReader} class.
     */
    public IccProfileReader() {
        profile = new ByteArraySource();
    }

    /**
     * Gets the ICC profile data read so far.
     */
    public ByteArraySource getProfile() {
        return profile;
    }

    /**
     * Read ICC color profile from IO chunk.
     * @param chunk Input stream.
     */
    public void readIccProfile(BufferedInput chunk) {
        int[] buf = {0};
        chunk.readShort(buf);
        int length = buf[0] - 2; //subtract 2 bytes of length
        int read = 0;

        ByteArraySource input = new ByteArraySource();
        // Reads until the whole payload is in, and fails if the stream runs out first.
        while (read < length) {
            byte[] buffer = new byte[length];
            if (!chunk.hasAvailable())
                throw new XmpBaseException("Cannot parse file.", new XmpIoException("Not enough data in stream."));

            int chunkLength = chunk.read(buffer, 0, length - read);
            input.writeBlock(buffer, 0, chunkLength);
            read += chunkLength;
        }

        input.seek(0, 0);
        byte[] headerBytes = new byte[12];
        input.read(headerBytes, 0, headerBytes.length);
        String header = Encoding.ascii().decode(headerBytes, 0, headerBytes.length);

        // Segments without the signature are ignored. The sequence number and chunk count are
        // skipped, so chunks are appended in the order they are read.
        if (StringUtils2.equalsCurrent(header, "ICC_PROFILE")) {
            //skip chunk sequence number
            input.readByte();
            //skip chunk count
            input.readByte();

            profile.writeBlock(input.getBuffer(),
                    (int) input.getPosition(),
                    (int)(input.getLength() - input.getPosition()));
        }
    }

    /**
     * Appends ICC profile chunks to the specified stream.
     *
     * @param iccData Stream that contains icc data.
     * @param dest    Destination stream of JPEG image.
     */
    public static void writeIccChunks(Stream iccData, Stream dest) {
        int maxChunk = 65525;
        iccData.seek(0, 0);
        // Each chunk carries up to 65515 profile bytes. A 150000-byte profile needs 3 chunks; an
        // empty one writes nothing.
        long chunkCount = IntMath.ceilDiv((int) iccData.getLength(), maxChunk - 10);

        for (int i = 1; i <= chunkCount; i++) {
            //write icc
            dest.writeByte((byte) 0xFF);
            // Together with the preceding 0xFF this forms the APP2 marker.
            dest.writeByte((byte) 0xE2);

            ByteArraySource chunk = new ByteArraySource();
            try {
                byte[] buffer = new byte[maxChunk - 10];
                int length = iccData.read(buffer, 0, buffer.length);

                // Each chunk holds a 12-byte signature, a 1-based sequence number and the chunk
                // count, followed by the data.
                chunk.writeBlock(new byte[]{'I', 'C', 'C', '_', 'P', 'R', 'O', 'F', 'I', 'L', 'E', 0x00}, 0, 12);
                chunk.writeByte((byte) i);
                chunk.writeByte((byte) chunkCount);
                chunk.writeBlock(buffer, 0, length);

                // Big-endian length that includes its own two bytes; a full chunk gives 65515 + 14
                // + 2 = 65531.
                int chunkLength = (int) chunk.getLength() + 2;
                dest.writeByte((byte) (chunkLength >> 8));
                dest.writeByte((byte) (chunkLength));

                dest.writeBlock(chunk.toByteArray(), 0, (int) chunk.getLength());
            } finally {
                chunk.dispose();
            }
        }
    }
}
