/*
 * Decodes a chunked, progressively coded image made of one primary plane and, unless the header
 * says otherwise, two more planes, then turns the planes into a three-channel image. readChunk
 * must run first: chunk 0 carries the header that allocates the planes and their chain decoders.
 * Each chunk advances a shared step counter, which also decides when the two extra planes start
 * decoding. decodeImage and applyInverseTransform read the planes as decoded so far and interleave
 * them three bytes per pixel. They then either run the colour row conversion or spread the single
 * plane over all channels.
 */
package app.codec.frame;

import app.codec.bits.BitInputStream;
import app.convert.InvalidDataException;
import image.scale.Bounds;
import image.scale.Rect;
import image.scale.RowIndex;
import app.io.BinaryReader;

public class FrameDecoder {
    /**
     * Must match the first byte of each chunk; it counts the chunks read since the first.
     */
    private int chunkSerial;
    /**
     * Decode steps completed across all chunks; it is compared with shiftLevels to start the two
     * extra planes.
     */
    private int rowsDone;
    private PlaneCoder primaryPlane;
    private ChainCoder primaryChain;
    private PlaneCoder cbPlane;
    private ChainCoder cbChain;
    private PlaneCoder crPlane;
    private ChainCoder crChain;
    /**
     * Overwritten by the header: the number of steps the two extra planes lag behind the primary
     * one, or -1 when only the primary plane exists.
     */
    private int shiftLevels = 10;
    /**
     * Passed to the extra planes' fill and extract calls; set from the header's high bit.
     */
    private boolean decorrelated;

    /// Renders the given area of the decoded planes into an image.
    /// The given image is reused when it is not null; a new one is created otherwise.
    /// Returns null as long as no chunk has been read.
    public Bounds applyInverseTransform(
            int frameNumber,
            Rect area,
            Bounds image) {
        if (primaryPlane == null) {
            return null;
        }

        if (image == null) {
            image = new Bounds();
        }

        // Three interleaved bytes per pixel, one for each plane:
        int width = area.getWidth();
        int height = area.getHeight();
        int rowWidth = width * 3;
        byte[] target = image.reserve(height, width, null).getBytes();

        // The primary plane fills slot 0 and is never decorrelated; the two extra planes fill
        // slots 1 and 2 using the header's flag.
        primaryPlane.fillPlane(frameNumber, area, 0, target, rowWidth, 3, false);
        if (crPlane != null && cbPlane != null && shiftLevels >= 0) {
            cbPlane.fillPlane(frameNumber, area, 1, target, rowWidth, 3, decorrelated);
            crPlane.fillPlane(frameNumber, area, 2, target, rowWidth, 3, decorrelated);
        }

        byte[] bytes = image.getBytes();
        int aR = image.getChannelOffset1();
        int aG = image.getChannelOffset2();
        int aB = image.getChannelOffset0();
        int aStride = image.getPixelStride();
        for (int y = 0; y < height; ++y) {
            // Initialize the backing row pointer:
            int aY = RowIndex.rowOffset(image, y, 0);
            if (crPlane != null && cbPlane != null && shiftLevels >= 0) {
                RowIndex.fillRow(image, width, new int[]{aY});
            } else {
                // Only one plane: spread its value over all three channels
                for (int x = width; x > 0; --x) {
                    // Reverses the signed range: -128 becomes 255 (stored as 0xFF), 127 becomes 0,
                    // and 27 becomes 100.
                    byte green = (byte) (127 - bytes[aY + aB]);
                    bytes[aY + aR] = green;
                    bytes[aY + aG] = green;
                    bytes[aY + aB] = green;
                    aY += aStride;
                }
            }
        }
        return image;
    }

