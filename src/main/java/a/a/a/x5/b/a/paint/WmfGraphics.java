/*
 * Converts GraphicsContext drawing calls into WMF records and hands each record to a MetafileImage
 * through rejectRecord, so nothing is painted as pixels. Float coordinates are truncated to ints.
 * A brush fill wraps its shape in a bracket: brush block, saveState, text colour, shape, resetPen,
 * popSavedState, then a default brush. On the Java side the class mirrors state that the records
 * change: an AffineTransform follows each translate and scale record, a list of clip rectangles is
 * combined and re-sent in full, and a saveDepth counter numbers the save and restore blocks.
 * Operations with no record form throw, return fixed values or do nothing.
 */
package a.a.a.x5.b.a.paint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import a.a.a.x5.collections.GrowableList;
import pdf.records.ClipRecord;
import imaging.blocks.ColorBlock;
import imaging.blocks.ColorPointBlock;
import imaging.blocks.IndexBlock;
import imaging.blocks.SetFlagBlock;
import imaging.blocks.StreamBlock;
import imaging.blocks.TextBlock;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.GraphicsState;
import a.a.a.x5.b.a.paint2.PatternPaint;
import a.a.a.x5.b.a.paint2.ValueHolder;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import app.pdf.graphics.MetafileImage;
import app.metafile.records.BrushColorRecord;
import app.metafile.records.CurveToCommand;
import app.metafile.records.DeleteObjectRecord;
import app.metafile.records.FontSizeRecord;
import app.metafile.records.MoveToCommand;
import app.metafile.records.RectRecord;
import app.metafile.records.SelectObjectRecord;
import app.metafile.records.SetFontRecord;
import app.metafile.records.TextColorRecord;
import app.render.paint.BmpImage;
import app.render.paint.TextRecord;
import io.records.draw.Arc;
import io.records.draw.Chord;
import io.records.draw.Ellipse;
import io.records.draw.MoveTo;
import io.records.draw.Polygon;
import io.records.draw.Polyline;
import io.records.draw.RectangleRecord;
import io.records.draw.SelectClipRegion;
import io.records.draw.TextOut;
import app.text.style.ClipRegion;
import app.text.style.ColorSpec;
import app.text.style.LogFont;
import app.text.buffer.Encoding;
import app.graphics.units.ImageUnits;

/**
 * Built around one MetafileImage. Every drawing overload ends in one of the private
 * record-emitting helpers below, so changing a helper's record order changes every caller that
 * reaches it.
 */
class WmfGraphics extends GraphicsContext {
    /**
     * Receives every record. Its width and height size the initial and reset clip, and its
     * resolutions answer getDpiX and getDpiY.
     */
    private MetafileImage recorder;
    /**
     * Only setCompositingMode writes this, and only with 0 or 1. getCompositingMode reports it.
     */
    private int compositeMode = 0;
    /**
     * Follows what translateTransform, scaleTransform and resetTransform emit, so getTransform can
     * report it. Drawing coordinates are never passed through it.
     */
    private AffineTransform transform = new AffineTransform();
    /**
     * Holds the page unit, starting at 2. setPageUnit writes it, getPageUnit reads it, and
     * drawImage converts a source rectangle only when the given unit differs from it.
     */
    private int fillMode = 2;
    /**
     * The clip as a list of rectangles, starting as the whole image. applyClipMode and reset
     * replace or rewrite it, and getClip reads it.
     */
    private GrowableList<IntRect> clipRegions = new GrowableList<>();
    /**
     * The next index saveState will send; popSavedState lowers it first, so a matched pair of the
     * two carries the same number.
     */
    private int saveDepth = 0;
    /**
     * Stays -1 until reset or applyClipMode runs. Each of them stores the saveDepth its own
     * saveState is about to use and then hands that value to SelectClipRegion.
     */
    private int clipSaveDepth = -1;
    /**
     * The colour the next selectDefaultBrush emits. setColor changes it, and resetPen puts it back
     * to white.
     */
    private Color penColor;

    public WmfGraphics(MetafileImage metafileImage) {
        // No record is emitted here. The first clip rectangle exists only on the Java side until
        // reset or applyClipMode sends a ClipRegion.
        this.penColor = Color.WHITE;
        this.recorder = metafileImage;
        this.clipRegions.add(new IntRect(0, 0, metafileImage.getWidth(), metafileImage.getHeight()));
    }

    private void saveState() {
        // The block carries the depth from before the increment. From depth 0 the record is
        // SetFlagBlock(0) and saveDepth becomes 1.
        SetFlagBlock setFlagBlock = new SetFlagBlock(this.saveDepth);
        this.saveDepth++;
        this.recorder.rejectRecord(setFlagBlock);
    }

    private void popSavedState() {
        // Decrements first, so the IndexBlock repeats the number its matching saveState sent: at
        // depth 1 this emits IndexBlock(0) and leaves depth 0.
        this.saveDepth--;
        this.recorder.rejectRecord(new IndexBlock(this.saveDepth));
    }

    private void resetPen() {
        // Sends FontSizeRecord with value 1, where setColor sends value 2, and sets penColor back
        // to white.
        this.recorder.rejectRecord(new FontSizeRecord((short) 1));
        this.penColor = Color.WHITE;
    }

    private void selectDefaultBrush() {
        // Brush fills call this last, after resetPen, so in those brackets the ColorBlock built
        // here is white. No popSavedState follows this saveState, so each call leaves saveDepth
        // one higher.
        this.recorder.rejectRecord(new ColorBlock(new ColorSpec(this.penColor)));
        saveState();
    }

    // Endpoints of the arc on the inscribed circle: the larger angle first, the smaller one second.
    private static Point[] arcPoints(float x, float y, float width, float height, float angle, float sweep) {
        double lowAngle;
        // The radius is half the smaller side, so a 100x60 box gives radius 30 and points on a
        // circle, not on the box's ellipse. A negative sweep is measured back from angle: angle 0
        // with sweep -90 gives low -90 and high 0.
        float centerX = x + (width / 2.0f);
        double centerY = y + (height / 2.0f);
        double radius = Math.min(width / 2.0f, height / 2.0f);
        if (sweep < 0.0f) {
            lowAngle = angle + sweep;
        } else {
            lowAngle = angle;
            angle += sweep;
        }
        // Angles are in degrees and the sine is added to y, so growing angles turn toward larger
        // y. For box (0,0,100,100), angle 0, sweep 90: the centre is (50,50) and the radius 50;
        // high 90 gives (50,100) and low 0 gives (100,50), with casts truncating toward zero.
        return new Point[]{new Point((int) (centerX + (Math.cos((angle * 3.141592653589793d) / 180.0d) * radius)), (int) (centerY + (radius * Math.sin((angle * 3.141592653589793d) / 180.0d)))), new Point((int) (centerX + (Math.cos((lowAngle * 3.141592653589793d) / 180.0d) * radius)), (int) (centerY + (radius * Math.sin((lowAngle * 3.141592653589793d) / 180.0d))))};
    }

