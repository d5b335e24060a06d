/*
 * Builds a JPEG 2000 codestream from a Tile and writes it to a Stream. setupParameters fills the
 * shared TableInfo grid with one Precinct per tile and one HashState per component inside it,
 * taking its values from a DecodeContext. encode then copies the image, writes the main header
 * segments, turns each tile's layer rates into byte budgets and sizes the tile buffer. writeTiles
 * emits one tile-part per tile through the SceneEncoder that encode created, and writeEoc appends
 * the final marker. After create the calls must come in that order, because each step reads state
 * the previous one stored in the fields; small segments are staged in the ChunkBuffer footer,
 * which grows on demand, while tile-parts go through its header array.
 */
package app.codec.meta;

import app.codec.block.CodingParams;
import app.codec.block.DecodeContext;
import app.codec.block.HashState;
import app.codec.block.IntMath;
import app.codec.block.Marker;
import app.codec.block.Placeholder;
import app.codec.block.Precinct;
import app.codec.block.Tile;
import app.codec.block.TileState;
import app.codec.chain.BlockHeader;
import app.codec2.WaveletTransform;
import app.binary.endian.ByteConverter;
import app.binary.endian.EndianBinaryWriter;
import app.io.BinaryWriter;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.segments.SegmentWriter;
import a.a.a.x5.b.a.array.MathOps;
import app.codec.scene2.SceneEncoder;
import app.codec.session.StreamSession;

import java.util.Arrays;

public class Jpeg2000Encoder {
    /**
     * Created in encode and driven per tile by writeTiles and writeTile; it is null until encode
     * has run.
     */
    private SceneEncoder encoderState;
    /**
     * Private copy of the source tile made in encode; later steps read image bounds and
     * per-component data from here.
     */
    private Tile image;
    /**
     * Index of the tile being written; it selects the Precinct used for the coding, quantization
     * and tile-part segments, and advances by one after each tile-part in writeTiles.
     */
    private long tileIndex;
    private boolean done;
    /**
     * Holds two scratch arrays: the footer, a growing staging area for marker segments whose
     * capacity field must track its length, and the header, allocated in encode to the estimated
     * maximum tile-part size.
     */
    private ChunkBuffer buffer;
    /**
     * Tile layout and coding settings; start is the tile column count and end the row count, so
     * start × end is the number of Precinct entries.
     */
    private TableInfo tileGrid;

    /**
     * Byte count of a node's coding parameters: five fixed bytes plus, when bit 0 of its stamp is
     * set, one more per level held in bitPos; e.g. bitPos 6 gives 11, otherwise the result is 5.
     * The first argument picks the tile entry and the second the component node.
     */
    private static long getPacketLength(Jpeg2000Encoder encoder, long component, long precinctIndex) {
        HashState node = encoder.tileGrid.getEntries()[(int) component].getNodes()[(int) precinctIndex];

        if ((node.getStamp() & 1) > 0) {
            return 5 + node.getBitPos();
        } else {
            return 5;
        }
    }

    /**
     * Starts with a 1000-byte footer and matching capacity so typical marker segments fit without
     * growth; the grid has an empty session and no entries until setupParameters runs.
     */
    public static Jpeg2000Encoder create() {
        Jpeg2000Encoder encoder = new Jpeg2000Encoder();

        encoder.done = false;
        encoder.tileGrid = new TableInfo(false, new StreamSession());

        encoder.buffer = new ChunkBuffer();
        encoder.buffer.setFooter(new byte[1000]);
        encoder.buffer.setCapacity(1000L);
        return encoder;
    }

    /**
     * Writes one per-component segment: marker, a length field that excludes the marker, the
     * component index in one byte when there are at most 256 components or two bytes otherwise, a
     * zero byte and the node's depth. With 3 components the segment is 7 bytes and the length
     * field 5. Nodes are always read from tile entry 0.
     */
    private static void writeTileData(Jpeg2000Encoder encoder, long precinctIndex, long blockIndex, long blockCount,
            Stream output) {
        HashState node = encoder.tileGrid.getEntries()[0].getNodes()[(int) blockIndex];
        int segmentSize = 6;
        if (blockCount <= 256) {
            segmentSize += 1;
        } else {
            segmentSize += 2;
        }

        long length = segmentSize & 0xffffffffL;
        Stream memory = new ByteArraySource(encoder.buffer.getFooter());

        try {
            EndianBinaryWriter writer = new EndianBinaryWriter(ByteConverter.getBigEndian(), memory, true);

            try {
                writer.writeUInt16(65374);
                writer.writeUInt16((int) (length - 2));
                if (blockCount <= 256) {
                    writer.writeByte((byte) blockIndex);
                } else {
                    writer.writeUInt16((int) blockIndex);
                }
                writer.writeByte((byte) 0);
                writer.writeByte((byte) node.getDepth());
                // The bytes are built in the footer through a memory stream, and only the first
                // length bytes are copied to output.
                output.writeBlock(encoder.buffer.getFooter(), 0, (int) length);
            } finally {
                writer.close();
            }
        } finally {
            memory.dispose();
        }
    }

    private static void writeTileComponent(Jpeg2000Encoder encoder, Marker marker, Stream output) {
        throw null;
    }

