/*
 * Writes a JP2 file around a JPEG 2000 codestream produced by Jpeg2000Encoder. initialize derives
 * the tile size, per-block depth values and flags from a Tile and keeps its DecodeContext.
 * writeImage then emits the signature box, the ftyp box and the jp2h header box, reserves an
 * 8-byte box header and encodes the tile. writeTileData ends the codestream and back-patches that
 * header. The calls must run as create, initialize, writeImage, writeTileData on one stream, since
 * each step reads fields the earlier ones set.
 */
package a.a.a.x5.b.a.tiffwriter;

import app.codec.block.DecodeContext;
import app.codec.block.Offset;
import app.codec.block.Tile;
import app.codec.block.TileState;
import app.binary.endian.ByteConverter;
import app.binary.endian.EndianBinaryWriter;
import app.codec.meta.Jpeg2000Encoder;
import app.chunks.Chunk;
import app.chunks.GeometryChunk;
import app.chunks.LutChunk;
import app.chunks.PaletteChunk;
import app.chunks.ResolutionWrapperChunk;
import app.io.files.Stream;

public class TiffWriter {
    private long zeroA;
    private long zeroB;
    private long checkpointFlags;
    /**
     * Depth value shared by all blocks, built from front minus one plus extra shifted left by 7,
     * or 255 when blocks differ; the value 255 also adds a LutChunk in writeDirectory.
     */
    private long rowStride;
    private long lastOffset;
    private Jpeg2000Encoder encoder;
    private long tileSize;
    private long tileCount;
    private long width;
    private long height;
    private long bitsPerSample;
    private long blockCount;
    private Offset[] tiles;
    private DecodeContext pixelSource;
    /**
     * Stream position of the reserved codestream box header, set by writeImage and read back by
     * writeTileData.
     */
    private long headerOffset;
    private long ifdEntryCount;
    /**
     * Compatibility list written into the ftyp box after the brand; initialize fills its one entry
     * with tileCount.
     */
    private long[] ifdEntryOffsets;
    private long firstIfdOffset;
    private long lastLength;
    private Checkpoint checkpoint = new Checkpoint();

    /**
     * Returns the constant 0 whatever the zeroB field holds.
     */
    public final long getZeroB() {
        return 0L;
    }

    public final long getCheckpointFlags() {
        return this.checkpointFlags;
    }

    public final long getRowStride() {
        return this.rowStride;
    }

    public final long getZeroC() {
        return 0L;
    }

    public final long getZeroD() {
        return 0L;
    }

    /**
     * Returns width, the tile's right minus left as computed in initialize.
     */
    public long getCompression() {
        return this.width;
    }

    /**
     * Returns height, the tile's bottom minus top as computed in initialize.
     */
    public long getStripCount() {
        return this.height;
    }

    /**
     * Returns the block count copied from the tile.
     */
    public long getTileLength() {
        return this.blockCount;
    }

    public long getBitsPerSample() {
        return this.bitsPerSample;
    }

    public Offset[] getTiles() {
        return this.tiles;
    }

    public DecodeContext getSource() {
        return this.pixelSource;
    }

    public final Checkpoint getCheckpointState() {
        return this.checkpoint;
    }

    public final long getTileSize() {
        return this.tileSize;
    }

    public Jpeg2000Encoder getEncoder() {
        return this.encoder;
    }

    public final long getZeroA() {
        return 0L;
    }

    /**
     * Creates the encoder and resets the checkpoint to null arrays, zero length and a clear dirty
     * flag.
     */
    public static TiffWriter create(boolean record) {
        TiffWriter writer = new TiffWriter();
        writer.encoder = Jpeg2000Encoder.create();
        Checkpoint checkpoint = writer.checkpoint;
        checkpoint.data = null;
        checkpoint.length = 0L;
        checkpoint.segments = null;
        checkpoint.flags = null;
        checkpoint.dirty = false;

        return writer;
    }