    private static Point[] toPoints(FloatPoint[] floatPointArr) {
        Point[] pointArr = new Point[floatPointArr.length];
        for (int i = 0; i < floatPointArr.length; i++) {
            // The int cast truncates toward zero, so (2.9,-1.7) becomes (2,-1).
            pointArr[i] = new Point((int) floatPointArr[i].getX(), (int) floatPointArr[i].getY());
        }
        return pointArr;
    }

    // Removes rect from every region; an overlapped region is split into up to eight remaining pieces.
    private static GrowableList<IntRect> combineClipRegions(IntRect rect, GrowableList<IntRect> regions) {
        GrowableList<IntRect> result = new GrowableList<>();
        Iterator it = regions.itemIterator();
        while (it.hasNext()) {
            IntRect region = (IntRect) it.next();
            // The overlap is taken on a duplicate, so the rectangles in the list passed in are not
            // changed here.
            IntRect overlap = region.duplicate();
            overlap.intersectInPlace(rect);
            if (!overlap.isEmpty()) {
                IntRect[] pieces = new IntRect[8];
                // The eight pieces are the 3x3 grid around the overlap, minus its centre, where a
                // maximum is the minimum plus the size. Region (0,0,10,10) less (2,2,4,4) gives
                // (0,0,2,2), (2,0,4,2), (6,0,4,2), (0,2,2,4), (6,2,4,4), (0,6,2,4), (2,6,4,4) and
                // (6,6,4,4).
                pieces[0] = new IntRect(region.getMinX(), region.getMinY(), overlap.getMinX() - region.getMinX(), overlap.getMinY() - region.getMinY());
                pieces[1] = new IntRect(overlap.getMinX(), region.getMinY(), overlap.getWidth(), overlap.getMinY() - region.getMinY());
                pieces[2] = new IntRect(overlap.getMaxX(), region.getMinY(), region.getMaxX() - overlap.getMaxX(), overlap.getMinY() - region.getMinY());
                pieces[3] = new IntRect(region.getMinX(), overlap.getMinY(), overlap.getMinX() - region.getMinX(), overlap.getHeight());
                pieces[4] = new IntRect(overlap.getMaxX(), overlap.getMinY(), region.getMaxX() - overlap.getMaxX(), overlap.getHeight());
                pieces[5] = new IntRect(region.getMinX(), overlap.getMaxY(), overlap.getMinX() - region.getMinX(), region.getMaxY() - overlap.getMaxY());
                pieces[6] = new IntRect(overlap.getMinX(), overlap.getMaxY(), overlap.getWidth(), region.getMaxY() - overlap.getMaxY());
                pieces[7] = new IntRect(overlap.getMaxX(), overlap.getMaxY(), region.getMaxX() - overlap.getMaxX(), region.getMaxY() - overlap.getMaxY());
                for (int i = 0; i < 8; i++) {
                    // A piece on a side the overlap reaches has zero width or height and is
                    // dropped. Removing (0,0,5,10) from (0,0,10,10) leaves only piece 4, which is
                    // (5,0,5,10).
                    if (pieces[i].getWidth() > 0 && pieces[i].getHeight() > 0) {
                        addClipRegion(result, pieces[i]);
                    }
                }
            } else {
                // A region the rectangle does not touch is kept, but it still goes through
                // addClipRegion. It is therefore skipped if it meets a rectangle already in the
                // result.
                addClipRegion(result, region);
            }
        }
        return result;
    }

    private void fillPolygon(ColorBlock colorBlock, Point[] pointArr) {
        // Brush bracket, starting from depth d. It emits SetFlagBlock(d), the colour records, the
        // shape's own SetFlagBlock(d+1) and IndexBlock(d+1), FontSizeRecord(1) and IndexBlock(d),
        // then a white ColorBlock with SetFlagBlock(d). It ends at depth d+1.
        this.recorder.rejectRecord(colorBlock);
        saveState();
        setColor(colorBlock.getColor());
        fillPolygonShape(colorBlock.toColorPointBlock(), pointArr);
        resetPen();
        popSavedState();
        selectDefaultBrush();
    }

    private void fillPolygonMode(ColorBlock colorBlock, Point[] pointArr, int mode) {
        // Mode 0 sends SelectObjectRecord(1) and mode 1 sends SelectObjectRecord(2). Any other
        // value sends neither, and the polygon is still filled. The default brush is selected
        // inside fillPolygon and again below, so saveDepth ends two higher.
        if (mode == 0) {
            this.recorder.rejectRecord(new SelectObjectRecord((short) 1));
        } else if (mode == 1) {
            this.recorder.rejectRecord(new SelectObjectRecord((short) 2));
        }
        fillPolygon(colorBlock, pointArr);
        selectDefaultBrush();
    }

    private void fillRectangles(ColorBlock colorBlock, Rectangle[] rectangleArr) {
        // The same bracket as fillPolygon, with one RectangleRecord per rectangle inside it.
        this.recorder.rejectRecord(colorBlock);
        saveState();
        setColor(colorBlock.getColor());
        fillRectangleShapes(colorBlock.toColorPointBlock(), rectangleArr);
        resetPen();
        popSavedState();
        selectDefaultBrush();
    }

    private void fillArcShape(ColorPointBlock colorPointBlock, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // Emits a Chord over the box, whose float bounds are truncated, with the two end points
        // from arcPoints, the larger-angle point first. Brush fills reach it through fillPie and
        // pen strokes through fillArcFloat.
        this.recorder.rejectRecord(colorPointBlock);
        saveState();
        Rectangle rectangle = new Rectangle((int) x, (int) y, (int) width, (int) height);
        Point[] arcPoints = arcPoints(x, y, width, height, startAngle, sweepAngle);
        this.recorder.rejectRecord(new Chord(rectangle, arcPoints[0], arcPoints[1]));
        popSavedState();
    }

    private void fillRectShape(ColorPointBlock colorPointBlock, int x, int y, int width, int height) {
        this.recorder.rejectRecord(colorPointBlock);
        saveState();
        // The record is an Ellipse inscribed in the box. Both drawEllipse and fillEllipse end
        // here.
        this.recorder.rejectRecord(new Ellipse(new Rectangle(x, y, width, height)));
        popSavedState();
    }

