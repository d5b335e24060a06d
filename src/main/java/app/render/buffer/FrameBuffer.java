/*
 * Plain holder of two points, a width, a byte array and an array of tile points. Points pass
 * through Point2.copy() on both set and get, while the byte and tile arrays are stored as given.
 */
package app.render.buffer;

import pdf.cos.objects.PdfGraphicsObject;
import app.graphics.model.Point2;

public class FrameBuffer extends PdfGraphicsObject
{

    private Point2 first;

    private Point2 second;

    private byte[] data;

    private Point2[] tiles;

    private int width;

    public FrameBuffer()
    {
        // Both points start as new Point2 instances, so getFirst and getSecond can be called
        // before any setter runs.
        first = new Point2();
        second = new Point2();
    }

    public final void setWidth(int i)
    {
        width = i;
    }

    public final void setFirst(Point2 point)
    {
        first = point.copy();
    }

    public final void setData(byte[] bytes)
    {
        data = bytes;
    }

    public final void setTiles(Point2[] points)
    {
        tiles = points;
    }

    public final Point2 getFirst()
    {
        return first.copy();
    }

    public final void setSecond(Point2 point)
    {
        second = point.copy();
    }

    public final Point2 getSecond()
    {
        return second.copy();
    }

    public final int getWidth()
    {
        return width;
    }
}
