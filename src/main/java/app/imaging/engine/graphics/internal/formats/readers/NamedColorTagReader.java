/*
 * Reads a Box through readNamedColorFields and stores it in the session options when the tag ends.
 * The single form calls applyFillFlags and then reads the fields. In the repeated form, arg 1 only
 * calls applyFillFlags, arg 2 only reads the fields, and other arg values read nothing.
 */
package app.imaging.engine.graphics.internal.formats.readers;

import app.graphics.fill.FillBase;
import app.session.SessionContext;
import app.parser.CmxCallback;
import xfa.geometry.Box;

public class NamedColorTagReader extends FillBase
        implements CmxCallback<Box> {
    /**
     * Stream order is four scaled values into height, opacity, rotation and scale, three angles
     * into x, y and width, then one byte where any nonzero value means visible, so 2 sets visible
     * to true.
     */
    private static void readNamedColorFields(SessionContext sessionContext,
                                             Box frame) {
        frame.setHeight(sessionContext.getHost().readScaledValue());
        frame.setOpacity(sessionContext.getHost().readScaledValue());
        frame.setRotation(sessionContext.getHost().readScaledValue());
        frame.setScale(sessionContext.getHost().readScaledValue());
        frame.setX(sessionContext.getHost().readAngle());
        frame.setY(sessionContext.getHost().readAngle());
        frame.setWidth(sessionContext.getHost().readAngle());
        frame.setVisible((sessionContext.getHost().readByte() & 0xFF) != 0);
    }

    @Override
    public final void onSingle(SessionContext sessionContext, Box frame) {
        this.applyFillFlags(sessionContext);
        readNamedColorFields(sessionContext, frame);
    }

    @Override
    public final void onRepeated(SessionContext sessionContext, Box frame,
                                 byte arg, int cnt) {
        switch (arg) {
            case 1:
                this.applyFillFlags(sessionContext);
                break;
            case 2:
                readNamedColorFields(sessionContext, frame);
                break;
            // Other arg values read nothing, and no break is needed because this is the last
            // label.
            default:

        }
    }

    @Override
    public final void onEnd(SessionContext sessionContext, Box frame, int cnt) {
        sessionContext.getOptions().storeBox(frame);
    }
}