    private void fillPieShape(ColorPointBlock colorPointBlock, int x, int y, int width, int height, int startAngle, int sweepAngle) {
        // The angles arrive as ints already truncated by fillPieFloat, so a start of 45.9 becomes
        // 45. The box and end points then feed an Arc record.
        this.recorder.rejectRecord(colorPointBlock);
        saveState();
        Rectangle rectangle = new Rectangle(x, y, width, height);
        Point[] arcPoints = arcPoints(x, y, width, height, startAngle, sweepAngle);
        this.recorder.rejectRecord(new Arc(rectangle, arcPoints[0], arcPoints[1]));
        popSavedState();
    }

    private void fillImageShape(ColorPointBlock colorPointBlock, GlyphPath glyphPath) {
        // Works on a copy, so the caller's path is unchanged. When simplify on the copy returns
        // false, nothing at all is emitted, not even the pen or brush block, and saveDepth is left
        // as it was.
        GlyphPath flattened = (GlyphPath) glyphPath.copy();
        if (flattened.getPath().simplify(null, 25.0f)) {
            this.recorder.rejectRecord(colorPointBlock);
            saveState();
            FloatPoint[] points = flattened.getPoints();
            Point[] pointArr = new Point[points.length];
            // Each point of the simplified copy is truncated, and the whole path goes out as one
            // Polyline.
            for (int i = 0; i < points.length; i++) {
                pointArr[i] = new Point((int) points[i].getX(), (int) points[i].getY());
            }
            this.recorder.rejectRecord(new Polyline(pointArr));
            popSavedState();
        }
    }

    private void fillPolygonShape(ColorPointBlock colorPointBlock, Point[] pointArr) {
        // Used inside the brush bracket and also directly by drawPolygon with a pen block. It
        // emits one Polygon and leaves saveDepth as it found it.
        this.recorder.rejectRecord(colorPointBlock);
        saveState();
        this.recorder.rejectRecord(new Polygon(pointArr));
        popSavedState();
    }

    private void fillRectangleShapes(ColorPointBlock colorPointBlock, Rectangle[] rectangleArr) {
        this.recorder.rejectRecord(colorPointBlock);
        saveState();
        // All rectangles share one save pair. An empty array emits only the block and the pair.
        for (int i = 0; i < rectangleArr.length; i++) {
            this.recorder.rejectRecord(new RectangleRecord(rectangleArr[i]));
        }
        popSavedState();
    }

    private static void addClipRegion(GrowableList<IntRect> regions, IntRect rect) {
        boolean found;
        // The rectangle is appended only when IntRect.intersects is false for every rectangle
        // already listed. A rectangle that overlaps is dropped whole, not trimmed.
        Iterator it = regions.itemIterator();
        while (true) {
            if (!it.hasNext()) {
                found = false;
                break;
            } else if (((IntRect) it.next()).intersects(rect)) {
                found = true;
                break;
            }
        }
        if (!found) {
            regions.append(rect);
        }
    }

    private void setColor(Color color) {
        // A null colour emits nothing and leaves penColor unchanged. Otherwise FontSizeRecord(2)
        // goes out before the TextColorRecord.
        if (color != null) {
            this.recorder.rejectRecord(new FontSizeRecord((short) 2));
            this.recorder.rejectRecord(new TextColorRecord(color));
            this.penColor = color;
        }
    }

    private static ColorValue fontOf(AbstractPaint abstractPaint) {
        // A SolidBrush gives its paint and a PatternPaint its start style. Anything else, null
        // included since instanceof is then false, gets the text default.
        ColorValue defaultColor = ColorValue.getTextDefault();
        if (abstractPaint instanceof SolidBrush) {
            return ((SolidBrush) abstractPaint).getPaint();
        }
        return abstractPaint instanceof PatternPaint ? ((PatternPaint) abstractPaint).getStartStyle() : defaultColor;
    }

    private void drawPolyline(ColorPointBlock colorPointBlock, Point[] pointArr) {
        // The check runs before any record is sent, so a rejected call leaves the recording
        // untouched. The first point becomes a MoveToCommand and each later point a MoveTo, so
        // (0,0),(5,5),(9,0) gives one MoveToCommand and two MoveTo records.
        if (pointArr.length < 2) {
            throw new ArgumentException("Need more points");
        }
        this.recorder.rejectRecord(colorPointBlock);
        saveState();
        this.recorder.rejectRecord(new MoveToCommand(pointArr[0].x, pointArr[0].y));
        for (int i = 1; i < pointArr.length; i++) {
            this.recorder.rejectRecord(new MoveTo(pointArr[i].x, pointArr[i].y));
        }
        popSavedState();
    }

    private static Rectangle[] toRectangles(IntRect[] intRectArr) {
        Rectangle[] rectangleArr = new Rectangle[intRectArr.length];
        for (int i = 0; i < intRectArr.length; i++) {
            rectangleArr[i] = IntRect.getRectangle(intRectArr[i]);
        }
        return rectangleArr;
    }

    private static Rectangle[] toRectanglesFromDouble(FloatRect[] floatRectArr) {
        Rectangle[] rectangleArr = new Rectangle[floatRectArr.length];
        for (int i = 0; i < floatRectArr.length; i++) {
            // Each of x, y, width and height is cast separately. So (0.9,0.9,2.5,2.5) becomes
            // (0,0,2,2), and the far edge moves from 3.4 to 2.
            rectangleArr[i] = new Rectangle((int) floatRectArr[i].getX(), (int) floatRectArr[i].getY(), (int) floatRectArr[i].getWidth(), (int) floatRectArr[i].getHeight());
        }
        return rectangleArr;
    }

    @Override
    public int getTextContrast() {
        // Settings with no record form throw UnsupportedFormatException. The hint, text-rendering
        // and compositing-quality setters do nothing instead, and their getters return 0.
        throw new UnsupportedFormatException("Operation is not supported by WMF.");
    }

    @Override
    public void setSmoothingMode(int value) {
        throw new UnsupportedFormatException("Operation is not supported by WMF.");
    }

    @Override
    public int getCompositingMode() {
        return this.compositeMode;
    }

    @Override
    public int getTextRenderingHint() {
        return 0;
    }

    @Override
    public void setHintValue(int value) {
    }

    @Override
    public int getSmoothingMode() {
        throw new UnsupportedFormatException("Operation is not supported by WMF.");
    }

    @Override
    public int getCompositingQuality() {
        return 0;
    }

    @Override
    public void setTextRenderingHint(int value) {
    }

    @Override
    public void setInterpolationMode(int value) {
        throw new UnsupportedFormatException("Operation is not supported by WMF.");
    }

