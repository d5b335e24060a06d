/*
 * Builds a scene tree of containers, path groups and laid-out text on top of PathPainter. A text
 * block runs in order: beginBlock opens a ContainerElement under the current node and creates a
 * LineFlow, addPoint starts each paragraph, addSegment places wrapped runs, flushContent aligns
 * the paragraph and moves the current point, and endLayer builds the TextGroup, attaches the
 * transforms from the pending and active path sources and climbs back out. Style getters turn the
 * fonts, palette and shapes sources into paint objects through ShapeConverter, and moveTo2 and
 * moveBy draw elliptical arcs from the current point.
 */
package layout.page;

import app.decode.svg.ShapeConverter;
import app.engine.drawing.ArcAngles;
import app.engine.drawing.ConvertUtil;
import app.engine.drawing.PathPainter;
import app.engine.drawing.StateHolder;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FloatSize;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.option.Option;
import app.engine.drawing.ColorTransformCache;
import app.state.SlotState;
import app.shapes.PathSource;
import a.a.a.x5.b.a.array.CharHelper2;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.pdfvalue.PdfValue;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.LineSegment;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;

public class PageLayout extends PathPainter {
    /**
     * Source for both text paints returned by getFillPaint and getStrokePaint; set by setFontFace
     * or copyStyleFrom.
     */
    private SlotState fonts;
    private PdfValue palette;
    private Option shapes;
    private Color2 pen;
    private int depth;
    /**
     * Block bounds copied from beginBlock's source and emptied by endLayer; getStrokeInfo passes
     * them with the palette, so fills fit the block only while one is open.
     */
    private final FloatRect frame = new FloatRect();
    /**
     * Path source handed to beginBlock; endLayer turns it into the enclosing container's transform
     * and replaces it with a new empty one.
     */
    private PathSource activeSpans = new PathSource();
    /**
     * Path source exposed through getPending for callers to fill; endLayer turns it into the
     * TextGroup's transform and starts a fresh one.
     */
    private PathSource pending = new PathSource();
    /**
     * Non-null only between beginBlock and endLayer; addPoint, addSegment and flushContent
     * dereference it, so they must be called inside a block.
     */
    private LineFlow lineFlow;

    public PageLayout() {
        super(new ColorTransformCache());
        // Installs a PageRoot built from a null config as the inherited drawing state.
        this.state = new PageRoot((StateHolder.StateHolderConfig) null);
    }

    /**
     * Adds to whichever node is current, so in endLayer it must run before appendElement moves
     * current up.
     */
    private void appendSpan(TextGroup span) {
        this.currentNode.addChild(span);
    }

    public void setPalette(PdfValue palette) {
        this.palette = palette;
    }

    public void setShapes(Option shapes) {
        this.shapes = shapes;
    }

    public void setFontFace(SlotState fonts) {
        this.fonts = fonts;
    }