    /**
     * Does nothing when the encoder or output is null; otherwise it relies on setupParameters
     * having created the grid entries read here.
     */
    public static void encode(Jpeg2000Encoder encoder, Tile source, Stream output) {
        if (encoder != null && output != null) {
            Tile.copy(source, encoder.image = new Tile());

            TileState[] targetBlocks = encoder.image.getBlocks();
            // Copies the source's block references into the copy's block array, so both tiles
            // refer to the same TileState objects.
            System.arraycopy(source.getBlocks(), 0, targetBlocks, 0, source.getBlocks().length);

            // Whatever the per-tile apply loop below does to the buffer's written count is undone
            // by restoring this saved value afterwards.
            long savedWritten = encoder.buffer.getWritten();
            TableInfo grid = encoder.tileGrid;
            Tile image = encoder.image;

            long precincts = grid.getStart() * grid.getEnd();
            Precinct[] entries = grid.getEntries();

            // Runs SegmentWriter.apply for each tile entry, then sets the entry's weight to its
            // band index plus one as it stands after apply; a band index of 2 gives weight 3 and
            // -1 gives 0. The weight is later written as a tile-part header byte and bounds the
            // buffer estimate.
            for (long i = 0; i < precincts; i += 1) {
                SegmentWriter.apply(image, grid, i);

                int idx = (int) i;
                long bandIndex = entries[idx].getBandIndex();
                long totalLength = 0;

                for (int j = 0; j <= bandIndex; j++) {
                    totalLength += 1;
                }

                entries[idx].setWeight(totalLength);
            }

            encoder.buffer.setWritten(savedWritten);

            // The main header order is fixed: start marker, size segment, coding style,
            // quantization, then per-component segments for components whose node depth is
            // positive, then comments.
            writeSoc(encoder, output);
            writeSiz(encoder, output);
            writeCod(encoder, output);
            writeQcd(encoder, output);

            // Only tile entry 0's nodes decide which components get a per-component segment;
            // nodeIndex stays in step with blockIndex.
            HashState[] nodes = encoder.tileGrid.getEntries()[0].getNodes();
            long blockCount = encoder.image.getBlockCount();
            int nodeIndex = 0;

            for (long blockIndex = 0; blockIndex < blockCount; blockIndex += 1) {
                if (nodes[nodeIndex].getDepth() > 0) {
                    writeTileData(encoder, 0, blockIndex, blockCount, output);
                }

                nodeIndex++;
            }

            writeComments(encoder, output);

            // The extra segments are written only when the grid level, which the size segment also
            // carries, is nonzero.
            if (encoder.tileGrid.getLevel() > 0) {
                writeTileHeaderSegment(encoder, output);

                Precinct current = encoder.tileGrid.getEntries()[(int) encoder.tileIndex];
                Marker[] markers = current.getChildren();

                for (int i = 0; i < current.getTotal(); i++) {
                    writeTileComponent(encoder, markers[i], output);
                }

                Placeholder[] placeholders = current.getBands();

                for (int i = 0; i < current.getOffset(); i++) {
                    writePrecinct(encoder, placeholders[i], output);
                }

                writePrecinctSegment(encoder, output);
            }

            // The scene encoder is created and configured after the header is written, from the
            // finished grid and image copy.
            encoder.encoderState = SceneEncoder.create(false);

            SceneEncoder.configure(encoder.encoderState, encoder.image, encoder.tileGrid);

            TableInfo rateGrid = encoder.tileGrid;
            Tile rateImage = encoder.image;
            Precinct[] rateEntries = rateGrid.getEntries();
            // calcNum is eight times component 0's head × tail, and componentSamples is the
            // component count times component 0's front value; with head = tail = 1, 3 components
            // and front 8 these are 8 and 24.
            long calcNum = rateImage.getBlocks()[0].getHead() * 8 * rateImage.getBlocks()[0].getTail();
            long componentSamples = rateImage.getBlockCount() * rateImage.getBlocks()[0].getFront();
            // The header bytes already written are shared evenly among tiles: a 400-byte header
            // over 4 tiles gives 100, later subtracted from every budget.
            float rateOffset = (float) output.getPosition() / (rateGrid.getEnd() * rateGrid.getStart());

            // Scale each layer rate by the image area covered by the tile
            for (long row = 0; row < rateGrid.getEnd(); row++) {
                // Each rate r becomes area × componentSamples / (r × calcNum) minus a penalty; a
                // 64×64 tile with componentSamples 24, calcNum 8 and r 20 gives 98304 / 160 =
                // 614.4. The penalty, used only for segmented sessions, is (weight − 1) × 14
                // divided by the layer count, e.g. weight 3 with 2 layers takes 14 off each.
                for (long column = 0; column < rateGrid.getStart(); column++) {
                    int entry = (int) (row * rateGrid.getStart() + column);
                    float weightPenalty;

                    if (rateGrid.getOwner().isSegmented()) {
                        weightPenalty = (float) ((rateEntries[entry].getWeight() - 1) * 14)
                                / rateEntries[entry].getPixelCount();
                    } else {
                        weightPenalty = 0;
                    }

                    // The tile's corners are clipped to the image bounds; tile column 1 of width
                    // 256 from origin 0 on an image ending at 300 spans 256 to 300, 44 wide.
                    // Differences are masked to unsigned 32-bit before multiplying.
                    int x0 = IntMath.maxInt((int) (rateGrid.getOffset() + column * rateGrid.getPosition()),
                            (int) rateImage.getLeft());
                    int y0 = IntMath.maxInt((int) (rateGrid.getLength() + rateGrid.getSize() * row),
                            (int) rateImage.getTop());
                    int x1 = IntMath.minInt((int) (rateGrid.getOffset() + (column + 1) * rateGrid.getPosition()),
                            (int) rateImage.getRight());
                    int y1 = IntMath.minInt((int) (rateGrid.getLength() + (row + 1) * rateGrid.getSize()),
                            (int) rateImage.getBottom());

                    float[] rates = rateEntries[entry].getWindow();

                    // A first rate of zero or less is left alone, and later layers are converted
                    // only when the first layer's converted value is positive.
                    if (rates[0] > 0) {
                        rates[0] = (((x1 - x0) & 0xffffffffL) * componentSamples * ((y1 - y0) & 0xffffffffL))
                                / (rates[0] * calcNum) - weightPenalty;
                    }

                    int rateIndex = 1;

                    for (int layer = 1; layer < rateEntries[entry].getPixelCount(); layer++) {
                        if (rates[0] > 0) {
                            rates[rateIndex] = (((x1 - x0) & 0xffffffffL) * componentSamples
                                    * ((y1 - y0) & 0xffffffffL)) / (rates[rateIndex] * calcNum) - weightPenalty;
                        }

                        rateIndex++;
                    }
                }
            }

            rateEntries = rateGrid.getEntries();

            // Second pass: subtract each tile's share of the header and keep every layer's budget
            // clearly above the one before it.
            for (int row = 0; row < rateGrid.getEnd(); row++) {
                for (int column = 0; column < rateGrid.getStart(); column++) {
                    int entry = (int) (row * rateGrid.getStart() + column);
                    float[] rates = rateEntries[entry].getWindow();

                    if (rates[0] > 0) {
                        rates[0] = rates[0] - rateOffset;

                        // The first layer never drops below 30.
                        if (rates[0] < 30) {
                            rates[0] = 30;
                        }
                    }

                    // lastLayer is the last layer's index; the loop below handles the middle
                    // layers and the block after it the last one, which loses two extra bytes.
                    long lastLayer = rateEntries[entry].getPixelCount() >= 1
                            ? rateEntries[entry].getPixelCount() - 1
                            : 0;
                    int rateIndex = 1;

                    for (int layer = 1; layer < lastLayer; layer++) {
                        if (rates[0] > 0) {
                            rates[rateIndex] = rates[rateIndex] - rateOffset;

                            // A layer within 10 of the previous one is set to previous plus 20;
                            // with a previous value of 800, 805 becomes 820 while 818 is kept.
                            if (rates[rateIndex] < rates[rateIndex - 1] + 10) {
                                rates[rateIndex] = rates[rateIndex - 1] + 20;
                            }
                        }

                        rateIndex++;
                    }

                    if (rates[rateIndex] > 0) {
                        rates[rateIndex] = rates[rateIndex] - (rateOffset + 2);

                        if (rates[rateIndex] < rates[rateIndex - 1] + 10) {
                            rates[rateIndex] = rates[rateIndex - 1] + 20;
                        }
                    }
                }
            }

            int entryStart = 0;

            TileState[] blocks = rateImage.getBlocks();
            long tileCount = 0;

            // Sums, over components, ceil(tile width / head) × ceil(tile height / tail) × front; a
            // 64×64 tile with three unsubsampled components of front 8 gives 98304. headerLimit is
            // 0.1625 of this, i.e. the sum / 8 × 1.3, here 15974.
            for (int block = 0; block < rateImage.getBlockCount(); block++) {
                tileCount = tileCount
                        + (IntMath.ceilDivLong(rateGrid.getPosition(), blocks[block].getHead())
                                * IntMath.ceilDivLong(rateGrid.getSize(), blocks[block].getTail())
                                * blocks[block].getFront());
            }

            // Estimate the size of the output buffer needed for one tile
            long headerLimit = (int) (tileCount * 0.1625);
            long extraComponents = encoder.image.getBlockCount() - 1;
            Precinct[] weightEntries = encoder.tileGrid.getEntries();
            long entryCount = encoder.tileGrid.getStart() * encoder.tileGrid.getEnd();
            long weightMax = 0;

            for (int entry = 0; entry < entryCount; entry++) {
                weightMax = IntMath.maxLong(weightMax, weightEntries[entry].getWeight());
            }

            // Twelve bytes per unit of the largest weight; when the grid level is 0 it also
            // reserves computeCost twice per extra component.
            long countLimit = weightMax * 12;

            if (encoder.tileGrid.getLevel() == 0) {
                countLimit = countLimit + computeCost(encoder) * extraComponents
                        + extraComponents * computeCost(encoder);
            }

            Precinct[] bandEntries = encoder.tileGrid.getEntries();
            long bandEntryCount = encoder.tileGrid.getEnd() * encoder.tileGrid.getStart();
            long maxBandIndex = 0;

            for (int entry = entryStart; entry < bandEntryCount; entry++) {
                maxBandIndex = IntMath.maxLong(maxBandIndex, bandEntries[entry].getBandIndex());
            }

            // Adds nine bytes per band index plus four; continuing the example with weight 1, 3
            // components and computeCost 11 gives 15974 + 56 + 13 = 16043.
            long result = headerLimit + (countLimit + ((maxBandIndex + 1) * 9 + 4));

            // writeTiles reads this limit and writeTile fills this array, passing the space left
            // after the tile-part header to the scene encoder.
            encoder.buffer.setLimit(result);
            encoder.buffer.setHeader(new byte[(int) result]);
        }
    }

