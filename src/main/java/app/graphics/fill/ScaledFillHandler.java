/*
 * Reads a scaled fill into a Frame: a brush-table index, width, height, three insets in
 * hundredths, a flag word and two model-value references. The frame is then stored with its mode
 * as index. The brush entry becomes the style font, and the two model values become the frame's
 * first and second values. A third 16-bit value is read and dropped. Width and height become
 * opacity and stroke: they are divided by 100 when flag bit 2 is set, and otherwise by 1000 in
 * single records and 254000 in repeated ones.
 */
package app.graphics.fill;

import app.model.Frame;
import app.model.Style;
import app.parser.CmxCallback;
import app.session.SessionContext;

public class ScaledFillHandler implements CmxCallback<Frame> {

    /**
     * Used only as the frame index at the end. FillTypeHandler passes 5 for both codes 7 and 8.
     */
    private final int mode;

    public ScaledFillHandler(final int mode) {
        this.mode = mode;
    }

    /**
     * Creates the Style on first use and reuses it for later records on the same frame.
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
        final float left = (t1leftInset & 0xffff) / 100f;
        final int t1topInset = session.getHost().readUInt16();
        final float top = (t1topInset & 0xffff) / 100f;
        final int t1rightInset = session.getHost().readUInt16();
        final float right = (t1rightInset & 0xffff) / 100f;
        final int t1flags = session.getHost().readUInt16();
        // Both layouts seek the sink by 1 after the flags, and only the repeated layout also seeks
        // by 3 after the index.
        session.getSink().seek(1L, 1);
        final boolean bold = (t1flags & 4) > 0;

        final float opacity;
        final float stroke;
        // Worked example: a width of 500 gives opacity 5 when bit 2 is set and 0.5 when it is
        // clear.
        if (bold) {
            opacity = (float) t1width / 100;
            stroke = (float) t1height / 100;
        } else {
            opacity = (float) t1width / 1000;
            stroke = (float) t1height / 1000;
        }

        final int t1first = session.getHost().readUInt16();
        final int t1second = session.getHost().readUInt16();
        // Reading the third value keeps the stream positioned at the end of the record even though
        // the value is discarded.
        session.getHost().readUInt16(); // value not used

        // Masking keeps each reference in 0 to 65535, so 0xFFFF looks up entry 65535 rather than a
        // negative index.
        frame.setFirst(session.getCache().getModelValues().get(t1first & 0xffff));
        frame.setSecond(session.getCache().getModelValues().get(t1second & 0xffff));

        final Style style = ensureInfo(frame);
        // The font comes from the embedded-image table (ixef), not the pattern table (ixtl) used by the pattern
        // handler.
        style.setFont(session.getCache().getBrushes().get(t1index & 0xffff));
        style.setLeft(left);
        style.setTop(top);
        style.setRight(right);
        style.setOpacity(opacity);
        style.setStroke(stroke);
        style.setBold(bold);
        style.setMode((t1flags & 1) > 0 ? 1 : 0);
        style.setVisible((t1flags & 2) > 0);
    }

    @Override
    public final void onRepeated(final SessionContext session, final Frame ctx, final byte cmxMarker, final int size) {

        switch (cmxMarker) {

            case 1:
                final int t1index = session.getHost().readUInt16();
                session.getSink().seek(3L, 1);
                final int t1width = session.getHost().readInt32();
                final int t1height = session.getHost().readInt32();
                final int t1leftInset = session.getHost().readUInt16();
                final float left = (t1leftInset & 0xffff) / 100f;
                final int t1topInset = session.getHost().readUInt16();
                final float top = (t1topInset & 0xffff) / 100f;
                final int t1rightInset = session.getHost().readUInt16();
                final float right = (t1rightInset & 0xffff) / 100f;
                final int t1flags = session.getHost().readUInt16();
                session.getSink().seek(1L, 1);
                final boolean bold = (t1flags & 4) > 0;

                final float opacity;
                final float stroke;
                if (bold) {
                    opacity = (float) t1width / 100;
                    stroke = (float) t1height / 100;
                } else {
                    // Here the divisor is 254000 rather than 1000, so a width of 254000 gives 1 in
                    // a repeated record but 254 in a single one.
                    opacity = (float) t1width / 254000;
                    stroke = (float) t1height / 254000;
                }

                final int t1first = session.getHost().readUInt16();
                final int t1second = session.getHost().readUInt16();
                session.getHost().readUInt16(); // value not used

                ctx.setFirst(session.getCache().getModelValues().get(t1first & 0xffff));
                ctx.setSecond(session.getCache().getModelValues().get(t1second & 0xffff));

                final Style style = ensureInfo(ctx);
                style.setFont(session.getCache().getBrushes().get(t1index & 0xffff));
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

    @Override
    public final void onEnd(final SessionContext session, final Frame ctx, final int position) {
        // The frame index is the mode, which is 5 when built by FillTypeHandler.
        ctx.setIndex(this.mode);
        session.getOptions().addFrame(ctx);
    }
}