    /// Reads and decodes the next chunk of data.
    /// The first chunk carries the header with the plane size and the codec settings.
    public void readChunk(BinaryReader input) {
        // primaryChain is only assigned in the header branch below, so this resets the counters
        // just before the first chunk.
        if (primaryChain == null) {
            rowsDone = chunkSerial = 0;
            primaryPlane = null;
        }

        // Check the chunk's sequential index:
        if ((input.readByte() & 0xFF) != chunkSerial) {
            throw new InvalidDataException("Chunk does not bear expected serial number");
        }

        // Number of rows to be decoded once this chunk is done:
        int rectTop = rowsDone + (input.readByte() & 0xFF);
        if (chunkSerial == 0) {
            int st = input.readByte() & 0xFF;
            int spp = input.readByte() & 0xFF;
            // The low 7 bits of st must be 1; its high bit marks a single-plane file further down.
            if ((st & 127) != 1) {
                throw new InvalidDataException("File has been compressed with an incompatible Codec");
            }

            if (spp > 2) {
                throw new InvalidDataException("File has been compressed with a more recent Codec");
            }

            // Sizes are big-endian 16-bit values: bytes 0x01 0x40 give 320.
            int width = (input.readByte() & 0xFF) << 8 | input.readByte() & 0xFF;
            int height = (input.readByte() & 0xFF) << 8 | input.readByte() & 0xFF;
            this.shiftLevels = 0;
            this.decorrelated = false;
            // The settings byte is always read, but files with spp below 2 keep shiftLevels 0 and
            // no decorrelation. A byte of 0x85 gives shiftLevels 5 and decorrelated false, because
            // the flag is set only when the high bit is clear.
            int lvlAndDe = input.readByte() & 0xFF;
            if (spp >= 2) {
                this.shiftLevels = lvlAndDe & 127;
            }

            if (spp >= 2) {
                this.decorrelated = (lvlAndDe & 128) == 0;
            }

            // The st high bit overrides the level count, so no extra planes are allocated.
            if ((st & 128) != 0) {
                this.shiftLevels = -1;
            }

            this.primaryPlane = new PlaneCoder().allocate(width, height);
            this.primaryChain = new ChainCoder().attach(this.primaryPlane);
            if (this.shiftLevels >= 0) {
                this.cbPlane = new PlaneCoder().allocate(width, height);
                this.crPlane = new PlaneCoder().allocate(width, height);
                this.cbChain = new ChainCoder().attach(this.cbPlane);
                this.crChain = new ChainCoder().attach(this.crPlane);
            }
        }

        // A fresh bit reader is opened on the underlying stream for each chunk.
        BitInputStream bis = (new BitInputStream()).open(input.getBaseStream());
        int code = 1;

        // The loop stops early once a step's code is 0; because the plane codes are ORed, every
        // plane that ran in that step must return 0.
        while (code != 0 && this.rowsDone < rectTop) {
            code = this.primaryChain.decode(bis);
            // The extra planes start only once rowsDone reaches shiftLevels, so with shiftLevels 2
            // the steps 0 and 1 decode the primary plane alone.
            if (this.crChain != null && cbChain != null && this.shiftLevels <= this.rowsDone) {
                code |= this.cbChain.decode(bis) | this.crChain.decode(bis);
            }

            ++this.rowsDone;
        }

        ++this.chunkSerial;
    }

    /// Gets the width for the decoded bitmaps, or 0 as long as no chunk has been read.
    public int getWidth() {
        return this.primaryPlane != null ? this.primaryPlane.getPlaneWidth() : 0;
    }

    /// Gets the height for the decoded bitmaps, or 0 as long as no chunk has been read.
    public int getHeight() {
        return this.primaryPlane != null ? this.primaryPlane.getPlaneHeight() : 0;
    }

    /// Renders the whole decoded planes into a new image.
    /// Returns null as long as no chunk has been read.
    public Bounds decodeImage() {
        if (primaryPlane == null) {
            return null;
        }

        int height = primaryPlane.getPlaneHeight();
        int width = primaryPlane.getPlaneWidth();
        int rowWidth = width * 3;
        byte[] target = new byte[height * rowWidth];

        // Uses the same three-slot layout as applyInverseTransform, but over the full plane size
        // rather than a requested area.
        primaryPlane.extractPlane(0, target, rowWidth, 3, false);
        if (crPlane != null && cbPlane != null && shiftLevels >= 0) {
            cbPlane.extractPlane(1, target, rowWidth, 3, decorrelated);
            crPlane.extractPlane(2, target, rowWidth, 3, decorrelated);
        }

        Bounds image = new Bounds().fromBytes(target, width, height);
        final byte[] bytes = image.getBytes();
        int aR = image.getChannelOffset1();
        int aG = image.getChannelOffset2();
        int aB = image.getChannelOffset0();
        int aStride = image.getPixelStride();
        for (int y = 0; y < height; ++y) {
            int aY = RowIndex.rowOffset(image, y, 0);
            if (crPlane != null && cbPlane != null && shiftLevels >= 0) {
                RowIndex.fillRow(image, width, new int[]{aY});
            } else {
                // Only one plane: spread its value over all three channels
                for (int x = width; x > 0; --x) {
                    byte green = (byte) (127 - bytes[aY + aB]);
                    bytes[aY + aR] = green;
                    bytes[aY + aG] = green;
                    bytes[aY + aB] = green;
                    aY += aStride;
                }
            }
        }

        return image;
    }
}
