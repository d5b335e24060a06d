/*
 * Holds the points of a curve for each channel and converts them three ways: to the plain layout
 * (version, active mask, then a point count and points per active channel), to the named layout
 * (tag, active count, then records carrying the channel index), and to 256-entry lookup tables. A
 * channel is active only when it has points, and that single rule drives the mask, the counts and
 * the sizes the writers compute in advance. parse fills the lists from the plain layout; getTables
 * mirrors the points and interpolates them linearly or with a cubic spline.
 */
package app.psd.resource;

import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.MathOps;
import app.spline.CubicSpline;
import app.text.buffer.Encoding;
import app.geometry.util.BigEndianCodec;
import a.a.a.x5.collections.GrowableList;
import app.imaging.IntPoint;

/**
 * PSD Curve resource class.
 *
 */
public final class CurvesResource extends ChannelResource {

    /**
     * One point list per channel, in channel order; construction gives every channel an empty
     * list, so every index below the channel count has a list.
     */
    private GrowableList<GrowableList<IntPoint>> channels;

    public CurvesResource(int channelCount) {
        super(channelCount);
        channels = new GrowableList<>();
        for (int i = 0; i < channelCount; i++) {
            channels.append(new GrowableList<>());
        }
    }

    private int countActive() {
        int result = 0;
        final int length = this.channels.size();
        for (int i = 0; i < length; i++) {
            if (this.isChannelActive(i)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Each point takes four bytes, y before x, both as big-endian shorts; point (10, 200) becomes
     * 00 C8 00 0A.
     */
    private static byte[] encodePoints(GrowableList<IntPoint> points) {
        final int pointsCount = points.size();

        byte[] bytes = new byte[pointsCount * 4];

        for (int i = 0; i < pointsCount; i++) {
            final byte[] x = BigEndianCodec.shortToBytes((short) points.getAt(i).getX());
            final byte[] y = BigEndianCodec.shortToBytes((short) points.getAt(i).getY());
            // Store point components in reverse order
            System.arraycopy(y, 0, bytes, i * 4, 2);
            System.arraycopy(x, 0, bytes, i * 4 + 2, 2);
        }
        return bytes;
    }

    @Override
    public void parse(byte[] blobData) {

        // The mask sits after the two-byte version, and the first channel record starts at byte 6.
        final int mask = BigEndianCodec.readInt(blobData, 2);
        final int length = this.getCount();

        // read the points of every channel set in the mask
        int position = 6; // start curve data
        // Only channels whose mask bit is set have a record; a record with 3 points is 2 + 3 × 4 =
        // 14 bytes, which is how far the position then moves.
        for (int i = 0; i < length; i++) {
            // get field by bit mask
            if (!isBitSet(mask, i)) {
                continue;
            }

            // read the number of points
            final short pointsCount = BigEndianCodec.readShort(blobData, position);

            //read all points
            for (int pointIndex = 0; pointIndex < pointsCount; pointIndex++) {
                // Point index in data field
                final int index = position + 2 + pointIndex * 4;
                final short y = BigEndianCodec.readShort(blobData, index);
                // Reads y before x, matching the order encodePoints writes.
                final short x = BigEndianCodec.readShort(blobData, index + 2);
                // Points are appended after any the channel already holds.
                this.channels.getAt(i).append(new IntPoint(x, y));
            }

            // increase position to the next channel data
            position += pointsCount * 4 + 2;
        }
    }

    @Override
    public byte[] serialize() {
        // Calculate data array length
        int arrayLength = 2 + 4; // version and mask

        // Sizes the output up front: 6 header bytes plus 2 + 4 × points per active channel, so
        // active channels with 3 and 5 points need 6 + 14 + 22 = 42 bytes.
        final int channelCount = this.channels.size();
        for (int i = 0; i < channelCount; i++) {
            if (this.isChannelActive(i)) {
                arrayLength += this.channels.getAt(i).size() * 4 + 2;
            }
        }

        final byte[] data = new byte[arrayLength];

        // First 2 bytes of curves data is version number
        byte[] versionBytes = BigEndianCodec.shortToBytes((short) 1);
        System.arraycopy(versionBytes, 0, data, 0, versionBytes.length);

        // Value of active channels mask
        final byte[] mask = BigEndianCodec.intToBytes(this.getActiveMask());
        System.arraycopy(mask, 0, data, 2, mask.length);

        // Create array for every channel
        int channelOffset = 0;
        // Empty channels are skipped and carry no mask bit, so records stay packed in the order
        // parse reads them.
        for (int i = 0; i < this.channels.size(); i++) {
            if (!this.isChannelActive(i)) {
                continue;
            }

            final GrowableList<IntPoint> channel = this.channels.getAt(i);
            final short length = (short) channel.size();
            final byte[] lengthBytes = BigEndianCodec.shortToBytes(length);
            final byte[] channelBytes = new byte[lengthBytes.length + length * 4];

            System.arraycopy(lengthBytes, 0, channelBytes, 0, lengthBytes.length);
            final byte[] channelData = CurvesResource.encodePoints(channel);

            System.arraycopy(channelData, 0, channelBytes, 2, channelData.length);

            // Copy channel data to the output array
            System.arraycopy(channelBytes, 0, data, 6 + channelOffset, channelBytes.length);
            channelOffset += channelBytes.length;
        }
        return data;
    }

    @Override
    public byte[] serializeWithNames() {

        final byte[] blankName = Encoding.forName("Latin1").getBytes("");
        final int channelNameSectionOffset = blankName.length + 2 + 4;

        // Four bytes per active channel cover its two-byte index and two-byte point count; the
        // point bytes are added in the loop below.
        int arrLength = this.countActive() * 4 // channel index and point count of each active channel
                + 10; // tag, number of active channels and four trailing bytes

        final int channelCount = this.channels.size();
        for (int exist = 0; exist < channelCount; exist++) {
            if (this.isChannelActive(exist)) {
                arrLength += this.channels.getAt(exist).size() * 4;
            }
        }

        final byte[] data = new byte[arrLength];

        // Tag value 4 follows the name bytes, and the active-channel count follows the tag.
        final byte[] arr = BigEndianCodec.shortToBytes((short) 4);

        System.arraycopy(blankName, 0, data, 0, blankName.length);
        System.arraycopy(arr, 0, data, blankName.length, arr.length);
        final byte[] enabledBytes = BigEndianCodec.intToBytes(this.countActive());
        System.arraycopy(enabledBytes, 0, data, blankName.length + arr.length, enabledBytes.length);

        int channelOffset = 0;
        for (int channel = 0; channel < channelCount; channel++) {
            if (!this.isChannelActive(channel)) {
                continue;
            }
            final GrowableList<IntPoint> channelData = this.channels.getAt(channel);
            final short length = (short) channelData.size();

            // Channel 1 with 2 points yields a record of 2 + 2 + 8 = 12 bytes.
            final int channelArrayLength = 2 + 2 + length * 4; // channel index, point count and points
            final byte[] channelArray = new byte[channelArrayLength];
            final byte[] channelDataBytes = BigEndianCodec.shortToBytes((short) channel);
            System.arraycopy(channelDataBytes, 0, channelArray, 0, channelDataBytes.length);
            final byte[] pointsCount = BigEndianCodec.shortToBytes(length);
            System.arraycopy(pointsCount, 0, channelArray, 2, pointsCount.length);

            // Copy encoded points into the channel record
            final byte[] grammas = CurvesResource.encodePoints(channelData);
            System.arraycopy(grammas, 0, channelArray, 4, grammas.length);
            // Records start right after the name, tag and count and are packed back to back.
            System.arraycopy(channelArray, 0, data, channelNameSectionOffset + channelOffset, channelArrayLength);
            channelOffset += channelArrayLength;
        }
        return data;
    }

    @Override
    public byte[][] getTables() {
        // Starting from identity tables leaves every channel with fewer than two points mapping
        // each value to itself.
        byte[][] output = ChannelResource.createIdentityTables(this.getCount());

        CubicSpline spline = new CubicSpline();
        for (int k = 0; k < this.getCount(); k++) {
            final int count = this.channels.getAt(k).size();
            final IntPoint[] vector = this.channels.getAt(k).toArray(new IntPoint[0]);
            final int length = vector.length;
            final IntPoint[] reversed = new IntPoint[length];

            // Walks the points backwards while mirroring each as (255 − x, 255 − y), so points
            // given with rising x stay in rising x; (0, 0), (200, 100) become (55, 155), (255,
            // 255).
            for (int j = length - 1; j >= 0; j--) {
                reversed[length-(j+1)] = new IntPoint(255 - vector[j].getX(), 255 - vector[j].getY());
            }
            if (count < 2) {
                continue;
            }

            final byte[] table = new byte[256];

            // Two points give a straight line computed in integers, clamped below at 0 and above
            // at the second point's y.
            if (count == 2) {
                for (int by = 0; by < 256; by++) {
                    final IntPoint point1 = reversed[0].copy();
                    final IntPoint point2 = reversed[1].copy();
                    final int diffY = point2.getY() - point1.getY();
                    final int diffX = point2.getX() - point1.getX();
                    // With points (0, 0) and (255, 128), entry 100 is 128 × 100 / 255 = 50.
                    table[by] = (byte) MathOps.maxInt(0, MathOps.minInt(point2.getY(), point1.getY() + diffY * (by - point1.getX()) / diffX));
                }
                output[k] = table;
                continue;
            }

            // Three or more points go through the shared spline, rebuilt for each channel before
            // it is sampled at every byte value.
            spline.build(reversed);

            for (int c = 0; c < 256; c++) {
                final double s = spline.evaluate(c);
                // Spline values are clamped to 0..255 before conversion to a byte.
                table[c] = ConvertUtil.toByte(MathOps.maxDouble(0D, MathOps.minDouble(255D, s)));
            }
            output[k] = table;
        }
        return output;
    }

    /**
     * Any point makes a channel active, even points that describe the identity curve.
     */
    @Override
    protected boolean isChannelActive(int channel) {
        return this.channels.getAt(channel).size() > 0;
    }

    @Override
    protected int getChannelCount() {
        return this.channels.size();
    }
}
