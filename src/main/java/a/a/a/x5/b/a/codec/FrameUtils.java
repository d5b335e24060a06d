/*
 * Static helpers for frame, region and block state, reached through DecodeContext or passed in
 * directly. Two of them pick the current frame, either from the segment table or from the decoder
 * state, and copy group 0's settings to the groups after it. computeMotionBounds clips the
 * container grid to a region and sets each block's size and origin. checkCoefficients checks a
 * record's data lengths against the region size and then expands that data into the frame.
 */
package a.a.a.x5.b.a.codec;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.inflate.BlockSizes;
import a.a.a.x5.b.a.inflate.FrameInfo;
import a.a.a.x5.b.a.inflate.MathUtil;
import app.core.media.imaging.format.decoder.inflate.Transform;
import a.a.a.x5.collections.GrowableList;

public final class FrameUtils {

    public static void propagateFrameParams(final DecodeContext context) {

        if (context == null) {
            throw new NullArgumentException("Reader is null");
        }

        final ContainerState frameHeader = context.getFrameHeader();
        RenderState frame = null;
        // State 16 (inside a tile-part header) takes the frame from the container's segment table.
        if ((context.getDecoderState().getState() & 0xFFFFFFFFL) == 16L) {
            frame = frameHeader.getSegments()[context.getFrameIndex()];
        } else {
            frame = context.getDecoderState().getFrame();
        }

        // Throws if the frame has no groups. Groups from 1 up to the smaller of the primary
        // header's size and the group count are updated: a size of 3 with 5 groups updates groups
        // 1 and 2, and a size of 0 or 1 updates none.
        final SamplePacket source = frame.getGroups()[0];
        final SamplePacket[] groups = frame.getGroups();
        for (long i = 1L; i < context.getPrimaryHeader().getSize() && i < groups.length; i++) {
            final SamplePacket target = groups[(int) i];
            target.setEnd(source.getEnd());
            target.setSize(source.getSize());
            target.setCount(source.getCount());
            target.setRate(source.getRate());
            target.setWeight(source.getWeight());
            // arraycopy fills each target's existing arrays, which must be at least as long as the
            // source's or the copy throws.
            System.arraycopy(source.getKeys(), 0, target.getKeys(), 0, source.getKeys().length);
            System.arraycopy(source.getValues(), 0, target.getValues(), 0, source.getValues().length);
        }
    }

    public static void computeMotionBounds(final Region region, final ContainerState header) {

        // x0 and y0 bound the horizontal span, and x1 and y1 bound the vertical one. The grid
        // start is set against the region's left or top edge through maxInt, and the grid end
        // against its right or bottom edge through minInt. For example, startPos 10, major 4 and
        // length 8 give a grid end of 42.
        final long x0 = MathOps.maxInt((int) header.getStartPos(), (int) region.getLeft()) & 0xFFFFFFFFL;
        final long x1 = MathOps.maxInt((int) header.getEndPos(), (int) region.getTop()) & 0xFFFFFFFFL;
        final long y0 = MathOps.minInt((int) (header.getStartPos() + (header.getMajor() * header.getLength())), (int) region.getRight()) & 0xFFFFFFFFL;
        final long y1 = MathOps.minInt((int) (header.getEndPos() + (header.getMinor() * header.getCrc())), (int) region.getBottom()) & 0xFFFFFFFFL;

        final GrowableList<MacroBlock> blocks = region.getBlocks();
        for (long i = 0L; (i & 0xFFFFFFFFL) < (region.getSize() & 0xFFFFFFFFL); i++) {
            final MacroBlock mb = blocks.get((int) i);
            // Horizontal edges go through ceilDiv with the block's startX, and vertical edges with
            // its startY; the spans between the edges then go through divideCeilPow2 with the
            // block's score.
            final long x00 = MathUtil.ceilDiv((int) x0, (int) mb.getStartX()) & 0xFFFFFFFFL;
            final long y00 = MathUtil.ceilDiv((int) x1, (int) mb.getStartY()) & 0xFFFFFFFFL;
            final long x01 = MathUtil.ceilDiv((int) y0, (int) mb.getStartX()) & 0xFFFFFFFFL;
            final long y01 = MathUtil.ceilDiv((int) y1, (int) mb.getStartY()) & 0xFFFFFFFFL;
            final long w = MathUtil.divideCeilPow2((int) ((x01 & 0xFFFFFFFFL) - (x00 & 0xFFFFFFFFL)), (int) mb.getScore()) & 0xFFFFFFFFL;
            final long h = MathUtil.divideCeilPow2((int) ((y01 & 0xFFFFFFFFL) - (y00 & 0xFFFFFFFFL)), (int) mb.getScore()) & 0xFFFFFFFFL;
            mb.setEndX(w);
            mb.setEndY(h);
            mb.setBitsA(x00);
            mb.setBitsB(y00);
        }

    }

