/*
 * Drives a tiled, marker-segmented image decode over a StreamCursor, keeping all progress in a
 * DecodeContext whose DecoderState holds a bit-flag state value, a reusable byte buffer and the
 * tile window. decodeAll reads the main header's marker segments up to marker 65424, then builds
 * the per-tile RenderState copies, the ArrayMarker params and the caller's output Region, leaving
 * the state at 8. setWindow may then narrow the decoded area while the state is still 8.
 * decodeFrame repeatedly calls advanceScan, which reads tile-part segments, picks the next tile
 * with data and sets flag 0x80, and then decodeSegment, which decodes that tile, clears 0x80 and
 * peeks at the next marker. At the end it copies decoded component data back into the caller's
 * Region, and checkTimeout aborts once more than 130 seconds have passed since decodeFrame
 * started.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.GrowableList;
import app.error.PathException;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.inflate.FrameInfo;
import a.a.a.x5.b.a.inflate.MathUtil;
import app.geometry.util.ArrayUtils;
import app.image.raster2.PdfName;

import java.util.Arrays;

/**
 * Subclasses supply readHeader and endDecoding. The context kept in the state field is reached
 * only through getState and finishDecoding; every other method works on the context it is passed.
 */
public abstract class ImageDecoderBase {
    /**
     * Start instant for checkTimeout. decodeFrame overwrites it at entry, so before the first
     * decodeFrame it still holds the value created with the object.
     */
    private DateTime timer = new DateTime();
    /**
     * Created on the first getState call and reused afterwards. While it is null, finishDecoding
     * does nothing.
     */
    private DecodeContext state = null;

    /**
     * Copies bounds, component list, color space and profile from source into the Region held in
     * targetRef[0]. The one-element array keeps the caller's object in place. Throws
     * NullArgumentException if either side is null.
     */
    private static void copyImage(Region source, Region[] targetRef) {
        if (source == null)
            throw new NullArgumentException("sourceImage");
        if (targetRef[0] == null)
            throw new NullArgumentException("destinationImage");
        targetRef[0].setX0(source.getX0());
        targetRef[0].setY0(source.getY0());
        targetRef[0].setX1(source.getX1());
        targetRef[0].setY1(source.getY1());
        // The counts are compared as unsigned 32-bit values. This first pass drops the data of the
        // components the target holds now, before the list is cleared and refilled.
        for (long i = 0; (i & 4294967295L) < (targetRef[0].getComponentCount() & 4294967295L); i++) {
            targetRef[0].getComponents().get((int) i).setData(null);
        }
        targetRef[0].getComponents().clear();
        targetRef[0].setComponentCount(source.getComponentCount());
        GrowableList<MacroBlock> src = source.getComponents();
        GrowableList<MacroBlock> dst = targetRef[0].getComponents();
        // This loop runs to the count just taken from source, so the source list must hold at
        // least that many entries or get fails. Each added entry then has its data set to null.
        for (long i = 0; (i & 4294967295L) < (targetRef[0].getComponentCount() & 4294967295L); i++) {
            dst.add(src.get((int) i));
            dst.get((int) i).setData(null);
        }
        targetRef[0].setColorSpace(source.getColorSpace());
        targetRef[0].setProfileLength(source.getProfileLength());
        // A profile is copied only when its unsigned length is above zero. A fresh array of
        // exactly that length is allocated, so the source profile must be at least that long for
        // the arraycopy.
        if ((targetRef[0].getProfileLength() & 4294967295L) > 0) {
            targetRef[0].setProfileData((byte[]) AllocatorFactory.forType(0).allocate(byte.class, targetRef[0].getProfileLength() & 4294967295L));
            System.arraycopy(source.getProfileData(), 0, targetRef[0].getProfileData(), 0, (int) targetRef[0].getProfileLength());
            // Returning here keeps the null assignment below for the zero-length case only.
            return;
        }
        targetRef[0].setProfileData(null);
    }

    /**
     * Returns a new context filled with initState defaults. The context is not stored; getState is
     * what keeps one.
     */
    public DecodeContext createState() {
        DecodeContext state = new DecodeContext();
        initState(state);
        return state;
    }

    /**
     * Implemented by subclasses. The one-element outTarget array is the slot through which a
     * Region is handed back.
     */
    public abstract boolean readHeader(StreamCursor stream, DecodeContext state, Region[] outTarget);