    public static void initialize(TiffWriter writer, DecodeContext source, Tile tile) {
        TileState[] blockReader;
        long len1;
        long len2;
        // Null arguments or a block count outside 1 to 16384 return without changing the writer.
        if (writer == null || source == null || tile == null) {
            return;
        }
        // The mask reads the count as unsigned 32-bit, so a negative int becomes a large value and
        // fails the range check.
        long blockCount = tile.getBlockCount() & 4294967295L;
        if (blockCount < 1 || blockCount > 16384) {
            return;
        }
        Jpeg2000Encoder encoder = writer.encoder;

        Jpeg2000Encoder.setupParameters(encoder, source, tile);
        writer.tileCount = 1785737760;
        writer.firstIfdOffset = 0;
        writer.ifdEntryCount = 1;
        // One compatibility entry, which writeOffsets writes after the brand and minor version.
        writer.ifdEntryOffsets = new long[(int) writer.ifdEntryCount];
        writer.ifdEntryOffsets[0] = writer.tileCount;
        writer.blockCount = tile.getBlockCount();
        writer.tiles = new Offset[(int) writer.blockCount];
        // Subtraction wraps modulo 2^32 through the mask; bottom 100 and top 20 give height 80.
        writer.height = ((tile.getBottom() & 4294967295L) - (tile.getTop() & 4294967295L)) & 4294967295L;
        writer.width = ((tile.getRight() & 4294967295L) - (tile.getLeft() & 4294967295L)) & 4294967295L;
        blockReader = tile.getBlocks();
        len1 = (((blockReader[0].getFront() & 4294967295L) - 1) & 4294967295L);
        len2 = blockReader[0].getExtra();
        // Example: front 8 and extra 0 give 7; front 9 and extra 1 give 8 + 128 = 136.
        writer.rowStride = len1 + (((len2 & 4294967295L) << 7) & 4294967295L);
        writer.rowStride &= 4294967295L;
        int i = 0;
        while (i < blockCount) {

            blockReader[i].getExtra();
            // 255 marks blocks whose depths differ
            if(len1 != (((blockReader[i].getFront() & 4294967295L)- 1) & 4294967295L)) {
                writer.rowStride = 255;
            }

            i++;
        }

        writer.bitsPerSample = 7;
        writer.lastOffset = 0;
        writer.lastLength = 0;

        Offset[] tiles = writer.getTiles();
        i = 0;

        // Each Offset gets its own block's front minus one plus block 0's extra shifted left by 7,
        // masked to 32 bits.
        while (i < blockCount) {

            tiles[i] = new Offset();
            len1 = (((blockReader[i].getFront() & 4294967295L) - 1) & 4294967295L);
            len1 += (((blockReader[0].getExtra() & 4294967295L) << 7) & 4294967295L);
            len1 = len1 & 4294967295L;

            tiles[i].setValue(len1&4294967295L);

            i++;
        }

        // tileSize becomes 2 when the tile carries data and 1 otherwise; only the latter case
        // picks checkpointFlags from depth 1, 2 or 3, and any other depth keeps the previous
        // value.
        if ((tile.getDataLength() & 4294967295L) > 0) {
            writer.tileSize = 2;
            writer.checkpointFlags = 0;
        } else {
            writer.tileSize = 1;

            if (tile.getDepth() == 1) {
                writer.checkpointFlags = 0x10;
            } else if (tile.getDepth() == 2) {
                writer.checkpointFlags = 0x11;
            } else if (tile.getDepth() == 3) {
                writer.checkpointFlags = 0x12;
            }
        }

        writer.zeroA = 0;
        writer.zeroB = 0;

        source.isReady();
        // The source is kept for writeDirectory, which asks it whether it is finished to decide on
        // the resolution sub-box.
        writer.pixelSource = source;

    }

    /**
     * Must follow writeImage on the same stream, because it relies on headerOffset; it leaves the
     * stream positioned at the end of the written data.
     */
    public static void writeTileData(TiffWriter writer, Stream stream) {
        Jpeg2000Encoder.writeEoc(writer.encoder, stream);

        long position = stream.getPosition();
        stream.seek(writer.headerOffset, 0);
        EndianBinaryWriter sw = new EndianBinaryWriter(ByteConverter.getBigEndian(), stream, false);
        try {
            // The length covers the 8-byte header plus the codestream: a header at 100 and an end
            // at 5100 give 5000.
            sw.writeUInt32((position - writer.headerOffset) & 4294967295L);
            sw.writeInt32(0x6A703263); // "jp2c"
        } finally {
            sw.dispose();
        }
        // Returning to the saved end position lets later writes append instead of overwriting the
        // codestream.
        stream.seek(position, 0);
    }

