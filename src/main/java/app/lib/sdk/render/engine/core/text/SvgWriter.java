/*
 * Turns a Drawing scene tree into the text of an SVG 1.0 document. toSvg makes a fresh writer, and
 * renderDocument optionally runs ViewportFlipVisitor over the tree, then walks each top-level
 * ContainerElement through groupElement, which recurses into shapeElement, imageElement and
 * textElement for the children. While the body is built, gradients, patterns, masks and clip paths
 * are appended to the shared defs string and font faces are gathered in a FontFaceCss. The body
 * must therefore be rendered before the style and defs blocks that precede it can be written. An
 * optional TextDecoder resolver decides whether images and fonts are inlined or stored elsewhere,
 * and it post-processes the finished text.
 */
package app.lib.sdk.render.engine.core.text;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.text.buffer.Encoding;
import app.text.buffer.TextBuilder;
import a.a.a.x5.b.a.calendar.Locale2;
import image.codec.ImageFormats;
import image.codec.ImageFrame;
import image.codec.RectInsets;
import app.collect.util.ArrayStack;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.decoding.DecoderSettings;
import app.fonts.render.Formats;
import app.imaging.bitmask.ImageFormat;
import app.io.PathUtils;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.ControlPoints;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.scene.Visitor;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.DashedStroke;
import app.draw.style.FillSymbolizer;
import app.draw.style.GradientBrush;
import app.draw.style.GradientStop;
import app.draw.style.StopsBrush;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import app.svg.writer.FontFaceCss;
import app.svg.writer.StyleBuilder;
import app.util.UnitConverter;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.util.thread.ManagedThread;
import app.text.TextDecoder;
import app.text.ThreadCounter;

/**
 * Holds per-document state. defs and clipPathCount are cleared after each renderDocument call,
 * while imageCount keeps counting for the life of the instance.
 */
public class SvgWriter {
    /**
     * Per-thread document counter, read by currentId and raised once per rendered document to
     * build the root element's id.
     */
    private static volatile ThreadLocal<Integer> idCounter = new ThreadCounter();
    /**
     * Lookup of font file extensions against the two names given. textElement treats an index of 1
     * as woff and any other result as truetype.
     */
    private static final StringIndexMap fontFormats = new StringIndexMap("ttf", "woff");
    /**
     * When true, the root element gets a viewBox with xMinYMin meet instead of fixed width and
     * height attributes. The constructor sets it to false.
     */
    private boolean fitViewBox;
    /**
     * Optional callback for images and fonts. When it is null, every image is inlined as base64
     * and no font faces are registered.
     */
    private TextDecoder imageResolver;
    /**
     * Raised before each resolver call to name stored images svg_img1.png, svg_img2.png and so on.
     * It only advances when a resolver is set.
     */
    private int imageCount;
    /**
     * Id of the most recent clip path. addClipPath raises it before writing, so the first clip
     * path of a document is id 1.
     */
    private int clipPathCount;
    /**
     * Definition markup (gradients, patterns, masks, clip paths) collected for the current
     * document. Its current length also seeds the ids of new definitions.
     */
    private String defs;

    /**
     * Returns this thread's counter value, which renderDocument raises just before using it as the
     * body id.
     */
    public static int currentId() {
        return idCounter.get().intValue();
    }

    // Flips the drawing vertically against the viewport height.
    static final class ViewportFlipVisitor extends Visitor {
        /**
         * Height used by every flip. visitRule sets it from the Drawing, and it is 0 until that
         * call.
         */
        private float viewportHeight;

        ViewportFlipVisitor() {
        }

        /**
         * Gives the group an identity transform if it has none, then combines the flip matrix
         * (1,0,0,-1,0,h) in mode 1. That matrix maps y to h minus y: with a viewport height of
         * 100, y 10 becomes 90.
         */
        @Override
        public final void visitTextGroup(TextGroup group) {
            if (group.getCache() == null) {
                group.setCache(new Transform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
            }
            Transform flipTransform = new Transform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.viewportHeight);
            group.getCache().combine(flipTransform, 1);
        }

        /**
         * Only images stored with a negative height are affected. If their parent is a
         * ContainerElement, a mirror about y = 0 is concatenated onto its transform, which is
         * created as identity if missing. Other images are left as they are.
         */
        @Override
        public final void visitImage(CacheHandle image) {
            if (image.getSize().getHeight() < 0.0f) {
                ContainerElement parent = ValueConverter.coerce(image.getParent(), ContainerElement.class);
                if (parent != null) {
                    if (parent.getCache() == null) {
                        parent.setCache(new Transform());
                    }
                    parent.getCache().concat(new Transform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f));
                }
            }
        }

