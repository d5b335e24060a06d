package a.a.a.x5.b.a.paint2;

import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.convert.NullValueException;
import app.convert.InvalidValueException;
import a.a.a.x5.b.a.array.Copyable;
import a.a.a.x5.b.a.convert.Holder;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FontFamily;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.paint.ShapeWrapper;
import a.a.a.x5.b.a.paint.StringFormat;
import a.a.a.x5.b.a.paint.BoundsSource;
import app.fonts.render.FontFactory;
import app.text.layout.ParagraphLayout;
import app.text.layout.TextRun;
import font.fallback.FontUtil;
import shape.path.CurvePath;
import java.awt.geom.FlatteningPathIterator;
import shape.path.Geometry;
import shape.path.GradientUtil;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

public final class GlyphPath extends ShapeWrapper implements Copyable
{
    private int windingRule = 0;
    private boolean newSubpath = true;
    
    public GlyphPath() {
        this(0);
    }
    
    public GlyphPath(final int windingRule) {
        this(new CurvePath());
        if (windingRule == 0 || windingRule == 1) {
            this.getPath().setWindingRule(CurvePath.normalizeRule(windingRule));
        }
        this.windingRule = windingRule;
    }
    
    private GlyphPath(final CurvePath shape) {
        super(shape);
    }
    
    private GlyphPath(final GeneralPath shape) {
        super(new CurvePath(shape));
    }
    
    public GlyphPath(final FloatPoint[] points, final byte[] types) {
        this(points, types, 0);
    }
    
    public GlyphPath(final FloatPoint[] points, final byte[] types, final int windingRule) {
        this(GradientUtil.fromPoints(points), types, windingRule);
    }
    
    private GlyphPath(final GradientUtil[] points, final byte[] types, final int windingRule) {
        this(new CurvePath());
        this.getPath().setWindingRule(CurvePath.normalizeRule(windingRule));
        this.windingRule = windingRule;
        this.appendPathData(points, types);
    }
    
    private void appendSplineCurves(final float[] coords, final boolean connect, final float tension) {
        final float scale = tension / 3.0f;
        if (connect) {
            if (coords[2] != this.getCurrentPoint().getX() || coords[3] != this.getCurrentPoint().getY()) {
                this.getPath().lineTo(coords[2], coords[3]);
            }
        }
        else {
            this.getPath().moveTo(coords[2], coords[3]);
        }
        float controlX = coords[2] + (coords[4] - coords[0]) * scale;
        float controlY = coords[3] + (coords[5] - coords[1]) * scale;
        for (int i = 2; i < coords.length - 4; i += 2) {
            final float deltaX = (coords[i + 2 + 2] - coords[i]) * scale;
            final float deltaY = (coords[i + 2 + 3] - coords[i + 1]) * scale;
            this.getPath().curveTo(controlX, controlY, coords[i + 2 + 0] - deltaX, coords[i + 2 + 1] - deltaY, coords[i + 2 + 0], coords[i + 2 + 1]);
            controlX = coords[i + 2 + 0] + deltaX;
            controlY = coords[i + 2 + 1] + deltaY;
        }
    }
    
    private void appendClosedSpline(final GradientUtil[] points, final float tension) {
        if (points == null) {
            throw new NullArgumentException("Value of 'points' cannot be null");
        }
        if (points.length < 3) {
            throw new ArgumentException("Value of 'points' is not valid");
        }
        final float[] coords = new float[(points.length + 3) * 2];
        int index = coords.length - 1;
        coords[index--] = points[1].getY().floatValue();
        coords[index--] = points[1].getX().floatValue();
        coords[index--] = points[0].getY().floatValue();
        coords[index--] = points[0].getX().floatValue();
        for (int i = points.length - 1; i >= 0; --i) {
            coords[index--] = points[i].getY().floatValue();
            coords[index--] = points[i].getX().floatValue();
        }
        coords[index--] = points[points.length - 1].getY().floatValue();
        coords[index--] = points[points.length - 1].getX().floatValue();
        this.appendSplineCurves(coords, false, tension);
        this.closePath();
    }
    
