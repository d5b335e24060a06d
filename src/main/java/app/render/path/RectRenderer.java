/*
 * Draws a rectangle from a Margins record, rounded when depth is positive. Left and top give the
 * centre, right and bottom give the width and height, depth gives the corner size, and offset
 * gives a rotation in radians about the centre.
 */
package app.render.path;

import xfa.geometry.Margins;
import app.imaging.FloatRect;
import app.imaging.FloatSize;
import app.render.model.ContentRenderer;
import app.render.model.RendererBase;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.draw.style.Transform;
import app.util.AngleUtil;

public class RectRenderer extends RendererBase<Margins> {
    public RectRenderer(Margins owner) {
        super(owner);
    }

    @Override
    public void render(ContentRenderer renderer) {
        // For example, left 10, top 20, right 6 and bottom 4 give x 7, y 18, width 6 and height 4.
        FloatRect rc = new FloatRect(
                this.owner.getLeft() - this.owner.getRight() / 2,
                this.owner.getTop() - this.owner.getBottom() / 2,
                this.owner.getRight(),
                this.owner.getBottom());

        // A depth of zero or less gives an empty corner size.
        FloatSize round = this.owner.getDepth() > 0
                ? new FloatSize(this.owner.getDepth(),this.owner.getDepth())
                : FloatSize.createEmpty();

        renderer.applyLayout(rc);

        // An offset of exactly 0 draws without a transform. Otherwise the rotation is pushed
        // first, and applyStyles runs after drawing.
        if (this.owner.getOffset() == 0) {
            renderer.drawRoundedRect(rc, round);
            return;
        }

        Transform transform = new Transform();
        transform.rotateAround((float)AngleUtil.toDegrees(this.owner.getOffset()),
                new FloatPoint(this.owner.getLeft(), this.owner.getTop())
                , 1);

        renderer.addElement(transform);
        renderer.drawRoundedRect(rc, round);
        renderer.applyStyles();
    }
}