    @Override
    public void setTextContrast(int value) {
        throw new UnsupportedFormatException("Operation is not supported by WMF.");
    }

    @Override
    public void setPixelOffsetMode(int value) {
        throw new UnsupportedFormatException("Operation is not supported by WMF.");
    }

    @Override
    public int getInterpolationMode() {
        throw new UnsupportedFormatException("Operation is not supported by WMF.");
    }

    /**
     * Zero is the only rejected value. An accepted value becomes what getDrawingMode returns, and
     * with it the unit drawImage compares against.
     */
    @Override
    public void setPageUnit(int value) {
        if (value == 0) {
            throw new ArgumentException("Bad argument", "value");
        }
        this.fillMode = value;
    }

    @Override
    public int getPixelOffsetMode() {
        throw new UnsupportedFormatException("Operation is not supported by WMF.");
    }

    @Override
    public IntPoint getRenderingOrigin() {
        throw new UnsupportedFormatException("Operation is not supported by WMF.");
    }

    @Override
    public void setRenderingOrigin(IntPoint intPoint) {
        throw new UnsupportedFormatException("Operation is not supported by WMF.");
    }

    @Override
    public void endContainer(ValueHolder valueHolder) {
    }

    @Override
    public float getPageScale() {
        // Fixed at 0 whatever the page unit is; nothing in this class scales by it.
        return 0.0f;
    }

    @Override
    public float getDpiX() {
        // Both resolutions come straight from the MetafileImage.
        return this.recorder.getHorizontalResolution();
    }

    @Override
    public float getDpiY() {
        return this.recorder.getVerticalResolution();
    }

    @Override
    public GraphicsState save() {
        // Returns null and records nothing, and restore ignores its argument. The save blocks in
        // the recording come only from saveState.
        return null;
    }

    @Override
    public void restore(GraphicsState graphicsState) {
    }

    @Override
    public ValueHolder beginContainer() {
        return null;
    }

    @Override
    public void rotateTransform(float angle, int order) {
        // Every rotation throws, including the one-argument form, which passes order 0 here.
        throw new UnsupportedFormatException("Operation is not supported by WMF");
    }

    @Override
    public ValueHolder beginContainer(FloatRect startRect, FloatRect endRect, int mode) {
        return null;
    }

    @Override
    public BoundsSource getClip() {
        // Builds a new BoundsSource by adding each stored clip rectangle in list order.
        BoundsSource pathGeometry = new BoundsSource();
        Iterator it = this.clipRegions.itemIterator();
        while (it.hasNext()) {
            pathGeometry.addBounds((IntRect) it.next());
        }
        return pathGeometry;
    }

    @Override
    public void setStrokeWidth(float width) {
    }