    private void appendSplineSegments(final GradientUtil[] points, final int offset, final int numberOfSegments, final float tension) {
        if (points == null) {
            throw new NullArgumentException("Value of 'points' cannot be null");
        }
        if (points.length < 2) {
            throw new ArgumentException("Value of 'points' is not valid");
        }
        if (numberOfSegments <= 0) {
            throw new ArgumentException("Value of 'numberOfSegments' is not valid");
        }
        if (offset < 0) {
            throw new ArgumentException("Value of 'offset' is not valid");
        }
        if (offset + numberOfSegments >= points.length) {
            throw new ArgumentException("Value of 'offset' or 'numberOfSegments' is not valid");
        }
        final float[] coords = new float[(numberOfSegments + 1) * 2 + 4];
        int pointIndex = offset + numberOfSegments + 1;
        int coordIndex = coords.length;
        if (pointIndex == points.length) {
            coords[--coordIndex] = points[--pointIndex].getY().floatValue();
            coords[--coordIndex] = points[pointIndex].getX().floatValue();
        }
        while (coordIndex > 0 && pointIndex >= 0) {
            coords[--coordIndex] = points[pointIndex].getY().floatValue();
            coords[--coordIndex] = points[pointIndex].getX().floatValue();
            --pointIndex;
        }
        if (coordIndex > 0) {
            coords[1] = points[0].getY().floatValue();
            coords[0] = points[0].getX().floatValue();
        }
        this.appendSplineCurves(coords, !(this.consumeNewSubpath() || this.getPath().isClosed()), tension);
    }
    
    private void appendPathData(final GradientUtil[] points, final byte[] types) {
        if (points == null) {
            throw new NullArgumentException("Value of 'pts' cannot be null");
        }
        if (types == null) {
            throw new NullValueException("Value of 'types' cannot be null");
        }
        if (points.length != types.length) {
            throw new ArgumentException("Value of 'pts.length' must be equal to 'types.length'");
        }
        this.getPath().reset();
        if (types.length > 0 && ((types[0] & 0xFF & 0x7) != 0x0)) {
            types[0] = 0;
        }
        // Low three bits hold the point type; 0x80 and 0x4 close the subpath, 0x20 ends a marked segment.
        for (int i = 0; i < points.length; ++i) {
            switch (types[i] & 0xFF & 0x7) {
                case 0: {
                    this.getPath().moveTo(points[i].getX().floatValue(), points[i].getY().floatValue());
                    break;
                }
                case 1: {
                    this.getPath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
                    break;
                }
                case 3: {
                    if (i + 2 >= points.length) {
                        this.addRawPath(new FloatPoint[0], new byte[0]);
                        return;
                    }
                    if ((types[i + 1] & 0xFF & 0x7) != 0x3 || (types[i + 2] & 0xFF & 0x7) != 0x3) {
                        this.addRawPath(new FloatPoint[0], new byte[0]);
                        return;
                    }
                    this.getPath().curveTo(points[i].getX().floatValue(), points[i].getY().floatValue(), points[i + 1].getX().floatValue(), points[i + 1].getY().floatValue(), points[i + 2].getX().floatValue(), points[i + 2].getY().floatValue());
                    i += 2;
                    break;
                }
            }
            if ((types[i] & 0xFF & 0x80) != 0x0) {
                this.getPath().closePath();
            }
            if ((types[i] & 0xFF & 0x4) != 0x0) {
                this.getPath().closePath();
            }
            if (i == points.length - 1 && points.length == types.length - 1) {
                if ((types[i + 1] & 0xFF & 0x80) != 0x0) {
                    this.getPath().closePath();
                }
                if ((types[i + 1] & 0xFF & 0x4) != 0x0) {
                    this.getPath().closePath();
                }
            }
            if ((types[i] & 0xFF & 0x20) != 0x0) {
                this.endPath();
            }
        }
    }
    