    private static void writePrecinct(Jpeg2000Encoder encoder, Placeholder placeholder, Stream output) {
        throw null;
    }

    /**
     * Does nothing unless all three arguments are non-null. It replaces the grid's entries with
     * new ones, so it must run before encode.
     */
    public static void setupParameters(Jpeg2000Encoder encoder, DecodeContext context, Tile tile) {
        if (encoder != null && context != null && tile != null) {
            TableInfo grid = encoder.tileGrid;
            // One tile is the default; the grid grows only in the sync branch below.
            grid.setStart(1);
            grid.setEnd(1);

            // With no depth given, one is derived from the last layer rate as sqrt(blockCount ×
            // left × right × front / (rate × 8 × head × tail)) using component 0; a numerator of
            // 1048576 with rate 16 and head = tail = 1 gives sqrt(8192), stored as 90. With no
            // rates or a non-positive last rate, depth becomes 0.
            if (context.getDepth() <= 0) {
                if (context.getState() > 0 && context.getWeightsA()[context.getState() - 1] > 0) {
                    context.setDepth((int) MathOps.sqrt(tile.getBlockCount() * tile.getBlocks()[0].getLeft()
                            * tile.getBlocks()[0].getRight() * tile.getBlocks()[0].getFront()
                            / (context.getWeightsA()[context.getState() - 1] * 8.0f
                                    * tile.getBlocks()[0].getHead() * tile.getBlocks()[0].getTail())));
                } else {
                    context.setDepth(0);
                }
            } else {
                // With a depth given, the same ratio is computed with depth × 8 in the divisor,
                // and it serves as a floor that every rate below it is raised to.
                float guardBits = (float) (tile.getBlockCount() * tile.getBlocks()[0].getLeft()
                        * tile.getBlocks()[0].getRight() * tile.getBlocks()[0].getFront())
                        / (((context.getDepth() & 0xffffffffL) << 3) * tile.getBlocks()[0].getHead()
                                * tile.getBlocks()[0].getTail());
                int stateCount = context.getState();

                for (int i = 0; i < stateCount; i++) {
                    if (context.getWeightsA()[i] < guardBits) {
                        context.getWeightsA()[i] = guardBits;
                    }
                }
            }

            StreamSession session = grid.getOwner();

            // Bit 0 of planes, offsetX and offsetY switch the session's reset-context,
            // terminate-all and vertical-causal options.
            session.setFlags(context.getDepth() & 0xffffffffL);
            grid.setLevel(context.getBlockCount());
            session.setResetContext((context.getPlanes() & 1) != 0);
            session.setTermAll((context.getOffsetX() & 1) != 0);
            session.setVerticalCausal((context.getOffsetY() & 1) != 0);

            if (context.getOffsetX() > 0) {
                context.getIndexBuffer();
            }

            // Row and column strides become the tile width and height, and width and height become
            // the tile origin, each masked to unsigned 32-bit.
            grid.setPosition(context.getRowStride() & 0xffffffffL);
            grid.setSize(context.getColStride() & 0xffffffffL);
            grid.setOffset(context.getWidth() & 0xffffffffL);
            grid.setLength(context.getHeight() & 0xffffffffL);
            grid.setNames(context.getNames());

            // With sync set the image is split into tiles, e.g. right edge 1000, origin 0 and tile
            // width 256 give 4 columns. Without it a single tile spans from the origin to the
            // image's right and bottom edges.
            if (context.getSync()) {
                grid.setStart((IntMath.ceilDiv((int) (tile.getRight() - grid.getOffset()),
                        (int) grid.getPosition())) & 0xffffffffL);
                grid.setEnd((IntMath.ceilDiv((int) (tile.getBottom() - grid.getLength()),
                        (int) grid.getSize())) & 0xffffffffL);
            } else {
                grid.setPosition(tile.getRight() - grid.getOffset());
                grid.setSize(tile.getBottom() - grid.getLength());
            }

            if (context.isFlagB()) {
                session.setCodeBlockStyle(context.getTileLengths());
                session.setBypass(true);
            }

            // One fresh Precinct per tile, start × end in all, filled in the loop below.
            long precincts = grid.getStart() * grid.getEnd();
            Precinct[] precinctArray = new Precinct[(int) precincts];

            grid.setEntries(precinctArray);

            for (int i = 0; i < precincts; i++) {
                precinctArray[i] = new Precinct();
            }

            context.getPosition();

            for (int idx = 0; idx < precincts; idx++) {
                Precinct precinct = grid.getEntries()[idx];
                // The layer count comes from the context state; reversible sessions copy per-layer
                // values from weightsB into buffer, the others from weightsA into window, which
                // encode later converts to byte budgets.
                precinct.setPixelCount(context.getState() & 0xffffffffL);

                for (int j = 0; j < precinct.getPixelCount(); j++) {
                    if (session.isReversible()) {
                        precinct.getBuffer()[j] = context.getWeightsB()[j];
                    } else {
                        precinct.getWindow()[j] = context.getWeightsA()[j];
                    }
                }

                // count, total and the low byte of mode become the area, level and sample count
                // that writeCod writes at the start of its segment.
                precinct.setArea(context.getCount() & 0xffffffffL);
                precinct.setLevel(context.getTotal());
                precinct.setSampleCount(((long) context.getMode()) & 0xffL);
                precinct.setValid(false);

                // For each handler whose cbHeightExp equals this tile's number plus one, the
                // handler at the current band index is copied into the band slot at that index and
                // the index advances. The stored band index is the match count minus one, so no
                // matches gives -1; with no handlers at all it is 0.
                if (context.getPosition() > 0) {
                    precinct.setValid(true);

                    long bandIndex = 0;

                    for (int j = 0; j < context.getPosition(); j++) {
                        if (idx + 1 == context.getHandlers()[j].getCbHeightExp()) {
                            CodingParams params = precinct.getBlocks()[(int) bandIndex];

                            params.setQuantStep(context.getHandlers()[(int) bandIndex].getQuantStep());
                            params.setGuardZone(context.getHandlers()[(int) bandIndex].getGuardZone());
                            params.setTileCount(context.getHandlers()[(int) bandIndex].getTileCount());
                            params.setComponentCount(context.getHandlers()[(int) bandIndex].getComponentCount());
                            params.setResolutionCount(context.getHandlers()[(int) bandIndex].getResolutionCount());
                            params.setCbWidthExp(context.getHandlers()[(int) bandIndex].getCbWidthExp());
                            params.setCbHeightExp(context.getHandlers()[(int) bandIndex].getCbHeightExp());

                            bandIndex += 1;
                        }
                    }

                    precinct.setBandIndex(bandIndex - 1);
                } else {
                    precinct.setBandIndex(0);
                }

                // One node per component.
                precinct.setNodes(new HashState[(int) tile.getBlockCount()]);

                for (int j = 0; j < tile.getBlockCount(); j++) {
                    precinct.getNodes()[j] = new HashState();
                }

                for (int j = 0; j < tile.getBlockCount(); j++) {
                    HashState node = precinct.getNodes()[j];
                    TileState block = tile.getBlocks()[j];

                    // Components with extra 0 get width 2^(front − 1), e.g. 128 for front 8; other
                    // components keep the node's default width.
                    if (block.getExtra() == 0) {
                        node.setWidth(1 << ((int) (block.getFront() - 1)));
                    }
                }

                for (int j = 0; j < tile.getBlockCount(); j++) {
                    HashState node = precinct.getNodes()[j];

                    // Every node in the tile gets the same settings except depth, which is the
                    // strip index only for the component numbered sampleCount and 0 for the rest;
                    // encode reads it to decide whether that component's segment is written.
                    node.setStamp((context.getCount() & 1) & 0xffffffffL);
                    node.setBitPos(context.getMinX() & 0xffffffffL);
                    node.setCursor(IntMath.log2Floor(context.getMaxX()) & 0xffffffffL);
                    node.setLimit(IntMath.log2Floor(context.getMinY()) & 0xffffffffL);
                    node.setMark(context.getA() & 0xffffffffL);
                    // flagB selects window 0 and total 2, otherwise window 1 and total 0; writeCod
                    // writes window as a byte and writeQcd sizes its band list from total.
                    node.setWindow(((long) (context.isFlagB() ? 0 : 1)) & 0xffffffffL);
                    node.setTotal(((long) (context.isFlagB() ? 2 : 0)) & 0xffffffffL);
                    // writeQcd writes last in the top three bits of its style byte.
                    node.setLast(2);
                    node.setDepth(j == context.getSampleCount() ? context.getStripIndex() : 0);

                    // When bit 0 of count is set each level gets explicit offset and length
                    // exponents; otherwise every level uses 15 for both.
                    if ((context.getCount() & 1) != 0) {
                        node.getBitPos();
                        int start = (int) node.getBitPos() - 1;
                        int stripIndex = 0;

                        // Levels are filled from the last one backwards
                        for (int level = start; level >= 0; level -= 1) {
                            // The first stripCount levels, counting down from the top, use log2 of
                            // tileCount and of that strip's tile offset; later levels halve the
                            // last strip's values once per extra level. With stripCount 2, offsets
                            // 256 and 128, tileCount 256 and bitPos 4, levels 3 down to 0 get
                            // offsets 8, 8, 7, 6 and lengths 8, 7, 6, 5. A value of zero or less
                            // becomes 1.
                            if (stripIndex < context.getStripCount()) {
                                if (context.getTileCount() <= 0) {
                                    node.getOffsets()[level] = 1;
                                } else {
                                    node.getOffsets()[level] = IntMath.log2Floor(context.getTileCount())
                                            & 0xffffffffL;
                                }

                                if (context.getTileOffsets()[stripIndex] <= 0) {
                                    node.getLengths()[level] = 1;
                                } else {
                                    node.getLengths()[level] = IntMath.log2Floor(context.getTileOffsets()[stripIndex])
                                            & 0xffffffffL;
                                }
                            } else {
                                int stripCount = context.getStripCount();
                                int lastStrip = stripCount - 1;
                                int lastTileCount = context.getTileCount();
                                int shift = (stripIndex - lastStrip);
                                int shiftedOffset = (context.getTileOffsets()[lastStrip] >> shift);

                                if ((lastTileCount >> shift) <= 0) {
                                    node.getOffsets()[level] = 1;
                                } else {
                                    node.getOffsets()[level] = IntMath.log2Floor(lastTileCount >> shift) & 0xffffffffL;
                                }

                                if (shiftedOffset <= 0) {
                                    node.getLengths()[level] = 1;
                                } else {
                                    node.getLengths()[level] = IntMath.log2Floor(shiftedOffset) & 0xffffffffL;
                                }
                            }

                            stripIndex++;
                        }
                    } else {
                        for (int level = 0; level < node.getBitPos(); level++) {
                            node.getOffsets()[level] = 15;
                            node.getLengths()[level] = 15;
                        }
                    }

                    // Band parameters are derived last, after every node field above is set.
                    WaveletTransform.initBandParams(node, tile.getBlocks()[j].getFront());
                }
            }
        }
    }

