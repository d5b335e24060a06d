/*
 * Represents a region as an array of rectangles plus a bounding rectangle, and answers every Shape
 * query by building the union of the rectangles as an Area on each call. readFrom and writeTo move
 * the region to and from a binary layout: a 32-byte header followed by 16 bytes per rectangle.
 * Widths and heights are kept one larger in memory than on disk: readFrom adds 1, and writeTo
 * subtracts 1 while normalized is set. self is set to the region itself when its rectangles are
 * known to form sorted, non-overlapping bands.
 */
package app.canvas;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

final class RectRegion implements Shape, Cloneable{
    Rectangle bounds;

    Rectangle[] rects;

    /**
     * Non-null only when the single-rectangle constructor ran or updateRectangularFlag accepted
     * the rectangles; readFrom never sets it.
     */
    RectRegion self = null;

    /**
     * Tells writeTo to subtract 1 from each width and height to undo the +1 applied when the
     * region was read or built.
     */
    private boolean normalized;

    /*
     * Creates an empty region to be filled by readFrom.
     */
    RectRegion(){
        // intentionally left blank
    }

    RectRegion(Rectangle rect){
        bounds = rect;
        rects = new Rectangle[]{rect};
        self = this;
        normalized = true;
    }

    /*
     * Creates a region from the specified rectangles.
     */
    RectRegion(Rectangle[] rects){
        // bounding box is union of all rectangles
        bounds = (Rectangle) rects[0].clone();
        this.rects = rects;
        for(int i1 = 1; i1 < rects.length; i1++){
            bounds = bounds.union(rects[i1]);
        }

        // region is rectangular if there are no overlapping rectangles
        updateRectangularFlag();

        normalized = true;
    }

    private void updateRectangularFlag(){
        // check if we are already rectangular
        if(self != null){
            return;
        }

        // Each rectangle is compared with the one before it. In the same band, the next rectangle
        // must have the same height and start at or after the previous one's right edge; for
        // example, (0,0,10,5) followed by (10,0,4,5) passes, while a next x of 8 fails. Otherwise
        // the next rectangle must start lower.
        if(this.rects.length > 0){
            Rectangle rect1 = this.rects[0];

            // bad first rectangle
            if(rect1.width <= 0 || rect1.height <= 0){
                return;
            }

            // check against every other rectangle
            for(int i1 = 1; i1 < this.rects.length; i1++){
                Rectangle rect2 = this.rects[i1];
                if(rect2.y == rect1.y){
                    // same band: heights must match and x ranges must not overlap
                    if(rect2.height != rect1.height || rect2.x < (rect1.x + rect1.width)
                            || rect2.width <= 0 || rect2.height <= 0){
                        return;
                    }
                }else if(rect2.y < rect1.y || rect2.width <= 0 || rect2.height <= 0){
                    // region is not sorted or rectangle is empty
                    return;
                }
                rect1 = rect2;
            }
        }

        // Reached only when every check passed; an empty rectangle array also ends here.
        self = this;
    }

    /*
     * Returns the number of bytes written by writeTo.
     */
    final int getDataSize(){
        int j1 = rects != null ? rects.length : 0;
        // 32 header bytes plus 16 bytes per rectangle, so three rectangles give 80; a null array
        // counts as 0 rectangles.
        return 32 + (j1 << 4);
    }