    /**
     * Returns false only for a null writer or tile; the stream is not checked.
     */
    public static boolean writeImage(TiffWriter writer, Tile tile, Stream stream) {
        if (writer == null || tile == null) {
            return false;
        }
        // Box order is fixed: signature, ftyp, jp2h, then the codestream box.
        writeHeader(stream);
        writeOffsets(writer, stream);
        writeDirectory(writer, stream);

        byte[] tmpData = new byte[8];
        // The header position is recorded before encoding so writeTileData can patch the length
        // once the final size is known.
        writer.headerOffset = stream.getPosition();
        stream.writeBlock(tmpData, 0, 8); // codestream box header, filled in by writeTileData

        Jpeg2000Encoder.encode(writer.encoder, tile, stream);
        return true;
    }

    /**
     * Writes the JP2 signature box.
     *
     * @param stream		-	The file stream to which the box will be written.
     */
    private static void writeHeader(Stream stream) {
        EndianBinaryWriter sw = new EndianBinaryWriter(ByteConverter.getBigEndian(), stream, false);
        try {
            // Box length 12 covers the length, type and 4-byte signature fields.
            sw.writeInt32(12);
            sw.writeInt32(0x6a502020);  // "jP  "
            sw.writeInt32(0x0d0a870a);  // jp2 signature
        } finally {
            sw.dispose();
        }
    }

    /**
     * Writes the "jp2h" header box with its sub-boxes.
     * 
     * @param writer        -	The TiffWriter object which holds the values
     *                          written into the sub-boxes.
     * @param stream		-   The file stream to which the box will be written.
     */
    private static void writeDirectory(TiffWriter writer, Stream stream) {
        Chunk[] chunk;
        // GeometryChunk and PaletteChunk are always present; rowStride 255 adds a LutChunk and a
        // finished source adds a ResolutionWrapperChunk.
        int chunkCount = 2;
        int i = 0;
        // Starts at 8 for this box's own length and type fields, then adds each chunk's length.
        long len = 8;
        EndianBinaryWriter sw;

        if ((writer.rowStride & 4294967295L) == 255) {
            chunkCount++;
        }

        if (writer.pixelSource.getFinished()) {
            ++chunkCount;
        }

        // The counting above and the filling below test the same two conditions, so every slot of
        // the array gets a chunk.
        chunk = new Chunk[chunkCount];

        if ((writer.rowStride & 4294967295L) == 255) {
            chunk[i++] = new GeometryChunk(writer);
            chunk[i++] = new LutChunk(writer);
        } else {
            chunk[i++] = new GeometryChunk(writer);
        }

        chunk[i++] = new PaletteChunk(writer);

        if (writer.pixelSource.getFinished()) {

            chunk[i++] = new ResolutionWrapperChunk(writer);
        }

        sw = new EndianBinaryWriter(ByteConverter.getBigEndian(), stream, false);
        try {
            for (i = 0; i < chunkCount; i++) {
                // If the geometry chunk is 22 bytes and the palette chunk 15, the box length is 8
                // + 22 + 15 = 45.
                len += (chunk[i].getLength() & 4294967295L);
                len &= 4294967295L;
            }

            sw.writeUInt32(len);
            sw.writeInt32(0x6A703268); // "jp2h"

            for (i = 0; i < chunkCount; i++) {
                chunk[i].write(sw);
            }
        } finally {
            sw.dispose();
        }
    }

    /**
     * Writes the "ftyp" box with the brand and the compatibility list.
     *
     * @param stream		-	The file stream to which the box will be written.
     */
    private static void writeOffsets(TiffWriter writer, Stream stream) {
        EndianBinaryWriter sw;

        // Length, type, brand and minor version take 16 bytes, and each entry adds 4, so one entry
        // gives 20.
        long len = (((writer.ifdEntryCount & 4294967295L) * 4L) & 4294967295L) + 16L;
        len = len & 4294967295L;

        sw = new EndianBinaryWriter(ByteConverter.getBigEndian(), stream, false);
        try {
            sw.writeUInt32(len);
            sw.writeInt32(0x66747970); // "ftyp"
            // tileCount holds the brand value set by initialize.
            sw.writeUInt32(writer.tileCount); // brand
            sw.writeUInt32(0);         // minor version
            for (int i = 0; i < (writer.ifdEntryCount & 4294967295L); i++) {
                sw.writeUInt32(writer.ifdEntryOffsets[i]);
            }
        } finally {
            sw.dispose();
        }
    }
}