    /**
     * Writes one tile-part per tile in index order until all tiles are done or the scene encoder's
     * advance returns false. A tile is only attempted while tileIndex equals the loop counter, so
     * tileIndex must be 0 on entry for anything to be written. encode must have run first, since
     * it creates the scene encoder and the header buffer.
     */
    public static void writeTiles(Jpeg2000Encoder encoder, Stream output) {
        long tileLimit = encoder.tileGrid.getEnd() * encoder.tileGrid.getStart();
        int tileNumber = 0;

        while (true) {
            long current = tileNumber;

            if (current >= tileLimit) {
                break;
            }

            boolean active = false;

            if (current != encoder.tileIndex) {
                active = false;
            } else {
                // Counter and pending are cleared before each tile; writeTile writes the counter
                // into the tile-part header.
                encoder.buffer.resetCounter(0);
                encoder.buffer.resetPending(0);
                // The tile's weight is handed to the scene encoder before advance decides whether
                // the tile proceeds.
                encoder.encoderState.setWeight(encoder.tileGrid.getEntries()[tileNumber].getWeight());
                active = SceneEncoder.advance(encoder.encoderState, encoder.tileIndex);
            }

            if (!active) {
                break;
            }

            long headerOffset = SceneEncoder.getHeaderSize(encoder.encoderState);
            SceneEncoder state = encoder.encoderState;
            long limit = encoder.buffer.getLimit();
            byte[] header = encoder.buffer.getHeader();

            SceneEncoder.prepareSegment(state, tileNumber, headerOffset);

            // Single-element array used as an out parameter so writeTile can report the bytes it
            // filled.
            long[] tileSize = new long[] {0};

            writeTile(encoder, header, tileSize, limit, output);

            // The expression reduces to tileSize[0], the number of bytes writeTile filled, header
            // included.
            long written = limit - (limit - tileSize[0]);

            output.writeBlock(encoder.buffer.getHeader(), 0, (int) written);
            encoder.tileIndex += 1;
            tileNumber++;
        }
    }

