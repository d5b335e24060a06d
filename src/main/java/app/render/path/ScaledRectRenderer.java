/*
 * Writes the owning record's document into a box whose width comes from its attributes and whose
 * height keeps the end-to-start ratio. A non-identity owner matrix is pushed before writing, and
 * applyStyles is called afterwards.
 */
package app.render.path;

import xfa.geometry.Record;
import app.imaging.FloatPoint;
import app.imaging.FloatSize;
import font.codec.MatrixUtil;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.render.model.ContentRenderer;
import app.render.model.RendererBase;
import doc.render.convert.MatrixConverter;

public class ScaledRectRenderer extends RendererBase<Record> {
    public ScaledRectRenderer(Record owner) {
        super(owner);
    }

    @Override
    public void render(ContentRenderer renderer) {
        final float width = this.owner.getAttributes().getWidth();
        // The mask reads both values as unsigned 32-bit numbers. For example, width 100, end 50
        // and start 200 give height 25. A start of 0 makes the float division yield Infinity or
        // NaN rather than throw.
        final float height = (this.owner.getEnd() & 0xffffffffL) * width / (this.owner.getStart() & 0xffffffffL);
        final FloatPoint loc = this.owner.getAttributes().getLocation();
        // The box origin lies height units below the attribute location on the y axis.
        final FloatPoint offset = new FloatPoint(loc.getX(), loc.getY() - height);

        if (AffineMatrix.unwrap(MatrixConverter.toMatrix(this.owner.getOwner())).isIdentity()) {
            renderer.writeDocument(offset, new FloatSize(
                    width,
                    height), this.owner);
            return;
        }

        renderer.addElement(MatrixUtil.toMatrix(this.owner.getOwner()));

        renderer.writeDocument(offset, new FloatSize(
                width,
                height), this.owner);

        renderer.applyStyles();
    }
}