    private void appendText(final String s, final FontFamily fontFamily, float size, final int style, final int unit, final float x, final float y, final float width, final float height, final StringFormat stringFormat) {
        if (s == null) {
            throw new NullValueException("Value of 's' cannot be null");
        }
        if (fontFamily == null) {
            throw new ArgumentException("Value of 'family' cannot be null");
        }
        String text = s.replaceAll("\u0000", "");
        FontSpec scaledBaseSpec = null;
        FontSpec fontSpec = null;
        FontSpec fontSpec2;
        FontSpec fontSpec3;
        if (size <= 0.0f) {
            fontSpec3 = new FontSpec(fontFamily, 1.0E-4f, style, unit);
            text = FontUtil.replaceEllipsis(fontSpec3, FontUtil.shiftToPrivateUse(fontSpec3.getName(), text));
            fontSpec2 = FontUtil.findFontFor(fontSpec3, text);
        }
        else {
            fontSpec3 = new FontSpec(fontFamily, size, style, unit);
            text = FontUtil.replaceEllipsis(fontSpec3, FontUtil.shiftToPrivateUse(fontSpec3.getName(), text));
            fontSpec2 = FontUtil.findFontFor(fontSpec3, text);
            size = fontSpec2.getSize();
            fontSpec = new FontSpec(fontSpec2.getFontFamily(), size * 128.0f, style, unit);
            scaledBaseSpec = new FontSpec(fontSpec3.getFontFamily(), fontSpec3.getSize() * 128.0f, style, unit);
        }
        if (fontSpec == null || !(size < 80.0f)) {
            this.appendGlyphs(null, FontFactory.createFont(fontSpec2, stringFormat, 4), fontSpec3, text, x, y, width, height, stringFormat);
            return;
        }
        // Small fonts are laid out at 128 times their size and scaled back down.
        final GlyphPath addPath = new GlyphPath();
        addPath.appendGlyphs(null, FontFactory.createFont(fontSpec, stringFormat, 4), scaledBaseSpec, text, x * 128.0f, y * 128.0f, width * 128.0f, height * 128.0f, stringFormat);
        addPath.transform(new AffineMatrix(0.0078125f, 0.0f, 0.0f, 0.0078125f, 0.0f, 0.0f));
        final GlyphPath glyphPath = new GlyphPath();
        final int countPoints = this.getPath().countPoints();
        if (countPoints * 2 > 0) {
            this.getPath().addIndex(countPoints);
        }
        glyphPath.addPath(addPath, false);
        this.addPath(glyphPath, false);
        this.endPath();
    }
    
    private void appendSpline(final GradientUtil[] points, final float tension) {
        if (points == null) {
            throw new NullArgumentException("Value of 'points' cannot be null");
        }
        this.appendSplineSegments(points, 0, points.length - 1, tension);
    }
    
    private boolean consumeNewSubpath() {
        final boolean newSubpath = this.newSubpath;
        this.newSubpath = false;
        return newSubpath;
    }
    
    public static GlyphPath fromShape(final Shape shape) {
        if (shape == null) {
            return null;
        }
        if (shape instanceof GeneralPath) {
            return new GlyphPath((GeneralPath)shape);
        }
        return new GlyphPath(new CurvePath(shape));
    }
    
    // Maps an angle to the matching angle on an ellipse with the given squared axis ratio, keeping its quadrant.
    private static double ellipseAngle(final double ratio, final double angle) {
        final double tan = Math.tan(Math.toRadians(angle));
        double degrees = Math.toDegrees(Math.acos(1.0 / Math.sqrt(ratio * (tan * tan) + 1.0)));
        final int whole = (int)angle;
        switch (Math.abs(whole) / 90 & 0x3) {
            case 1: {
                degrees = 180.0 - degrees;
                break;
            }
            case 2: {
                degrees = degrees + 180.0;
                break;
            }
            case 3: {
                degrees = 360.0 - degrees;
                break;
            }
        }
        return ((angle < 0.0) ? -degrees : degrees) + whole / 360 * 360;
    }
    
    private void appendBezierCurves(final GradientUtil[] points) {
        if (points == null) {
            throw new NullArgumentException("points");
        }
        if (points.length < 4 || points.length % 3 != 1) {
            throw new ArgumentException("points");
        }
        this.addCubicCurve(points[0].getX().floatValue(), points[0].getY().floatValue(), points[1].getX().floatValue(), points[1].getY().floatValue(), points[2].getX().floatValue(), points[2].getY().floatValue(), points[3].getX().floatValue(), points[3].getY().floatValue());
        for (int i = 4; i < points.length; i += 3) {
            this.getPath().curveTo(points[i].getX().floatValue(), points[i].getY().floatValue(), points[i + 1].getX().floatValue(), points[i + 1].getY().floatValue(), points[i + 2].getX().floatValue(), points[i + 2].getY().floatValue());
        }
    }
    