    /*
     * Reads in an RGNDATA from a data buffer beginning at the specified offset.
     * Returns the number of bytes read.
     */
    final int readFrom(byte data[], int offset){
        final int start = offset;

        // The first int is taken as the offset from start to the first rectangle; writeTo stores
        // 32 here, which is where the rectangles follow the header.
        final int dataOffset = EmfParser.readInt(data, offset);
        offset += 8; // data type not needed

        final int rectCount = EmfParser.readInt(data, offset);
        offset += 8; // region size not needed

        bounds = EmfParser.readRectangle(data, offset);
        bounds.width++;
        bounds.height++;
        offset += 16;

        // set offset to first rectangle, relative to the start of the header
        if(dataOffset > 0){
            offset = start + dataOffset;
        }

        // each rectangle takes 16 bytes of the remaining data
        if(rectCount < 0 || rectCount > Math.max(0, data.length - offset) / 16){
            throw new IllegalArgumentException("Invalid region rectangle count: " + rectCount);
        }

        // create rectangles
        rects = new Rectangle[rectCount];
        for(int i1 = 0; i1 < rectCount; i1++){
            rects[i1] = EmfParser.readRectangle(data, offset);

            /*
             * EMF format uses normalized rectangles(i.e. they do not include
             * the right and bottom edges in the rectangle).
             */
            rects[i1].width++;
            rects[i1].height++;

            // normalized is set only when at least one rectangle is read, so a region with zero
            // rectangles keeps its previous value.
            normalized = true;
            offset += 16;
        }

        return offset - start;
    }

    @Override
    public final Object clone(){
        RectRegion result = null;

        try{
            // super.clone copies every field, including self, so only bounds and the rectangles
            // are replaced with new copies.
            result = (RectRegion) super.clone();
            result.bounds = (Rectangle) bounds.clone();
            result.rects = new Rectangle[result.rects.length];
            for(int i1 = 0; i1 < result.rects.length; i1++){
                result.rects[i1] = (Rectangle) rects[i1].clone();
            }
        }catch(CloneNotSupportedException exc){
            // intentionally left blank
        }

        return result;
    }

    final int writeTo(byte data[], int offset){
        EmfParser.writeInt(data, offset, 32); // header size
        offset += 4;
        // The header is written as size 32, type 1, the rectangle count and count * 16 bytes,
        // followed by the bounds, which is the layout readFrom expects.
        EmfParser.writeInt(data, offset, 1);
        offset += 4; // dwDataType=RDH_RECTANGLES
        EmfParser.writeInt(data, offset, rects.length);
        offset += 4;
        EmfParser.writeInt(data, offset, rects.length << 4);
        offset += 4;
        Rectangle outBounds;
        if(normalized){
            // The bounds are cloned before the decrement so the in-memory region keeps its
            // one-larger sizes; for example, a stored width of 10 is written as 9.
            outBounds = (Rectangle) bounds.clone();
            outBounds.width--;
            outBounds.height--;
        }else{
            outBounds = bounds;
        }
        EmfParser.writeRectangle(data, offset, outBounds);
        offset += 16;

        for(int i1 = 0; i1 < rects.length; i1++){
            Rectangle outRect = (Rectangle) rects[i1].clone();
            if(normalized){
                outRect.width--;
                outRect.height--;
            }
            EmfParser.writeRectangle(data, offset, outRect);
            offset += 16;
        }

        return offset;
    }

    /** The region as the union of its rectangles. */
    private Area area(){
        Area area = new Area();
        if(rects != null){
            for(Rectangle rect : rects){
                area.add(new Area(rect));
            }
        }
        return area;
    }

    public final Rectangle getBounds(){
        // Returns a copy of bounds when it is set, and otherwise the bounds of the rectangle
        // union.
        return bounds != null ? (Rectangle) bounds.clone() : area().getBounds();
    }

    public final Rectangle2D getBounds2D(){
        return getBounds();
    }

    public final boolean contains(double x, double y){
        return area().contains(x, y);
    }

    public final boolean contains(Point2D p){
        return area().contains(p);
    }

    public final boolean intersects(double x, double y, double w, double h){
        return area().intersects(x, y, w, h);
    }

    public final boolean intersects(Rectangle2D r){
        return area().intersects(r);
    }

    public final boolean contains(double x, double y, double w, double h){
        return area().contains(x, y, w, h);
    }

    public final boolean contains(Rectangle2D r){
        return area().contains(r);
    }

    public final PathIterator getPathIterator(AffineTransform at){
        return area().getPathIterator(at);
    }

    public final PathIterator getPathIterator(AffineTransform at, double flatness){
        return area().getPathIterator(at, flatness);
    }
}
