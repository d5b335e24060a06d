/*
 * A rectangle record of type 30. After the inherited read, it builds a copy of its bounds with
 * non-negative width and height. When rendered, it passes that copy to combineRegion with the
 * constant 1.
 */
package app.imaging.kit.core.internal.engine.records;

import font.table.BlockException;
import app.render2.LayerContext;
import app.draw2.RectShapeBase;
import app.metafile.render.Metafile;

import java.awt.Rectangle;
import java.io.IOException;

public final class NormalizedRectRecord extends RectShapeBase
{
    private Rectangle normalized;
    
    @Override
    protected final void render(final LayerContext layerContext, final Metafile state, final int n) throws BlockException {
        layerContext.combineRegion(this.normalized, 1);
    }
    
    @Override
    public final void read(final byte[] array, final int n, final int n2) throws BlockException, IOException {
        super.read(array, n, n2);
        // A negative width moves x to the opposite edge and flips the sign: x 10, width -4 becomes
        // x 6, width 4, which covers the same span.
        if (this.bounds.width < 0) {
            this.normalized = new Rectangle(this.bounds);
            final Rectangle normalized = this.normalized;
            normalized.x += this.normalized.width;
            final Rectangle normalized2 = this.normalized;
            normalized2.width = -normalized2.width;
        }
        if (this.bounds.height < 0) {
            // Reuses the copy from the width step so both flips land on one rectangle: y 5, height
            // -3 becomes y 2, height 3.
            if (this.normalized == null) {
                this.normalized = new Rectangle(this.bounds);
            }
            final Rectangle normalized3 = this.normalized;
            normalized3.y += this.normalized.height;
            final Rectangle normalized4 = this.normalized;
            normalized4.height = -normalized4.height;
        }
        if (this.normalized == null) {
            // When neither side is negative, the field refers to the bounds object itself, so
            // later changes to bounds show up in what is rendered.
            this.normalized = this.bounds;
        }
    }
    
    @Override
    public final int getType() {
        return 30;
    }
}