        /**
         * Acts only on a marker that already has a transform and holds exactly one CacheHandle.
         * The image box is first mapped onto a flipped unit square, then flipped against the
         * viewport. With a 200 by 50 image, the first matrix sends (0,0) to (0,1) and (200,50) to
         * (1,0).
         */
        @Override
        public final void visitMarker(ContainerElement marker) {
            Transform clipGroup = marker.getCache();
            if (clipGroup != null) {
                CacheHandle sized = null;
                if (marker.getChildCount() == 1 && (marker.getChild(0) instanceof CacheHandle)) {
                    sized = (CacheHandle) marker.getChild(0);
                }
                if (sized != null) {
                    FloatSize originalSize = sized.getSize();
                    Transform scaleFlip = new Transform(1.0f / originalSize.getWidth(), 0.0f, 0.0f, -1.0f / originalSize.getHeight(), 0.0f, 1.0f);
                    clipGroup.combine(scaleFlip, 0);
                    Transform flipShift = new Transform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.viewportHeight);
                    clipGroup.combine(flipShift, 1);
                }
            }
        }

        /**
         * A run without its own transform is flipped by moving its anchor: with height 100, y 30
         * becomes 70. A run with a transform instead gets a mirror about y = 0 in mode 0 and the
         * viewport flip in mode 1, while its position is left as it is.
         */
        @Override
        public final void visitTextRun(GlyphRun language) {
            Transform cache = language.getCache();
            if (cache == null) {
                FloatPoint position = language.getPosition();
                language.setPosition(new FloatPoint(position.getX(), this.viewportHeight - position.getY()));
                return;
            }
            cache.combine(new Transform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f), 0);
            cache.combine(new Transform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.viewportHeight), 1);
        }

        /**
         * Records the Drawing's viewport height for the other visit methods.
         */
        @Override
        public final void visitRule(Drawing labeledExpr) {
            this.viewportHeight = labeledExpr.getViewportHeight();
        }
    }

    /**
     * Starts with no resolver, fixed-size output and empty definitions. toSvg assigns the resolver
     * afterwards.
     */
    public SvgWriter() {
        this.imageResolver = null;
        this.fitViewBox = false;
        this.imageCount = 0;
        this.clipPathCount = 0;
        this.defs = StringUtils2.EMPTY;
    }

    /**
     * Renders an affine transform as an SVG matrix attribute in a, b, c, d, e, f order with G
     * formatting. It is padded by a space on each side so it can be dropped between other
     * attributes. A null transform gives an empty string, so callers may append the result without
     * checking.
     */
    private static String transformAttr(Transform transform) {
        if (transform == null) {
            return StringUtils2.EMPTY;
        }
        return StringUtils2.formatMessage(" transform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ", new Object[]{transform.getA(), transform.getB(), transform.getC(), transform.getD(), transform.getE(), transform.getF()});
    }

    /**
     * Builds a colour string from "#" and the toHex2 forms of red, green and blue. Alpha is left
     * out, so callers write opacity separately.
     */
    private static String colorHex(Color2 drawingColor) {
        return StringUtils2.concatNullSafe(StringUtils2.concatNullSafe(StringUtils2.concatNullSafe("#", Formats.toHex2(drawingColor.getRed())), Formats.toHex2(drawingColor.getGreen())), Formats.toHex2(drawingColor.getBlue()));
    }

    /**
     * Builds the d attribute for all outline children of a group. Each CubicCurveShape or Curve is
     * converted with its index among its siblings, and that index decides whether it starts with a
     * move. Polyline children are expanded one level. Children of other types add nothing, so a
     * group with none of these yields an empty d value.
     */
    private static String pathData(TextGroup group) {
        String linePoints = StringUtils2.EMPTY;
        TextBuilder points = new TextBuilder(linePoints);
        points.appendString(" d=\"");
        int i = 0;
        int glyphCnt = group.getChildCount();
        while (i < glyphCnt) {
            Node2 shape = group.getChild(i);
            if (ValueConverter.isInstanceOfType(shape, Polyline.class)) {
                int ptIndex = 0;
                Polyline polyline = (Polyline) shape;
                int n = polyline.getChildCount();
                while (ptIndex < n) {
                    if (ValueConverter.isInstanceOfType(polyline.getChild(ptIndex), CubicCurveShape.class)) {
                        points.appendString(curvePathData(ptIndex, (CubicCurveShape) polyline.getChild(ptIndex)));
                    }
                    if (ValueConverter.isInstanceOfType(polyline.getChild(ptIndex), Curve.class)) {
                        points.appendString(subPathData(ptIndex, (Curve) polyline.getChild(ptIndex)));
                    }
                    ptIndex++;
                }
                // The close command follows all of the polyline's segments, so the whole polyline
                // is closed as one sub-path.
                if (polyline.isClosed()) {
                    points.appendString("z");
                }
            } else {
                if (ValueConverter.isInstanceOfType(shape, CubicCurveShape.class)) {
                    points.appendString(curvePathData(i, (CubicCurveShape) shape));
                }
                if (ValueConverter.isInstanceOfType(shape, Curve.class)) {
                    points.appendString(subPathData(i, (Curve) shape));
                }
            }
            i++;
        }
        points.appendString("\"");
        return points.toString();
    }

    /**
     * Converts one cubic segment through the helper writer's curveTo, passing the four control
     * points. The last argument is true for every index except 0.
     */
    private static String curvePathData(int number, CubicCurveShape curve) {
        app.svg.writer.SvgWriter cW = new app.svg.writer.SvgWriter();
        ControlPoints controlPoints = curve.getControlPoints();
        cW.curveTo(controlPoints.getP0(), controlPoints.getP1(), controlPoints.getP2(), controlPoints.getP3(), number != 0);
        return cW.getContent();
    }

    /**
     * Turns a point list into path commands. Only the very first point of the first sibling (i and
     * j both 0) becomes a move, and every other point becomes a line. For i 0 with points A, B, C
     * the output is move A, line B, line C; for i 2 all three are lines joining on from the
     * previous segment.
     */
    private static String subPathData(int i, Curve x) {
        app.svg.writer.SvgWriter cW = new app.svg.writer.SvgWriter();
        GrowableList<FloatPoint> drawingPoints = x.getPoints();
        int drawingPointsLength = drawingPoints.size();
        int j = 0;
        while (j < drawingPointsLength) {
            FloatPoint point = drawingPoints.getItem(j);
            if (i == 0 && j == 0) {
                cW.moveTo(point);
            } else {
                cW.lineTo(point);
            }
            j++;
        }
        return cW.getContent();
    }

    /**
     * Writes one image element for a CacheHandle, always carrying PNG data. The stored bytes are
     * decoded first. BMP and TIFF are copied into a new Bitmap2, while other formats are used
     * directly as the Bitmap2 that the finally block disposes.
     */
    private String imageElement(CacheHandle handle, int indent) {
        Bitmap2 dwgImage = null;
        ImageEncoder bitmap = ImageEncoder.read(new ByteArraySource(handle.getData()));
        try {
            if (ImageFormat.bmp().equals(bitmap.getFormatType()) || ImageFormat.tiff().equals(bitmap.getFormatType())) {
                dwgImage = new Bitmap2(bitmap, bitmap.getWidth(), bitmap.getHeight());
            } else {
                dwgImage = (Bitmap2) bitmap;
            }
            TextBuilder svgRImage = new TextBuilder(StringUtils2.formatMessage("\n{0}<image ", new Object[]{indent(indent)}));
            float width = handle.getSize().getWidth();
            float height = handle.getSize().getHeight();
            float left = handle.getPosition().getX();
            float top = handle.getPosition().getY();
            svgRImage.appendString(StringUtils2.formatMessage(" x=\"{0:G}\" y=\"{1:G}\"", new Object[]{left, top}));
            RectInsets imageCrop = handle.getInsets();
            byte[] imgData = null;
            // Without a crop, PNG input is passed through unchanged and anything else is
            // re-encoded to PNG, so the href always holds PNG data.
            if (imageCrop == null || imageCrop.isEmpty()) {
                if (ImageFormat.png().equals(bitmap.getFormatType())) {
                    imgData = handle.getData();
                } else {
                    ByteArraySource stream = new ByteArraySource();
                    dwgImage.save(stream, ImageFormat.png());
                    imgData = stream.toByteArray();
                }
            } else {
                // With a crop, the image bounds are shrunk by the insets and a bitmap of the
                // remaining size is made. The source is then drawn shifted by minus the crop
                // origin, so the kept region lands at 0,0. For example, a 300 by 200 area starting
                // at (50,20) gives a 300 by 200 bitmap with the source drawn at (-50,-20).
                FloatRect drawingSize = bitmap.getBoundsInUnit(new int[]{2});
                imageCrop.insetRectF(drawingSize).copyTo(drawingSize);
                Bitmap2 croppedBitmap = new Bitmap2(ConvertUtil.toInt32(Float.valueOf(drawingSize.getWidth())), ConvertUtil.toInt32(Float.valueOf(drawingSize.getHeight())));
                GraphicsContext rg = GraphicsContext.fromTarget(croppedBitmap);
                rg.drawImage(dwgImage, -drawingSize.getX(), -drawingSize.getY());
                // The temporary cropped bitmap is disposed even if encoding fails.
                try {
                    ByteArraySource stream2 = new ByteArraySource();
                    croppedBitmap.save(stream2, ImageFormat.png());
                    imgData = stream2.toByteArray();
                } finally {
                    croppedBitmap.dispose();
                }
            }
            // the resolver either stores the image and returns its link, or leaves it to be inlined
            boolean[] isInline = new boolean[]{true};
            // Without a resolver the data is always inlined. The counter only advances on resolver
            // calls, so the first stored image is offered as svg_img1.png.
            TextDecoder textDecoder = this.imageResolver;
            if (textDecoder != null) {
                String imageUri = textDecoder.decodeWithOffset(imgData, 1, StringUtils2.concatStrings("svg_img", IntConversions.formatIntDefault(++this.imageCount), ".png"), isInline);
                if (isInline[0]) {
                    svgRImage.appendString(" xlink:href=\"data:image/").appendString("png").appendString(";base64,").appendString(StringUtils2.concatStrings(ConvertUtil.toBase64String(imgData), "\""));
                } else {
                    svgRImage.appendString(" xlink:href=").appendString("\"").appendString(imageUri).appendString("\"");
                }
            } else {
                svgRImage.appendString(" xlink:href=\"data:image/").appendString("png").appendString(";base64,").appendString(StringUtils2.concatStrings(ConvertUtil.toBase64String(imgData), "\""));
            }
            // Width and height come from the handle, not from the decoded bitmap. The element
            // therefore takes the placed size whatever the pixel size of its data.
            svgRImage.appendString(StringUtils2.formatMessage(" width=\"{0:G}\" height=\"{1:G}\"", new Object[]{width, height}));
            svgRImage.appendString("/>");
            return svgRImage.toString();
        } finally {
            // Reading happens before the try, so a failed read leaves nothing to dispose. After
            // that, whichever bitmap was assigned is disposed.
            if (dwgImage != null) {
                dwgImage.dispose();
            }
        }
    }

    /**
     * Writes one TextGroup as a path, optionally wrapped in a g element that also renders its
     * nested children. isGroupParent turns on the stroke, fill and opacity attributes. clip marks
     * clip-path content, which skips wrapping and adds an even-odd clip rule. float2Double and
     * fontFaces are only handed on to nested calls.
     */
    private String shapeElement(Drawing graphics, TextGroup imageObject, boolean isGroupParent, int indent, boolean clip, boolean float2Double, FontFaceCss fontFaces) {
        boolean isCliped;
        int pathIndent;
        // a shape holding nested shapes, groups or images is wrapped in its own group
        if (clip) {
            // In clip mode wrapping is always skipped, so only the outline itself lands inside the
            // clipPath.
            isCliped = false;
        } else {
            boolean isCliped2 = false;
            int i = 0;
            int cnt = imageObject.getChildCount();
            while (true) {
                if (i >= cnt) {
                    break;
                }
                Node2 subObject = imageObject.getChild(i);
                if (!ValueConverter.isInstanceOfType(subObject, TextGroup.class) && !ValueConverter.isInstanceOfType(subObject, ContainerElement.class) && !ValueConverter.isInstanceOfType(subObject, CacheHandle.class)) {
                    i++;
                } else {
                    isCliped2 = true;
                    break;
                }
            }
            isCliped = isCliped2;
        }
        TextBuilder svgPath = new TextBuilder(StringUtils2.EMPTY);
        // When wrapped, the shape's transform goes on the g element, so it also applies to the
        // nested children, and the path moves one indent level in.
        if (isCliped) {
            pathIndent = indent + 1;
            svgPath.appendString(StringUtils2.formatMessage("\n{0}<g", new Object[]{indent(indent)}));
            if (imageObject.getCache() != null) {
                svgPath.appendString(transformAttr(imageObject.getCache()));
            }
            svgPath.appendString(" >");
        } else {
            pathIndent = indent;
        }
        svgPath.appendString(StringUtils2.formatMessage("\n{0}<path", new Object[]{indent(pathIndent)}));
        if (clip) {
            svgPath.appendString(" clip-rule=\"evenodd\"");
        }
        // An unwrapped path carries the transform itself. A wrapped one does not repeat it,
        // because the enclosing g already applies it.
        if (!isCliped && imageObject.getCache() != null) {
            svgPath.appendString(transformAttr(imageObject.getCache()));
        }
        // A shape with a parent is clipped by that parent's outline. addClipPath appends a new
        // clipPath definition and raises clipPathCount, and the reference reads the counter after
        // that call.
        if (imageObject.getParent() != null) {
            addClipPath(pathIndent, graphics, imageObject.getParent());
            svgPath.appendString(StringUtils2.formatMessage(" clip-path=\"url(#{0})\" ", new Object[]{Integer.valueOf(this.clipPathCount)}));
        }
        svgPath.appendString(pathData(imageObject));
        if (isGroupParent) {
            TextBuilder sb = new TextBuilder(StringUtils2.EMPTY);
            float opacity2 = 1.0f;
            DashedStroke stroke = imageObject.getFill();
            // A missing stroke, brush or colour gives stroke none. Once a brush is present, it is
            // cast to ColorBrush.
            if (stroke == null || stroke.getBrush() == null || ((ColorBrush) stroke.getBrush()).getColor() == null) {
                sb.appendString(" stroke=\"none\"");
            } else {
                Color2 drawingColor = ((ColorBrush) stroke.getBrush()).getColor();
                sb.appendString(StringUtils2.concatStrings(" stroke=\"#", Formats.toHex2(drawingColor.getRed()), Formats.toHex2(drawingColor.getGreen()), Formats.toHex2(drawingColor.getBlue()), "\""));
                float scaleStrokeWidth = stroke.getWidth();
                // A positive scale asks for a width independent of the transforms. The combined
                // matrix maps the unit vector (1,0), and the length of the result is the
                // horizontal scale. With a combined uniform scale of 2 the vector becomes (2,0),
                // of length 2, and the width becomes scale divided by UnitConverter.toPixels(2). A
                // zero length keeps the plain width.
                if (stroke.getScale() > 0.0f) {
                    // combine the transforms of the shape and all its enclosing groups
                    ArrayStack<Transform> cacheObjects = new ArrayStack<>();
                    if (imageObject.getCache() != null) {
                        cacheObjects.push(imageObject.getCache());
                    }
                    for (Node2 next = imageObject.getParent(); next != null; next = next.getParent()) {
                        ContainerElement grItem = ValueConverter.coerce(next, ContainerElement.class);
                        if (grItem != null && grItem.getCache() != null) {
                            cacheObjects.push(grItem.getCache());
                        }
                    }
                    Transform gr = new Transform();
                    // The stack pops the outermost ancestor first, so the transforms are combined
                    // from the root down to the shape itself.
                    while (cacheObjects.size() > 0) {
                        gr.combine(cacheObjects.pop(), 0);
                    }
                    FloatPoint p0 = gr.apply(new FloatPoint(1.0f, 0.0f));
                    float deviceWidth = (float) MathOps.sqrt((p0.getX() * p0.getX()) + (p0.getY() * p0.getY()));
                    if (deviceWidth > 0.0f) {
                        scaleStrokeWidth = stroke.getScale() / ((float) UnitConverter.toPixels(deviceWidth));
                    }
                }
                sb.appendString(StringUtils2.formatMessage(" stroke-width=\"{0}\"", new Object[]{Float.valueOf(scaleStrokeWidth)}));
                // Alpha is held as 0 to 255 and written as a fraction: 128 gives about 0.502, and
                // 255 gives 1.
                if (drawingColor.getAlpha() != 1) {
                    opacity2 = drawingColor.getAlpha() / 255.0f;
                }
                // Mode 1 gives square caps and mode 2 round caps. Any other mode writes no linecap
                // attribute.
                switch (stroke.getMode()) {
                    case 1:
                        sb.appendString(" stroke-linecap=\"square\"");
                        break;
                    case 2:
                        sb.appendString(" stroke-linecap=\"round\"");
                        break;
                }
                // Dash lengths are relative to the stroke width and are multiplied by the unscaled
                // width. For example, dashes 3 and 1 with width 2 give 6 and 2, comma separated.
                float[] dashes = stroke.getDashes();
                int i2 = dashes.length;
                if (i2 > 0) {
                    sb.appendString(" stroke-dasharray=\"");
                    float strokeWidth = stroke.getWidth();
                    int i3 = 0;
                    while (i3 < i2) {
                        if (i3 > 0) {
                            sb.appendString(",");
                        }
                        sb.appendString(ConvertUtil.toString(dashes[i3] * strokeWidth));
                        i3++;
                    }
                    sb.appendString("\"");
                }
            }
            svgPath.appendString(sb.toString());
            // Single-element array holding the fill opacity. It starts at 1, so fills without
            // their own alpha stay fully opaque.
            float[] float1Double = {1.0f};
            String flatten1 = null;
            TextBuilder flatten12 = new TextBuilder(StringUtils2.EMPTY);
            if (imageObject.getPaint() == null) {
                flatten12.appendString(" fill=\"none\"");
            } else if (ValueConverter.isInstanceOfType(imageObject.getPaint(), ColorBrush.class)) {
                if (((ColorBrush) imageObject.getPaint()).getColor().getAlpha() != 1) {
                    float1Double[0] = ((ColorBrush) imageObject.getPaint()).getColor().getAlpha() / 255.0f;
                }
                TextBuilder builder = new TextBuilder(StringUtils2.EMPTY);
                Color2 drawingColor2 = ((ColorBrush) imageObject.getPaint()).getColor();
                builder.appendString(StringUtils2.formatMessage(" fill=\"#{0}{1}{2}\"", new Object[]{Formats.toHex2(drawingColor2.getRed()), Formats.toHex2(drawingColor2.getGreen()), Formats.toHex2(drawingColor2.getBlue())}));
                // Depth 0 selects even-odd filling and 1 non-zero. Other values write no
                // fill-rule.
                switch (imageObject.getDepth()) {
                    case 0:
                        builder.appendString(" fill-rule=\"evenodd\"");
                        break;
                    case 1:
                        builder.appendString(" fill-rule=\"nonzero\"");
                        break;
                }
                flatten12.appendString(builder.toString());
            } else if (ValueConverter.isInstanceOfType(imageObject.getPaint(), FillSymbolizer.class)) {
                // Linear gradients: a definition with two stops, start colour at 0% and end colour
                // at 100%, is added to defs, and the fill refers to it by id.
                TextBuilder flatten13 = new TextBuilder(StringUtils2.EMPTY);
                FillSymbolizer gradientFill = ValueConverter.coerce(imageObject.getPaint(), FillSymbolizer.class);
                if (gradientFill == null) {
                    flatten1 = StringUtils2.EMPTY;
                } else {
                    // Definition ids come from the current length of this.defs, which grows with
                    // every definition added, so each id is new. Empty defs gives "lg1", and after a
                    // 140-character entry the next id is "lg141".
                    String gradientId = StringUtils2.concatStrings("lg", IntConversions.formatIntDefault(this.defs.length() + 1));
                    String defsToAdd = StringUtils2.concatStrings(indent(1), "<linearGradient");
                    if (gradientFill.getTransform() != null) {
                        defsToAdd = StringUtils2.concatNullSafe(defsToAdd, transformAttr(gradientFill.getTransform()));
                    }
                    // Explicit start and end points are used only when both differ from the
                    // origin. Otherwise the gradient line runs from the bounds' x and y to maxX
                    // and minY.
                    String defsToAdd2 = (!gradientFill.getStartPoint().isOrigin() && !gradientFill.getEndPoint().isOrigin()) ? StringUtils2.concatNullSafe(defsToAdd, StringUtils2.formatMessage(" id=\"{0}\" x1=\"{1:G}\" y1=\"{2:G}\" x2=\"{3:G}\" y2=\"{4:G}\">", gradientId, Float.valueOf(gradientFill.getStartPoint().getX()), Float.valueOf(gradientFill.getStartPoint().getY()), Float.valueOf(gradientFill.getEndPoint().getX()), Float.valueOf(gradientFill.getEndPoint().getY()))) : StringUtils2.concatNullSafe(defsToAdd, StringUtils2.formatMessage(" id=\"{0}\" x1=\"{1:G}\" y1=\"{2:G}\" x2=\"{3:G}\" y2=\"{4:G}\">", gradientId, Float.valueOf(gradientFill.getBounds().getX()), Float.valueOf(gradientFill.getBounds().getY()), Float.valueOf(gradientFill.getBounds().getMaxX()), Float.valueOf(gradientFill.getBounds().getMinY())));
                    flatten1 = StringUtils2.concatNullSafe(StringUtils2.concatNullSafe(StringUtils2.concatNullSafe(defsToAdd2, StringUtils2.formatMessage("\n{0}<stop stop-color=\"{1}\" offset=\"0%\"/>", new Object[]{indent(2), colorHex(gradientFill.getStartColor())})), StringUtils2.formatMessage("\n{0}<stop stop-color=\"{1}\" offset=\"100%\"/>", new Object[]{indent(2), colorHex(gradientFill.getEndColor())})), StringUtils2.formatMessage("\n{0}</linearGradient>", new Object[]{indent(1)}));
                    this.defs = StringUtils2.concatNullSafe(this.defs, StringUtils2.concatStrings(flatten1, "\n"));
                    flatten13.appendString(StringUtils2.formatMessage(" fill=\"url(#{0})\"", new Object[]{gradientId}));
                    flatten1 = flatten13.toString();
                }
                flatten12.appendString(flatten1);
            } else {
                String drawing4;
                // Image patterns: the tile has the image's own pixel size in user space, with an
                // optional patternTransform, and the image fills the tile from 0,0.
                if (ValueConverter.isInstanceOfType(imageObject.getPaint(), StopsBrush.class)) {
                    TextBuilder flatten14 = new TextBuilder(StringUtils2.EMPTY);
                    StopsBrush imageFill = ValueConverter.coerce(imageObject.getPaint(), StopsBrush.class);
                    if (imageFill == null) {
                        drawing4 = StringUtils2.EMPTY;
                    } else {
                        ImageFrame rimage = ImageFormats.readFrame(imageFill.getData());
                        FloatRect rc2 = new FloatRect(0.0f, 0.0f, rimage.getWidth(), rimage.getHeight());
                        // Pattern ids are bare numbers taken from the defs length, without the lg
                        // or rg prefix.
                        String patternId = IntConversions.formatIntDefault(this.defs.length() + 1);
                        TextBuilder patternBuilder = new TextBuilder();
                        patternBuilder.appendString(indent(1)).appendString("<pattern");
                        if (imageFill.getTransform() != null) {
                            patternBuilder.appendFormatted(" patternTransform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ", new Object[]{Float.valueOf(imageFill.getTransform().getA()), Float.valueOf(imageFill.getTransform().getB()), Float.valueOf(imageFill.getTransform().getC()), Float.valueOf(imageFill.getTransform().getD()), Float.valueOf(imageFill.getTransform().getE()), Float.valueOf(imageFill.getTransform().getF())});
                        }
                        patternBuilder.appendFormatted(" id=\"{0}\" x=\"0\" y=\"0\" width=\"{1:G}\" height=\"{2:G}\" patternUnits=\"userSpaceOnUse\">", patternId, Float.valueOf(rc2.getWidth()), Float.valueOf(rc2.getHeight()));
                        patternBuilder.appendFormatted("\n{0}<image ", indent(2));
                        patternBuilder.appendString(" x=\"0\" y=\"0\"");
                        patternBuilder.appendString(StringUtils2.formatMessage(" width=\"{0:G}\" height=\"{1:G}\"", new Object[]{Float.valueOf(rc2.getWidth()), Float.valueOf(rc2.getHeight())}));
                        boolean[] imgFlag = {true};
                        TextDecoder textDecoder = this.imageResolver;
                        if (textDecoder != null) {
                            // The pattern image goes through the resolver in the same way as
                            // placed images, but its bytes are passed as stored rather than
                            // re-encoded.
                            String imageUri = textDecoder.decodeWithOffset(imageFill.getData(), 1, StringUtils2.concatStrings("svg_img", IntConversions.formatIntDefault(++this.imageCount), ".png"), imgFlag);
                            if (imgFlag[0]) {
                                patternBuilder.appendString(" xlink:href=\"data:image/").appendString("png").appendString(";base64,").appendString(StringUtils2.concatStrings(ConvertUtil.toBase64String(imageFill.getData()), "\""));
                            } else {
                                patternBuilder.appendString(" xlink:href=").appendString("\"").appendString(imageUri).appendString("\"");
                            }
                        } else {
                            patternBuilder.appendString(" xlink:href=\"data:image/").appendString("png").appendString(";base64,").appendString(StringUtils2.concatStrings(ConvertUtil.toBase64String(imageFill.getData()), "\""));
                        }
                        patternBuilder.appendString("/>");
                        patternBuilder.appendFormatted("\n{0}</pattern>", indent(1)).appendString("\n");
                        this.defs = StringUtils2.concatNullSafe(this.defs, patternBuilder.toString());
                        flatten14.appendFormatted(" fill=\"url(#{0})\"", patternId);
                        drawing4 = flatten14.toString();
                    }
                    flatten12.appendString(drawing4);
                } else if (!ValueConverter.isInstanceOfType(imageObject.getPaint(), GradientBrush.class)) {
                    // Any paint outside the handled brush types is written as no fill.
                    flatten12.appendString(" fill=\"none\"");
                } else {
                    TextBuilder flatten15 = new TextBuilder(StringUtils2.EMPTY);
                    GradientBrush gradientFill2 = ValueConverter.coerce(imageObject.getPaint(), GradientBrush.class);
                    if (gradientFill2 == null) {
                        drawing4 = StringUtils2.EMPTY;
                    } else {
                        FloatPoint minPoint = new FloatPoint(0.0f, 0.0f);
                        FloatPoint maxPoint = new FloatPoint(0.0f, 0.0f);
                        FloatPoint[] pointPool = {minPoint};
                        FloatPoint[] floatPointArr = {maxPoint};
                        // populate fills the two single-element arrays with the path's minimum and
                        // maximum corners, which are then copied back into minPoint and maxPoint.
                        gradientFill2.getPath().populate(pointPool, floatPointArr, new Transform());
                        pointPool[0].copyTo(minPoint);
                        floatPointArr[0].copyTo(maxPoint);
                        String gradientId2 = StringUtils2.concatStrings("rg", IntConversions.formatIntDefault(this.defs.length() + 1));
                        // Percentages are relative to the larger side of the box. For a box from
                        // (0,0) to (200,100) with start (50,50), the radius is 200, r =
                        // (200-50)/200*100 = 75, cx = 50/200*100 = 25 and cy = 50/100*100 = 50.
                        // cx, cy, fx and fy become 0 when maxX or maxY is not positive.
                        float rsRadius = MathOps.maxFloat(maxPoint.getX() - minPoint.getX(), maxPoint.getY() - minPoint.getY());
                        float centralSphereRadius = ((maxPoint.getX() - gradientFill2.getStart().getX()) / rsRadius) * 100.0f;
                        float centralSphereX = (maxPoint.getX() > 0.0f ? gradientFill2.getStart().getX() / maxPoint.getX() : 0.0f) * 100.0f;
                        float centralSphereY = (maxPoint.getY() > 0.0f ? gradientFill2.getStart().getY() / maxPoint.getY() : 0.0f) * 100.0f;
                        float deviceOffsetX = (maxPoint.getX() > 0.0f ? gradientFill2.getEnd().getX() / maxPoint.getX() : 0.0f) * 100.0f;
                        float deviceOffsetY = (maxPoint.getY() > 0.0f ? gradientFill2.getEnd().getY() / maxPoint.getY() : 0.0f) * 100.0f;
                        String defsToAdd3 = StringUtils2.formatMessage("{0}<radialGradient cx=\"{1}%\" cy=\"{2}%\" r=\"{3:G}%\"", new Object[]{indent(1), Float.valueOf(centralSphereX), Float.valueOf(centralSphereY), Float.valueOf(centralSphereRadius)});
                        // Focus attributes are added only when non-zero. In the example above, an
                        // end point of (100,50) gives fx 50 and fy 50.
                        if (deviceOffsetX != 0.0f) {
                            defsToAdd3 = StringUtils2.concatNullSafe(defsToAdd3, StringUtils2.formatMessage(" fx=\"{0}%\"", Float.valueOf(deviceOffsetX)));
                        }
                        if (deviceOffsetY != 0.0f) {
                            defsToAdd3 = StringUtils2.concatNullSafe(defsToAdd3, StringUtils2.formatMessage(" fy=\"{0}%\"", Float.valueOf(deviceOffsetY)));
                        }
                        flatten1 = StringUtils2.concatNullSafe(StringUtils2.concatNullSafe(StringUtils2.concatNullSafe(defsToAdd3, StringUtils2.formatMessage(" gradientUnits=\"objectBoundingBox\"")), StringUtils2.formatMessage(" id=\"{0}\"", gradientId2)), ">");
                        GradientStop[] stops = gradientFill2.getStops();
                        // Each stop takes its offset from position i, but its colour and opacity
                        // from the mirrored position length-1-i. With stops s0, s1, s2, the first
                        // written stop has s0's offset and s2's colour.
                        for (int i4 = 0; i4 < stops.length; i4++) {
                            GradientStop stop1 = stops[stops.length - i4 - 1];
                            GradientStop stop2 = stops[i4];
                            float alpha = stop1.getColor().getAlpha() / 255.0f;
                            flatten1 = StringUtils2.concatNullSafe(flatten1, StringUtils2.formatMessage("\n{0}<stop offset=\"{1:G}%\" stop-color=\"{2}\" stop-opacity=\"{3:G}\"/>", new Object[]{indent(2), Float.valueOf(stop2.getPosition() * 100.0f), colorHex(stop1.getColor()), Float.valueOf(alpha)}));
                        }
                        flatten1 = StringUtils2.concatNullSafe(flatten1, StringUtils2.formatMessage("\n{0}</radialGradient>", new Object[]{indent(1)}));
                        this.defs = StringUtils2.concatNullSafe(this.defs, StringUtils2.concatStrings(flatten1, "\n"));
                        // The mask id is derived after the gradient was appended, so it differs
                        // from the gradient's id. The mask paints the gradient's mask path in
                        // white under the gradient's transform.
                        String maskId = IntConversions.formatIntDefault(this.defs.length() + 1);
                        flatten1 = StringUtils2.concatNullSafe(StringUtils2.concatNullSafe(StringUtils2.formatMessage("<mask id=\"{0}\">", maskId), StringUtils2.formatMessage("\n<path {0} {1} fill=\"white\"/>", transformAttr(gradientFill2.getTransform()), pathData(gradientFill2.getMaskPath()))), "\n</mask>");
                        this.defs = StringUtils2.concatNullSafe(this.defs, StringUtils2.concatStrings(flatten1, "\n"));
                        flatten15.appendString(StringUtils2.formatMessage(" mask=\"url(#{0})\" fill=\"url(#{1})\" ", maskId, gradientId2));
                        drawing4 = flatten15.toString();
                    }
                    flatten12.appendString(drawing4);
                }
            }
            svgPath.appendString(flatten12.toString());
            float fillopacity = float1Double[0];
            TextBuilder flatten = new TextBuilder(StringUtils2.EMPTY);
            // When stroke and fill opacity are equal and not 1, one opacity attribute covers both:
            // 0.5 and 0.5 give opacity 0.5. Otherwise each value other than 1 gets its own
            // attribute, so 0.5 and 1 give only stroke-opacity.
            if (opacity2 != fillopacity || fillopacity == 1.0f) {
                if (opacity2 != 1.0f) {
                    flatten.appendString(StringUtils2.formatMessage(" stroke-opacity=\"{0:G}\"", Float.valueOf(opacity2)));
                }
                if (fillopacity != 1.0f) {
                    flatten.appendString(StringUtils2.formatMessage(" fill-opacity=\"{0:G}\"", Float.valueOf(fillopacity)));
                }
            } else {
                flatten.appendString(StringUtils2.formatMessage(" opacity=\"{0:G}\"", Float.valueOf(fillopacity)));
            }
            svgPath.appendString(flatten.toString());
        }
        svgPath.appendString(" />");
        // Children of a wrapped shape are written after the path, inside the g element, one level
        // deeper. Nested shapes inherit isGroupParent, while nested groups are always written with
        // clip off.
        if (isCliped) {
            for (int i5 = 0; i5 < imageObject.getChildCount(); i5++) {
                Node2 nextObject = imageObject.getChild(i5);
                if (ValueConverter.isInstanceOfType(nextObject, ContainerElement.class)) {
                    svgPath.appendString(groupElement(graphics, (ContainerElement) nextObject, pathIndent + 1, false, fontFaces, null));
                } else if (ValueConverter.isInstanceOfType(nextObject, TextGroup.class)) {
                    svgPath.appendString(shapeElement(graphics, (TextGroup) nextObject, isGroupParent, pathIndent + 1, false, float2Double, fontFaces));
                } else if (ValueConverter.isInstanceOfType(nextObject, CacheHandle.class)) {
                    svgPath.appendString(imageElement(ValueConverter.coerce(nextObject, CacheHandle.class), pathIndent + 1));
                }
            }
            // pathIndent minus one is the caller's indent, so the closing tag lines up with the
            // opening g.
            svgPath.appendString(StringUtils2.formatMessage("\n{0}</g>", new Object[]{indent(pathIndent - 1)}));
        }
        return svgPath.toString();
    }

    /**
     * Writes a ContainerElement as a g element with its children, using the helper writer from
     * app.svg.writer. A non-null transform argument replaces the group's own transform;
     * renderDocument uses this to add the viewport scale to the first group. clip is passed down
     * and, for text, chooses glyph outlines instead of text elements.
     */
    private String groupElement(Drawing graphics, ContainerElement grObject, int indent, boolean clip, FontFaceCss fontFaces, Transform transform) {
        // The clip path is registered before the group's own markup is started, so clipPathCount
        // is already raised when the clip-path attribute is written below.
        if (grObject.getParent() != null) {
            addClipPath(indent, graphics, grObject.getParent());
        }
        app.svg.writer.SvgWriter sW = new app.svg.writer.SvgWriter();
        sW.newline().indent(indent).openGroup();
        if (transform == null) {
            if (grObject.getCache() != null) {
                transform = grObject.getCache();
                sW.transform(transform);
            }
        } else {
            sW.transform(transform);
        }
        if (grObject.getParent() != null) {
            sW.raw(StringUtils2.formatMessage(" clip-path=\"url(#{0})\" ", Integer.valueOf(this.clipPathCount)));
        }
        sW.closeStartTag();
        // Each child is tested against every type in turn. Bare cubic segments and curves are
        // drawn as fixed black strokes of width 1 rather than with styles of their own.
        for (int i = 0; i < grObject.getChildCount(); i++) {
            Node2 nextObject = grObject.getChild(i);
            if (ValueConverter.isInstanceOfType(nextObject, CubicCurveShape.class)) {
                CubicCurveShape mcb = (CubicCurveShape) nextObject;
                TextBuilder builder = new TextBuilder(StringUtils2.formatMessage("\n{0}<path d=\"", new Object[]{indent(indent + 1)}));
                builder.appendString(StringUtils2.concatStrings(curvePathData(i, mcb), "\""));
                builder.appendString(" stroke=\"black\" stroke-width=\"1\"");
                builder.appendString(" />\n");
                sW.raw(builder.toString());
            }
            if (ValueConverter.isInstanceOfType(nextObject, TextGroup.class)) {
                sW.raw(shapeElement(graphics, (TextGroup) nextObject, true, indent + 1, false, clip, fontFaces));
            }
            // Curves become a polyline whose points attribute holds "x,y," for each point, leaving
            // a trailing comma after the last pair.
            if (ValueConverter.isInstanceOfType(nextObject, Curve.class)) {
                TextBuilder builder2 = new TextBuilder(StringUtils2.EMPTY);
                Curve mvcr = (Curve) nextObject;
                GrowableList<FloatPoint> drawingPoints = mvcr.getPoints();
                int drawingPointsLength = drawingPoints.size();
                int j = 0;
                while (j < drawingPointsLength) {
                    FloatPoint point = drawingPoints.getItem(j);
                    builder2.appendString(StringUtils2.formatMessage("{0:G},{1:G},", new Object[]{Float.valueOf(point.getX()), Float.valueOf(point.getY())}));
                    j++;
                }
                sW.raw(StringUtils2.concatNullSafe(StringUtils2.concatNullSafe(StringUtils2.concatNullSafe(StringUtils2.formatMessage("\n{0}<polyline points=\"{1}", new Object[]{indent(indent + 1), builder2.toString()}), "\""), " stroke=\"black\" stroke-width=\"1\""), " />\n"));
            }
            if (ValueConverter.isInstanceOfType(nextObject, GlyphRun.class)) {
                GlyphRun se = (GlyphRun) nextObject;
                if (clip) {
                    // text is written out as its glyph outlines
                    Group eGr = TextGroup.fromText(se.getText(), se.getMetrics(), se.getBrush(), se.getOutline());
                    int txtEGCount = eGr.getChildCount();
                    int j2 = 0;
                    while (j2 < txtEGCount) {
                        Node2 oEGr = eGr.getChild(j2);
                        if (ValueConverter.isInstanceOfType(oEGr, TextGroup.class)) {
                            TextGroup stG = (TextGroup) oEGr;
                            // Each outline is shifted horizontally by the run's x. Vertically it
                            // is shifted by the run's y plus the font ascent, minus the outline's
                            // current f offset.
                            stG.getCache().translate(se.getPosition().getX(), (se.getPosition().getY() + se.getMetrics().getAscent()) - stG.getCache().getF(), 1);
                            sW.raw(shapeElement(graphics, stG, true, indent + 1, false, true, fontFaces));
                        }
                        j2++;
                    }
                } else {
                    // Outside clip mode text stays as text, and textElement may register its font
                    // in fontFaces through the resolver.
                    sW.raw(textElement(graphics, se, indent + 1, this.imageResolver, fontFaces));
                }
            }
            // Nested groups recurse one level deeper with the same clip mode but without an
            // override transform, so only their own transform applies.
            if (ValueConverter.isInstanceOfType(nextObject, ContainerElement.class)) {
                sW.raw(groupElement(graphics, (ContainerElement) grObject.getChild(i), indent + 1, clip, fontFaces, null));
            }
            if (ValueConverter.isInstanceOfType(nextObject, CacheHandle.class)) {
                sW.raw(imageElement((CacheHandle) nextObject, indent + 1));
            }
        }
        sW.newline().indent(indent).endTag();
        return sW.getContent();
    }

    /**
     * Writes a GlyphRun as a text element with position, fill, font family, style, weight and
     * size. The first time a font family is seen with a resolver present, the font is handed to
     * the resolver and registered as a font face, either embedded or linked. fontFaces is
     * dereferenced in that case, so it must not be null whenever a resolver is given.
     */
    private static String textElement(Drawing graphics, GlyphRun textRun, int indent, TextDecoder resolver, FontFaceCss fontFaces) {
        app.svg.writer.SvgWriter sW = new app.svg.writer.SvgWriter();
        sW.newline().indent(indent).openText();
        if (textRun.getCache() != null) {
            sW.transform(textRun.getCache());
        }
        sW.attribute("x", textRun.getPosition().getX()).attribute("y", textRun.getPosition().getY());
        StyleBuilder sB = sW.style();
        sB.fill(textRun.getFillColor());
        TextMetrics metrics = textRun.getMetrics();
        sB.fontFamily(metrics.getFontName());
        if (resolver != null && !fontFaces.hasFontFamily(metrics.getFontName())) {
            // The request carries the font's file path and its loaded bytes, and the resolver sets
            // the kind and the streams.
            DecoderSettings request = new DecoderSettings();
            request.setFontPath(metrics.getFont().getFilePath());
            request.setSource(metrics.getFont().getSource().loadData());
            try {
                resolver.attach(request);
                // kind 2 embeds the font data, kind 1 links to the font file written by the resolver
                if (request.getKind() == 2) {
                    String extension = PathUtils.getExtension(metrics.getFont().getFilePath());
                    int formatIndex = fontFormats.indexOf(extension);
                    // Only the woff extension gives the woff MIME type; ttf and anything else give
                    // truetype. The input stream is read as text and appended after the base64
                    // prefix.
                    String css = StringUtils2.concatNullSafe(StringUtils2.concatStrings("data:application/", formatIndex != 0 && formatIndex == 1 ? "woff" : "truetype", ";charset=utf-8;base64,"), fontFaces.readAsText(request.getInput()));
                    fontFaces.addFontFace(metrics.getFontName(), css);
                } else if (request.getKind() == 1) {
                    // A linked font needs a URI that is not blank; a null, empty or
                    // whitespace-only value stops with ArgumentException.
                    if (StringUtils2.isNullOrEmpty(StringUtils2.trim(request.getDataUri()))) {
                        throw new ArgumentException("FontFileUri is not valid argument");
                    }
                    // When the resolver supplies an output stream, the font bytes are copied to it
                    // in 32 KB chunks until a read returns 0 or less. The output is disposed only
                    // if the request owns it.
                    if (request.getOutput() != null) {
                        try {
                            Stream input = request.getInput();
                            Stream output = request.getOutput();
                            byte[] buffer = new byte[32768];
                            while (true) {
                                int read = input.read(buffer, 0, 32768);
                                if (read <= 0) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                            output.flush();
                        } finally {
                            if (request.isOutputOwned()) {
                                request.getOutput().dispose();
                            }
                        }
                    }
                    fontFaces.addFontFace(metrics.getFontName(), request.getDataUri());
                }
            } finally {
                // The input is disposed and the source cleared even if the resolver or the copy
                // throws. A kind other than 1 or 2 registers nothing, so the same family is tried
                // again on the next run.
                request.getInput().dispose();
                request.setSource(null);
            }
        }
        if (metrics.isItalic()) {
            sB.fontStyle("italic");
        }
        if (metrics.isBold()) {
            sB.fontWeight("bold");
        }
        // The style is closed before font-size, so the size is written as a separate attribute.
        // The run's text sits on its own line between the tags.
        sB.close().attribute("font-size", metrics.getSize()).closeStartTag().newline().text(textRun.getText()).newline().indent(indent).endTag();
        return sW.getContent();
    }

    /**
     * Entry point. It renders with a fresh writer holding the resolver. If a resolver is given, it
     * passes the UTF-8 bytes of the markup and "svg" to the resolver and returns the resolver's
     * string instead of the raw markup. fliphorizontal runs ViewportFlipVisitor, which changes the
     * drawing in place.
     */
    public static String toSvg(Drawing graphics, boolean fliphorizontal, TextDecoder resolver, boolean clip) {
        String fullSVG;
        SvgWriter sVW = new SvgWriter();
        sVW.imageResolver = resolver;
        String svgGraphics = sVW.renderDocument(graphics, fliphorizontal, clip);
        if (resolver != null) {
            fullSVG = resolver.decodeString(Encoding.utf8().encode(svgGraphics), "svg");
        } else {
            fullSVG = svgGraphics;
        }
        return fullSVG;
    }

    /**
     * Sets this thread's counter. The next document rendered on the thread gets this value plus
     * one as its body id.
     */
    public static void setCurrentId(int ident) {
        idCounter.set(Integer.valueOf(ident));
    }

    /**
     * Appends a clipPath whose content is clipGroup drawn in clip mode, with no stroke or fill
     * attributes and no font faces. The counter is raised first, so the id written here equals
     * clipPathCount at that moment.
     */
    private void addClipPath(int indent, Drawing appUnit, TextGroup clipGroup) {
        this.clipPathCount++;
        this.defs = StringUtils2.concatNullSafe(this.defs, StringUtils2.formatMessage("{0}<clipPath  id=\"{1}\">\n", new Object[]{indent(indent + 1), Integer.valueOf(this.clipPathCount)}));
        this.defs = StringUtils2.concatNullSafe(this.defs, shapeElement(appUnit, clipGroup, false, indent + 2, true, false, null));
        this.defs = StringUtils2.concatNullSafe(this.defs, StringUtils2.formatMessage("{0}</clipPath>\n", new Object[]{indent(indent + 1)}));
    }

    /**
     * Four spaces per level. Level 0 or a negative level gives an empty string, and level 2 gives
     * eight spaces.
     */
    private static String indent(int indent) {
        String str = StringUtils2.EMPTY;
        for (int i = 0; i < indent; i++) {
            str = StringUtils2.concatNullSafe(str, "    ");
        }
        return str;
    }

    /**
     * Builds the whole document. The body is rendered into a temporary writer first, because
     * rendering fills defs and the font-face CSS, which must appear before the body. The result is
     * the header, optional style, optional defs, body and closing tag.
     */
    private String renderDocument(Drawing graphics, boolean fliphorizontal, boolean clip) {
        Locale2 currentCI = null;
        try {
            // The thread culture is switched to invariant for the whole render and restored in
            // finally, so formatted numbers in the markup do not follow the caller's culture.
            currentCI = ManagedThread.current().getCulture();
            ManagedThread.current().setCulture(Locale2.getInvariant());
            ViewportFlipVisitor visitor = null;
            if (fliphorizontal) {
                visitor = new ViewportFlipVisitor();
                graphics.accept(visitor);
            }
            float margin = graphics.getWidth();
            float height = graphics.getHeight();
            // Scale from viewport to output size: a 400-wide output over a 200-wide viewport gives
            // scaleX 2. A zero viewport side gives a non-finite factor.
            float scaleX = graphics.getWidth() / graphics.getViewportWidth();
            float scaleY = graphics.getHeight() / graphics.getViewportHeight();
            TextBuilder svg = new TextBuilder();
            svg.appendString("<?xml version=\"1.0\" standalone=\"no\"?>\n");
            svg.appendString("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n");
            svg.appendString("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" id=\"body_");
            // Each document on a thread takes the next id, so after reset the first document is
            // body_1.
            setCurrentId(currentId() + 1);
            svg.appendInt(currentId()).appendString("\"");
            if (this.fitViewBox) {
                svg.appendFormatted(" preserveAspectRatio=\"xMinYMin meet\" viewBox=\"0 0 {0} {1}\"", Float.valueOf(margin), Float.valueOf(height));
            } else {
                svg.appendFormatted(" width=\"{0}\"", Float.valueOf(margin));
                svg.appendFormatted(" height=\"{0}\"", Float.valueOf(height));
            }
            svg.appendString(">\n");
            app.svg.writer.SvgWriter svgTemp = new app.svg.writer.SvgWriter();
            FontFaceCss fontFaceCss = new FontFaceCss();
            boolean isFirst = true;
            // Only ContainerElement children of the drawing are written; other top-level nodes are
            // skipped.
            for (int i = 0; i < graphics.getChildCount(); i++) {
                if (ValueConverter.isInstanceOfType(graphics.getChild(i), ContainerElement.class)) {
                    ContainerElement grObject = (ContainerElement) graphics.getChild(i);
                    Transform transform = null;
                    // only the first group carries the scale to the viewport
                    if (isFirst) {
                        isFirst = false;
                        // The first group is given an identity transform if it has none, and that
                        // transform stays on the drawing. The scaled transform built here is
                        // passed to groupElement, where it replaces the group's own transform for
                        // that group only.
                        if (grObject.getCache() == null) {
                            grObject.setCache(new Transform());
                        }
                        transform = grObject.getCache().copy();
                        transform.scale(scaleX, scaleY, 1);
                    }
                    svgTemp.raw(groupElement(graphics, grObject, 0, clip, fontFaceCss, transform));
                }
            }
            String s = svgTemp.getContent();
            String fontFaceString = fontFaceCss.getCss();
            if (!StringUtils2.isNullOrEmpty(fontFaceString)) {
                svg.appendLine("<style>");
                svg.appendString(fontFaceString);
                svg.appendLine("</style>");
            }
            // defs is complete only at this point, after every group has been rendered.
            if (!StringUtils2.isNullOrEmpty(this.defs)) {
                svg.appendString("\n<defs>\n");
                svg.appendString(this.defs);
                svg.appendString("</defs>\n");
            }
            svg.appendString(s);
            svg.appendString("\n</svg>");
            return svg.toString();
        } finally {
            // Definitions and the clip counter are cleared even when rendering fails, so the next
            // document starts with fresh ids. imageCount is left as it is.
            this.defs = StringUtils2.EMPTY;
            this.clipPathCount = 0;
            if (currentCI != null) {
                ManagedThread.current().setCulture(currentCI);
            }
        }
    }

    /**
     * Restarts this thread's id sequence, so the next document rendered on it is body_1.
     */
    public static void reset() {
        setCurrentId(0);
    }
}