    /**
     * Builds one tile-part in header: a 12-byte tile-part header, a second two-byte marker, the
     * packet data from SceneEncoder.writeSegment, then the total length written back into bytes 6
     * to 9. The tile-part header holds the length value 10, the tile index as 16 bits, a zero
     * 32-bit field that is overwritten at the end, the counter's low byte and the weight's low
     * byte.
     */
    private static void writeTile(Jpeg2000Encoder encoder, byte[] header, long[] tileSize, long limit,
            Stream output) {
        SceneEncoder state = encoder.encoderState;

        state.reset(0);
        encoder.buffer.resetPending(0);

        long[] offset = new long[] {0};
        Stream memory = new ByteArraySource(header);

        try {
            EndianBinaryWriter writer = new EndianBinaryWriter(ByteConverter.getBigEndian(), memory, true);

            try {
                writer.writeUInt16(65424);
                writer.writeInt16((short) 10);
                writer.writeInt16((short) encoder.tileIndex);
                writer.writeInt32(0);
                writer.writeByte((byte) (encoder.buffer.getCounter() & 0xff));
                writer.writeByte((byte) (encoder.tileGrid.getEntries()[(int) encoder.tileIndex].getWeight() & 0xff));
                offset[0] = 12;
            } finally {
                writer.close();
            }
        } finally {
            memory.dispose();
        }

        // Space left after the tile-part header; four more bytes are held back from what
        // writeSegment may fill.
        long remaining = limit - offset[0];
        offset[0] = offset[0];

        BlockHeader blockHeader = new BlockHeader();
        Stream memory2 = new ByteArraySource(header);

        try {
            EndianBinaryWriter writer = new EndianBinaryWriter(ByteConverter.getBigEndian(), memory2, true);

            try {
                // The second marker goes right after the 12 header bytes; offset then moves to 14,
                // where writeSegment starts and from where it advances offset.
                writer.seek((int) offset[0], 0);
                writer.writeUInt16(65427);

                long available = remaining - 4;

                state.setLength(encoder.buffer.getPending());
                state.setDepth(encoder.buffer.getCounter());

                // When the counter is 0 the root's first layer timestamp is reset before the data
                // is written.
                if (encoder.buffer.getCounter() == 0) {
                    state.getRoot().getLayers()[0].setTimestamp(0);
                }

                offset[0] = ((offset[0] & 0xffffffffL) + 2) & 0xffffffffL;

                SceneEncoder.writeSegment(state, encoder.tileIndex, header, offset, available, blockHeader);
            } finally {
                writer.close();
            }
        } finally {
            memory2.dispose();
        }

        // offset now covers header, marker and data, so 500 data bytes give 514, which is both the
        // returned size and the length written back.
        tileSize[0] = offset[0];

        Stream memory3 = new ByteArraySource(header);

        try {
            EndianBinaryWriter writer = new EndianBinaryWriter(ByteConverter.getBigEndian(), memory3, true);

            try {
                // Patch the tile length into the tile-part header
                writer.seek(6, 0);
                // Byte 6 follows the marker, length and tile index fields of two bytes each.
                writer.writeUInt32(tileSize[0]);
            } finally {
                writer.close();
            }
        } finally {
            memory3.close();
        }
    }

