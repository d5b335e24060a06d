/*
 * Describes a viewport by an integer width and height, a float scale and a RenderState. The
 * RenderState is held by reference, so changes made to it after setRenderState show through
 * getRenderState. Nothing here relates the width or height to the scale.
 */
package a.a.a.x5.model;

public final class ViewportState extends Value {
    private int width;
    private int height;
    private float scale;
    private RenderState renderState;

    public final void setRenderState(RenderState renderState) {
        this.renderState = renderState;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final float getScale() {
        return this.scale;
    }

    public final RenderState getRenderState() {
        return this.renderState;
    }

    public final void setWidth(int i) {
        this.width = i;
    }

    public final void setHeight(int i) {
        this.height = i;
    }
}
