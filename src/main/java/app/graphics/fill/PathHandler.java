/*
 * Fills the Frame's Shape2 with path header fields and a list of points, then gives the frame
 * index 3 and adds it to the session options. A single record reads the header and then the
 * points. Repeated records split these: marker 1 carries a header that adds left and top and has
 * no seek, and marker 2 carries the points. The Shape2 is created on first use and reused by later
 * records.
 */
package app.graphics.fill;

import app.model.Frame;
import app.model.ModelValue;
import app.model.Shape2;
import app.parser.AbstractCmxProcessor;
import app.parser.CmxCallback;
import app.session.SessionContext;
import font.codec.BigEndianReader;
import model.ObjectArray;

public class PathHandler extends AbstractCmxProcessor implements CmxCallback<Frame> {

    /**
     * Reads a 16-bit point count and passes it through clampLimit with 4, which can change
     * count[0] in place; 4 matches the two 16-bit values read per point. Each point is then a
     * model-value reference plus a coordinate.
     */
    private void readPoints(final SessionContext session, final Frame frame) {
        final Shape2 path = ensurePath(frame);
        final BigEndianReader data = session.getHost();
        final int[] count = {data.readUInt16()};
        AbstractCmxProcessor.clampLimit(session, count, 4);

        final int pathSize = count[0] & 0xffff;
        // New arrays replace the old ones, so a later point record discards earlier points rather
        // than appending to them.
        path.setValues(new ModelValue[pathSize]);
        path.setCoords(new float[pathSize]);
        int idx = 0;
        final ModelValue[] values = path.getValues();
        final float[] coords = path.getCoords();
        final ObjectArray<ModelValue> modelValues = session.getCache().getModelValues();
        while (idx < pathSize) {
            final int ref = data.readUInt16();
            final int value = data.readUInt16();

            values[idx] = modelValues.get(ref & 0xffff);
            // Coordinates are unsigned hundredths, so 250 becomes 2.5 and the largest value is
            // 655.35.
            coords[idx] = (value & 0xffff) / 100f;
            ++idx;
        }
    }

    private static Shape2 ensurePath(final Frame frame) {
        Shape2 shape2 = frame.getShape();
        if (shape2 == null) {
            shape2 = new Shape2();
            frame.setShape(shape2);
        }
        return shape2;
    }

    @Override
    public final void onSingle(final SessionContext session, final Frame frame) {
        final Shape2 path = ensurePath(frame);
        path.setType(session.getHost().readUInt16() & 0xffff);
        path.setHeight(session.getHost().readUInt16());
        path.setSize(session.getHost().readUInt16());
        path.setWeight(session.getHost().readScaledValue());
        // Seeks the sink by 2 with mode 1 between weight and start time. The marker-1 header reads
        // the same fields without this step, so the two layouts are not interchangeable.
        session.getSink().seek(2L, 1);
        path.setStartTime(session.getHost().readUInt32());
        path.setEndTime(session.getHost().readUInt32());
        path.setDepth(session.getHost().readUInt16());
        path.setWidth(session.getHost().readUInt16());

        readPoints(session, frame);
    }

    @Override
    public final void onRepeated(final SessionContext session, final Frame frame, final byte cmxMarker, final int next) {

        switch (cmxMarker) {

            case 1:
                final Shape2 path = ensurePath(frame);
                path.setType(session.getHost().readUInt16() & 0xffff);
                path.setHeight(session.getHost().readUInt16());
                path.setSize(session.getHost().readUInt16());
                path.setWeight(session.getHost().readScaledValue());
                path.setStartTime(session.getHost().readUInt32());
                path.setEndTime(session.getHost().readUInt32());
                path.setDepth(session.getHost().readUInt16());
                path.setWidth(session.getHost().readUInt16());
                path.setLeft(session.getHost().readUInt16());
                path.setTop(session.getHost().readUInt16());
                break;

            case 2:
                readPoints(session, frame);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onEnd(final SessionContext session, final Frame frame, final int position) {
        // Index 3 is fixed here, whereas the simple handler uses 2 and the pattern and scaled
        // handlers use their mode.
        frame.setIndex(3);
        session.getOptions().addFrame(frame);
    }
}