    private void appendPolyline(final GradientUtil[] points) {
        if (points == null) {
            throw new NullArgumentException("Value of 'points' cannot be null");
        }
        if (points.length == 0) {
            throw new ArgumentException("Value of 'points' cannot be empty");
        }
        if (this.consumeNewSubpath() || this.getPath().isClosed()) {
            this.getPath().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        }
        else if (points[0].getX().floatValue() != this.getCurrentPoint().getX() || points[0].getY().floatValue() != this.getCurrentPoint().getY()) {
            this.getPath().lineTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        }
        for (int i = 1; i < points.length; ++i) {
            this.getPath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
        }
    }
    
    private void appendPolygon(final GradientUtil[] points) {
        if (points == null) {
            throw new NullArgumentException("points");
        }
        if (points.length < 3) {
            throw new ArgumentException("Invalid parameter used.");
        }
        this.getPath().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        for (int i = 1; i < points.length; ++i) {
            if (points.length > 3 && i == points.length - 1 && points[i].matches(points[0])) {
                break;
            }
            this.getPath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
        }
        this.getPath().closePath();
        this.newSubpath = true;
    }
    
    private void appendGlyphs(final GlyphPath glyphPath, final FontSpec renderFont, final FontSpec layoutFont, final String s, final float x, final float y, final float width, final float height, final StringFormat stringFormat) {
        final FontRenderContext fontRenderContext = new FontRenderContext(null, true, true);
        final ParagraphLayout paragraphLayout = new ParagraphLayout(null, s, renderFont, layoutFont, fontRenderContext, stringFormat, width, height, false);
        final int countPoints = this.getPath().countPoints();
        if (countPoints * 2 > 0) {
            this.getPath().addIndex(countPoints);
        }
        final boolean synthesizeItalic = renderFont.isItalic() && renderFont.getAwtFont().getItalicAngle() == 0.0f;
        while (true) {
            final TextRun nextLine = paragraphLayout.nextLine();
            if (nextLine == null) {
                break;
            }
            Shape shape;
            if (synthesizeItalic) {
                shape = nextLine.getHighlight(x, y, renderFont);
            }
            else {
                shape = nextLine.getOutline(x, y);
            }
            this.getPath().append(shape, false);
        }
        this.endPath();
        final AffineTransform translation = paragraphLayout.getTranslation();
        if (translation != null) {
            this.getPath().transformCoords(translation, countPoints * 2, this.getPath().countCoords() - countPoints * 2);
        }
    }
    
    private void appendTextFont(final String s, final FontFamily fontFamily, final float size, final int style, final int unit, final float x, final float y, final float width, final float height, final StringFormat stringFormat) {
        this.appendText(s, fontFamily, size, style, 2, x, y, width, height, stringFormat);
    }
    
    public final void addTextInBounds(final String s, final FontFamily fontFamily, final int style, final float size, final FloatRect floatRect, final StringFormat stringFormat) {
        this.appendTextFont(s, fontFamily, size, style, 2, floatRect.getX(), floatRect.getY(), floatRect.getWidth(), floatRect.getHeight(), stringFormat);
    }
    
    public final void addTextAtPoint(final String s, final FontFamily fontFamily, final int style, final float size, final FloatPoint floatPoint, final StringFormat stringFormat) {
        this.appendTextFont(s, fontFamily, size, style, 2, floatPoint.getX(), floatPoint.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, stringFormat);
    }
    
    public final void addBezier(final FloatPoint[] points) {
        this.appendBezierCurves(GradientUtil.fromPoints(points));
    }
    
    public final void addClosedSpline(final FloatPoint[] points, final float tension) {
        this.appendClosedSpline(GradientUtil.fromPoints(points), tension);
    }
    
    public final void addSplineSegments(final FloatPoint[] points, final int offset, final int numberOfSegments, final float tension) {
        this.appendSplineSegments(GradientUtil.fromPoints(points), offset, numberOfSegments, tension);
    }
    
    final void addRawPath(final FloatPoint[] points, final byte[] types) {
        this.appendPathData(GradientUtil.fromPoints(points), types);
    }
    