    @Override
    public Color2 getPaintAttrs() {
        return this.pen;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    @Override
    public DashedStroke getFillPaint() {
        return ShapeConverter.convertText(this.fonts);
    }

    @Override
    public Brush getStrokeInfo() {
        return ShapeConverter.convertFill(this.palette, this.frame);
    }

    @Override
    public DashedStroke getStrokePaint() {
        return ShapeConverter.convertText(this.fonts);
    }

    @Override
    public TextMetrics getPathType() {
        return ShapeConverter.convertFont(this.shapes);
    }

    /**
     * Copies the three style sources by reference; pen, depth, frame and any open block stay as
     * they are.
     */
    public final void copyStyleFrom(PageLayout other) {
        this.fonts = other.fonts;
        this.palette = other.palette;
        this.shapes = other.shapes;
    }

    public void appendElement(Transform transform) {
        // The first transform becomes the node's cache and later ones are appended to it, so
        // repeated calls on one node accumulate.
        if (this.currentNode.getCache() == null) {
            this.currentNode.setCache(transform);
        } else {
            this.currentNode.getCache().append(transform);
        }

        // Step back up to the enclosing container unless that is the root
        ContainerElement parent = ValueConverter.coerce(this.currentNode.getOwner(), ContainerElement.class);
        // Never steps onto the root, so at the top level a later startPage adds a sibling.
        if (parent != null && parent != this.rootNode) {
            this.currentNode = parent;
        }

    }

    /** Moves the current point of the drawing state. */
    public final void setCurrentPoint(FloatPoint point) {
        this.getContext().setCurrentPoint(point);
    }

    /**
     * Starts a paragraph at origin; indent applies to its first line only, and flags pick its
     * horizontal alignment in flushAlignment.
     */
    public final void addPoint(FloatPoint origin, float indent, int flags) {
        this.lineFlow.begin(origin, indent, flags);
    }

    public final void drawText(IntRect rect, FloatPoint start, FloatPoint end) {
        Polyline path;
        // When batching, the segment joins the shared current path and is emitted later; otherwise
        // a one-off Polyline is built.
        if (this.batching) {
            this.ensureBatch();
            path = this.currentPath;
        } else {
            path = new Polyline();
        }

        if (FloatPoint.isNotEqual(start, end)) {
            // computeArcAngles returns its two results through these single-element arrays.
            float[] startAngle = new float[]{(float) 0};
            float[] sweepAngle = new float[]{(float) 0};
            ArcAngles.computeArcAngles(FloatRect.fromIntRect(rect), start, end, this.getContext().getArcDirection(), startAngle, sweepAngle);
            float startValue = startAngle[0];
            float sweepValue = sweepAngle[0];
            path.addOutline(new LineSegment(a.a.a.x5.b.a.paint.FloatRect.fromIntRect(ConvertUtil.toIntRect(rect)), startValue, sweepValue));
            if (!this.batching) {
                this.emitDraw(path);
            }
        } else {
            // Equal start and end points give a segment built from rect with no angles, and the
            // path is emitted at once.
            path.addOutline(new LineSegment(a.a.a.x5.b.a.paint.FloatRect.fromIntRect(ConvertUtil.toIntRect(rect))));
            this.emitDraw(path);
        }

    }

    public final void beginBlock(FloatRect source, FloatRect box, int align, PathSource spans) {
        // startPage makes the new container current, so endLayer adds the TextGroup inside it
        // before appendElement climbs back out.
        this.activeSpans = spans;
        this.startPage();
        source.copyTo(this.frame);
        this.lineFlow = new LineFlow(box, align);
    }

    public final void addSegment(String text, TextMetrics metrics, int color, int lineSpacing, float indent, boolean wrap) {
        this.lineFlow.addText(text, metrics, color, lineSpacing, indent, wrap);
    }

    public PathSource getPending() {
        return this.pending;
    }

    /**
     * Adds a new ContainerElement under the current node and makes it current; only appendElement
     * steps back out.
     */
    public void startPage() {
        ContainerElement container = new ContainerElement();
        this.currentNode.addChild(container);
        this.currentNode = container;
    }

    public void flushContent() {
        // Aligns only the lines added since the last addPoint, then moves the current point to the
        // flow's cursor after the last placed run.
        this.getContext().setCurrentPoint(this.lineFlow.flushAlignment());
    }

    public void endLayer() {
        // Cleared first, so style queries after the block no longer see its bounds.
        FloatRect.empty().copyTo(this.frame);
        TextGroup group = this.lineFlow.build();
        Transform groupTransform = new Transform();
        ShapeConverter.applyPath(this.pending, groupTransform);
        group.setCache(groupTransform);
        this.appendSpan(group);
        Transform elementTransform = new Transform();
        ShapeConverter.applyPath(this.activeSpans, elementTransform);
        // The transform goes onto the container opened by beginBlock, and current becomes that
        // container's owner unless the owner is the root.
        this.appendElement(elementTransform);
        this.pending = new PathSource();
        this.activeSpans = new PathSource();
        this.lineFlow = null;
    }

    /**
     * Draws an arc to target inside a rectangle twice the displacement; current (10,20) and target
     * (30,50) give dx 20, dy 30, a rectangle at (10,-10) sized 40 by 60, and direction 1 because
     * both coordinates increase. Both end points are rounded through IntPoint first.
     */
    public void moveTo2(FloatPoint target) {
        FloatPoint current = this.getContext().getCurrentPoint();
        float dx = target.getX() - current.getX();
        float dy = target.getY() - current.getY();
        IntRect rect = new IntRect();
        rect.setLocation(IntPoint.fromFloat(new FloatPoint(current.getX(), current.getY() - dy)));
        rect.setSize(IntSize.fromFloatSize(new FloatSize(dx * 2.0F, dy * 2.0F)));
        boolean sameDirection = current.getX() > target.getX() && current.getY() > target.getY() || current.getX() < target.getX() && current.getY() < target.getY();
        float[] startAngle = new float[]{(float) 0};
        float[] sweepAngle = new float[]{(float) 0};
        ArcAngles.computeArcAngles(FloatRect.fromIntRect(rect), IntPoint.toFloat(IntPoint.fromFloat(current)), IntPoint.toFloat(IntPoint.fromFloat(target)), sameDirection ? 1 : 2, startAngle, sweepAngle);
        float startValue = startAngle[0];
        float sweepValue = sweepAngle[0];
        this.drawRect(FloatRect.fromIntRect(rect), startValue, sweepValue);
        this.getContext().setCurrentPoint(target);
    }

    /**
     * Like moveTo2, but the rectangle sits at (current.x - dx, current.y) and the direction codes
     * are swapped; for (10,20) to (30,50) it is at (-10,20), 40 by 60, direction 2. Angles come
     * from the rounded rectangle while drawRect gets the unrounded one.
     */
    public void moveBy(FloatPoint target) {
        FloatPoint current = this.getContext().getCurrentPoint();
        float dx = target.getX() - current.getX();
        float dy = target.getY() - current.getY();
        FloatRect rect = new FloatRect();
        rect.setLocation(new FloatPoint(current.getX() - dx, current.getY()));
        rect.setSize(new FloatSize(dx * 2.0F, dy * 2.0F));
        boolean sameDirection = current.getX() > target.getX() && current.getY() > target.getY() || current.getX() < target.getX() && current.getY() < target.getY();
        float[] startAngle = new float[]{(float) 0};
        float[] sweepAngle = new float[]{(float) 0};
        ArcAngles.computeArcAngles(FloatRect.fromIntRect(IntRect.roundOf(rect)), IntPoint.toFloat(IntPoint.fromFloat(current)), IntPoint.toFloat(IntPoint.fromFloat(target)), sameDirection ? 2 : 1, startAngle, sweepAngle);
        this.drawRect(rect, startAngle[0], sweepAngle[0]);
        this.getContext().setCurrentPoint(target);
    }

    @Override
    protected final void flushGroup() {
        // Fill and paint are each mapped through the context transform when present; then the
        // group joins the current node and the slot is cleared for the next group.
        if (this.pathGroup.getFill() != null) {
            ConvertUtil.applyFill(this.pathGroup.getFill(), this.getContext().getTransform());
        }

        if (this.pathGroup.getPaint() != null) {
            ConvertUtil.applyPaint(this.pathGroup.getPaint(), this.getContext().getTransform());
        }

        this.appendSpan(this.pathGroup);
        this.pathGroup = null;
    }

    /**
     * Places text runs into lines inside a box, wrapping by measured width and shifting lines for
     * alignment.
     */
    static final class LineFlow {
        /**
         * Width already used on the current line, in whole units; begin starts it at the paragraph
         * indent.
         */
        private int lineUsed;
        /**
         * Paragraph flags from begin: bits 6 together center lines, bit 2 alone right-aligns them.
         */
        private int flags;
        private final int maxWidth;
        /**
         * Block alignment bits: 24 centers the lines vertically, bit 8 alone uses alignRightLines.
         */
        private final int align;
        private GrowableList<LineBox> lines = new GrowableList<>();
        private LineBox current;
        /**
         * Index of the paragraph's first line, so flushAlignment leaves earlier paragraphs alone.
         */
        private int startIndex;
        /**
         * Pen position: y grows by a line's height when its first run is placed, x by each run's
         * width.
         */
        private FloatPoint cursor = new FloatPoint();
        private FloatRect bounds = new FloatRect();
        /**
         * Begin indent added to the x of the paragraph's first line only, then cleared.
         */
        private float pendingSpace = 0.0F;

        public LineFlow(FloatRect box, int align) {
            this.maxWidth = ValueConverter.floatToInt(box.width());
            box.copyTo(this.bounds);
            this.align = align;
        }

        private void alignCenterLines() {
            // Half the height left below the text: height 100, top 0 and cursor y 40 give 30.
            // shift turns negative offsets into 0, so text taller than the box is not moved.
            float offset = (this.bounds.height() - (this.cursor.getY() - this.bounds.top())) / 2.0F;
            GrowableList.Enumerator<LineBox> lineIterator = this.lines.enumerator();

            try {
                while (lineIterator.hasNext()) {
                    lineIterator.next().shift(0.0F, offset);
                }
            } finally {
                if (ValueConverter.isIteratorOf(lineIterator, Disposable2.class)) {
                    lineIterator.dispose();
                }

            }

        }

        private void alignRightLines() {
            // Moves lines down by height minus cursor y, with no top term; height 100 and cursor y
            // 40 give 60.
            float offset = this.bounds.height() - this.cursor.getY();
            GrowableList.Enumerator<LineBox> lineIterator = this.lines.enumerator();

            try {
                while (lineIterator.hasNext()) {
                    lineIterator.next().shift(0.0F, offset);
                }
            } finally {
                if (ValueConverter.isIteratorOf(lineIterator, Disposable2.class)) {
                    lineIterator.dispose();
                }

            }

        }

        public final FloatPoint flushAlignment() {
            int count = this.lines.size();

            for (int index = this.startIndex; index < count; ++index) {
                LineBox line = this.lines.get(index);
                int mode = this.flags;
                // The cast keeps only the low byte before masking: flags 6 or 7 center, 2 or 3
                // right-align, and 4 leaves the line as placed.
                mode = (byte) mode & 255 & 6;
                if (mode == 6) {
                    line.alignCenter(this.bounds.width());
                } else {
                    mode = this.flags;
                    mode = (byte) mode & 255 & 2;
                    if (mode == 2) {
                        line.alignRight(this.bounds.width());
                    }
                }
            }

            return this.cursor;
        }

        public final void begin(FloatPoint origin, float indent, int flags) {
            origin.copyTo(this.cursor);
            this.flags = flags;
            // Starting lineUsed at the indent makes the first line wrap earlier by that amount.
            this.lineUsed = ValueConverter.floatToInt(indent);
            this.pendingSpace = indent;
            this.current = new LineBox((byte) 0);
            this.lines.add(this.current);
            this.startIndex = this.lines.size() - 1;
        }

        public final void addText(String text, TextMetrics metrics, int color, int lineSpacing, float indent, boolean wrap) {
            // lineSpacing is a percentage: 120 gives a factor of 1.2.
            double spacingFactor = (double) lineSpacing / (double) 100.0F;
            Color2 textColor = new Color2(color);
            // Style bit 4 fills runs with the text colour; otherwise the fill is Color2.empty.
            boolean styled = (metrics.getStyle() & 4) != 0;
            Color2 fillColor = styled ? textColor : Color2.empty;
            GrowableList<String> parts = new GrowableList<String>();
            int lastIndex = text.length() - 1;
            int partStart = 0;

            // Split the text after each separator character
            for (int index = 0; index < lastIndex; ++index) {
                String character = CharHelper2.toStringOf(text.charAt(index));
                if (StringUtils2.containsString("+-/_()|\\.,:*?!% ", StringUtils2.toUpperCurrent(character))) {
                    parts.add(StringUtils2.substringRange(text, partStart, index - partStart + 1));
                    partStart = index + 1;
                }
            }

            parts.add(StringUtils2.substringRange(text, partStart, lastIndex - partStart + 1));

            for (String part : parts.toArray(new String[0])) {
                if (part != null) {
                    FloatSize size = ConvertUtil.toFloatSize(metrics.measureBounds(part));
                    // Height is scaled by the spacing factor and rounded: 14 at 1.2 becomes 17.
                    size.setHeight(ValueConverter.doubleToInt(MathOps.rint(size.getHeight() * spacingFactor)));
                    if (wrap) {
                        float width = size.getWidth();
                        int used = this.lineUsed;
                        // The used != 0 test lets a part wider than the line sit alone on an empty
                        // line instead of forcing another break.
                        if (width + (float) used > (float) this.maxWidth && used != 0) {
                            this.current = new LineBox((byte) 0);
                            this.lines.add(this.current);
                            this.lineUsed = 0;
                        }
                    }

                    // The first run on a line sets that line's height and moves x to the left edge
                    // plus indent, plus the begin indent once per paragraph.
                    if (this.current.getItems().size() == 0) {
                        this.cursor.setY(this.cursor.getY() + size.getHeight());
                        this.cursor.setX(this.bounds.left() + indent + this.pendingSpace);
                        this.pendingSpace = 0.0F;
                    }

                    GlyphRun run = new GlyphRun(metrics, textColor, fillColor, ConvertUtil.toPoint(this.cursor), part, ConvertUtil.toFloatSize(size), 0.0F);
                    this.current.getItems().add(run);
                    // Width is truncated for both the wrap counter and cursor x, so fractional
                    // widths are dropped per run.
                    this.lineUsed += ValueConverter.floatToInt(size.getWidth());
                    this.cursor.setX(this.cursor.getX() + (int) size.getWidth());
                }
            }

        }

        public final TextGroup build() {
            TextGroup group = new TextGroup();
            if (this.lines.size() == 0) {
                return group;
            } else {
                int mode = this.align;
                // Same byte masking as flushAlignment: 24 centers vertically, else bit 8 applies
                // alignRightLines.
                mode = (byte) mode & 255 & 24;
                if (mode == 24) {
                    this.alignCenterLines();
                } else {
                    mode = this.align;
                    mode = (byte) mode & 255 & 8;
                    if (mode == 8) {
                        this.alignRightLines();
                    }
                }

                GrowableList.Enumerator<LineBox> lineIterator = this.lines.enumerator();

                try {
                    while (lineIterator.hasNext()) {
                        LineBox line = lineIterator.next();
                        GrowableList.Enumerator<GlyphRun> runIterator = line.getItems().enumerator();

                        try {
                            while (runIterator.hasNext()) {
                                GlyphRun run = runIterator.next();
                                group.addChild(run);
                            }
                        } finally {
                            if (ValueConverter.isIteratorOf(runIterator, Disposable2.class)) {
                                runIterator.dispose();
                            }

                        }
                    }
                } finally {
                    if (ValueConverter.isIteratorOf(lineIterator, Disposable2.class)) {
                        lineIterator.dispose();
                    }

                }

                // Lines are cleared after being copied, so a second build returns an empty group.
                this.lines.clear();
                return group;
            }
        }
    }

    static class LineBox {
        private final GrowableList<GlyphRun> items;

        private float totalWidth() {
            float width = (float) 0;
            GrowableList.Enumerator<GlyphRun> runIterator = this.items.enumerator();

            try {
                while (runIterator.hasNext()) {
                    GlyphRun run = runIterator.next();
                    width += run.getSize().getWidth();
                }
            } finally {
                if (ValueConverter.isIteratorOf(runIterator, Disposable2.class)) {
                    runIterator.dispose();
                }

            }

            return width;
        }

        public final GrowableList<GlyphRun> getItems() {
            return this.items;
        }

        public final void alignCenter(float available) {
            float width = this.totalWidth();
            // 200 available and 150 wide shifts the line by 25.
            this.shift((available - width) / 2.0F, (float) 0);
        }

        public final void shift(float dx, float dy) {
            // Negative shifts are clamped to 0, so a line wider than the space, or text taller
            // than the box, stays at the left or top.
            if (dy < (float) 0) {
                dy = (float) 0;
            }

            if (dx < (float) 0) {
                dx = (float) 0;
            }

            GrowableList.Enumerator<GlyphRun> runIterator = this.items.enumerator();

            try {
                while (runIterator.hasNext()) {
                    GlyphRun run = runIterator.next();
                    FloatPoint moved = new FloatPoint(run.getLocation().getX() + dx, run.getLocation().getY() + dy);
                    run.setLocation(ConvertUtil.toPoint(moved));
                }
            } finally {
                if (ValueConverter.isIteratorOf(runIterator, Disposable2.class)) {
                    runIterator.dispose();
                }

            }

        }

        public final void alignRight(float available) {
            float width = this.totalWidth();
            this.shift(available - width, (float) 0);
        }

        LineBox(byte marker) {
            this();
        }

        private LineBox() {
            GrowableList<GlyphRun> runs = new GrowableList<GlyphRun>();
            this.items = runs;
        }
    }
}