    /**
     * True only for 3 through 6 inclusive.
     */
    public static boolean isValidLevel(long value) {
        return value >= 3 && value <= 6;
    }

    /**
     * Largest parameter byte count over every tile and component, plus six; with no stamp bits set
     * this is 5 + 6 = 11.
     */
    private static long computeCost(Jpeg2000Encoder encoder) {
        long limit = encoder.tileGrid.getStart() * encoder.tileGrid.getEnd();
        long blockCount = encoder.image.getBlockCount();
        long maxLength = 0;

        for (long entry = 0; entry < limit; entry += 1) {
            for (long block = 0; block < blockCount; block += 1) {
                long length = getPacketLength(encoder, entry, block);

                maxLength = IntMath.maxLong(maxLength, length);
            }
        }

        return maxLength + 6;
    }

    /**
     * Ends the codestream with a two-byte marker staged in the footer; it belongs after
     * writeTiles.
     */
    public static void writeEoc(Jpeg2000Encoder encoder, Stream output) {
        byte[] data = encoder.buffer.getFooter();
        Stream memory = new ByteArraySource(data);

        try {
            EndianBinaryWriter writer = new EndianBinaryWriter(ByteConverter.getBigEndian(), memory, true);

            try {
                writer.writeUInt16(65497);
                output.writeBlock(data, 0, 2);
            } finally {
                writer.close();
            }
        } finally {
            memory.dispose();
        }
    }

    /**
     * Writes the two-byte start marker that opens the main header.
     */
    private static void writeSoc(Jpeg2000Encoder encoder, Stream output) {
        byte[] data = encoder.buffer.getFooter();
        Stream memory = new ByteArraySource(data);

        try {
            EndianBinaryWriter writer = new EndianBinaryWriter(ByteConverter.getBigEndian(), memory, true);

            try {
                writer.writeUInt16(65359);
                output.writeBlock(data, 0, 2);
            } finally {
                writer.close();
            }
        } finally {
            memory.dispose();
        }
    }

