package app.render.paint;

import app.render2.AbstractRenderer;

import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public final class ImagePaintSource extends PaintSource {
    private BufferedImage image;

    private Paint paint;

    public ImagePaintSource(BufferedImage image) {
        this.image = image;
    }

    /**
     * Apply image texture paint for specified renderer. The texture paint is
     * created once and reused afterwards.
     *
     * @param renderer
     *                the renderer for applying paint.
     */
    @Override
	public final synchronized void apply(AbstractRenderer renderer) {
        // The tile anchor and size come from the renderer seen on the first call only. Later calls
        // reuse this paint for any renderer. The tile is the image size times getAlpha(), rounded:
        // 40 px at 0.5 gives 20 px.
        if (paint == null)
            paint = new TexturePaint(image, new Rectangle(renderer.getState().brushOriginX, renderer.getState().brushOriginY, (int) (image.getWidth() * renderer.getAlpha() + 0.5), (int) (image.getHeight() * renderer.getAlpha() + 0.5)));
        renderer.getGraphics2D().setPaint(paint);
    }

}
