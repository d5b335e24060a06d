/*
 * Reads a pattern fill into the Frame's Style: a table index, width, height, three insets in
 * hundredths and a flag word. The frame is then stored with its mode as index. Mode 7 looks the
 * index up in the settings table and sets the fill, and the other modes set the font from the pens
 * table. Flag bit 2 decides how width and height become opacity and stroke, bit 0 gives style mode
 * 1 and bit 1 sets visibility. The repeated layout adds sink seeks and passes a different
 * readFixed argument.
 */
package app.graphics.fill;

import app.model.Frame;
import app.model.Style;
import app.parser.CmxCallback;
import app.session.SessionContext;

public class PatternHandler implements CmxCallback<Frame> {

    /**
     * Chooses which cache table the index reads from and becomes the frame index at the end.
     * FillTypeHandler passes 6 for code 9 and 7 for code 10.
     */
    private final int mode;

    public PatternHandler(final int mode) {
        this.mode = mode;
    }

    /**
     * Creates the Style only when absent, so single and repeated records write into the same
     * object.
     */
    private static Style ensureInfo(final Frame frame) {
        Style style = frame.getStyle();
        if (style == null) {
            style = new Style();
            frame.setStyle(style);
        }
        return style;
    }

    @Override
    public final void onSingle(final SessionContext session, final Frame frame) {
        final int t1index = session.getHost().readUInt16();
        final int t1width = session.getHost().readInt32();
        final int t1height = session.getHost().readInt32();
        final int t1leftInset = session.getHost().readUInt16();
        // Insets are unsigned hundredths, so 150 gives 1.5.
        final float left = (t1leftInset & 0xffff) * 0.01f;
        final int t1topInset = session.getHost().readUInt16();
        final float top = (t1topInset & 0xffff) * 0.01f;
        final int t1rightInset = session.getHost().readUInt16();
        final float right = (t1rightInset & 0xffff) * 0.01f;
        final int t1flags = session.getHost().readUInt16();
        final boolean bold = (t1flags & 4) > 0;

        final float opacity;
        final float stroke;

        // With bit 2 set, the raw width and height are hundredths, so 250 gives 2.5. Otherwise the
        // host's readFixed converts them, with 1 as its second argument here and 2 in the repeated
        // layout.
        if (bold) {
            opacity = t1width * 0.01f;
            stroke = t1height * 0.01f;
        } else {
            opacity = session.getHost().readFixed(t1width, 1);
            stroke = session.getHost().readFixed(t1height, 1);
        }

        // (The host reader reads whole bytes only, so no realignment is needed here.)

        final Style style = ensureInfo(frame);
        // Without a record table the font or fill is left unchanged.
        if (this.mode == 7) {
            if (session.getCache().getSettings() != null) {
                style.setFill(session.getCache().getSettings().get(t1index & 0xffff));
            }
        } else if (session.getCache().getPens() != null) {
            style.setFont(session.getCache().getPens().get(t1index & 0xffff));
        }
        style.setLeft(left);
        style.setTop(top);
        style.setRight(right);
        style.setOpacity(opacity);
        style.setStroke(stroke);
        style.setBold(bold);
        // Worked example: flags 0x07 give mode 1, visible and bold, while 0x04 alone gives mode 0,
        // not visible and bold.
        style.setMode((t1flags & 1) > 0 ? 1 : 0);
        style.setVisible((t1flags & 2) > 0);
    }

    @Override
    public final void onRepeated(final SessionContext session, final Frame ctx, final byte cmxMarker, final int size) {

        switch (cmxMarker) {

            case 1: {
                final int t1index = session.getHost().readUInt16();
                // The repeated layout seeks the sink by 3 after the index and by 1 after the
                // flags, and the single layout does neither.
                session.getSink().seek(3L, 1);
                final int t1width = session.getHost().readInt32();
                final int t1height = session.getHost().readInt32();
                final int t1leftInset = session.getHost().readUInt16();
                final float left = (t1leftInset & 0xffff) * 0.01f;
                final int t1topInset = session.getHost().readUInt16();
                final float top = (t1topInset & 0xffff) * 0.01f;
                final int t1rightInset = session.getHost().readUInt16();
                final float right = (t1rightInset & 0xffff) * 0.01f;
                final int t1flags = session.getHost().readUInt16();
                session.getSink().seek(1L, 1);
                final boolean bold = (t1flags & 4) > 0;

                final float opacity;
                final float stroke;
                if (bold) {
                    opacity = t1width * 0.01f;
                    stroke = t1height * 0.01f;
                } else {
                    opacity = session.getHost().readFixed(t1width, 2);
                    stroke = session.getHost().readFixed(t1height, 2);
                }
                // The host reader reads whole bytes only, so the stream is already on a byte
                // boundary here whichever branch ran.

                final Style style = ensureInfo(ctx);
                // Modes 6 and 7 are tested separately here, so any other mode sets neither font
                // nor fill.
                if (this.mode == 6) {
                    style.setFont(session.getCache().getPens().get(t1index & 0xffff));
                } else if (this.mode == 7) {
                    style.setFill(session.getCache().getSettings().get(t1index & 0xffff));
                }

                style.setLeft(left);
                style.setTop(top);
                style.setRight(right);
                style.setOpacity(opacity);
                style.setStroke(stroke);
                style.setBold(bold);
                style.setMode((t1flags & 1) > 0 ? 1 : 0);
                style.setVisible((t1flags & 2) > 0);
                break;
            }
        }
    }

    @Override
    public final void onEnd(final SessionContext session, final Frame ctx, final int position) {
        // The frame index is the mode, which is 6 or 7 when built by FillTypeHandler.
        ctx.setIndex(this.mode);
        session.getOptions().addFrame(ctx);
    }
}