    /**
     * Writes the image and tile size segment straight to output: marker, length, level, image
     * right, bottom, left and top, tile width, height and origin, component count, then three
     * bytes per component. The size counts the marker, so 3 components give 49 bytes and a length
     * field of 47.
     */
    private static void writeSiz(Jpeg2000Encoder encoder, Stream output) {
        Tile image = encoder.image;
        TableInfo tileGrid = encoder.tileGrid;
        long componentCount = image.getBlockCount();
        long size = componentCount * 3 + 40;
        TileState[] blocks = image.getBlocks();

        if (size > encoder.buffer.getCapacity()) {
            byte[] grown = Arrays.copyOf(encoder.buffer.getFooter(), (int) size);

            encoder.buffer.setFooter(grown);
            encoder.buffer.setCapacity(size);
        }

        int i = 0;
        EndianBinaryWriter writer = new EndianBinaryWriter(ByteConverter.getBigEndian(), output, false);

        try {
            long start = output.getPosition();

            writer.writeUInt16(65361);
            writer.writeUInt16((int) (size - 2));
            writer.writeUInt16(tileGrid.getLevel());
            writer.writeUInt32(image.getRight());
            writer.writeUInt32(image.getBottom());
            writer.writeUInt32(image.getLeft());
            writer.writeUInt32(image.getTop());
            writer.writeUInt32(tileGrid.getPosition());
            writer.writeUInt32(tileGrid.getSize());
            writer.writeUInt32(tileGrid.getOffset());
            writer.writeUInt32(tileGrid.getLength());
            writer.writeUInt16((int) componentCount);

            for (; i < componentCount; i++) {
                // Each component byte is front − 1 with extra in the top bit, followed by head and
                // tail; front 8 with extra 0 gives 7.
                writer.writeByte((byte) (blocks[i].getFront() - 1 + (blocks[i].getExtra() << 7)));
                writer.writeByte((byte) blocks[i].getHead());
                writer.writeByte((byte) blocks[i].getTail());
            }

            // The position is set to exactly start + size, so the next segment begins at the
            // computed end of this one.
            output.setPosition(start + (size & 0xffffffffL));
        } finally {
            writer.dispose();
        }
    }

    /**
     * The segment is the tile's offset value plus 5 bytes, that value being the same count encode
     * uses to loop over the tile's bands and the single byte written after the length;
     * BinaryWriter decides the byte order.
     */
    private static void writePrecinctSegment(Jpeg2000Encoder encoder, Stream output) {
        Precinct precinct = encoder.tileGrid.getEntries()[(int) encoder.tileIndex];
        long capacity = precinct.getOffset();
        int segmentLength = ((int) capacity) + 5;
        long length = segmentLength;

        if (length > encoder.buffer.getCapacity()) {
            byte[] grown = Arrays.copyOf(encoder.buffer.getFooter(), segmentLength);

            encoder.buffer.setFooter(grown);
            encoder.buffer.setCapacity(length);
        }

        int bandIndex = 0;
        Stream memory = new ByteArraySource(encoder.buffer.getFooter());

        try {
            BinaryWriter writer = new BinaryWriter(memory);

            try {
                writer.writeInt16(65399);
                writer.writeInt16(segmentLength - 2);
                writer.writeByte((byte) capacity);

                if (bandIndex < capacity) {
                    Placeholder band = precinct.getBands()[bandIndex];

                    throw null;
                }

                output.writeBlock(encoder.buffer.getFooter(), 0, segmentLength);
            } finally {
                writer.close();
            }
        } finally {
            memory.dispose();
        }
    }

    /**
     * Writes a segment of marker, length, component count as 16 bits and one byte per component
     * holding front − 1 with extra in the top bit; 3 components give 9 bytes and a length field of
     * 7.
     */
    private static void writeTileHeaderSegment(Jpeg2000Encoder encoder, Stream output) {
        Tile image = encoder.image;
        int length = ((int) image.getBlockCount()) + 6;

        // The footer is grown to the segment length when too small, so the whole segment fits
        // before it is copied out.
        if (length > (int) encoder.buffer.getCapacity()) {
            byte[] grown = Arrays.copyOf(encoder.buffer.getFooter(), length);

            encoder.buffer.setFooter(grown);
            encoder.buffer.setCapacity(length);
        }

        Stream memory = new ByteArraySource(encoder.buffer.getFooter());

        try {
            BinaryWriter writer = new BinaryWriter(memory);

            try {
                writer.writeInt16(65400);
                writer.writeInt16(length - 2);
                writer.writeInt16((int) image.getBlockCount());

                for (int i = 0; i < image.getBlockCount(); i++) {
                    writer.writeByte(
                            (byte) (image.getBlocks()[i].getFront() - 1 | (image.getBlocks()[i].getExtra() << 7)));
                }

                output.writeBlock(encoder.buffer.getFooter(), 0, length);
            } finally {
                writer.close();
            }
        } finally {
            memory.dispose();
        }
    }

    /**
     * Writes one segment per non-null name directly to output; a null array writes nothing. The
     * length field is the name length plus four, covering the length field itself, the 16-bit
     * value 1 and the text.
     */
    private static void writeComments(Jpeg2000Encoder encoder, Stream output) {
        String[] names = encoder.tileGrid.getNames();

        if (names != null) {
            for (String name : names) {
                if (name != null) {
                    int length = name.length() + 6;

                    if (length > (int) encoder.buffer.getCapacity()) {
                        byte[] grown = Arrays.copyOf(encoder.buffer.getFooter(), length);

                        encoder.buffer.setFooter(grown);
                        encoder.buffer.setCapacity(length);
                    }

                    EndianBinaryWriter writer = new EndianBinaryWriter(ByteConverter.getBigEndian(), output,
                            false);

                    try {
                        writer.writeUInt16(65380);
                        writer.writeUInt16(length - 2);
                        writer.writeUInt16(1);
                        writer.writeString(name);
                    } finally {
                        writer.dispose();
                    }
                }
            }
        }
    }