    // Returns false only when a record's data length does not match the component count.
    public static boolean checkCoefficients(final RenderState frame, final Region region, final long recordIndex) {

        final GrowableList<SegmentInfo> segmentTable = frame.getTable();
        long index = -1L;

        // Searches only the first frame.getWidth() entries and takes the first whose index equals
        // recordIndex; because the comparison is unsigned, a negative entry index never matches.
        for (long i = 0L; (i & 0xFFFFFFFFL) < (frame.getWidth() & 0xFFFFFFFFL); i++) {
            if ((segmentTable.get((int) i)).getIndex() == (recordIndex & 0xFFFFFFFFL)) {
                index = i;
                break;
            }
        }

        // A missing record, or one sized for a different region, makes the method return true and
        // leaves the frame unchanged.
        if (index == -1L) {
            return true;
        }

        if ((segmentTable.get((int) index)).getSize() != (region.getSize() & 0xFFFFFFFFL)) {
            return true;
        }


        FrameInfo[] taps = (segmentTable.get((int) index)).getTaps();
        if (taps != null && taps.length > 0) {
            final long sz = BlockSizes.BLOCK_SIZES[taps[0].getSizeIndex()] & 0xFFFFFFFFL;
            // The expected length is the table entry times the region size squared, wrapped to 32
            // bits; for example, an entry value of 2 and a region size of 3 require a length of
            // 18.
            final long sz2 = ((sz * (region.getSize() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) * (region.getSize() & 0xFFFFFFFFL);

            if ((taps[0].getLength() & 0xFFFFFFFFL) != (sz2 & 0xFFFFFFFFL)) {
                return false;
            }
            final float[][] scaleX = new float[1][];
            final long sz3 = ((region.getSize() & 0xFFFFFFFFL) * (region.getSize() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            scaleX[0] = (float[]) AllocatorFactory.forType(1).allocate(float.class, sz3 & 0xFFFFFFFFL);

            Transform.applyFloat(taps[0].getSizeIndex(), taps[0].getData(), scaleX, sz3);
            frame.setScaleX(scaleX[0]);
        }

        // This set is checked only after the first set has been applied, so a mismatch here
        // returns false with the scale table already replaced.
        taps = (segmentTable.get((int) index)).getAltTaps();
        if (taps != null && taps.length > 0) {
            // Here the expected length is the table entry times the size, so an entry value of 2
            // and a size of 3 require 6.
            final long sz = (BlockSizes.BLOCK_SIZES[taps[0].getSizeIndex()] & 0xFFFFFFFFL) * (region.getSize() & 0xFFFFFFFFL);

            if ((taps[0].getLength() & 0xFFFFFFFFL) != (sz & 0xFFFFFFFFL)) {
                return false;
            }

            final int[][] coeffs = new int[1][];
            coeffs[0] = (int[]) AllocatorFactory.forType(0).allocate(int.class, region.getSize() & 0xFFFFFFFFL);
            Transform.applyInt(taps[0].getSizeIndex(), taps[0].getData(), coeffs, region.getSize());

            final int[] coef = coeffs[0];
            final SamplePacket[] gList = frame.getGroups();
            // Ratios are stored as unsigned values, so a coefficient of -1 becomes 4294967295; the
            // loop stops at the smallest of the region size, the group count and the coefficient
            // count.
            for (long i = 0L; (i & 0xFFFFFFFFL) < (region.getSize() & 0xFFFFFFFFL) && i < gList.length && i < coef.length; i++) {
                gList[(int) i].setRatio(coef[(int) i] & 0xFFFFFFFFL);
            }
        }

        return true;
    }

    public static IntPairHolder[] copyEntries(final IntPairHolder[] entries) {

        // Slots whose source entry is null are not written; every other slot gets a new holder
        // with the same pair, so the copy shares no holders with the input.
        final IntPairHolder[] copy = AllocatorFactory.forType(1).allocateArray(IntPairHolder.class, entries.length);
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] != null) {
                copy[i] = new IntPairHolder();
                copy[i].setFirst(entries[i].getFirst());
                copy[i].setSecond(entries[i].getSecond());
            }
        }
        return copy;
    }

    public static void propagateFrameStats(final DecodeContext context) {

        if (context == null) {
            throw new NullArgumentException("Reader is null");
        }

        final ContainerState frameHeader = context.getFrameHeader();
        RenderState frame = null;
        if ((context.getDecoderState().getState() & 0xFFFFFFFFL) == 16L) {
            frame = frameHeader.getSegments()[context.getFrameIndex()];
        } else {
            frame = context.getDecoderState().getFrame();
        }

        final SamplePacket source = frame.getGroups()[0];
        final SamplePacket[] groups = frame.getGroups();
        // Each target gets its own copy of the slot array, so later edits to one group's slot
        // holders do not reach another group.
        for (long i = 1L; i < context.getPrimaryHeader().getSize() && i < groups.length; i++) {
            final SamplePacket target = groups[(int) i];
            target.setDepth(source.getDepth());
            target.setOffsetA(source.getOffsetA());
            target.setSlots(copyEntries(source.getSlots()));
        }
    }

}