    /**
     * Decodes the tile at index into destinationRef[0], then reads the next two-byte marker to
     * decide how the scan continues. Works only while flag 0x80 is set, which advanceScan does,
     * and only when index equals the context's frame index. Because it clears 0x80 and resets the
     * tile handle, a second call for the same tile returns false until advanceScan runs again.
     */
    public boolean decodeSegment(DecodeContext state, long index, byte[][] destinationRef, long destLen, StreamCursor stream) {
        // Two-byte buffer for the marker that follows the decoded tile.
        byte[] marker = new byte[2];
        StreamUtil.checkReaders(state, stream);
        DecoderState decoderState = state.getDecoderState();
        // Example: state 0x88 (8 with flag 0x80) passes the flag test. Plain 8 fails and returns
        // false without touching the stream.
        if ((decoderState.getState() & 0x80) == 0 || (index & 4294967295L) != (long) state.getFrameIndex())
            return false;
        RenderState segDefinition = state.getFrameHeader().getSegments()[(int) index];
        // A null handle means no data was gathered for this tile, so there is nothing to decode.
        if (segDefinition.getHandle() == null) {
            return false;
        }
        if (!TileUtil.checkTile(state.getParams(), segDefinition.getHandle().toArray(), segDefinition.getFlags(), index, state.getSegmentHeader(), this)) {
            // A tile rejected by checkTile is recorded by setting bit 0x8000 in the state, and the
            // call reports failure.
            decoderState.setState(decoderState.getState() | 0x8000);
            return false;
        }
        // The caller's buffer and destLen are handed to the params decoder. decodeFrame sizes that
        // buffer to at least destLen beforehand.
        if (!state.getParams().decode(destinationRef[0], destLen)) {
            return false;
        }
        decoderState.setCanDecode(false);
        // The mask clears only bit 0x80 within the low 32 bits. For example 0x88 becomes 8, which
        // is the state advanceScan expects on its next call.
        decoderState.setState(decoderState.getState() & 0xFFFFFF7FL);
        segDefinition.resetHandle();
        state.getParams().flush();
        // Success with nothing more to read: the stream is empty and the state is exactly 64.
        if (StreamUtil.remainingLength(stream) == 0 && (decoderState.getState() & 4294967295L) == 64l) {
            return true;
        }
        // In state 256 no further marker is read.
        if ((decoderState.getState()) != 256) {
            byte[][] markerBufRef = {marker};
            long[] markerIndexRef = {0};
            // readChunks returns the byte count and hands back the buffer and the offset where the
            // two bytes landed through the ref arrays.
            long markerLen = StreamUtil.readChunks(stream, markerBufRef, markerIndexRef, 2);
            marker = markerBufRef[0];
            long markerOffset = markerIndexRef[0];
            if (markerLen != 2)
                return false;
            long[] markerCode = new long[1];
            StreamUtil.readUnsigned(marker, markerOffset, markerCode, 2);
            // Marker 65497 resets the frame index to 0 and sets state 256, which advanceScan
            // treats as having already met that marker. Marker 65424 leaves the state as it is and
            // returns true. Any other marker succeeds only if the stream is now empty, in which
            // case the state becomes 64.
            if ((markerCode[0]) == 65497L) {
                state.setFrameIndex(0);
                decoderState.setState(256);
            } else if ((markerCode[0]) != 65424L) {
                if (StreamUtil.remainingLength(stream) == 0) {
                    decoderState.setState(64);
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    public abstract boolean endDecoding(DecodeContext context, StreamCursor stream);

    /** Ends the decompression (the caller's name for endDecoding). */
    public boolean endDecompress(DecodeContext context, StreamCursor stream) {
        return endDecoding(context, stream);
    }

    /** Frees the tile decoder's working data once the frame has been decoded. */
    public void finishDecoding() {
        if (state != null && state.getParams() != null) {
            state.getParams().flush();
        }
    }

    /**
     * Restarts the timeout clock and decodes tile after tile into a copy of targetRef[0] that is
     * stored as the context's secondary header. When the loop ends, each component's decoded
     * resolutions and data are copied into the caller's Region. It always returns true; a failed
     * step only ends the loop early, so partial results still get copied.
     */
    public boolean decodeFrame(DecodeContext state, StreamCursor stream, Region[] targetRef) {
        DateTime.localNow().copyTo(timer);
        Region imgCopy = new Region();
        Region[] imgRef = {imgCopy};
        copyImage(targetRef[0], imgRef);
        state.setSecondaryHeader(imgRef[0]);
        // The working tile buffer starts at 1000 bytes and is only grown, never shrunk, as larger
        // tiles arrive.
        byte[] segmentBody = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, 1000);
        long segmentBodyLen = 1000;
        boolean isValid = true;
        int segmentIndex = 0;
        int availableLength = 0;
        int packetHeaderLength = 0;
        int totalFrames = 0;
        long packetHeaderLengthLeft = 0;
        long packetBodyLength = 0;
        long segmentHeaderLength = 0;
        long capturedFrameIndex = 0;
        // advanceScan returns several values, so each local is wrapped in a one-element array
        // before the call. The values are copied back only when the call succeeds.
        do {
            long[] headerLengthLeftRef = {packetHeaderLengthLeft};
            long[] bodyLengthLeftRef = {packetBodyLength};
            int[] segmentIndexRef = {segmentIndex};
            int[] frameLengthRef = {availableLength};
            int[] tileSegmentsRef = {packetHeaderLength};
            int[] frameIndexRef = {totalFrames};
            long[] nextSegmentIndexRef = {segmentHeaderLength};
            boolean[] continueIterationRef = {isValid};
            // A false result stops the loop. A true result with continueIterationRef set to false
            // also stops it, at the check below, when no tile with data is left.
            if (!advanceScan(state, headerLengthLeftRef, bodyLengthLeftRef, segmentIndexRef,
                    frameLengthRef, tileSegmentsRef, frameIndexRef, nextSegmentIndexRef, continueIterationRef, stream))
                break;
            packetHeaderLengthLeft = headerLengthLeftRef[0];
            packetBodyLength = bodyLengthLeftRef[0];
            segmentIndex = segmentIndexRef[0];
            availableLength = frameLengthRef[0];
            packetHeaderLength = tileSegmentsRef[0];
            totalFrames = frameIndexRef[0];
            segmentHeaderLength = nextSegmentIndexRef[0];
            isValid = continueIterationRef[0];
            checkTimeout();
            if (!isValid) {
                break;
            }
            // Compared as unsigned values. Example: a body length of 4096 against a 1000-byte
            // buffer yields a 4096-byte copy, and later tiles reuse it.
            if ((packetBodyLength & 4294967295L) > (segmentBodyLen & 4294967295L)) {
                segmentBody = Arrays.copyOf(segmentBody, (int) packetBodyLength);
                segmentBodyLen = packetBodyLength;
            }
            byte[][] segmentBodyRef = {segmentBody};
            // advanceScan filled headerLengthLeftRef with the frame index and bodyLengthLeftRef
            // with TileUtil.position, so these two values are the tile index and the decode
            // length.
            if (!decodeSegment(state, packetHeaderLengthLeft, segmentBodyRef, packetBodyLength, stream))
                break;
            checkTimeout();
            segmentBody = segmentBodyRef[0];
            segmentBodyRef[0] = segmentBody;
            // readInto moves the decoded tile from the buffer into the secondary header's
            // components. It may swap the buffer, which is why it is read back from the ref.
            if (!state.getParams().readInto(segmentBodyRef, state.getSecondaryHeader()))
                break;
            segmentBody = segmentBodyRef[0];
            checkTimeout();
            // Stops once the stream is empty and the state is 64, which both advanceScan and
            // decodeSegment set at end of input.
            if (StreamUtil.remainingLength(stream) == 0 && state.getDecoderState().getState() == 64)
                break;
            // Counts decoded tiles and stops at rows times columns. For example, a 2 by 3 grid
            // ends after the sixth tile.
            if ((++capturedFrameIndex & 4294967295L) == (state.getFrameHeader().getTileRows() * state.getFrameHeader().getTileColumns()))
                break;
        } while (true);
        GrowableList<MacroBlock> imgTargetSegments = targetRef[0].getComponents();
        GrowableList<MacroBlock> imgSourceSegments = state.getSecondaryHeader().getComponents();
        checkTimeout();
        // The target and the secondary header are walked with the same index, so both must hold at
        // least the target's component count.
        for (int i = 0; (i & 4294967295L) < (targetRef[0].getComponentCount() & 4294967295L); i++) {
            MacroBlock imgTargetSegment = imgTargetSegments.get(i);
            MacroBlock imgSourceSegment = imgSourceSegments.get(i);
            imgTargetSegment.setResolutionsDecoded(imgSourceSegment.getResolutionsDecoded());
            imgTargetSegment.setData(imgSourceSegment.getData());
        }
        return true;
    }

    /**
     * Narrows decoding to a pixel rectangle, working only in state 8, after the header is read and
     * before any tile. Each coordinate is clamped to the primary header's bounds and turned into a
     * tile range in the decoder state. The clamped bounds are written to output, and each output
     * component's origin and size are recomputed. Returns false if the start lies past the far
     * edge, the end lies before the near edge, or a component size comes out negative.
     */
    public boolean setWindow(DecodeContext state, Region output, int areaStartX, int areaStartY, int areaEndX, int areaEndY) {
        ContainerState frameHeader = state.getFrameHeader();
        Region segmentHeader = state.getPrimaryHeader();
        if ((state.getDecoderState().getState() & 4294967295L) != 8) {
            return false;
        }
        // An all-zero rectangle selects every tile. The output Region is left untouched in this
        // case.
        if (areaStartX == 0 && areaStartY == 0 && areaEndX == 0 && areaEndY == 0) {
            state.getDecoderState().setStartTileX(0);
            state.getDecoderState().setStartTileY(0);
            state.getDecoderState().setEndTileX(frameHeader.getTileColumns() & 4294967295L);
            state.getDecoderState().setEndTileY(frameHeader.getTileRows() & 4294967295L);
            return true;
        }
        // Negative values are rejected before the masking below, which would otherwise turn -1
        // into 4294967295.
        if (areaStartX < 0 || areaStartY < 0) {
            throw new PdfName("x and y start coordinates must be non negative");
        }
        long startX = areaStartX & 4294967295L;
        if (startX > (segmentHeader.getX1() & 4294967295L))
            return false;
        // A start left of the image origin is clamped to x0 and begins at tile 0. Example: x0 =
        // 100 and areaStartX = 50 give startX 100 and tile 0.
        if (startX < (segmentHeader.getX0() & 4294967295L)) {
            state.getDecoderState().setStartTileX(0);
            startX = segmentHeader.getX0();
        } else {
            // Start tile is the floor of (startX - tile origin) / tile width. Example: origin 0,
            // width 256 and startX 600 give tile 2.
            long xInherentOffsetGuess = ((startX - (frameHeader.getTileOriginX() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) / (frameHeader.getTileWidth() & 0xFFFFFFFFL);
            state.getDecoderState().setStartTileX(xInherentOffsetGuess & 0xFFFFFFFFL);
        }
        output.setX0(startX);
        long startY = areaStartY & 4294967295L;
        if (startY > (segmentHeader.getY1() & 4294967295L))
            return false;
        if (startY < (segmentHeader.getY0() & 4294967295L)) {
            state.getDecoderState().setStartTileY(0);
            startY = segmentHeader.getY0();
        } else {
            long yInherentOffsetGuess = ((startY - (frameHeader.getTileOriginY() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) / (frameHeader.getTileHeight() & 0xFFFFFFFFL);
            state.getDecoderState().setStartTileY(yInherentOffsetGuess & 0xFFFFFFFFL);
        }
        output.setY0(startY);
        if (areaEndX < 0 || areaEndY < 0) {
            throw new PdfName("x and y end coordinates must be non negative");
        }
        long endX = areaEndX & 4294967295L;
        if (endX < (segmentHeader.getX0() & 4294967295L))
            return false;
        // An end past the right edge is clamped to x1, and the end tile becomes the column count,
        // the same end used for the full-image case.
        if (endX > (segmentHeader.getX1() & 4294967295L)) {
            state.getDecoderState().setEndTileX(frameHeader.getTileColumns() & 4294967295L);
            endX = segmentHeader.getX1();
        } else {
            // Inside the image, the end tile is computed with MathUtil.ceilDiv over the same
            // origin and tile width.
            long xInherentOffsetTransmission = MathUtil.ceilDiv(areaEndX - (int) frameHeader.getTileOriginX(), (int) frameHeader.getTileWidth());
            state.getDecoderState().setEndTileX(xInherentOffsetTransmission & 0xFFFFFFFFL);
        }
        output.setX1(endX);
        long endY = areaEndY & 4294967295L;
        if (endY < (segmentHeader.getY0() & 4294967295L))
            return false;
        if (endY > (segmentHeader.getY1() & 4294967295L)) {
            state.getDecoderState().setEndTileY(frameHeader.getTileRows() & 4294967295L);
            endY = segmentHeader.getY1();
        } else {
            long yInherentOffsetTransmission = MathUtil.ceilDiv(areaEndY - (int) frameHeader.getTileOriginY(), (int) frameHeader.getTileHeight());
            state.getDecoderState().setEndTileY(yInherentOffsetTransmission & 0xFFFFFFFFL);
        }
        output.setY1(endY);
        // Marks that a window was set, so later stages see a restricted tile range.
        state.getDecoderState().setAreaSpecified(true);
        GrowableList<MacroBlock> segments = output.getComponents();
        // For each component, the origin is the output origin passed through ceilDiv by its dx or
        // dy. The width or height is the difference of divideCeilPow2 by the component's factor
        // for the far and near edges. A negative result returns false and leaves the components
        // already updated in their new state.
        for (int i = 0; i < output.getComponentCount(); i++) {
            segments.get(i).setX0(MathUtil.ceilDiv((int) output.getX0(), (int) segments.get(i).getDx()) & 0xFFFFFFFFL);
            segments.get(i).setY0(MathUtil.ceilDiv((int) output.getY0(), (int) segments.get(i).getDy()) & 0xFFFFFFFFL);
            int xInherentOffsetTransmission = MathUtil.ceilDiv((int) output.getX1(), (int) segments.get(i).getDx());
            int yInherentOffsetTransmission = MathUtil.ceilDiv((int) output.getY1(), (int) segments.get(i).getDy());
            int newWidth = MathUtil.divideCeilPow2(xInherentOffsetTransmission, (int) segments.get(i).getFactor()) - MathUtil.divideCeilPow2((int) segments.get(i).getX0(), (int) segments.get(i).getFactor());
            if (newWidth < 0)
                return false;
            segments.get(i).setWidth(newWidth & 0xFFFFFFFFL);
            int newHeight = MathUtil.divideCeilPow2(yInherentOffsetTransmission, (int) segments.get(i).getFactor()) - MathUtil.divideCeilPow2((int) segments.get(i).getY0(), (int) segments.get(i).getFactor());
            if (newHeight < 0)
                return false;
            segments.get(i).setHeight(newHeight & 0xFFFFFFFFL);
        }
        return true;
    }

    /**
     * Reads tile-part marker segments until a tile's data has been read, then picks the next tile
     * that holds data. It seeks the params to that tile, returns the tile index, its position and
     * the first SegmentState's bounds through the ref arrays, and sets flag 0x80 for
     * decodeSegment. It is entered only in state 8 or 256; with 256 the scan is skipped. Short
     * reads and handler failures return false.
     */
    public boolean advanceScan(DecodeContext state,
                               long[] headerLengthLeftRef, long[] bodyLengthLeftRef,
                               int[] segmentIndexRef, int[] frameLengthRef,
                               int[] tileSegmentsRef, int[] frameIndexRef,
                               long[] nextSegmentIndexRef, boolean[] continueIterationRef,
                               StreamCursor stream) {
        StreamUtil.checkReaders(state, stream);
        long marker;
        long markerLength;
        long nextMarker;
        // With state 256 the marker starts as 65497, so the scan loop below does not run.
        if (state.getDecoderState().getState() == 256) {
            marker = 65497L;
            markerLength = 0;
            nextMarker = 0;
        } else {
            // In state 8 the scan starts as if marker 65424 had just been read, because decodeAll
            // or decodeSegment has already consumed those two bytes.
            if ((state.getDecoderState().getState() & 4294967295L) != 8)
                return false;
            markerLength = 0;
            nextMarker = 0;
            marker = 65424L;
        }
        scan:
        while (!state.getDecoderState().isFinished() && marker != 65497L) {
            long[] markerLengthRef = {markerLength};
            long currentMarker = marker;
            long followingMarker = nextMarker;
            // Each pass handles currentMarker. A continue here reprocesses a newly read marker,
            // while falling out with succeeded set leads to reading tile data and then the next
            // outer pass.
            while (true) {
                boolean succeeded = false;
                // Marker 65427 has no length field here. It counts as success and goes straight to
                // reading tile data.
                if (currentMarker != 65427L) {
                    DecoderState decoderState = state.getDecoderState();
                    // An empty stream ends the scan successfully with state 64.
                    if (StreamUtil.remainingLength(stream) != 0) {
                        byte[] temporaryBuffer = decoderState.getBuffer();
                        // The offset is reset so the two length bytes are read from the start of
                        // the buffer.
                        decoderState.setBufferOffset(0);
                        byte[][] temporaryBufferRef = {temporaryBuffer};
                        long[] temporaryBufferIndexRef = {0};
                        long temporaryBufferLength = StreamUtil.readChunks(stream, temporaryBufferRef, temporaryBufferIndexRef, 2);
                        temporaryBuffer = temporaryBufferRef[0];
                        long temporaryBufferIndex = temporaryBufferIndexRef[0];
                        decoderState.setBuffer(temporaryBuffer);
                        decoderState.setBufferOffset(temporaryBufferIndex);
                        // A short read leaves succeeded false, so the method returns false below.
                        if ((temporaryBufferLength & 0xFFFFFFFFL) == 2) {
                            StreamUtil.readUnsigned(temporaryBuffer, decoderState.getBufferOffset(), markerLengthRef, 2);
                            decoderState.setBufferOffset((decoderState.getBufferOffset() & 0xFFFFFFFFL) + 2 & 0xFFFFFFFFL);
                            // Marker 32896 followed by an empty stream also ends in state 64.
                            if ((currentMarker & 0xFFFFFFFFL) == 32896L && StreamUtil.remainingLength(stream) == 0) {
                                decoderState.setState(64);
                                succeeded = true;
                            } else if ((markerLengthRef[0] & 0xFFFFFFFFL) >= 2) {
                                // With state bit 0x10 set, the segment plus its two marker bytes
                                // are taken off the remaining length. Example: a stored length of
                                // 12 reduces it by 14, and the body length below becomes 10.
                                if ((decoderState.getState() & 0xFFFFFFFFL & 0x10L & 0xFFFFFFFFL) > 0) {
                                    decoderState.setRemainingLength((decoderState.getRemainingLength() & 0xFFFFFFFFL)
                                            - ((markerLengthRef[0] & 0xFFFFFFFFL) + 2 & 0xFFFFFFFFL) & 0xFFFFFFFFL);
                                }
                                // The stored length includes its own two bytes.
                                markerLengthRef[0] = (markerLengthRef[0] & 0xFFFFFFFFL) - 2 & 0xFFFFFFFFL;
                                // The record's duration is used as a bit mask of the states in
                                // which this marker may appear. If it shares no bit with the
                                // current state, the pass fails.
                                TimedRecord info = IndexHost.instance().find(currentMarker);
                                if ((decoderState.getState() & 0xFFFFFFFFL & (info.getDuration() & 0xFFFFFFFFL) & 0xFFFFFFFFL) != 0) {
                                    // The buffer grows to exactly the body length, keeps its old
                                    // contents and resets the offset. Example: a 1000-byte buffer
                                    // and a 3000-byte body give a new 3000-byte buffer.
                                    if ((markerLengthRef[0] & 0xFFFFFFFFL) > (decoderState.getBufferSize() & 0xFFFFFFFFL)) {
                                        byte[] grownBuffer = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, markerLengthRef[0] & 0xFFFFFFFFL);
                                        System.arraycopy(decoderState.getBuffer(), 0, grownBuffer, 0, (int) decoderState.getBufferSize());
                                        decoderState.setBuffer(grownBuffer);
                                        decoderState.setBufferSize(markerLengthRef[0]);
                                        decoderState.setBufferOffset(0);
                                    }
                                    temporaryBufferRef[0] = decoderState.getBuffer();
                                    temporaryBufferIndexRef[0] = decoderState.getBufferOffset();
                                    long segmentLength = StreamUtil.readChunks(stream, temporaryBufferRef, temporaryBufferIndexRef, markerLengthRef[0]);
                                    decoderState.setBuffer(temporaryBufferRef[0]);
                                    decoderState.setBufferOffset(temporaryBufferIndexRef[0]);
                                    // The body must be read in full, a handler must exist and
                                    // accept it, and recordTilePart must accept the part. The
                                    // part's start is written minus length minus 4, covering the
                                    // marker and length bytes, and its size is length plus 4.
                                    // Example: written 5000 after a 10-byte body gives start 4986
                                    // and size 14.
                                    if ((segmentLength & 0xFFFFFFFFL) == (markerLengthRef[0] & 0xFFFFFFFFL) && info.getHandler() != null
                                            && info.getHandler().readRange(state, decoderState.getBuffer(), (int) decoderState.getBufferOffset(), (int) markerLengthRef[0])
                                            && StreamUtil.recordTilePart(state.getFrameIndex() & 0xFFFFFFFFL, state.getSegmentHeader(), info.getTimestamp(),
                                            ((stream.getWritten() & 0xFFFFFFFFL) - (markerLengthRef[0] & 0xFFFFFFFFL) & 0xFFFFFFFFL) - 4L & 0xFFFFFFFFL,
                                            (markerLengthRef[0] & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL)) {
                                        // For marker 65424, the furthest tile-part start seen so
                                        // far is remembered.
                                        if (info.getTimestamp() == 65424L) {
                                            long tilePosition = ((stream.getWritten() & 0xFFFFFFFFL) - (markerLengthRef[0] & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                                                    - 4L & 0xFFFFFFFFL;
                                            if (tilePosition > decoderState.getLastTilePosition()) {
                                                decoderState.setLastTilePosition(tilePosition);
                                            }
                                        }
                                        // When skipping, the rest of the part is transferred away.
                                        // A full transfer reprocesses as marker 65427, which then
                                        // takes the skip branch below; a short one fails.
                                        if (decoderState.isSkipData()) {
                                            // Skip the remaining data of this part.
                                            if (stream.transfer(stream, decoderState.getRemainingLength() & 0xFFFFFFFFL) == (decoderState.getRemainingLength() & 0xFFFFFFFFL)) {
                                                currentMarker = 65427L;
                                                continue;
                                            }
                                        } else {
                                            // Otherwise the next marker is read and handled in the
                                            // same inner loop.
                                            temporaryBufferRef[0] = decoderState.getBuffer();
                                            temporaryBufferIndexRef[0] = decoderState.getBufferOffset();
                                            long nextLength = StreamUtil.readChunks(stream, temporaryBufferRef, temporaryBufferIndexRef, 2L);
                                            byte[] nextBuffer = temporaryBufferRef[0];
                                            decoderState.setBuffer(nextBuffer);
                                            decoderState.setBufferOffset(temporaryBufferIndexRef[0]);
                                            if ((nextLength & 0xFFFFFFFFL) == 2) {
                                                long[] followingMarkerRef = {followingMarker};
                                                StreamUtil.readUnsigned(nextBuffer, decoderState.getBufferOffset(), followingMarkerRef, 2);
                                                followingMarker = followingMarkerRef[0];
                                                decoderState.setBufferOffset((decoderState.getBufferOffset() & 0xFFFFFFFFL) + 2 & 0xFFFFFFFFL);
                                                currentMarker = followingMarker & 0xFFFFFFFFL;
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        decoderState.setState(64);
                        succeeded = true;
                    }
                } else {
                    succeeded = true;
                }
                markerLength = markerLengthRef[0];
                if (!succeeded)
                    return false;
                // End of input in state 64 leaves the scan and moves on to choosing a tile.
                if (StreamUtil.remainingLength(stream) == 0 && state.getDecoderState().getState() == 64)
                    break scan;
                if (!state.getDecoderState().isSkipData()) {
                    // readTileData consumes the tile's data. If that marks the decoder finished,
                    // continue scan ends the outer loop through its condition.
                    if (!IndexHost.instance().readTileData(state, stream)) {
                        return false;
                    }
                    if (state.getDecoderState().isFinished())
                        continue scan;
                    byte[] markerBuff = state.getDecoderState().getBuffer();
                    long markerIndex = state.getDecoderState().getBufferOffset();
                    byte[][] streamRef = {markerBuff};
                    long[] streamIndexRef = {markerIndex};
                    long markerLen = StreamUtil.readChunks(stream, streamRef, streamIndexRef, 2);
                    markerBuff = streamRef[0];
                    markerIndex = streamIndexRef[0];
                    state.getDecoderState().setBuffer(markerBuff);
                    state.getDecoderState().setBufferOffset(markerIndex);
                    if ((markerLen & 0xFFFFFFFFL) != 2)
                        return false;
                    long[] nextMarkerRef = {nextMarker};
                    StreamUtil.readUnsigned(markerBuff, state.getDecoderState().getBufferOffset(), nextMarkerRef, 2);
                    nextMarker = nextMarkerRef[0];
                } else {
                    // A skipped part clears the skip and decode flags and returns the state to 8
                    // before the next marker is read.
                    state.getDecoderState().setSkipData(false);
                    state.getDecoderState().setCanDecode(false);
                    state.getDecoderState().setState(8);
                    byte[] markerBuff = state.getDecoderState().getBuffer();
                    long markerIndex = state.getDecoderState().getBufferOffset();
                    byte[][] streamRef = {markerBuff};
                    long[] streamIndexRef = {markerIndex};
                    long markerLen = StreamUtil.readChunks(stream, streamRef, streamIndexRef, 2);
                    markerBuff = streamRef[0];
                    markerIndex = streamIndexRef[0];
                    state.getDecoderState().setBuffer(markerBuff);
                    state.getDecoderState().setBufferOffset(markerIndex);
                    if ((markerLen & 0xFFFFFFFFL) != 2)
                        return false;
                    long[] nextMarkerRef = {nextMarker};
                    StreamUtil.readUnsigned(markerBuff, state.getDecoderState().getBufferOffset(), nextMarkerRef, 2);
                    nextMarker = nextMarkerRef[0];
                }
                // Steps the offset past the two marker bytes and rescans with the new marker.
                state.getDecoderState().setBufferOffset((state.getDecoderState().getBufferOffset() & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL);
                marker = nextMarker & 0xFFFFFFFFL;
                continue scan;
            }
        }
        // Meeting 65497 during the scan resets the frame index to 0 and moves to state 256, once
        // only.
        if (marker == 65497L && (state.getDecoderState().getState() & 4294967295L) != 256) {
            state.setFrameIndex(0);
            state.getDecoderState().setState(256);
        }
        if (!state.getDecoderState().isFinished()) {
            RenderState[] segmentHandles = state.getFrameHeader().getSegments();
            int totalSegmentHandles = state.getFrameHeader().getTileRows() * state.getFrameHeader().getTileColumns();
            long segmentHandleIndex = state.getFrameIndex() & 0xFFFFFFFFL;
            // Move past entries that hold no data.
            while (state.getFrameIndex() < totalSegmentHandles) {
                if (segmentHandles[(int) segmentHandleIndex].getHandle() == null || segmentHandles[(int) segmentHandleIndex].getHandle().size() == 0) {
                    state.setFrameIndex(state.getFrameIndex() + 1);
                    segmentHandleIndex++;
                    continue;
                }
                break;
            }
            if (state.getFrameIndex() == totalSegmentHandles) {
                continueIterationRef[0] = false;
                return true;
            }
        }
        // The params must be positioned at the chosen tile before its body length and bounds are
        // read.
        if (!TileUtil.seek(state.getParams(), state.getFrameIndex() & 0xFFFFFFFFL)) {
            return false;
        }
        headerLengthLeftRef[0] = (state.getFrameIndex() & 0xFFFFFFFFL);
        continueIterationRef[0] = true;
        bodyLengthLeftRef[0] = (TileUtil.position(state.getParams()));
        SegmentState segmentPart = (state.getParams().getLayout().getSegmentStates())[0];
        segmentIndexRef[0] = (segmentPart.getX0());
        frameLengthRef[0] = (segmentPart.getY0());
        tileSegmentsRef[0] = (segmentPart.getX1());
        frameIndexRef[0] = (segmentPart.getY1());
        nextSegmentIndexRef[0] = (segmentPart.getComponentCount());
        // Sets flag 0x80, which decodeSegment requires before it will decode.
        state.getDecoderState().setState((state.getDecoderState().getState() & 4294967295L | 0x80) & 4294967295L);
        return true;
    }


    /**
     * Creates the context on first use and stores it, so later calls return the same object.
     */
    public DecodeContext getState() {
        DecodeContext state = this.state;
        if (state == null) {
            state = this.createState();
            this.state = state;
        }
        return state;
    }

    /**
     * Reads the main header from a fresh context in state 0, otherwise throws PdfName, and sets
     * state 1 while reading. Marker segments are read one by one until marker 65424; any other
     * stop leaves metadataOnly set. Per-tile states, params, the output Region and the per-tile
     * stats are built in either case, and the method always returns true.
     */
    protected final boolean decodeAll(StreamCursor stream, DecodeContext state, Region[] outTarget) {
        StreamUtil.checkReaders(state, stream);
        state.setPrimaryHeader(new Region());
        if (state.getDecoderState().getState() != 0) {
            throw new PdfName("Decoder state is invalid");
        }
        StreamUtil.checkReaders(state, stream);
        state.getDecoderState().setState(1);
        IndexHost.instance().readStart(state, stream);
        // The first marker is read into the existing decoder buffer, which initState makes 1000
        // bytes long.
        StreamUtil.readChunks(stream, new byte[][]{state.getDecoderState().getBuffer()}, new long[]{0}, 2);
        long[] marker = new long[1];
        StreamUtil.readUnsigned(state.getDecoderState().getBuffer(), 0, marker, 2);
        long segmentLength = 0;
        boolean metadataOnly;
        // Read marker segments until marker 65424 is reached.
        while (true) {
            long currentMarker = marker[0] & 4294967295L;
            if (currentMarker == 65424L) {
                metadataOnly = false;
                break;
            }
            // Marker values below 65280 end the loop without reaching 65424.
            if (currentMarker < 65280L) {
                metadataOnly = true;
                break;
            }
            TimedRecord info = IndexHost.instance().find(currentMarker);
            // A record with timestamp 0 is handled as an unknown marker. readUnknownMarker may
            // replace the marker value, and 65424 or a new lookup follows from that.
            if (info.getTimestamp() == 0) {
                long[] markerRef = {marker[0]};
                boolean unknownFailed = !IndexHost.instance().readUnknownMarker(state, stream, markerRef);
                marker[0] = markerRef[0];
                if (unknownFailed) {
                    metadataOnly = true;
                    break;
                }
                long knownMarker = marker[0] & 4294967295L;
                if (knownMarker == 65424L) {
                    metadataOnly = false;
                    break;
                }
                info = IndexHost.instance().find(knownMarker);
            }
            // As in advanceScan, the record's duration must share a bit with the current state,
            // which is 1 here.
            if ((state.getDecoderState().getState() & 4294967295L & (info.getDuration() & 4294967295L) & 4294967295L) == 0) {
                metadataOnly = true;
                break;
            }
            byte[][] temporaryStreamRef = {state.getDecoderState().getBuffer()};
            long[] temporaryStreamIndexRef = {0};
            if ((StreamUtil.readChunks(stream, temporaryStreamRef, temporaryStreamIndexRef, 2) & 4294967295L) != 2) {
                metadataOnly = true;
                break;
            }
            byte[] temporaryStream = temporaryStreamRef[0];
            long[] segmentLengthRef = {segmentLength};
            StreamUtil.readUnsigned(temporaryStream, 0, segmentLengthRef, 2);
            // Stored lengths below 2 end the loop, since the length counts its own two bytes.
            if ((segmentLengthRef[0] & 0xFFFFFFFFL) < 2) {
                metadataOnly = true;
                break;
            }
            segmentLength = (segmentLengthRef[0] & 0xFFFFFFFFL) - 2 & 0xFFFFFFFFL;
            long unsignedLength = segmentLength & 0xFFFFFFFFL;
            // The decoder buffer is grown with ArrayUtils.resize to the body length, although the
            // body itself is read into the fresh array allocated below.
            if (unsignedLength > (state.getDecoderState().getBufferSize() & 4294967295L)) {
                state.getDecoderState().setBuffer(ArrayUtils.resize(state.getDecoderState().getBuffer(), (int) segmentLength));
                state.getDecoderState().setBufferSize(segmentLength);
            }
            temporaryStreamRef[0] = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, unsignedLength);
            temporaryStreamIndexRef[0] = 0;
            boolean bodyIncomplete = (StreamUtil.readChunks(stream, temporaryStreamRef, temporaryStreamIndexRef, segmentLength) & 4294967295L) != unsignedLength;
            temporaryStream = temporaryStreamRef[0];
            // addMarker records the segment at written minus length minus 4 with size length plus
            // 4, the same arithmetic as recordTilePart.
            if (bodyIncomplete || !info.getHandler().readRange(state, temporaryStream, 0, (int) segmentLength) ||
                    !IndexHost.instance().addMarker(state.getSegmentHeader(), info.getTimestamp(),
                            ((stream.getWritten() & 0xFFFFFFFFL) - unsignedLength & 0xFFFFFFFFL) - 4 & 0xFFFFFFFFL,
                            unsignedLength + 4 & 0xFFFFFFFFL)) {
                metadataOnly = true;
                break;
            }
            temporaryStreamRef[0] = new byte[2];
            temporaryStreamIndexRef[0] = 0;
            if ((StreamUtil.readChunks(stream, temporaryStreamRef, temporaryStreamIndexRef, 2) & 4294967295L) != 2) {
                metadataOnly = true;
                break;
            }
            temporaryStream = temporaryStreamRef[0];
            StreamUtil.readUnsigned(temporaryStream, 0, marker, 2);
        }
        if (!metadataOnly) {
            // The header end is the offset of marker 65424's two bytes, just behind the current
            // written count.
            state.getSegmentHeader().setHeaderEnd(stream.getWritten() - 2);
            state.getDecoderState().setState(8);
        }

        StreamUtil.checkReaders(state, stream);
        Region primaryHeader = state.getPrimaryHeader();

        // Each tile slot is rebuilt from the default tile: a copy with offset 0, its own scaleX
        // array, new queue and table lists, and copies of the first groups. Every slot must
        // already hold a RenderState, because its groups array is taken before the slot is
        // replaced.
        long segmentStateCount = (state.getFrameHeader().getTileRows() * state.getFrameHeader().getTileColumns());
        RenderState[] segmentStates = state.getFrameHeader().getSegments();
        long macroblockArraySize = primaryHeader.getComponentCount();
        RenderState defaultSegmentState = state.getDecoderState().getDefaultTile();

        // scaleX holds componentCount squared floats. For example, 3 components give 9.
        long quantChannelSize = macroblockArraySize * macroblockArraySize;

        for (long i = 0; i < segmentStateCount; i++) {
            SamplePacket[] samplePacketGroups = segmentStates[(int) i].getGroups();
            segmentStates[(int) i] = (RenderState) defaultSegmentState.copy();
            segmentStates[(int) i].setOffset(0);
            segmentStates[(int) i].setGroups(samplePacketGroups);
            if (defaultSegmentState.getScaleX() != null) {
                segmentStates[(int) i].setScaleX((float[]) AllocatorFactory.forType(1).allocate(float.class, quantChannelSize & 4294967295L));
                System.arraycopy(defaultSegmentState.getScaleX(), 0, segmentStates[(int) i].getScaleX(), 0, (int) quantChannelSize);
            }
            // The queue list is built from the default's queue. Each entry that has data then gets
            // a new array of getLength bytes holding a copy of the default entry's data.
            segmentStates[(int) i].setQueue(new GrowableList<>((Enumerable) defaultSegmentState.getQueue()));
            GrowableList<FrameInfo> lutSegmentCodeVectors = defaultSegmentState.getQueue();
            GrowableList<FrameInfo> lutSegmentCodeVectorsNew = segmentStates[(int) i].getQueue();
            for (long j = 0; (j & 4294967295L) < (defaultSegmentState.getQueue().size() & 4294967295L); j++) {
                byte[] lutSourceData = lutSegmentCodeVectors.get((int) (j)).getData();
                if (lutSourceData != null) {
                    lutSegmentCodeVectorsNew.get((int) (j)).setData((byte[]) AllocatorFactory.forType(0)
                            .allocate(byte.class, lutSegmentCodeVectors.get((int) (j)).getLength() & 4294967295L));
                    System.arraycopy(lutSourceData, 0, lutSegmentCodeVectorsNew.get((int) (j)).getData(), 0, (int) lutSegmentCodeVectors.get((int) (j)).getLength());
                }
            }
            segmentStates[(int) i].setTable(new GrowableList<>((Enumerable) defaultSegmentState.getTable()));
            SamplePacket[] quantChannelCodewordSizes = defaultSegmentState.getGroups();
            // At most 10 groups are copied, so each tile's groups array needs that many slots when
            // there are 10 or more components.
            for (int j = 0; j < Math.min(macroblockArraySize, 10); j++) {
                samplePacketGroups[j] = (SamplePacket) quantChannelCodewordSizes[j].copy();
            }
        }
        state.setParams(new ArrayMarker());
        state.getParams().setup(primaryHeader, state.getFrameHeader());
        // The caller receives a new Region copied from the primary header.
        outTarget[0] = new Region();
        copyImage(state.getPrimaryHeader(), outTarget);
        // The tile count, columns times rows, is stored through setFailed and then used as the
        // number of stats items.
        state.getSegmentHeader().setFailed(state.getFrameHeader().getTileColumns() * state.getFrameHeader().getTileRows());
        state.getSegmentHeader().setItems(new GrowableList<>(AllocatorFactory.forType(1).allocateArray(StreamStats.class, state.getSegmentHeader().getFailed())));
        GrowableList<StreamStats> segments = (state.getSegmentHeader().getItems());
        // Each item is created if missing and starts with size 100, count 0 and 100
        // ShortTimeRecord slots.
        for (int i = 0; i < state.getSegmentHeader().getFailed(); i++) {
            if (segments.get(i) == null)
                segments.set(i, new StreamStats());

            segments.get(i).setSize(100);
            segments.get(i).setCount(0);
            segments.get(i).setChunks(AllocatorFactory.forType(1).allocateArray(ShortTimeRecord.class, (segments.get(i).getSize() & 4294967295L)));
        }
        return true;
    }

    /**
     * Throws PathException once more than 130 seconds have passed since timer was set; exactly 130
     * still passes.
     */
    public void checkTimeout() {
        if (DateTime.localNow().subtract(timer).getTotalSeconds() <= 130)
            return;
        throw new PathException("Decoding timeout has expired.");
    }

    /**
     * Fills a context with a new DecoderState, whose default tile is cleared and whose buffer is
     * 1000 bytes. The tile number starts at -1, the last tile position at 0, the frame header's
     * current tile at 0, and a queue state holds 100 pending record slots.
     */
    protected final void initState(DecodeContext state) {
        DecoderState decoderState = new DecoderState();
        state.setDecoderState(decoderState);
        decoderState.setDefaultTile(new RenderState());
        decoderState.getDefaultTile().clearState();
        state.getDecoderState().setBuffer((byte[]) AllocatorFactory.forType(0).allocate(byte.class, 1000L));
        state.getDecoderState().setBufferSize(1000);
        decoderState.setTileNumber(-1);
        decoderState.setLastTilePosition(0);
        state.setFrameHeader(new ContainerState());
        state.getFrameHeader().setCurrentTile(0);
        QueueState record = new QueueState();
        record.setPending(100);
        record.setReady(0);
        // The count is read back from getPending so the array and the loop below match it.
        int records = record.getPending();
        record.setChunks(AllocatorFactory.forType(1).allocateArray(ShortTimeRecord.class, records));
        ShortTimeRecord[] rec = record.getChunks();
        for (int i = 0; i < records; i++) {
            rec[i] = new ShortTimeRecord();
        }
        record.setItems(null);
        state.setQueueState(record);
    }
}