    @Override
    public void setClip(BoundsSource pathGeometry) {
        // Only rectangle clips are accepted; the path and region forms throw.
        throw new UnsupportedFormatException("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    @Override
    public void reset() {
        // Only the clip is rebuilt, as the whole image. The transform, penColor and saveDepth stay
        // as they are. The records that follow are the same sequence applyClipMode ends with.
        this.clipRegions = new GrowableList<>();
        this.clipRegions.add(new IntRect(0, 0, this.recorder.getWidth(), this.recorder.getHeight()));
        this.recorder.rejectRecord(new StreamBlock(new ClipRegion(toRectangles(this.clipRegions.toArray(new IntRect[0])))));
        // Taken before saveState, so SelectClipRegion names the index the SetFlagBlock just
        // carried. At depth 3 this gives SetFlagBlock(3) then SelectClipRegion(3), leaving depth
        // 4.
        this.clipSaveDepth = this.saveDepth;
        saveState();
        this.recorder.rejectRecord(new SelectClipRegion(this.clipSaveDepth));
    }

    @Override
    public void fillPie(AbstractPaint abstractPaint, IntRect intRect, float startAngle, float sweepAngle) {
        // The int box widens to float and takes the brush path of the float fillPie.
        fillPie(abstractPaint, intRect.getX(), intRect.getY(), intRect.getWidth(), intRect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawString(String str, FontSpec fontSpec, AbstractPaint abstractPaint, FloatRect floatRect, StringFormat stringFormat) {
        // Text bracket: a TextBlock for the font, saveState, the brush colour, an optional
        // SetFontRecord, the TextOut, then popSavedState. Unlike the brush fills, it has no
        // setColor or default brush, so saveDepth ends where it began.
        LogFont logFont = new LogFont(fontSpec.toFont());
        TextBlock textBlock = new TextBlock(logFont);
        this.recorder.rejectRecord(textBlock);
        saveState();
        this.recorder.rejectRecord(new BrushColorRecord(ColorValue.toAwtColorOrNull(fontOf(abstractPaint))));
        if (stringFormat != null) {
            this.recorder.rejectRecord(new SetFontRecord(stringFormat));
        }
        // The layout box is truncated field by field. The text is paired with the normalized
        // default encoding, not with one taken from the font.
        this.recorder.rejectRecord(new TextOut(new TextRecord(str, Encoding.normalize(Encoding.defaultEncoding()), new Rectangle((int) floatRect.getX(), (int) floatRect.getY(), (int) floatRect.getWidth(), (int) floatRect.getHeight()))));
        popSavedState();
    }

    @Override
    public void drawString(String str, FontSpec fontSpec, AbstractPaint abstractPaint, FloatRect floatRect) {
        drawString(str, fontSpec, abstractPaint, floatRect, null);
    }

    @Override
    public void setClip(FloatRect floatRect, int combineMode) {
        // The float box is truncated to an IntRect before combining, so (0.5,0.5,9.9,9.9) clips to
        // (0,0,9,9).
        applyClipMode(new IntRect((int) floatRect.getX(), (int) floatRect.getY(), (int) floatRect.getWidth(), (int) floatRect.getHeight()), combineMode);
    }

    @Override
    public void drawImage(ImageEncoder imageEncoder, float x, float y) {
        // Both coordinates are truncated before the int overload runs.
        drawImage(imageEncoder, (int) x, (int) y);
    }

    @Override
    public void drawImage(ImageEncoder imageEncoder, IntPoint point) {
        drawImage(imageEncoder, point.getX(), point.getY());
    }

    @Override
    public void drawImage(ImageEncoder imageEncoder, int x, int y) {
        // With no size given, the image is drawn at its own pixel width and height.
        drawImage(imageEncoder, x, y, imageEncoder.getImageWidth(), imageEncoder.getImageHeight());
    }

    /**
     * The source is the whole image in the current drawing mode, so drawImage does no unit
     * conversion here.
     */
    @Override
    public void drawImage(ImageEncoder imageEncoder, int x, int y, int width, int height) {
        drawImage(imageEncoder, new IntRect(x, y, width, height), new IntRect(0, 0, imageEncoder.getImageWidth(), imageEncoder.getImageHeight()), getPageUnit());
    }

    @Override
    public void drawImage(ImageEncoder imageEncoder, IntRect intRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit, app.pdf.graphics.GraphicsState imageAttributes) {
        // The overloads that take image attributes or a point-array destination throw
        // NotSupportedException.
        throw new NotSupportedException();
    }

    @Override
    public void drawString(String str, FontSpec fontSpec, AbstractPaint abstractPaint, FloatPoint floatPoint) {
        drawString(str, fontSpec, abstractPaint, floatPoint, null);
    }

    @Override
    public void drawImage(ImageEncoder imageEncoder, FloatPoint[] floatPointArr, FloatRect floatRect, int srcUnit, app.pdf.graphics.GraphicsState imageAttributes) {
        throw new NotSupportedException();
    }

    /**
     * Same bracket as the drawString overload with a layout box, but the text is anchored at a
     * truncated point instead of a box.
     */
    @Override
    public void drawString(String str, FontSpec fontSpec, AbstractPaint abstractPaint, FloatPoint floatPoint, StringFormat stringFormat) {
        LogFont logFont = new LogFont(fontSpec.toFont());
        TextBlock textBlock = new TextBlock(logFont);
        this.recorder.rejectRecord(textBlock);
        saveState();
        this.recorder.rejectRecord(new BrushColorRecord(ColorValue.toAwtColorOrNull(fontOf(abstractPaint))));
        if (stringFormat != null) {
            this.recorder.rejectRecord(new SetFontRecord(stringFormat));
        }
        this.recorder.rejectRecord(new TextOut(new TextRecord(str, Encoding.normalize(Encoding.defaultEncoding()), new Point((int) floatPoint.getX(), (int) floatPoint.getY()))));
        popSavedState();
    }

    @Override
    public FloatSize measureString(String str, FontSpec fontSpec) {
        throw new UnsupportedFormatException("Operation is not supported by WMF");
    }

    @Override
    public FloatSize measureString(String str, FontSpec fontSpec, FloatSize layoutArea, StringFormat stringFormat) {
        throw new UnsupportedFormatException("Operation is not supported by WMF");
    }

    @Override
    public void fillClosedCurve(AbstractPaint abstractPaint, FloatPoint[] floatPointArr, int pathFillMode, float tension) {
        // The points become a closed spline in a new path that carries pathFillMode, then go
        // through the brush fill of fillPath.
        GlyphPath glyphPath = new GlyphPath(pathFillMode);
        glyphPath.addClosedSpline(floatPointArr, tension);
        fillPath(abstractPaint, glyphPath);
    }

    @Override
    public void fillPolygon(AbstractPaint abstractPaint, FloatPoint[] floatPointArr) {
        // The paint is parsed into a ColorBlock and the float points are truncated before the
        // brush bracket.
        fillPolygon(ColorBlock.parse(abstractPaint), toPoints(floatPointArr));
    }

    @Override
    public void fillPolygon(AbstractPaint abstractPaint, FloatPoint[] floatPointArr, int mode) {
        fillPolygonMode(ColorBlock.parse(abstractPaint), toPoints(floatPointArr), mode);
    }

    @Override
    public void fillRectangles(AbstractPaint abstractPaint, FloatRect[] floatRectArr) {
        fillRectangles(ColorBlock.parse(abstractPaint), toRectanglesFromDouble(floatRectArr));
    }

    /**
     * Accepted, but records nothing.
     */
    @Override
    public void fillRegion(AbstractPaint abstractPaint, BoundsSource pathGeometry) {
    }

    @Override
    public void fillPath(AbstractPaint abstractPaint, GlyphPath glyphPath) {
        // The brush bracket of fillPolygon around fillImageShape. If simplify fails inside, the
        // bracket records are still emitted, with no shape between them.
        ColorBlock colorBlock = ColorBlock.parse(abstractPaint);
        ((GlyphPath) glyphPath.copy()).closePath();
        this.recorder.rejectRecord(colorBlock);
        saveState();
        setColor(colorBlock.getColor());
        fillImageShape(colorBlock.toColorPointBlock(), glyphPath);
        resetPen();
        popSavedState();
        selectDefaultBrush();
    }

    @Override
    public void strokeGlyphs(Pen pen, FloatPoint[] floatPointArr) {
        GlyphPath glyphPath = new GlyphPath();
        // The points become Bezier segments of a new path, which is stroked through drawPath.
        glyphPath.addBezier(floatPointArr);
        drawPath(pen, glyphPath);
    }

    @Override
    public void drawClosedCurve(Pen pen, FloatPoint[] floatPointArr, float tension, int pathFillMode) {
        GlyphPath glyphPath = new GlyphPath(pathFillMode);
        glyphPath.addClosedSpline(floatPointArr, tension);
        drawPath(pen, glyphPath);
    }

    @Override
    public void drawCurve(Pen pen, FloatPoint[] floatPointArr, int offset, int segments, float tension) {
        GlyphPath glyphPath = new GlyphPath();
        // offset and segments choose which points the spline covers. The result is recorded as a
        // simplified Polyline.
        glyphPath.addSplineSegments(floatPointArr, offset, segments, tension);
        drawPath(pen, glyphPath);
    }

    @Override
    public void drawCurve(Pen pen, FloatPoint[] floatPointArr, float tension) {
        // Null is rejected up front. Otherwise the whole array is used: four points give offset 0
        // and three segments.
        if (floatPointArr == null) {
            throw new NullArgumentException("Value 'points' cannot be null");
        }
        drawCurve(pen, floatPointArr, 0, floatPointArr.length - 1, tension);
    }

    @Override
    public void drawPath(Pen pen, GlyphPath glyphPath) {
        // A stroke with a pen block and no colour bracket, so penColor and saveDepth are left as
        // they were.
        fillImageShape(new ColorPointBlock(pen), glyphPath);
    }

    @Override
    public void drawLines(Pen pen, FloatPoint[] floatPointArr) {
        // Needs at least two points; drawPolyline throws ArgumentException otherwise.
        drawPolyline(new ColorPointBlock(pen), toPoints(floatPointArr));
    }

    @Override
    public void drawPolygon(Pen pen, FloatPoint[] floatPointArr) {
        // The outline is recorded as a Polygon under the pen block, the same record a brush
        // polygon fill uses.
        fillPolygonShape(new ColorPointBlock(pen), toPoints(floatPointArr));
    }

    public void drawLineFloat(Pen pen, float x1, float y1, float x2, float y2) {
        // All four coordinates are truncated toward zero before the int overload.
        drawLine(pen, (int) x1, (int) y1, (int) x2, (int) y2);
    }

    @Override
    public void drawBezier(Pen pen, FloatPoint floatPoint, FloatPoint floatPoint2, FloatPoint floatPoint3, FloatPoint floatPoint4) {
        GlyphPath glyphPath = new GlyphPath();
        glyphPath.addCubicCurvePoints(floatPoint, floatPoint2, floatPoint3, floatPoint4);
        drawPath(pen, glyphPath);
    }

    @Override
    public void drawRectangles(Pen pen, FloatRect[] floatRectArr) {
        // Each rectangle is truncated and outlined with its own RectangleRecord, all under one pen
        // block.
        fillRectangleShapes(new ColorPointBlock(pen), toRectanglesFromDouble(floatRectArr));
    }

    @Override
    public void strokePointOffset(Pen pen, FloatRect floatRect, float startAngle, float sweepAngle) {
        // Ends in fillArcFloat, so this stroke is recorded as a Chord. drawArc and
        // strokeLineBetween both come here.
        fillArcFloat(pen, floatRect.getX(), floatRect.getY(), floatRect.getWidth(), floatRect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void strokeLineOffset(Pen pen, FloatRect floatRect, float startAngle, float sweepAngle) {
        // Ends in fillPieFloat, where the angles are truncated to int and the record is an Arc.
        // drawPie comes here.
        fillPieFloat(pen, floatRect.getX(), floatRect.getY(), floatRect.getWidth(), floatRect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawRectangle(Pen pen, IntRect intRect) {
        drawRectangle(pen, intRect.getX(), intRect.getY(), intRect.getWidth(), intRect.getHeight());
    }

    @Override
    public void drawRectangle(Pen pen, int x, int y, int width, int height) {
        fillRectangleShapes(new ColorPointBlock(pen), new Rectangle[]{new Rectangle(x, y, width, height)});
    }

    public void drawLine(Pen pen, int x1, int y1, int x2, int y2) {
        // Two points always pass drawPolyline's check, giving one MoveToCommand and one MoveTo.
        Point[] pointArr = {new Point(x1, y1), new Point(x2, y2)};
        drawPolyline(new ColorPointBlock(pen), pointArr);
    }

    @Override
    public void drawLine(Pen pen, FloatPoint floatPoint, FloatPoint floatPoint2) {
        drawLineFloat(pen, floatPoint.getX(), floatPoint.getY(), floatPoint2.getX(), floatPoint2.getY());
    }

    @Override
    public void drawEllipse(Pen pen, FloatRect floatRect) {
        // Pen outline: the box is truncated and recorded as an Ellipse with no colour bracket.
        fillShapeRectFloat(pen, floatRect.getX(), floatRect.getY(), floatRect.getWidth(), floatRect.getHeight());
    }

    public void drawRectShapeFloat(AbstractPaint abstractPaint, float x, float y, float width, float height) {
        drawRectShape(abstractPaint, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void fillEllipse(AbstractPaint abstractPaint, FloatRect floatRect) {
        // Brush fill: the box is truncated, then drawRectShape puts the colour bracket around an
        // Ellipse.
        drawRectShapeFloat(abstractPaint, floatRect.getX(), floatRect.getY(), floatRect.getWidth(), floatRect.getHeight());
    }

    public void drawRectShape(AbstractPaint abstractPaint, int x, int y, int width, int height) {
        // The same brush bracket as fillPolygon, with fillRectShape emitting the Ellipse.
        // saveDepth ends one higher.
        ColorBlock colorBlock = ColorBlock.parse(abstractPaint);
        this.recorder.rejectRecord(colorBlock);
        saveState();
        setColor(colorBlock.getColor());
        fillRectShape(colorBlock.toColorPointBlock(), x, y, width, height);
        resetPen();
        popSavedState();
        selectDefaultBrush();
    }

    @Override
    public void fillRectangle(AbstractPaint abstractPaint, FloatRect floatRect) {
        fillRectangle(abstractPaint, floatRect.getX(), floatRect.getY(), floatRect.getWidth(), floatRect.getHeight());
    }

    public void fillShapeRectFloat(Pen pen, float x, float y, float width, float height) {
        fillShapeRect(pen, (int) x, (int) y, (int) width, (int) height);
    }

    public void fillShapeRect(Pen pen, int x, int y, int width, int height) {
        ColorPointBlock colorPointBlock = new ColorPointBlock(pen);
        fillRectShape(colorPointBlock, x, y, width, height);
    }

    @Override
    public void fillRectangle(AbstractPaint abstractPaint, IntRect intRect) {
        fillRectangle(abstractPaint, intRect.getX(), intRect.getY(), intRect.getWidth(), intRect.getHeight());
    }

    public void fillPieFloat(Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        fillPieShape(new ColorPointBlock(pen), (int) x, (int) y, (int) width, (int) height, (int) startAngle, (int) sweepAngle);
    }

    @Override
    public void translateTransform(float dx, float dy) {
        // The two-argument form uses order 0.
        translateTransform(dx, dy, 0);
    }

    @Override
    public void scaleTransform(float sx, float sy, int order) {
        // Order 1 throws, and any other order is treated like 0. sx and sy go into the RectRecord
        // as given and into transform as well, so scaling by 2 twice leaves getScaleX at 4.
        if (order == 1) {
            throw new NotSupportedException();
        }
        this.recorder.rejectRecord(new RectRecord(sx, sy));
        this.transform.scale(sx, sy);
    }

    @Override
    public void setTransform(AffineMatrix affineMatrix) {
        throw new UnsupportedFormatException("Operation is not supported by WMF.");
    }

    @Override
    public void setOffset(float sx, float sy) {
        // This scales rather than translates: setOffset(2,3) emits RectRecord(2,3) and multiplies
        // the transform's scale.
        scaleTransform(sx, sy, 0);
    }

    @Override
    public void drawImage(ImageEncoder imageEncoder, AffineMatrix affineMatrix) {
        throw new UnsupportedFormatException();
    }

    @Override
    public AffineMatrix getTransform() {
        return AffineMatrix.wrap(this.transform);
    }

    @Override
    public void setWorldTransform(AffineMatrix affineMatrix) {
        throw new UnsupportedFormatException("Operation is not supported by WMF");
    }

    @Override
    public void multiplyTransform(AffineMatrix affineMatrix, int order) {
        throw new UnsupportedFormatException("Operation is not supported by WMF");
    }

    @Override
    public void drawImage(ImageEncoder imageEncoder, FloatPoint floatPoint) {
        drawImage(imageEncoder, floatPoint.getX(), floatPoint.getY());
    }

    @Override
    public void drawImage(ImageEncoder imageEncoder, FloatPoint[] floatPointArr, FloatRect floatRect, int srcUnit) {
        throw new NotSupportedException();
    }

    @Override
    public void clear(ColorValue color) {
        // Fills from (-1,-1) with the width and height each one larger. For a 100x50 image that is
        // (-1,-1,101,51), which covers x from -1 through 99. As a brush fill, it raises saveDepth
        // by one.
        fillRectangle(new SolidBrush(color), -1, -1, this.recorder.getWidth() + 1, this.recorder.getHeight() + 1);
    }

    public void fillArcFloat(Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        ColorPointBlock colorPointBlock = new ColorPointBlock(pen);
        fillArcShape(colorPointBlock, x, y, width, height, startAngle, sweepAngle);
    }

    @Override
    public void fillPie(AbstractPaint abstractPaint, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // The brush bracket as in fillPolygon, with fillArcShape recording the shape as a Chord.
        // The float bounds are truncated there, while the angles reach arcPoints without rounding.
        ColorBlock colorBlock = ColorBlock.parse(abstractPaint);
        this.recorder.rejectRecord(colorBlock);
        saveState();
        setColor(colorBlock.getColor());
        fillArcShape(colorBlock.toColorPointBlock(), x, y, width, height, startAngle, sweepAngle);
        resetPen();
        popSavedState();
        selectDefaultBrush();
    }

    @Override
    public void fillRectangle(AbstractPaint abstractPaint, float x, float y, float width, float height) {
        fillRectangle(abstractPaint, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void fillRectangle(AbstractPaint abstractPaint, int x, int y, int width, int height) {
        ColorBlock colorBlock = ColorBlock.parse(abstractPaint);
        // Every fillRectangle overload, and clear, ends here inside the bracket of fillRectangles.
        fillRectangles(colorBlock, new Rectangle[]{new Rectangle(x, y, width, height)});
    }

    @Override
    public void drawImage(ImageEncoder imageEncoder, IntRect destRect, IntRect srcRect, int srcUnit) {
        // The int rectangles widen to float and take the general path, which converts and clamps
        // the source.
        drawImage(imageEncoder, FloatRect.fromIntRect(destRect), FloatRect.fromIntRect(srcRect), srcUnit);
    }

    @Override
    public void drawImage(ImageEncoder imageEncoder, FloatRect destRect, FloatRect srcRect, int srcUnit) {
        // Only a unit different from getPageUnit is converted through ImageUnits. The source edges
        // are then rounded, whereas the destination's are truncated.
        if (srcUnit != getPageUnit()) {
            srcRect = ImageUnits.convertVector(srcUnit, getPageUnit(), srcRect);
        }
        int srcX = Math.round(srcRect.getX());
        int srcY = Math.round(srcRect.getY());
        int srcWidth = Math.round(srcRect.getWidth());
        int srcHeight = Math.round(srcRect.getHeight());
        // Width and height are trimmed at the image's right and bottom edges. In a 100x80 image, a
        // source at x 90 with width 20 ends with width 10.
        if (srcX + srcWidth > imageEncoder.getImageWidth()) {
            srcWidth = imageEncoder.getImageWidth() - srcX;
        }
        if (srcY + srcHeight > imageEncoder.getImageHeight()) {
            srcHeight = imageEncoder.getImageHeight() - srcY;
        }
        // The source rectangle's y is measured from the bottom edge of the image.
        int flippedY = imageEncoder.getImageHeight() - (srcY + srcHeight);
        // The current frame's image is cast to BufferedImage, so any other image type throws
        // ClassCastException. The record pairs the whole bitmap with the flipped source and the
        // truncated destination.
        ClipRecord clipRecord = new ClipRecord(new BmpImage((BufferedImage) imageEncoder.getCurrentFrame().getImage(), true, null), new Rectangle(srcX, flippedY, srcWidth, srcHeight), new Rectangle((int) destRect.getX(), (int) destRect.getY(), (int) destRect.getWidth(), (int) destRect.getHeight()));
        this.recorder.rejectRecord(clipRecord);
    }

    @Override
    public void drawImage(ImageEncoder imageEncoder, IntRect intRect) {
        // The source starts at the image origin, with the destination's size capped at the
        // image's. A 50x40 image drawn into (5,5,60,30) takes source (0,10,50,30) after the flip,
        // while the destination stays (5,5,60,30).
        int width = intRect.getWidth();
        int height = intRect.getHeight();
        if (0 + width > imageEncoder.getImageWidth()) {
            width = imageEncoder.getImageWidth();
        }
        if (0 + height > imageEncoder.getImageHeight()) {
            height = imageEncoder.getImageHeight();
        }
        int flippedY = imageEncoder.getImageHeight() - ((0 + height) - 0);
        ClipRecord clipRecord = new ClipRecord(new BmpImage((BufferedImage) imageEncoder.getCurrentFrame().getImage(), true, null), new Rectangle(0, flippedY, width, height), new Rectangle(intRect.getX(), intRect.getY(), intRect.getWidth(), intRect.getHeight()));
        this.recorder.rejectRecord(clipRecord);
    }

    @Override
    public void drawImageUnscaled(ImageEncoder imageEncoder, int x, int y) {
        // Goes to drawImageRegion at the image's own size.
        drawImageRegion(imageEncoder, x, y, imageEncoder.getImageWidth(), imageEncoder.getImageHeight());
    }

    public void drawImageRegion(ImageEncoder imageEncoder, int x, int y, int width, int height) {
        // The source is the whole image at (0,0), and no flip is computed. Flipping y 0 with the
        // full height would give 0 anyway. The given box is only the destination.
        ClipRecord clipRecord = new ClipRecord(new BmpImage((BufferedImage) imageEncoder.getCurrentFrame().getImage(), true, null), new Rectangle(0, 0, imageEncoder.getImageWidth(), imageEncoder.getImageHeight()), new Rectangle(x, y, width, height));
        this.recorder.rejectRecord(clipRecord);
    }

    @Override
    public void setClip(BoundsSource pathGeometry, int combineMode) {
        throw new UnsupportedFormatException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void setClip(GlyphPath glyphPath, int combineMode) {
        throw new UnsupportedFormatException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void drawImageUnscaledAndClipped(ImageEncoder imageEncoder, IntRect intRect) {
        // The rectangle is only the destination; the whole image is still the source.
        drawImageRegion(imageEncoder, intRect.getX(), intRect.getY(), intRect.getWidth(), intRect.getHeight());
    }

    public void applyClipMode(IntRect intRect, int combineMode) {
        GrowableList<IntRect> growableList;
        // Mode 0 replaces the clip with the rectangle and keeps the same list object.
        if (combineMode == 0) {
            this.clipRegions.clear();
            this.clipRegions.append(intRect);
        } else if (combineMode == 1) {
            growableList = new GrowableList<>();
            Iterator it = this.clipRegions.itemIterator();
            while (it.hasNext()) {
                IntRect next = (IntRect) it.next();
                // Mode 1 intersects each stored rectangle in place and keeps it even when the
                // result is empty. The list is then replaced by a new one holding the same
                // objects.
                next.intersectInPlace(intRect);
                growableList.append(next);
            }
            this.clipRegions = growableList;
        } else if (combineMode == 2) {
            // Mode 2 appends without the overlap check that addClipRegion applies, so rectangles
            // in the union can overlap.
            this.clipRegions.append(intRect);
        } else if (combineMode == 3) {
            // Mode 3 keeps what lies in exactly one of the two: the clip minus the rectangle, plus
            // the rectangle minus each clip rectangle. With clip (0,0,10,10) and rectangle
            // (5,0,10,10), the result is (0,0,5,10) and (10,0,5,10).
            GrowableList<IntRect> outside = combineClipRegions(intRect, this.clipRegions);
            GrowableList<IntRect> remainder = new GrowableList<>();
            remainder.append(intRect);
            Iterator it = this.clipRegions.itemIterator();
            while (it.hasNext()) {
                remainder = combineClipRegions((IntRect) it.next(), remainder);
            }
            this.clipRegions = outside;
            outside.appendAll(remainder);
        } else if (combineMode == 4) {
            // Mode 4 removes the rectangle from every clip rectangle.
            this.clipRegions = combineClipRegions(intRect, this.clipRegions);
        } else if (combineMode == 5) {
            // Mode 5 keeps only the part of the rectangle outside the current clip. Rectangle
            // (5,0,10,10) against clip (0,0,10,10) leaves (10,0,5,10).
            growableList = new GrowableList<>();
            growableList.append(intRect);
            Iterator it = this.clipRegions.itemIterator();
            while (it.hasNext()) {
                growableList = combineClipRegions((IntRect) it.next(), growableList);
            }
            this.clipRegions = growableList;
        } else {
            // An unknown mode throws before any branch changes the clip or any record is sent.
            throw new ArgumentOutOfRangeException("combineMode");
        }
        // Each accepted mode re-sends the whole clip list, then selects it with the same numbering
        // reset uses.
        this.recorder.rejectRecord(new StreamBlock(new ClipRegion(toRectangles(this.clipRegions.toArray(new IntRect[0])))));
        this.clipSaveDepth = this.saveDepth;
        saveState();
        this.recorder.rejectRecord(new SelectClipRegion(this.clipSaveDepth));
    }

    @Override
    public void resetTransform() {
        // Undoes the translation first and the scale second. Each step emits the inverse record
        // and applies the same values to transform. From scale 1 and translation (10,5), this
        // emits CurveToCommand(-10,-5), leaving (0,0), then RectRecord(1,1).
        this.recorder.rejectRecord(new CurveToCommand((int) (-this.transform.getTranslateX()), (int) (-this.transform.getTranslateY())));
        AffineTransform translated = this.transform;
        translated.translate((int) (-translated.getTranslateX()), (int) (-this.transform.getTranslateY()));
        // The scale factors are read after the translation step. A scale of 4 gives
        // RectRecord(0.25,0.25) and brings transform back to scale 1.
        this.recorder.rejectRecord(new RectRecord(1.0f / ((float) this.transform.getScaleX()), 1.0f / ((float) this.transform.getScaleY())));
        AffineTransform scaled = this.transform;
        scaled.scale(1.0f / ((float) scaled.getScaleX()), 1.0f / ((float) this.transform.getScaleY()));
    }

    @Override
    public int getPageUnit() {
        return this.fillMode;
    }

    @Override
    public void translateTransform(float dx, float dy, int order) {
        // Order 1 throws, and other orders act like 0. The offsets are truncated before both the
        // record and the transform, so (2.7,-1.2) moves by (2,-1). AffineTransform.translate
        // applies them in the current scaled space.
        if (order == 1) {
            throw new NotSupportedException();
        }
        int x = (int) dx;
        int y = (int) dy;
        this.recorder.rejectRecord(new CurveToCommand(x, y));
        this.transform.translate(x, y);
    }

    @Override
    public void setCompositingMode(int mode) {
        // Only 0 and 1 are accepted. The mode is stored first; then 1 emits DeleteObjectRecord(13)
        // and 0 emits DeleteObjectRecord(15).
        if (mode < 0 || mode > 1) {
            throw new ArgumentException("invalid compositing mode");
        }
        this.compositeMode = mode;
        this.recorder.rejectRecord(new DeleteObjectRecord((short) (mode == 1 ? 13 : 15)));
    }

    @Override
    public void dispose() {
        // Passes disposal on to the MetafileImage this object was built with.
        this.recorder.dispose();
    }

    @Override
    public Graphics2D getGraphics2D() {
        // No Java2D context backs this surface, so the result is null.
        return null;
    }

    // GraphicsContext's operations under the names this surface gives them.

    @Override public void drawArc(Pen pen, FloatRect rect, float startAngle, float sweepAngle) { strokePointOffset(pen, rect, startAngle, sweepAngle); }
    /**
     * Routed like drawArc, so this also records a Chord.
     */
    @Override public void strokeLineBetween(Pen pen, FloatRect rect, float startAngle, float sweepAngle) { strokePointOffset(pen, rect, startAngle, sweepAngle); }
    @Override public void drawPie(Pen pen, FloatRect rect, float startAngle, float sweepAngle) { strokeLineOffset(pen, rect, startAngle, sweepAngle); }
    /**
     * 0.5 is the tension used when none is given.
     */
    @Override public void drawCurve(Pen pen, FloatPoint[] points) { drawCurve(pen, points, 0.5f); }
    /** Ignored, as the other quality settings (setTextRenderingHint, setHintValue). */
    @Override public void setCompositingQuality(int value) { }
    /**
     * Goes to the two-argument form, which throws.
     */
    @Override public void multiplyTransform(AffineMatrix matrix) { multiplyTransform(matrix, 0); }
    /**
     * Reaches scaleTransform with order 0 by way of setOffset.
     */
    @Override public void scaleTransform(float sx, float sy) { setOffset(sx, sy); }
    @Override public void rotateTransform(float angle) { rotateTransform(angle, 0); }
    /** Every call adds its record at once, so nothing is pending. */
    @Override public void flush() { }
}