    public final GlyphPath[] splitSubpaths(final boolean unsupported) {
        if (this.getPath().countCoordPairs() < 2) {
            return new GlyphPath[] { (GlyphPath)this.copy() };
        }
        final byte[] pointTypes = this.getPointTypes();
        final int[] starts = new int[pointTypes.length];
        int count = 0;
        for (int i = 0; i < pointTypes.length; ++i) {
            if (pointTypes[i] == 0) {
                starts[count++] = i;
            }
        }
        if (count == 1) {
            return new GlyphPath[] { (GlyphPath)this.copy() };
        }
        final FloatPoint[] points = this.getPoints();
        final List list = new ArrayList<>();
        for (int j = 0; j < count; ++j) {
            final int length = ((j == count - 1) ? pointTypes.length : starts[j + 1]) - starts[j];
            final byte[] subTypes = new byte[length];
            final FloatPoint[] subPoints = new FloatPoint[length];
            for (int k = 0; k < length; ++k) {
                subPoints[k] = points[starts[j] + k].copy();
                subTypes[k] = pointTypes[starts[j] + k];
            }
            final GlyphPath glyphPath = new GlyphPath(subPoints, subTypes);
            if (unsupported) {
                throw new NotSupportedException();
            }
            list.add(glyphPath);
        }
        return (GlyphPath[])list.toArray(new GlyphPath[list.size()]);
    }
    
    public final FloatRect getBounds() {
        return this.computeBounds(null, null);
    }
    
    public final void closePath() {
        if (new PathData(this.getPath()).getSegmentTypes().length > 0) {
            this.getPath().closePath();
        }
        this.newSubpath = true;
    }
    
    public final void flattenDefault() {
        this.flatten(null, 0.25f);
    }
    
    public final void endPath() {
        this.getPath().markLastSegment();
    }
    
    public final void startSubpath() {
        this.newSubpath = true;
    }
    
    public final boolean containsCurves() {
        return this.getPath().hasCubic();
    }
    
    public final boolean hasMultipleSubpaths() {
        if (!this.getPath().isClosed()) {
            return true;
        }
        final byte[] pointTypes = this.getPointTypes();
        for (int i = 1; i < pointTypes.length; ++i) {
            if (pointTypes[i] == 0 && (pointTypes[i - 1] & 0x80) == 0x0) {
                return true;
            }
        }
        return false;
    }
    
    public final CurvePath getPath() {
        return (CurvePath)super.getShape();
    }
    
    public final void addLine(final float x1, final float y1, final float x2, final float y2) {
        this.getPath().append(new Line2D.Float(x1, y1, x2, y2), !this.consumeNewSubpath());
    }
    
    public final void addArcCurves(final float x, final float y, final float width, final float height, final float startAngle, final float sweepAngle) {
        final double ratio = width / height;
        final double ratioSquared = ratio * ratio;
        final double ellipseAngle = ellipseAngle(ratioSquared, startAngle);
        final Arc2D.Double shape = new Arc2D.Double(x, y, width, height, -ellipseAngle, -(ellipseAngle(ratioSquared, startAngle + sweepAngle) - ellipseAngle), 2);
        final GlyphPath glyphPath = new GlyphPath();
        glyphPath.getPath().append(shape, false);
        final FloatPoint[] points = glyphPath.getPoints();
        final byte[] pointTypes = glyphPath.getPointTypes();
        final FloatPoint floatPoint = points[points.length - 1];
        for (int i = pointTypes.length - 1; i > 0; --i) {
            points[i] = points[i - 1];
        }
        points[0] = floatPoint;
        pointTypes[1] = 1;
        pointTypes[pointTypes.length - 1] = -125;
        if (startAngle == 0.0f && sweepAngle % 360.0f == 0.0f) {
            points[0].setY((int)(y + height / 2.0f));
            points[1].setY(points[0].getY());
            points[points.length - 1].setY(points[0].getY());
        }
        this.getPath().append(new GlyphPath(points, pointTypes).getPath(), false);
        this.newSubpath = true;
    }
    
    /**
     * Adds a pie as a new closed figure: the arc of the ellipse in the rectangle from startAngle
     * over sweepAngle degrees (clockwise, angles as addArcCurves takes them), joined to the
     * ellipse's centre by straight lines.
     */
    public final void addPie(final float x, final float y, final float width, final float height, final float startAngle, final float sweepAngle) {
        final double ratio = width / height;
        final double ratioSquared = ratio * ratio;
        final double ellipseAngle = ellipseAngle(ratioSquared, startAngle);
        final double extent = Math.abs(sweepAngle) >= 360.0f ? -Math.signum(sweepAngle) * 360.0 : -(ellipseAngle(ratioSquared, startAngle + sweepAngle) - ellipseAngle);
        this.getPath().append(new Arc2D.Double(x, y, width, height, -ellipseAngle, extent, Arc2D.PIE), false);
        this.newSubpath = true;
    }

