package graphics.metafile;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.draw.style.Transform;

/**
 * Receives drawing commands during metafile playback.
 */
abstract class MetafileSink {

    /**
     * Prepares the sink before rendering starts.
     */
    void onBegin() {
    }

    /**
     * Saves the current drawing state.
     */
    abstract void saveState();

    /**
     * Restores the previous drawing state.
     */
    abstract void restoreState();

    /**
     * Starts the current metafile.
     */
    void onStart() {
    }

    /**
     * Called after the drawing state has been saved.
     */
    void onEnd() {
    }

    /**
     * Called before the drawing state is restored.
     */
    void onFinish() {
    }

    /**
     * Intersects the current clip region with a rectangle.
     */
    void intersectClipRect(FloatRect rect) {
    }

    /**
     * Removes a rectangle from the current clip region.
     */
    void excludeClipRect(FloatRect rect) {
    }

    /**
     * Draws a pie-shaped arc.
     */
    abstract void drawPie(FloatRect arcBounds, FloatPoint regionStart, FloatPoint regionSize);

    /**
     * Draws an arc outline.
     */
    abstract void drawArc(FloatRect arcBounds, FloatPoint regionStart, FloatPoint regionSize);

    /**
     * Fills the arc of the ellipse in arcBounds from regionStart to regionEnd.
     */
    abstract void fillArc(FloatRect arcBounds, FloatPoint regionStart, FloatPoint regionEnd);

    /**
     * Sets the pixel at the specified point to a color.
     */
    abstract void setPixel(FloatPoint point, Color2 color);

    /**
     * Fills and strokes a rectangular area.
     */
    abstract void drawRect(FloatRect rect);

    /**
     * Draws the ellipse that fits the bounds.
     */
    abstract void drawEllipse(FloatRect bounds);

    /**
     * Draws a line from the current point to the specified point.
     */
    abstract void lineTo(FloatPoint point);

    /**
     * Closes the current figure.
     */
    abstract void closeFigure();

    /**
     * Starts building a path.
     */
    abstract void beginPath();

    /**
     * Applies the current paint to the current path (after a transform change).
     */
    abstract void restore();

    /**
     * Closes the pending subpath and commits the current shape.
     */
    abstract void beginFill();

    /**
     * Draws several polylines.
     */
    abstract void polyPolygon(FloatPoint[][] points);

    /**
     * Draws a polyline.
     */
    abstract void polyLine(FloatPoint[] points);

    /**
     * Fills several polylines.
     */
    abstract void fillPolyPolygon(FloatPoint[][] points);

    /**
     * Fills a polyline.
     */
    abstract void fillPolyline(FloatPoint[] points);

    /**
     * Ends the pending subpath, closed or left open, and adds it to the current shape.
     */
    public abstract void flushPendingPath(boolean closed);

    /**
     * Draws a sequence of Bezier segments.
     */
    abstract void polyBezier(FloatPoint[] points);

    /**
     * Draws a text string at the specified location.
     */
    abstract void drawString(FloatPoint origin, String value);

    /**
     * Draws a rectangle with the current pen and brush.
     */
    abstract void drawRectangle(FloatRect rect);

    /**
     * Fills a rectangular region.
     */
    abstract void fillRect(FloatRect rect);

    /**
     * Draws text at the specified point.
     */
    abstract void drawTextAt(FloatPoint point, String value);

    /**
     * Writes pixels into a target area.
     */
    abstract void setPixels(FloatRect target, byte[] data);

    /**
     * Draws compressed bitmap data.
     */
    abstract void drawBitmapData(FloatRect target, Transform transform, byte[] data);

    /**
     * Draws a metafile target image.
     */
    abstract void drawImage(MetafileTarget target, DashedStroke pen, Brush brush);

    /**
     * Stops the current drawing operation.
     */
    abstract void endDraw();

    /**
     * Draws a rectangle with rounded corners.
     */
    abstract void drawRoundRect(FloatRect bounds, FloatSize cornerSize);

    /**
     * Takes the fill mode of the drawing state onto the current shape.
     */
    abstract void endFill();

    /**
     * Ends the current path figure.
     */
    abstract void endFigure();
}
