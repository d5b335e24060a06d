/*
 * Base for arc-based records that adds a start and an end point to the parent RectangleRecord's
 * rectangle. read and writeBytes handle the two points, end point first, before delegating the
 * rectangle, and getDataSize adds their 8 bytes. During play, subclasses call createArc to turn
 * both points into angles about the rectangle's center and build an Arc2D with the closure they
 * pick.
 */
package io.records.draw;

import codec.bytes.BinaryIo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;
import font.table.BlockException;

public abstract class ArcShape extends io.records.RectangleRecord {

    private Point startPoint;
    private Point endPoint;

    public ArcShape() {
    }

    protected ArcShape(
            final Rectangle rect,
            final Point start,
            final Point end
    ) {
        super(rect);
        startPoint = start;
        endPoint = end;
    }

    /**
     * The y difference is negated because Java2D's y axis grows downward, so angles count
     * counterclockwise on screen. A point straight above the center gives atan2 of -90 degrees,
     * which is returned as 90. Negative results are shifted up by 360.
     */
    private final float angleOf(final Point point) {
        final double centerX = bounds.getCenterX();
        final double centerY = bounds.getCenterY();
        final double dx = point.x - centerX;
        final double dy = point.y - centerY;
        final double length = Math.sqrt((dx * dx) + (dy * dy));
        final double angle = Math.atan2(dy / length, dx / length);
        float theta = (float) (180.0 * -angle / Math.PI);
        if (theta < 0.0F) {
            theta += 360.0F;
        }
        return theta;
    }

    public int writeBytes(
            final byte[] buf,
            int off
    ) {
        BinaryIo.writePointShorts(buf, off, endPoint);
        off += 4;
        BinaryIo.writePointShorts(buf, off, startPoint);
        off += 4;
        return super.writeBytes(buf, off);
    }

    public void read(
            final byte[] buf,
            int off,
            final int len
    ) throws BlockException, IOException {
        // Each point is stored y first: the y short sits at off and the x short at off+2.
        endPoint = new Point(
                BinaryIo.readShort(buf, off + 2),
                BinaryIo.readShort(buf, off));
        off += 4;
        startPoint = new Point(
                BinaryIo.readShort(buf, off + 2),
                BinaryIo.readShort(buf, off));
        off += 4;
        super.read(buf, off, len);
    }

    public int getDataSize() {
        return 0x08 + super.getDataSize();
    }

    protected final Arc2D.Float createArc(
            final int arcDirection,
            final int closure
    ) {
        final float startAngle = angleOf(startPoint);
        float endAngle = angleOf(endPoint);
        // direction 2 sweeps toward smaller angles, any other toward larger ones
        if (arcDirection == 2) {
            if (endAngle > startAngle) {
                endAngle -= 360.0F;
            }
        } else if (endAngle < startAngle) {
            endAngle += 360.0F;
        }
        // Example: the default direction with start 350 and end 10 gives end 370 and a 20-degree
        // sweep. Direction 2 with start 10 and end 350 gives end -10 and a -20 sweep. Equal angles
        // give a full 360-degree ellipse.
        float degs = endAngle - startAngle;
        if (Math.abs(degs) < 1.0e-5) {
            degs = 360.0F;
        }
        return new Arc2D.Float(
                bounds,
                startAngle,
                degs,
                closure);
    }

}