    public final void addRectangleBounds(final FloatRect floatRect) {
        this.addRectangle(floatRect.getX(), floatRect.getY(), floatRect.getWidth(), floatRect.getHeight());
    }
    
    public final void transform(final AffineMatrix affineMatrix) {
        if (affineMatrix == null) {
            throw new NullArgumentException("matrix");
        }
        this.getPath().transform(affineMatrix.getTransform());
    }
    
    public final void addPolyline(final FloatPoint[] points) {
        this.appendPolyline(GradientUtil.fromPoints(points));
    }
    
    public final void addSpline(final FloatPoint[] points, final float tension) {
        this.appendSpline(GradientUtil.fromPoints(points), tension);
    }
    
    public final boolean hasCloseMarks() {
        if (this.getPointCount() == 0) {
            return false;
        }
        if (this.getPath().isClosed()) {
            return true;
        }
        final byte[] pointTypes = this.getPointTypes();
        for (int i = 0; i < pointTypes.length; ++i) {
            if ((pointTypes[i] & 0x80) != 0x0) {
                return true;
            }
        }
        return false;
    }
    
    final boolean hasNonCollinearSegments() {
        if (!this.getPath().isClosed()) {
            return false;
        }
        final byte[] pointTypes = this.getPointTypes();
        final FloatPoint[] points = this.getPoints();
        int start = 0;
        for (int i = 0; i < pointTypes.length; ++i) {
            if ((pointTypes[i] & 0x80) != 0x0) {
                if (i - start < 2) {
                    start = i + 1;
                }
                else {
                    while (start + 2 <= i) {
                        if (!Geometry.isCollinear(points[start++], points[start], points[start + 1], 0.499f)) {
                            return true;
                        }
                    }
                    start = i + 1;
                }
            }
        }
        return false;
    }
    
    public final int getWindingRule() {
        final int windingRule = this.getPath().getWindingRule();
        if (windingRule == this.windingRule) {
            if (windingRule == 0) {
                return 0;
            }
            if (windingRule == 1) {
                return 1;
            }
        }
        return this.windingRule;
    }
    
    public final void addRectangle(final float x, final float y, final float width, final float height) {
        if (!(width > 0.0f && height > 0.0f)) {
            return;
        }
        this.getPath().moveTo(x, y);
        this.getPath().lineTo(x + width, y);
        this.getPath().lineTo(x + width, y + height);
        this.getPath().lineTo(x, y + height);
        this.getPath().closePath();
        this.newSubpath = true;
    }
    
    public final FloatRect getBoundsTransformed(final AffineMatrix affineMatrix) {
        return this.computeBounds(affineMatrix, null);
    }
    
    public final void addPolygon(final FloatPoint[] points) {
        this.appendPolygon(GradientUtil.fromPoints(points));
    }
    
    // Paths reaching the limit bounds report the limit itself.
    public final FloatRect computeBounds(final AffineMatrix affineMatrix, final Pen pen) {
        final FloatRect limit = new FloatRect(new BoundsSource().getBounds());
        final FloatRect bounds = new FloatRect(this.getPath().getBounds2D());
        if (!(bounds.getX() <= limit.getX()) && !(bounds.getY() <= limit.getY()) && !(bounds.getWidth() >= limit.getWidth()) && !(bounds.getHeight() >= limit.getHeight())) {
            final Holder holder = new Holder<>(new FloatRect());
            if (!this.getPath().computeBounds(holder, affineMatrix, pen)) {
                throw new ArgumentException();
            }
            return (FloatRect)holder.value;
        }
        return limit.copy();
    }
    
    public final PathData getPathIterator() {
        return new PathData(this.getPath());
    }
    
    public final void addEllipse(final float x, final float y, final float width, final float height) {
        this.getPath().append(new Ellipse2D.Float(x, y, width, height), false);
        this.newSubpath = true;
    }
    