    /**
     * Writes the coding-style segment: 9 fixed bytes (marker, length, area, level, layer count as
     * 16 bits, sample count) plus the node's parameter bytes from getPacketLength (levels − 1,
     * cursor − 2, limit − 2, mark, window, and one byte per level when bit 0 of stamp is set). It
     * is built in its own array and sent only when the bytes filled exactly match the computed
     * length; otherwise nothing is written.
     */
    private static void writeCod(Jpeg2000Encoder encoder, Stream output) {
        Precinct[] entries = encoder.tileGrid.getEntries();
        long index = encoder.tileIndex;
        Precinct precinct = entries[(int) index];
        // getPacketLength is given the tile index as entry and component 0, matching the node read
        // below.
        int length = ((int) getPacketLength(encoder, index, 0)) + 9;

        if (length > (int) encoder.buffer.getCapacity()) {
            byte[] grown = Arrays.copyOf(encoder.buffer.getFooter(), length);

            encoder.buffer.setFooter(grown);
            encoder.buffer.setCapacity(length);
        }

        byte[] source = new byte[length];
        Stream memory = new ByteArraySource(source);

        try {
            EndianBinaryWriter writer = new EndianBinaryWriter(ByteConverter.getBigEndian(), memory, true);

            try {
                writer.writeUInt16(65362);
                writer.writeUInt16(length - 2);
                writer.writeByte((byte) precinct.getArea());
                writer.writeByte((byte) precinct.getLevel());
                writer.writeUInt16((int) precinct.getPixelCount());
                writer.writeByte((byte) precinct.getSampleCount());

                long[] remaining = new long[] {(length - 9) & 0xffffffffL};
                // getDataLength returns tileIndex, so this is the same node the length was
                // computed from.
                long dataLength = encoder.getDataLength();
                HashState node = encoder.tileGrid.getEntries()[(int) dataLength].getNodes()[0];

                if (remaining[0] >= 5) {
                    long levels = node.getBitPos();

                    writer.writeByte((byte) (levels - 1));
                    writer.writeByte((byte) (node.getCursor() - 2));
                    writer.writeByte((byte) (node.getLimit() - 2));
                    writer.writeByte((byte) node.getMark());
                    writer.writeByte((byte) node.getWindow());

                    remaining[0] = remaining[0] - 5;

                    if ((node.getStamp() & 1) > 0 && remaining[0] >= levels) {
                        long[] offsets = node.getOffsets();
                        long[] lengths = node.getLengths();

                        for (int i = 0; i < levels; i++) {
                            // Each level byte packs offset in the low four bits and length in the
                            // high four; offset 8 and length 7 give 0x78.
                            writer.writeByte((byte) (offsets[i] + (lengths[i] << 4)));
                        }

                        remaining[0] = remaining[0] - levels;
                    }
                }

                if (((int) remaining[0]) != 0) {
                    return;
                }

                output.writeBlock(source, 0, length);
            } finally {
                writer.close();
            }
        } finally {
            memory.dispose();
        }
    }

    /**
     * Writes the quantization segment: marker, length, a style byte of total plus last shifted
     * left by 5, then one entry per band. The band count is 1 when total is 1, else 3 × bitPos −
     * 2, e.g. 16 for bitPos 6, and a nonzero total doubles the byte count; bitPos 6 with total 2
     * gives a 37-byte segment and a length field of 35.
     */
    private static void writeQcd(Jpeg2000Encoder encoder, Stream output) {
        long index = encoder.tileIndex;
        HashState node = encoder.tileGrid.getEntries()[(int) index].getNodes()[0];
        long count = node.getTotal() == 1 ? 1 : node.getBitPos() * 3 - 2;

        if (node.getTotal() != 0) {
            Long.signum(count);
            count *= 2;
        }

        int length = ((int) (count + 1)) + 4;

        if (length > (int) encoder.buffer.getCapacity()) {
            byte[] grown = Arrays.copyOf(encoder.buffer.getFooter(), length);

            encoder.buffer.setFooter(grown);
            encoder.buffer.setCapacity(length);
        }

        byte[] source = new byte[length];
        Stream memory = new ByteArraySource(source);

        try {
            EndianBinaryWriter writer = new EndianBinaryWriter(ByteConverter.getBigEndian(), memory, true);

            try {
                writer.writeUInt16(65372);
                writer.writeUInt16(length - 2);

                long[] remaining = new long[] {(length - 4) & 0xffffffffL};
                long current = encoder.tileIndex;
                HashState entryNode = encoder.tileGrid.getEntries()[(int) current].getNodes()[0];
                long bandCount;

                if (entryNode.getTotal() == 1) {
                    bandCount = 1;
                } else {
                    bandCount = entryNode.getBitPos() * 3 - 2;
                }

                long required;

                if (entryNode.getTotal() == 0) {
                    required = 1 + bandCount;

                    if (remaining[0] >= required) {
                        writer.writeByte((byte) (entryNode.getTotal() + (entryNode.getLast() << 5)));

                        // With total 0 each band is one byte holding hi shifted left by 3.
                        for (int i = 0; i < bandCount; i++) {
                            writer.writeByte((byte) ((entryNode.getEntries()[i].hi & 0xffffffffL) << 3));
                        }

                        remaining[0] = remaining[0] - required;
                    }
                } else {
                    required = 1 + 2 * bandCount;

                    if (remaining[0] >= required) {
                        writer.writeByte((byte) (entryNode.getTotal() + (entryNode.getLast() << 5)));

                        // Otherwise each band is 16 bits, hi in the top five bits above an 11-bit
                        // lo.
                        for (int i = 0; i < bandCount; i++) {
                            writer.writeUInt16(
                                    (int) (((entryNode.getEntries()[i].hi & 0xffffffffL) << 11)
                                            + (entryNode.getEntries()[i].lo & 0xffffffffL)));
                        }

                        remaining[0] = remaining[0] - required;
                    }
                }

                // As in writeCod, output is written only when the bytes filled match the computed
                // length.
                if (((int) remaining[0]) != 0) {
                    return;
                }

                output.writeBlock(source, 0, length);
            } finally {
                writer.close();
            }
        } finally {
            memory.dispose();
        }
    }

    /**
     * Returns tileIndex; writeCod uses it to pick the tile entry.
     */
    public long getDataLength() {
        return tileIndex;
    }
}