    public final void addArc(final float x, final float y, final float width, final float height, final float startAngle, final float sweepAngle) {
        final double ratio = width / height;
        final double ratioSquared = ratio * ratio;
        final double ellipseAngle = ellipseAngle(ratioSquared, startAngle);
        this.getPath().append(new Arc2D.Double(x, y, width, height, -ellipseAngle, -(ellipseAngle(ratioSquared, startAngle + sweepAngle) - ellipseAngle), 0), !this.consumeNewSubpath());
        if (width != height) {
            if (startAngle == 270.0f || startAngle == 90.0f) {
                if (sweepAngle == 90.0f) {
                    final FloatPoint lastPoint = this.getPath().getLastPoint();
                    if (lastPoint != null) {
                        this.getPath().curveTo(lastPoint.getX(), lastPoint.getY(), lastPoint.getX(), lastPoint.getY(), lastPoint.getX(), lastPoint.getY());
                    }
                }
            }
        }
    }
    
    public final FloatPoint[] getPoints() {
        if (this.getPointCount() <= 0) {
            throw new ArgumentException("Parameter is invalid");
        }
        return this.getPathIterator().getPoints();
    }
    
    public final void addCubicCurve(final float x1, final float y1, final float controlX1, final float controlY1, final float controlX2, final float controlY2, final float x2, final float y2) {
        this.getPath().append(new CubicCurve2D.Float(x1, y1, controlX1, controlY1, controlX2, controlY2, x2, y2), !this.consumeNewSubpath());
    }
    
    public final void setWindingRule(final int windingRule) {
        if (windingRule < 0 || windingRule > 1) {
            throw new InvalidValueException("value");
        }
        this.getPath().setWindingRule(CurvePath.normalizeRule(windingRule));
        this.windingRule = windingRule;
    }
    
    public final byte[] getPointTypes() {
        if (this.getPathIterator().getSegmentTypes().length <= 0) {
            throw new ArgumentException("Parameter is invalid");
        }
        return this.getPathIterator().getSegmentTypes();
    }
    
    public final void addEllipseBounds(final FloatRect floatRect) {
        this.addEllipse(floatRect.getX(), floatRect.getY(), floatRect.getWidth(), floatRect.getHeight());
    }
    
    public final int getPointCount() {
        return this.getPathIterator().getPoints().length;
    }
    
    public final void addArcBounds(final FloatRect floatRect, final float startAngle, final float sweepAngle) {
        this.addArc(floatRect.getX(), floatRect.getY(), floatRect.getWidth(), floatRect.getHeight(), startAngle, sweepAngle);
    }
    
    public final void addLinePoints(final FloatPoint floatPoint, final FloatPoint floatPoint2) {
        this.addLine(floatPoint.getX(), floatPoint.getY(), floatPoint2.getX(), floatPoint2.getY());
    }
    
    public final FloatPoint getCurrentPoint() {
        return this.getPath().getLastPoint();
    }
    
    public final void addCubicCurvePoints(final FloatPoint floatPoint, final FloatPoint floatPoint2, final FloatPoint floatPoint3, final FloatPoint floatPoint4) {
        this.addCubicCurve(floatPoint.getX(), floatPoint.getY(), floatPoint2.getX(), floatPoint2.getY(), floatPoint3.getX(), floatPoint3.getY(), floatPoint4.getX(), floatPoint4.getY());
    }
    
    public final void flatten(final AffineMatrix affineMatrix, final float flatness) {
        AffineTransform transform = null;
        if (affineMatrix != null) {
            transform = affineMatrix.getTransform();
        }
        if (!this.containsCurves()) {
            if (transform != null) {
                this.getPath().transform(transform);
            }
            return;
        }
        final FlatteningPathIterator flatPath = (FlatteningPathIterator) this.getPath().getFlattenedIterator(transform, flatness);
        final CurvePath shape = new CurvePath();
        shape.appendIterator(flatPath, false);
        this.setShape(shape);
    }
    
    @Override
    public final Object copy() {
        final GlyphPath glyphPath = new GlyphPath((CurvePath)this.getPath().copy());
        glyphPath.windingRule = this.windingRule;
        glyphPath.newSubpath = this.newSubpath;
        return glyphPath;
    }
    
    public final void addPath(final GlyphPath glyphPath, final boolean connect) {
        if (glyphPath == null) {
            throw new NullArgumentException("Value of 'addingPath' cannot be null");
        }
        this.getPath().append(glyphPath.getPath(), !(this.consumeNewSubpath() || this.getPath().isClosed() || glyphPath.getPath().isClosed()) && connect);
    }
}
