package app.render2;

import graphics.shim.ShapeGraphics;
import codec.bytes.ColorMap;
import codec.bytes.TextModeTable;
import app.canvas.ColorComposite;
import app.render.composite.CompositeWrapper;
import app.office.engine.graphics.drawing.metafile.context.DisplayArea;
import a.a.a.x5.b.a.paint.FontFamily;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;
import font.table.BlockException;
import app.convert.SolveException;
import a.a.a.x5.b.a.flags.Flags;
import app.render.paint.BaseRecord;
import app.render.paint.DrawState;
import app.render.paint.LinearSolver;
import app.render.paint.PaintRecord;
import app.render.paint.PaintSource;
import app.render.paint.Pen;
import app.text.style.ClipRegion;
import app.text.style.DerivedFont;
import app.text.style.LogFont;
import app.metafile.render.Metafile;
import app.metafile.render.MetafileRecord;
import app.metafile.render.WmfMetafile;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.office.engine.graphics.drawing.metafile.state.ContextSnapshot;
import imaging.blocks.TextBlock;
import font.fallback.FontUtil;
import app.graphics.units.ImageUnits;
import metadata.reader.ExifReader;
import metadata.reader.ReservedMarker;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RasterFormatException;
import java.awt.image.RenderedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * The base class for metafile rendering.
 */
public abstract class AbstractRenderer {
    /**
     * Preset objects selected by negative indexes in selectObject; Integer.MIN_VALUE + n selects
     * entry n. Null slots select nothing.
     */
    private static Object[] presets = {
            new PaintRecord(Color.WHITE), new PaintRecord(Color.LIGHT_GRAY),
            new PaintRecord(Color.GRAY), new PaintRecord(Color.DARK_GRAY),
            new PaintRecord(Color.BLACK), new PaintRecord(null),
            new Pen(Pen.createStroke(0, 0), Color.WHITE),
            new Pen(Pen.createStroke(0, 0), Color.BLACK),
            new Pen(Pen.createStroke(5, 0), null), null,
            new DerivedFont("Tahoma", 0, 12),
            new DerivedFont("Tahoma", 0, 12),
            new DerivedFont("Tahoma", 0, 12),
            new DerivedFont("Tahoma", 1, 12),
            new DerivedFont("Tahoma", 0, 12), null,
            new DerivedFont("Tahoma", 0, 12),
            new DerivedFont("Tahoma", 0, 12), null, null};
    /**
     * The names of symbolic fonts.
     */
    private static String[] symbolFontNames = {"Wingdings", "Wingdings 1",
            "Wingdings 2", "Symbol", "Webdings", "MT Extra"};
    public static final Composite invertComposite = new CompositeWrapper(new InvertBlend());
    public static final Composite darkenComposite = new CompositeWrapper(new DarkenBlend());
    public static final Composite multiplyComposite = new CompositeWrapper(new MultiplyBlend());
    public static final Composite screenComposite = new CompositeWrapper(new ScreenBlend());
    public static final Composite overlayComposite = new CompositeWrapper(new OverlayBlend());
    public static final Composite lightenComposite = new CompositeWrapper(new LightenBlend());
    public static final Composite colorDodgeComposite = new CompositeWrapper(new ColorDodgeBlend());
    public static final Composite differenceComposite = new CompositeWrapper(new DifferenceBlend());
    public static final Composite exclusionComposite = new CompositeWrapper(new ExclusionBlend());
    public static final Composite hardLightComposite = new CompositeWrapper(new HardLightBlend());
    public static final Composite softLightComposite = new CompositeWrapper(new SoftLightBlend());
    public static final Composite xorComposite = new CompositeWrapper(new XorBlend());
    public static final Composite noOpComposite = new CompositeWrapper(new NoOpBlend());
    /**
     * The default rendering composite.
     */
    public static final Composite srcOver = AlphaComposite.SrcOver;
    public static final Composite noComposite = null;
    /**
     * Composites indexed by the state's rop2 value.
     */
    private static final Composite[] compositeTable = {
        null, null, multiplyComposite, differenceComposite,
        darkenComposite, overlayComposite, hardLightComposite, lightenComposite,
        exclusionComposite, screenComposite, softLightComposite,
        noOpComposite, invertComposite, srcOver, xorComposite,
        colorDodgeComposite, null
    };
    /**
     * Parallel to compositeTable, index for index; true turns shape and text antialiasing off.
     * Both arrays must stay at 17 entries, since only the composites length is checked.
     */
    private static final boolean[] antialiasOffFlags
            = {false, false, true, true, false, true, true, true, true,
                true, true, false, true, false, true, true, true};
    /**
     * Static, so symbol-family answers are shared by every renderer for the life of the class.
     */
    private static Map<String, Boolean> fontCheckCache = new HashMap<String, Boolean>();
    private double horizontalUnits, verticalUnits;
    private ReservedMarker regionSize;
    private ReservedMarker maxRegionSize;
    private Collection<MetafileRecord> extraRecords;
    private boolean pathOpen;
    /**
     * The text runs drawn so far, collected only for shape graphics targets.
     */
    public List<DrawState> textRuns = null;
    private GraphicsState state = new GraphicsState();
    private Stack<GraphicsState> stateStack = new Stack<GraphicsState>();
    private Point penPosition = new Point(0, 0);
    private float alpha = 1.0F;
    private boolean conformingMode = false;
    /**
     * 0 means nothing applied, 1 stroke, 2 fill, 3 background paint and 4 text. Draw methods apply
     * pen, brush or colour only when entering their mode, so setters that change these must reset
     * the mode.
     */
    private int currentMode = 0;
    /**
     * 0 forces applyFontMode to apply the font again; otherwise the value is 1 or 2.
     */
    private int fontMode = 0;
    private ColorMap colorMap = null;
    /**
     * Per-instance copy of compositeTable, filled in the constructor.
     */
    private Composite[] composites = null;
    /**
     * The basic transform of the {@link GraphicsContext}
     */
    protected AffineTransform baseTransform = new AffineTransform();
    protected GraphicsContext context;
    protected Graphics2D graphics;
    private ContextSnapshot graphicsState;
    /**
     * The base clip source, whose clip is intersected with the region in updateClip.
     */
    private ClipSource paintSource;
    protected AffineTransform clipTransform;
    protected AffineTransform scratchTransform;
    private ArrayList<Object> objects;
    private TextModeTable textModeTable;
    private Object antialiasValue;
    private Object textAntialiasValue;
    private Object lcdContrastValue;

    /**
     * Creates a renderer drawing to the supplied context.
     *
     * @param context the target context
     * @param t an additional transform applied before the context transform, or null
     */
    protected AbstractRenderer(GraphicsContext context,
            AffineMatrix t) {
        // The context's current transform goes in first, and t is then multiplied on the left,
        // giving t times the context transform.
        if (context.getCurrentTransform() != null) {
            baseTransform.concatenate(context.getCurrentTransform()
                    .getTransform());
        }

        if (t != null) {
            baseTransform.preConcatenate(t.getTransform());
        }

        this.context = context;
        this.graphics = context.getGraphics2D();
        AffineMatrix identity;
        // The snapshot is taken before the context's transforms are replaced below, and
        // reloadResources restores it.
        this.graphicsState = new ContextSnapshot(this.context,
                identity = AffineMatrix.IDENTITY, false);
        this.paintSource = new ClipSource(this.context.getGraphics2D(),
                this.baseTransform);
        // From here the context holds the base transform as its matrix and identity as its current
        // transform. The renderer tracks all further transforms itself.
        this.context.setTransform(AffineMatrix.wrap(baseTransform));
        this.context.setCurrentTransform(identity.copy());
        // clipTransform starts as its own copy of baseTransform, so later changes to one leave the
        // other alone.
        this.clipTransform = new AffineTransform(this.baseTransform);
        this.scratchTransform = new AffineTransform();

        // Text antialiasing is reset to default only when the base transform has no shear.
        if ((baseTransform.getShearX() == 0.0) && (baseTransform.getShearY() == 0.0)) {
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        }

        objects = new ArrayList<Object>();

        // Text runs are collected only for ShapeGraphics targets; for other targets textRuns stays
        // null.
        if (this.graphics instanceof ShapeGraphics) {
            this.textRuns = new ArrayList<DrawState>();
        }

        // A ColorMap hint is used directly. A Map hint is converted, and one that fails with
        // BlockException is dropped. Any other value is ignored, and the default map below is
        // used.
        Object value = this.graphics.getRenderingHint(ColorMap.keyHint);

        if (value != null) {
            if (value instanceof ColorMap) {
                this.colorMap = (ColorMap) value;
            } else if (value instanceof Map) {
                try {
                    this.colorMap = new ColorMap((Map) value);
                } catch (BlockException beo) {
                    this.colorMap = null;
                }
            }
        }

        if (this.colorMap == null) {
            this.colorMap = new ColorMap(1);
        }

        // Cloned so the colour composites in slots 1 and 16 stay with this renderer while the
        // static table keeps its null slots. This must follow the colour map setup, because
        // convertColor uses it.
        this.composites = compositeTable.clone();
        /*
         * Color composites because they don't really exist in AWT
         */
        this.composites[1] = new ColorComposite(
                this.convertColor(Color.black));
        this.composites[16] = new ColorComposite(
                this.convertColor(Color.white));
        this.textModeTable = TextModeTable.defaultTable;
        value = this.graphics.getRenderingHint(TextModeTable.hintKey);

        if ((value != null) && (value instanceof TextModeTable)) {
            this.textModeTable = (TextModeTable) value;
        }

        Object textAntialias;

        if (System.getProperty("os.name").indexOf("win") >= 0) {
            textAntialias = RenderingHints.VALUE_TEXT_ANTIALIAS_GASP;
        } else {
            textAntialias = RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB;
        }

        // The original hints are kept so applyRenderingHints can restore them. Missing antialias
        // hints default to on and default.
        RenderingHints hints = this.graphics.getRenderingHints();
        this.antialiasValue = hints.get(RenderingHints.KEY_ANTIALIASING);

        if (this.antialiasValue == null) {
            this.antialiasValue = RenderingHints.VALUE_ANTIALIAS_ON;
        }

        this.textAntialiasValue = hints.get(RenderingHints.KEY_TEXT_ANTIALIASING);

        if (this.textAntialiasValue == null) {
            this.textAntialiasValue = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
        }

        this.lcdContrastValue = hints.get(RenderingHints.KEY_TEXT_LCD_CONTRAST);
        // Integer.MIN_VALUE selects preset 0, the white brush. -2147483641 selects preset 7, the
        // black pen. -2147483635 selects preset 13, Tahoma with style 1. These calls need objects,
        // so they come after it is created.
        this.selectObject(Integer.MIN_VALUE);
        this.selectObject(-2147483641);
        this.selectObject(-2147483635);
        // Colours go through convertColor, so the colour map must already be set.
        this.setBackgroundColor(Color.WHITE);
        this.setTextColor(Color.BLACK);
        this.graphics.setComposite(AbstractRenderer.srcOver);
    }

    /**
     * A null shape clears the clip. A rectangle at least as wide or as tall as the DisplayArea
     * bounds also clears it instead of being set.
     */
    private void applyClip(Shape shape) {
        if (shape == null) {
            this.graphics.setClip(null);
            return;
        }

        Shape normalized = ImageUnits.normalizeRectangle(shape);

        if (normalized instanceof Rectangle2D.Double) {
            Rectangle clip = new DisplayArea().getBounds();
            Rectangle2D.Double d = (Rectangle2D.Double) normalized;

            if ((d.getWidth() >= clip.width)
                    || (d.getHeight() >= clip.height)) {
                this.graphics.setClip(null);
            } else {
                this.graphics.setClip(normalized);
            }
        } else {
            this.graphics.setClip(shape);
        }
    }

    private void movePen(int x, int y) {
        this.penPosition.move(x, y);
    }

    /**
     * Clears both cached clip forms so updateClip rebuilds them from the new region.
     */
    private void setRegionShape(Shape clip) {
        GraphicsState state = this.state;
        state.clipShape = null;
        state.outlineShape = null;
        state.hitShape = clip;
        this.updateClip();
    }

    /**
     * Two bytes per glyph, low byte first, so {0x34, 0x12} gives glyph code 0x1234. An odd
     * trailing byte is ignored.
     */
    private GlyphVector glyphsFromBytes(byte[] glyphs) {
        int[] codes = new int[glyphs.length / 2];

        for (int i = 0; i < codes.length; i++) {
            int index = i << 1;
            codes[i] = (0xFF & (int) glyphs[index])
                    | ((0xFF & glyphs[index + 1]) << 8);
        }

        return this.state.colorSpace.getPlainFont().createGlyphVector(
                this.graphics.getFontRenderContext(), codes);
    }

    /**
     * Pen settings and hints are applied only when switching into stroke mode (1); repeated
     * strokes reuse them.
     */
    private void drawShape(Shape shape) {
        Shape draw = shape;

        if (this.currentMode != 1) {
            this.currentMode = 1;

            if (this.state.pathNode != null) {
                this.state.pathNode.applyTo(this);
            }

            this.applyRenderingHints();
        }

        // Scaled pens draw under the full graphics transform, so their width scales with it.
        if (this.state.pathNode.isScaled()) {
            this.graphics.draw(shape);
            return;
        }

        // Pens that are not scaled draw the page-mapped shape under clipTransform alone, so the
        // stroke width is not scaled by the page transform.
        AffineTransform x = this.state.pageTransform;

        if (x == null) {
            x = new AffineTransform(); // Identity
        }

        final boolean flipped = (x.getType() & AffineTransform.TYPE_FLIP) != 0;

        // Flipped rectangles are normalized to a positive width and height
        if (flipped && (shape instanceof Rectangle)) {
            shape = (Rectangle) ((Rectangle) shape).clone();

            if (x.getScaleX() < 0) {
                ((Rectangle) shape).x += ((Rectangle) shape).width;
                ((Rectangle) shape).width = -((Rectangle) shape).width;
            }

            if (x.getScaleY() < 0) {
                ((Rectangle) shape).y += ((Rectangle) shape).height;
                ((Rectangle) shape).height = -((Rectangle) shape).height;
            }
        }

        draw = x.createTransformedShape(shape);
        final AffineTransform old = this.graphics.getTransform();
        this.graphics.setTransform(this.clipTransform);
        this.graphics.draw(draw);
        this.graphics.setTransform(old);
    }

    /**
     * rop2 from 1 to 16 selects the composite and the antialias flag at the same index. Zero
     * or anything out of range restores srcOver and the hints captured in the constructor. Slots 1
     * and 16 are filled in the constructor, so every index reached here has a composite.
     */
    private void applyRenderingHints() {
        if ((this.state.rop2 > 0)
                && (this.state.rop2 < this.composites.length)) {
            this.graphics.setComposite(this.composites[this.state.rop2]);

            if (antialiasOffFlags[this.state.rop2]) {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else {
                if (this.state.colorSpace.isAntialiasingOff()) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                } else if (this.state.colorSpace.isLcdText()) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

                    // Without an original LCD contrast, 140 is used; values for this hint must lie
                    // between 100 and 250.
                    if (this.lcdContrastValue == null) {
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                                140);
                    } else {
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                                this.lcdContrastValue);
                    }
                } else if (this.state.colorSpace.isAntialiased()) {
                    if (this.lcdContrastValue == null) {
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                                140);
                    } else {
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                                this.lcdContrastValue);
                    }

                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                } else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            this.antialiasValue);
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            this.textAntialiasValue);

                    if (this.lcdContrastValue != null) {
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                                this.lcdContrastValue);
                    }
                }
            }
        } else {
            this.graphics.setComposite(srcOver);
            this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    this.antialiasValue);
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    this.textAntialiasValue);

            if (this.lcdContrastValue != null) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                        this.lcdContrastValue);
            }
        }
    }

    /**
     * fontMode keeps the last stored mode: 2 for mode 1, 1 for any other, 0 for unknown. A repeat
     * of the same stored value skips applying the font, so a font change must reset fontMode to 0.
     */
    private void applyFontMode(int mode, DerivedFont font) {
        // Mode 1 is stored as 2, every other mode as 1
        int stored = 1;

        if (mode == 1) {
            stored = 2;
        }

        if (this.fontMode == stored) {
            return;
        }

        this.fontMode = stored;

        if (font != null) {
            font.applyTo(this, mode);
        }

        this.applyRenderingHints();
    }

    /**
     * inverseTransform holds the world transform. pageTransform is the map transform times the
     * world transform, and the graphics gets clipTransform times both. Clearing clipShape makes
     * updateClip express the clip in the new space. The transform passed in is stored as it is,
     * not copied.
     */
    private void setTransformState(AffineTransform originalTransform) {
        if (originalTransform == null) {
            originalTransform = new AffineTransform();
        }

        this.state.inverseTransform = originalTransform;
        final AffineTransform current = (AffineTransform) originalTransform.clone();

        if (this.state.mapTransform != null) {
            current.preConcatenate(this.state.mapTransform);
        }

        this.state.pageTransform = new AffineTransform(current);

        // Also concatenate with the base transform.
        if (this.clipTransform != null) {
            current.preConcatenate(this.clipTransform);
        }

        this.graphics.setTransform(current);
        this.state.clipShape = null;
        this.updateClip();
    }

    /**
     * Fills in the same space setTransformState builds, clipTransform times pageTransform. The
     * previous graphics transform is put back even if fill throws.
     */
    private void fillShape(Shape shape) {
        // Concatenate the current transform matrix
        AffineTransform current = this.state.pageTransform;

        if (current == null) {
            current = new AffineTransform();
        }

        AffineTransform newCurrent = new AffineTransform(this.clipTransform);
        newCurrent.concatenate(current);
        final AffineTransform oldCurrent = this.graphics.getTransform();

        try {
            this.graphics.setTransform(newCurrent);
            this.graphics.fill(shape);
        } finally {
            this.graphics.setTransform(oldCurrent);
        }
    }

    /**
     * Returns 0 for zero and for NaN, since NaN fails both comparisons.
     */
    private static double sign(double val) {
        if (val < 0) {
            return -1;
        }

        if (val > 0) {
            return 1;
        }

        return 0;
    }

    /**
     * Scales the size by a/b horizontally and c/d vertically with rounding, and leaves the
     * location unchanged. A width of 100 with a 3 and b 2 becomes 150.
     */
    private static void scaleRect(Rectangle r, int a, int b, int c, int d) {
        final java.awt.Dimension size = r.getSize();
        r.setSize((int) (size.getWidth() * a / b + 0.5),
                (int) (size.getHeight() * c / d + 0.5));
    }

    private void beginFillMode() {
        if (this.currentMode == 2) {
            return;
        }

        this.currentMode = 2;

        if (this.state.styleNode != null) {
            this.state.styleNode.apply(this);
        }

        this.applyRenderingHints();
    }

    private void beginPaintMode() {
        if (this.currentMode == 3) {
            return;
        }

        this.currentMode = 3;

        if (this.state.backgroundColor != null) {
            this.graphics.setPaint(this.state.backgroundColor);
        }
    }

    /**
     * mapMode selects the mapping mode. Modes 2 to 6 give fixed scales from horizontalUnits and
     * verticalUnits with y negated. Modes 7 and 8 use the ratio of state.bounds to state.bounds2.
     * An unknown mode returns without touching mapTransform. With horizontalUnits 4, mode 3 gives
     * xs 0.04 and mode 2 gives 0.4.
     */
    private void updateTextTransform() {
        double divisor = 100.0;
        double xs, ys;

        switch (this.state.mapMode) {
            case 1:
                xs = 1.0;
                ys = 1.0;

                break;

            case 2:
                divisor = 10.0;
                xs = this.horizontalUnits / divisor;
                ys = -this.verticalUnits / divisor;

                break;

            case 3:
                xs = this.horizontalUnits / divisor;
                ys = -this.verticalUnits / divisor;

                break;

            case 4:
                xs = this.horizontalUnits * 25.4 / divisor;
                ys = -this.verticalUnits * 25.4 / divisor;

                break;

            case 5:
                divisor = 1000.0;
                xs = this.horizontalUnits * 25.4 / divisor;
                ys = -this.verticalUnits * 25.4 / divisor;

                break;

            case 6:
                divisor = 1440.0;
                xs = this.horizontalUnits * 25.4 / divisor;
                ys = -this.verticalUnits * 25.4 / divisor;

                break;

            case 7:
            case 8:
                xs = this.state.bounds.getWidth() / this.state.bounds2.getWidth();
                ys = this.state.bounds.getHeight() / this.state.bounds2.getHeight();

                break;

            default:
                return;
        }

        // A point at the bounds2 origin maps to the bounds origin. With bounds2.x 100, xs 0.5 and
        // bounds.x 10, tx is -40, and 100 maps to 10.
        AffineTransform trans = AffineTransform.getTranslateInstance(
                (-this.state.bounds2.x * xs) + this.state.bounds.x,
                (-this.state.bounds2.y * ys) + this.state.bounds.y);
        trans.scale(xs, ys);
        this.state.mapTransform = trans;
        this.reapplyTransform();
    }

    /**
     * The open path is stored after the page transform. Mapping it back lets drawShape and
     * fillShape apply the page transform once. A singular transform uses the path unmapped.
     */
    private Shape getTransformedClip() {
        Shape clip;

        if (this.state.pageTransform != null) {
            try {
                clip = this.state.pageTransform.createInverse()
                        .createTransformedShape(this.state.path);
            } catch (NoninvertibleTransformException ntoe) {
                clip = this.state.path;
            }
        } else {
            clip = this.state.path;
        }

        return clip;
    }

    private void appendPolygons(Point[][] polygons) {
        for (int i = 0; i < polygons.length; i++) {
            final Point[] list = polygons[i];

            // Null and empty polygons are skipped, and every other one is closed.
            if ((list == null) || (list.length <= 0)) {
                continue;
            }

            if (this.state.pageTransform != null) {
                final Point2D[] dest = new Point2D.Float[list.length];
                this.state.pageTransform.transform(list, 0, dest, 0, list.length);
                this.state.path.moveTo((float) dest[0].getX(),
                        (float) dest[0].getY());

                for (int k = 1; k < list.length; k++) {
                    this.state.path.lineTo((float) dest[k].getX(),
                            (float) dest[k].getY());
                }
            } else {
                this.state.path.moveTo(list[0].x, list[0].y);

                for (int k = 1; k < list.length; k++) {
                    this.state.path.lineTo(list[k].x, list[k].y);
                }
            }

            this.state.path.closePath();
        }

        // After closePath the current point is the first vertex of the last polygon, so the pen
        // ends there, mapped back to world coordinates. If the page transform is singular, the
        // page coordinates are kept.
        final Point2D point = this.state.path.getCurrentPoint();

        if (point != null) {
            if (this.state.pageTransform != null) {
                try {
                    this.state.pageTransform.inverseTransform(point, point);
                } catch (NoninvertibleTransformException ntoe) {
                }
            }

            this.movePen((int) point.getX(), (int) point.getY());
        }
    }

    /**
     * The clip is rebuilt only after clipShape was cleared. outlineShape is the intersection of
     * the base clip and the region, and it is cached until the region changes. clipShape is that
     * shape mapped back through the page transform into the user space of the graphics. A singular
     * page transform uses outlineShape unmapped. With neither a base clip nor a region, clipShape
     * stays null and the clip is cleared.
     */
    private void updateClip() {
        if ((this.state.clipShape == null)
                && ((this.paintSource.getClip() != null)
                || (this.state.hitShape != null))) {
            if (this.state.outlineShape == null) {
                if ((this.paintSource.getClip() != null)
                        && (this.state.hitShape != null)) {
                    Area a = new Area(this.state.hitShape);
                    a.intersect(new Area(this.paintSource.getClip()));
                    this.state.outlineShape = a;
                } else {
                    this.state.outlineShape = ((this.paintSource.getClip() != null)
                            ? this.paintSource.getClip() : this.state.hitShape);
                }
            }

            try {
                if (this.state.pageTransform != null) {
                    final AffineTransform inverse = this.state.pageTransform.createInverse();
                    this.state.clipShape = inverse.createTransformedShape(
                            this.state.outlineShape);
                } else {
                    this.state.clipShape = this.state.outlineShape;
                }
            } catch (NoninvertibleTransformException ntoe) {
                this.state.clipShape = this.state.outlineShape;
            }
        }

        this.applyClip(this.state.clipShape);
    }

    /**
     * Only mode 7 acts here. bounds is resized to bounds2 times the smaller absolute ratio,
     * keeping each axis' sign. For bounds 200×100 over bounds2 1000×1000 the ratios are 0.2 and
     * 0.1, so bounds becomes 100×100.
     */
    private void scaleRegion() {
        if ((this.state.mapMode != 7)) {
            return;
        }

        double w = this.state.bounds.getWidth() / this.state.bounds2.getWidth();
        double h = this.state.bounds.getHeight() / this.state.bounds2.getHeight();
        double x = sign(w);
        double y = sign(h);
        double z = Math.min(Math.abs(w), Math.abs(h));
        this.state.bounds.setSize(
                (int) ((this.state.bounds2.width * z * x) + 0.5),
                (int) ((this.state.bounds2.height * z * y) + 0.5));
    }

    /**
     * Stores the arc direction (1 counter-clockwise, 2 clockwise) in the state.
     *
     * @param arcDirection the arc direction
     */
    public void setArcDirection(int arcDirection) {
        this.state.arcDirection = arcDirection;
    }

    /**
     * Restores the saved context state and reapplies the base clip.
     */
    public void reloadResources() {
        this.graphicsState.restore(this.context);
        this.paintSource.apply(this.context.getGraphics2D());
    }

    /**
     * Moves the pen to <code>(x, y)</code>.
     *
     * @param x the x value of the new pen position
     * @param y the y value of the new pen position
     */
    public void moveTo(int x, int y) {
        if (this.pathOpen) {
            if (this.state.pageTransform != null) {
                Point2D.Float newPoint = new Point2D.Float(x, y);
                this.state.pageTransform.transform(newPoint, newPoint);
                this.state.path.moveTo(newPoint.x, newPoint.y);
            } else {
                this.state.path.moveTo(x, y);
            }
        }

        this.movePen(x, y);
    }

    /**
     * Sets the maximum region size.
     *
     * @param size the maximum region size
     */
    public void setMaxSize(ReservedMarker size) {
        this.maxRegionSize = size;
    }

    /**
     * Closes the path.
     */
    public void closePath() {
        if (this.pathOpen) {
            try {
                this.state.path.closePath();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A shape is drawn or appended, depending on whether a path mode is currently in
     * effect.
     *
     * @param shape the shape to be added.
     */
    public void appendShape(Shape shape) {
        Shape s = shape;

        if (this.pathOpen) {
            Point2D point = this.state.path.getCurrentPoint();

            if (this.state.pageTransform != null) {
                s = this.state.pageTransform.createTransformedShape(shape);
            }

            // The shape is added as a separate subpath. The earlier current point is then restored
            // so a following lineTo continues the previous figure. The pen does not move.
            this.state.path.append(s, false);

            if (point != null) {
                this.state.path.moveTo((float) point.getX(),
                        (float) point.getY());
            }
        } else {
            this.drawShape(shape);
        }
    }

    /**
     * Sets the text alignment flags.
     *
     * @param flags determines how text is aligned.
     */
    public void setTextAlign(int flags) {
        this.state.textAlign = flags;
    }

    /**
     * Draws a polyline from the current pen position through the supplied points.
     *
     * @param values an array of points which form the polyline.
     */
    public void polyLineTo(Point[] values) {
        this.polylineRange(values, 0, values.length);
    }

    /**
     * Line to the point <code>(x, y)</code>. Appends to the path if one is open,
     * otherwise draws the line. The pen is moved in both cases.
     *
     * @param x the x value of the new pen position
     * @param y the y value of the new pen position
     */
    public void lineTo(int x, int y) {
        if (this.pathOpen) {
            if (this.state.pageTransform != null) {
                Point2D.Float newPoint = new Point2D.Float(x, y);
                this.state.pageTransform.transform(newPoint, newPoint);
                this.state.path.lineTo(newPoint.x, newPoint.y);
            } else {
                this.state.path.lineTo(x, y);
            }
        } else {
            this.drawShape(new Line2D.Float(this.penPosition.x, this.penPosition.y,
                    x, y));
        }

        // The pen moves whether the line was drawn or added to the path.
        this.movePen(x, y);
    }

    /**
     * Creates cubic bezier curves from the current pen position, either appending them to
     * the open path or drawing them immediately.
     *
     * @param points the control and end points, three per curve
     * @param start the index of the starting point
     * @param step the number of bezier segments.
     */
    public void curveToPoints(Point[] points, int start, int step) {
        // end is capped when the curves would run past the array, since each curve needs three
        // points. With 7 points, start 1 and step 3, end 10 is capped to 6, giving two curves.
        int end = (step * 3) + start;

        if (end > points.length) {
            int remaining = points.length - start;
            end = remaining - (remaining % 3);
        }

        Point point;

        if (this.pathOpen) {
            if (this.state.pageTransform != null) {
                Point2D[] newPoints = new Point2D[points.length];
                // All points are transformed, not just the range, because the path is stored in
                // page coordinates.
                this.state.pageTransform.transform(points, 0, newPoints, 0,
                        points.length);

                for (int i = start; i < end; i = i + 3) {
                    this.state.path.curveTo((float) newPoints[i].getX(),
                            (float) newPoints[i].getY(),
                            (float) newPoints[i + 1].getX(),
                            (float) newPoints[i + 1].getY(),
                            (float) newPoints[(i + 2)].getX(),
                            (float) newPoints[(i + 2)].getY());
                }
            } else {
                for (int i = start; i < end; i = i + 3) {
                    this.state.path.curveTo(points[i].x,
                            points[i].y, points[(i + 1)].x,
                            points[(i + 1)].y, points[(i + 2)].x,
                            points[(i + 2)].y);
                }
            }

            // The pen moves to the last point used only if at least one curve was added.
            if (start < end) {
                point = points[(end - 1)];
                this.movePen(point.x, point.y);
            }
        } else {
            // Without a path, the curves start at the pen position and the whole run is stroked at
            // once.
            GeneralPath path = new GeneralPath(this.state.modeCode());
            path.moveTo(this.penPosition.x, this.penPosition.y);

            for (int i = start; i < end; i = i + 3) {
                Point p1 = points[i];
                Point p2 = points[(i + 1)];
                point = points[(i + 2)];
                path.curveTo(p1.x, p1.y, p2.x, p2.y, point.x, point.y);
                this.movePen(point.x, point.y);
            }

            this.drawShape(path);
        }
    }

    /**
     * Starts a path.
     */
    public void beginPath() {
        this.pathOpen = true;
        this.state.path = new GeneralPath(this.state.modeCode());
        // A GeneralPath needs a moveTo before lineTo or curveTo. Starting at 0, 0 also keeps
        // getCurrentPoint from returning null while the path is open.
        this.state.path.moveTo(0.0F, 0.0F);
    }

    /**
     * Closes, fills and strokes the supplied polygon(s), or appends them to the open path.
     *
     * @param polygons the vertices of the polygons.
     */
    public void strokePolygons(Point[][] polygons) {
        if (this.pathOpen) {
            this.appendPolygons(polygons);
            return;
        }

        GeneralPath path = new GeneralPath(this.state.modeCode());
        Shape shape = path;

        for (int i = 0; i < polygons.length; i++) {
            Point[] list = polygons[i];

            if ((list != null) && (list.length > 0)) {
                path.moveTo(list[0].x, list[0].y);

                for (int j = 1; j < list.length; j++) {
                    path.lineTo(list[j].x, list[j].y);
                }

                path.closePath();
            }
        }

        final Point2D point = path.getCurrentPoint();

        if (point != null) {
            this.movePen((int) point.getX(), (int) point.getY());
        }

        // The fill comes before the outline, so the outline is drawn on top.
        this.beginFillMode();
        this.fillShape(shape);

        Stroke oldStroke = this.graphics.getStroke();

        if (this.currentMode != 1) {
            this.currentMode = 1;

            if (this.state.pathNode != null) {
                this.state.pathNode.applyTo(this);
            }

            // Unlike drawShape, the outline here always uses srcOver, so the state's composite
            // applies only to the fill. The antialias choices follow the same flags.
            if ((this.state.rop2 > 0)
                    && (this.state.rop2 < this.composites.length)) {
                this.graphics.setComposite(srcOver);

                if (antialiasOffFlags[this.state.rop2]) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_OFF);
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                } else {
                    if (this.state.colorSpace.isAntialiasingOff()) {
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                    } else if (this.state.colorSpace.isLcdText()) {
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

                        if (this.lcdContrastValue == null) {
                            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                                    140);
                        } else {
                            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                                    this.lcdContrastValue);
                        }
                    } else if (this.state.colorSpace.isAntialiased()) {
                        if (this.lcdContrastValue == null) {
                            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                                    140);
                        } else {
                            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                                    this.lcdContrastValue);
                        }

                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    } else {
                        this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                this.antialiasValue);
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                this.textAntialiasValue);

                        if (this.lcdContrastValue != null) {
                            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                                    this.lcdContrastValue);
                        }
                    }
                }
            } else {
                this.graphics.setComposite(srcOver);
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        this.antialiasValue);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        this.textAntialiasValue);

                if (this.lcdContrastValue != null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST,
                            this.lcdContrastValue);
                }
            }
        }

        if (this.state.pathNode.isScaled()) {
            this.graphics.draw(shape);
            return;
        }

        AffineTransform x = this.state.pageTransform;

        if (x == null) {
            x = new AffineTransform(); // Identity
        }

        final boolean flipped = (x.getType() & AffineTransform.TYPE_FLIP) != 0;

        if (flipped && (shape instanceof Rectangle)) {
            shape = (Rectangle) ((Rectangle) shape).clone();

            if (x.getScaleX() < 0) {
                ((Rectangle) shape).x += ((Rectangle) shape).width;
                ((Rectangle) shape).width = -((Rectangle) shape).width;
            }

            if (x.getScaleY() < 0) {
                ((Rectangle) shape).y += ((Rectangle) shape).height;
                ((Rectangle) shape).height = -((Rectangle) shape).height;
            }
        }

        shape = x.createTransformedShape(shape);
        final AffineTransform old = this.graphics.getTransform();
        this.graphics.setTransform(this.clipTransform);
        this.graphics.draw(shape);
        this.graphics.setTransform(old);

        // A stroke left by the pen that is not a BasicStroke is replaced by the stroke in effect
        // before the outline.
        if ((this.currentMode == 1)
                && !(this.graphics.getStroke() instanceof BasicStroke)) {
            this.graphics.setStroke(oldStroke);
        }
    }

    /**
     * Sets the extra spacing added between glyphs.
     *
     * @param charExtra the spacing.
     */
    public void setCharExtra(int charExtra) {
        this.state.charExtra = charExtra;
    }

    /**
     * Saves the current graphics state.
     */
    public void saveState() {
        // The saved state stays on the stack unchanged, and work continues on its clone.
        this.stateStack.push(this.state);
        this.state = (GraphicsState) this.state.clone();
    }

    /**
     * Stores the two supplied values in the state.
     *
     * @param depth the first value
     * @param tag the second value
     */
    public void setDepthAndTag(int depth, int tag) {
        this.state.tagDepth = depth;
        this.state.tag = tag;
    }

    /**
     * Translates the region by <code>(x, y)</code>.
     *
     * @param x the change in the x direction, in pixels
     * @param y the change in the y direction, in pixels
     */
    public void translateRegion(int x, int y) {
        // Offsets are added to the current origin, so 10, 5 from 100, 100 gives 110, 105.
        x = this.state.bounds.x + x;
        y = this.state.bounds.y + y;
        this.state.bounds.setLocation(x, y);
        this.updateTextTransform();
    }

    /**
     * Leaves path mode and discards the current path.
     */
    public void discardPath() {
        this.pathOpen = false;
        this.state.path = null;
    }

    /**
     * Appends the supplied shape to the open path, connected to it, or draws the shape
     * and moves the pen to its last point.
     *
     * @param shape the shape to draw the line to.
     */
    public void lineToShape(Shape shape) {
        Shape s = shape;

        // The shape is connected to the open figure, and the pen then follows the path's current
        // point mapped back to world coordinates. If the page transform is singular, page
        // coordinates are used.
        if (this.pathOpen) {
            if (this.state.pageTransform != null) {
                s = this.state.pageTransform.createTransformedShape(shape);
            }

            this.state.path.append(s, true);
            Point2D point = this.state.path.getCurrentPoint();

            if (this.state.pageTransform != null) {
                try {
                    this.state.pageTransform.inverseTransform(point, point);
                } catch (NoninvertibleTransformException ntoe) {
                }
            }

            // With the path open, moveTo also adds a moveTo at that same point to the path.
            this.moveTo((int) point.getX(), (int) point.getY());
        } else {
            this.drawShape(shape);
            final PathIterator p = shape.getPathIterator(null);

            if (p.isDone()) {
                return; // Nothing left to do
            }

            // Without a path, the pen goes to the last end point of the shape; a close segment
            // leaves it on the last point before the close.
            float mx = this.penPosition.x;
            float my = this.penPosition.y;
            final float[] coords = new float[6];

            while (!p.isDone()) {
                int seg = p.currentSegment(coords);

                switch (seg) {
                    case PathIterator.SEG_MOVETO:
                    case PathIterator.SEG_LINETO:
                        mx = coords[0];
                        my = coords[1];

                        break;

                    case PathIterator.SEG_QUADTO:
                        mx = coords[2];
                        my = coords[3];

                        break;

                    case PathIterator.SEG_CUBICTO:
                        mx = coords[4];
                        my = coords[5];

                        break;
                }

                p.next();
            }

            this.movePen((int) mx, (int) my);
        }
    }

    /**
     * Sets the polygon fill mode (1 alternate, 2 winding). Any mode other than 2 is stored as 1.
     *
     * @param mode the polygon fill mode
     */
    public void setPolyFillMode(int mode) {
        // Only 2 is kept; every other value becomes 1.
        if (mode != 2) {
            mode = 1;
        }

        this.state.polyFillMode = mode;
    }

    /**
     * Draws a bezier curve through the supplied start point and control points.
     *
     * @param points the start point followed by three points per segment
     */
    public void curveToPolyline(Point[] points) {
        // Fewer than four points cannot hold a start point and one curve, so they are ignored. The
        // length must be 1 plus a multiple of 3, as each step reads three points.
        if (points.length < 4) {
            return;
        }

        if (this.pathOpen) {
            Point2D end = this.state.path.getCurrentPoint();

            if (this.state.pageTransform != null) {
                final Point2D[] transformed = new Point2D[points.length];
                this.state.pageTransform.transform(points, 0, transformed, 0,
                        points.length);
                this.state.path.moveTo((float) transformed[0].getX(),
                        (float) transformed[0].getY());

                for (int i = 1; i < points.length; i = i + 3) {
                    this.state.path.curveTo((float) transformed[i].getX(),
                            (float) transformed[i].getY(),
                            (float) transformed[i + 1].getX(),
                            (float) transformed[i + 1].getY(),
                            (float) transformed[i + 2].getX(),
                            (float) transformed[i + 2].getY());
                }
            } else {
                this.state.path.moveTo(points[0].x, points[0].y);

                for (int i = 1; i < points.length; i = i + 3) {
                    this.state.path.curveTo(points[i].x, points[i].y,
                            points[(i + 1)].x,
                            points[(i + 1)].y, points[(i + 2)].x,
                            points[(i + 2)].y);
                }
            }

            // Restores the path's previous current point, so the curves form a separate figure and
            // the pen does not move.
            if (end != null) {
                this.state.path.moveTo((float) end.getX(),
                        (float) end.getY());
            }
        } else {
            final GeneralPath path = new GeneralPath(this.state.modeCode());
            path.moveTo(points[0].x, points[0].y);

            for (int i = 1; i < points.length; i = i + 3) {
                Point p2 = points[i];
                Point p3 = points[(i + 1)];
                Point end = points[(i + 2)];
                path.curveTo(p2.x, p2.y, p3.x, p3.y, end.x, end.y);
            }

            // The pen moves to the last point before drawing; with no path open, moveTo only moves
            // the pen.
            this.moveTo(points[(points.length - 1)].x, points[(points.length - 1)].y);
            this.drawShape(path);
        }
    }

    /**
     * Ends the path mode.
     */
    public void endPathMode() {
        // The path is kept so fillClip, strokeClip or endRegion can still use it; discardPath
        // drops it.
        this.pathOpen = false;
    }

    /**
     * Pops one saved state for each step the supplied index lies below zero, then
     * reapplies the transform.
     *
     * @param index a negative number of states to restore
     */
    public void restoreState(int index) {
        // Modes are reset because the restored state may hold another pen, brush or font.
        this.currentMode = 0;
        this.fontMode = 0;
        int i = index;

        // Pops one state per step below zero and stops at an empty stack. Zero or a positive index
        // pops nothing but still reapplies the transform.
        while ((i < 0) && !this.stateStack.isEmpty()) {
            this.state = this.stateStack.pop();
            i++;
        }

        this.reapplyTransform();
    }

    /**
     * Sets the state's rop2 value, which selects the composite.
     *
     * @param rop2 the new value.
     */
    public void setRop2(int rop2) {
        this.state.rop2 = rop2;
    }

    /**
     * Fills the supplied shape unless a path is open.
     *
     * @param shape the shape to fill.
     */
    public void fillPathShape(Shape shape) {
        if (this.pathOpen) {
            return;
        }

        this.beginFillMode();
        this.fillShape(shape);
    }

    /**
     * Reapplies the current world transform.
     */
    protected final void reapplyTransform() {
        this.setTransformState(this.state.inverseTransform);
    }

    /**
     * Draws a series of bezier arcs
     *
     * @param points the control points for a series of bezier arcs, three per arc.
     */
    public void curveTo(Point[] points) {
        // Uses points.length / 3 curves, so 7 points give two curves and the last point is
        // ignored.
        this.curveToPoints(points, 0, points.length / 3);
    }

    /**
     * Retrieves the object indexed by {@code index}, cast to a {@code ClipRegion}.
     * Returns null if the index is invalid or the object is not a {@code ClipRegion}.
     *
     * @param index the index of the stored object
     * @return the indexed object, cast to a {@code ClipRegion}, or null
     */
    public ClipRegion getClipRegion(int index)
            throws BlockException {
        Object value;

        if ((index >= 0) && (index < this.objects.size())) {
            value = this.objects.get(index);
        } else {
            value = null;
        }

        if (value instanceof ClipRegion) {
            return (ClipRegion) value;
        }

        return null;
    }

    /**
     * Sets the mapping mode used for the page transform.
     *
     * @param type the mapping mode
     */
    public void setMapMode(int type) {
        // Extents are reset only when the mode changes and conforming mode is off. Mode 7 sets
        // bounds to regionSize with the height negated, and bounds2 to ten times maxRegionSize, so
        // both must be set first. With regionSize 800×600 and maxRegionSize 200×150, bounds is
        // 800×-600 and bounds2 is 2000×1500.
        if ((type != this.state.mapMode) && !this.conformingMode) {
            if (type == 7) {
                this.state.bounds.setSize(this.regionSize.width,
                        -this.regionSize.height);
                this.state.bounds2.setSize(this.maxRegionSize.width * 10,
                        this.maxRegionSize.height * 10);
            } else if (type == 8) {
                this.state.bounds.setSize(1, 1);
                this.state.bounds2.setSize(1, 1);
            }
        }

        // The map mode is stored before scaleRegion and updateTextTransform read it.
        this.state.mapMode = type;
        this.scaleRegion();
        this.updateTextTransform();
    }

    /**
     * Determines if the current pen colour differs from the current brush colour.
     *
     * @return true if the colours differ or the brush is not a plain colour.
     */
    public boolean isPaintDifferent() {
        GraphicsState st = this.state;
        PaintSource style = st.styleNode;
        boolean b = true;

        // Only a plain-colour brush can match. With a pen paint the colours are compared; with no
        // pen paint, a brush colour of null counts as equal.
        if (style instanceof PaintRecord) {
            Pen pen = st.pathNode;

            if ((pen != null) && (pen.getPaint() != null)) {
                b = !this.state.pathNode.getPaint().equals(
                        ((PaintRecord) style).getColor());
            } else if (((PaintRecord) style).getColor() == null) {
                b = false;
            }
        }

        return b;
    }

    /**
     * Translates the region
     *
     * @param dx the change in the x direction in pixels
     * @param dy the change in the y direction in pixels
     */
    public void translateClip(int dx, int dy) {
        // Without a region there is nothing to move.
        if (this.state.hitShape == null) {
            return;
        }

        this.setRegionShape(AffineTransform.getTranslateInstance(dx, dy)
                .createTransformedShape(this.state.hitShape));
    }

    /**
     * Gets the current graphics state.
     *
     * @return the current graphics state
     */
    public GraphicsState getState() {
        return this.state;
    }

    /**
     * Gets the {@code Graphics2D} instance this renderer draws with.
     *
     * @return the {@code Graphics2D} instance.
     */
    public Graphics2D getGraphics2D() {
        return this.graphics;
    }

    /**
     * Fills and strokes the polygon given by the points.
     *
     * @param points the vertices of the polygon
     */
    public void drawPoints(Point[] points) {
        this.fillPolygons(new Point[][]{points});
    }

    /**
     * Selects a stored object or, for negative indexes, one of the preset objects.
     *
     * @param index the object index
     */
    public void selectObject(int index) {
        Object value = null;

        if (index < 0) {
            // Negative indexes select presets by their low 31 bits, so Integer.MIN_VALUE + n
            // selects presets[n]. Indexes past either table and null slots change nothing.
            int ndx = index & 0x7FFFFFFF;

            if (ndx < presets.length) {
                value = presets[ndx];
            }
        } else {
            if (index >= this.objects.size()) {
                return;
            }

            value = this.objects.get(index);
        }

        if (value == null) {
            return;
        }

        if (value instanceof Pen) {
            this.state.pathNode = (Pen) value;

            // Selecting a pen or brush drops only the matching mode, so its settings are applied
            // on the next draw of that kind.
            if (this.currentMode == 1) {
                this.currentMode = 0;
            }
        } else if (value instanceof PaintSource) {
            this.state.styleNode = (PaintSource) value;

            if (this.currentMode == 2) {
                this.currentMode = 0;
            }
        } else if (value instanceof DerivedFont) {
            this.state.colorSpace = (DerivedFont) value;
            // A new font forces applyFontMode to apply it again.
            this.fontMode = 0;
        } else if (value instanceof ClipRegion) {
            // A region object replaces the current region instead of being combined with it.
            this.setClipShape((ClipRegion) value);
        }
    }

    /**
     * Strokes the current path
     */
    public void strokeClip() {
        if (this.state.path == null) {
            return;
        }

        this.drawShape(this.getTransformedClip());
    }

    /**
     * Combines the current path with the region and discards the path.
     *
     * @throws BlockException if the combine mode is invalid
     */
    public void endRegion(int mode)
            throws BlockException {
        // The path is discarded only after a successful combine. An invalid mode throws and leaves
        // the path in place.
        if (this.state.path != null) {
            this.combineRegion(this.state.path, mode);
            this.state.path = null;
        }
    }

    /**
     * Fills and strokes the closed polygon with the supplied vertices.
     *
     * @param values the vertices of the polygon
     */
    public void fillPoints(Point[] values) {
        this.strokePolygons(new Point[][]{values});
    }

    /**
     * Gets the context to which this renderer draws.
     *
     * @return the context to which this renderer draws
     */
    public GraphicsContext getTarget() {
        return this.context;
    }

    /**
     * Fills the current path
     */
    public void fillClip() {
        if (this.state.path == null) {
            return;
        }

        this.beginFillMode();
        this.fillShape(this.getTransformedClip());
    }

    /**
     * Removes the indexed object.
     *
     * @param index the index of the object to be removed.
     */
    public void removeObject(int index) {
        // The slot is set to null rather than removed, so other indexes stay valid and addObject
        // can reuse it.
        if ((index >= 0) && (index < this.objects.size())) {
            this.objects.set(index, null);
        }
    }

    /**
     * Sets the text background mode; 2 fills the text background.
     */
    public void setBackgroundMode(int mode) {
        // Only mode 2 turns on the opaque background, and the mode reset makes text apply its
        // paint again.
        this.state.opaqueBackground = mode == 2;
        this.currentMode = 0;
    }

    /**
     * Sets the horizontal units factor.
     *
     * @param value the horizontal units factor.
     */
    public void setHorizontalUnits(double value) {
        this.horizontalUnits = value;
    }

    /**
     * Sets the vertical units factor.
     *
     * @param value the vertical units factor.
     */
    public void setVerticalUnits(double value) {
        this.verticalUnits = value;
    }

    /**
     * Stores an object in the first free slot and returns its index.
     *
     * @param object the object to store in the object table.
     * @return the index of the object in the object table.
     */
    public int addObject(Object object) {
        // Reuses the lowest null slot, so for [A, null, B] the new object gets index 1.
        int size = this.objects.size();

        for (int i = 0; i < size; i++) {
            if (this.objects.get(i) == null) {
                this.objects.set(i, object);
                return i;
            }
        }

        this.objects.add(object);
        return this.objects.size() - 1;
    }

    /**
     * Sets the alpha.
     *
     * @param a the alpha.
     */
    public void setAlpha(float a) {
        this.alpha = a;
    }

    /**
     * Decodes the text contained in the supplied bytes using the supplied mode.
     *
     * @param mode the text mode
     * @param data the text bytes
     * @return the decoded string
     */
    public final String encodeText(int mode, byte[] data) {
        return this.textModeTable.forMode(mode).encode(data);
    }

    /**
     * Scales the viewport size
     */
    public void scaleClip(int n1, int d1, int n2, int d2) {
        // n1/d1 scales the width of bounds and n2/d2 its height.
        scaleRect(this.state.bounds, n1, d1, n2, d2);
        this.scaleRegion();
        this.updateTextTransform();
    }

    /**
     * Sets the viewport size.
     *
     * @param size the new size
     */
    public void setViewportSize(ReservedMarker size) {
        this.state.bounds.setSize(size);
        this.updateTextTransform();
    }

    /**
     * Sets the brush origin, where tiled brushes are anchored.
     */
    public void setBrushOrigin(int x, int y) {
        this.state.brushOriginX = x;
        this.state.brushOriginY = y;
    }

    /**
     * Sets the miter limit, clamped to the range 1 to 100.
     *
     * @param limit the miter limit
     */
    public void setMiterLimit(float limit) {
        // Clamped to the range 1 to 100. A NaN limit passes both checks and is stored unchanged.
        if (limit < 1.0F) {
            limit = 1.0F;
        }

        float clamped = limit > 100.0F ? 100.0F : limit;
        this.state.miterLimit = clamped;
    }

    /**
     * Selects a new text color.
     *
     * @param color the new text color
     */
    public void setTextColor(Color color) {
        this.state.strokeColor = this.convertColor(color);

        // Only text mode uses this colour, so only that mode is reset.
        if (this.currentMode == 4) {
            this.currentMode = 0;
        }
    }

    /**
     * Scales the window size
     */
    public void scaleWindow(int n1, int d1, int n2, int d2) {
        scaleRect(this.state.bounds2, n1, d1, n2, d2);
        this.scaleRegion();
        this.updateTextTransform();
    }

    /**
     * Sets the viewport origin
     */
    public void setViewportOrigin(Point point) {
        this.state.bounds.setLocation(point);
        this.updateTextTransform();
    }

    /**
     * Combines the supplied shape with the current region, using the combination
     * operator given by mode, and makes the result the current region.
     *
     * @param shape the shape to combine
     * @param mode the combine mode
     * @throws BlockException if the combine mode is invalid
     */
    public void combineRegion(Shape shape, int mode)
            throws BlockException {
        // Region shapes are kept after the page transform. Mode 1 intersects, 2 unites, 3 takes
        // the exclusive or, 4 subtracts and 5 replaces. Any other mode throws and leaves the
        // region as it was.
        final Shape current = this.state.hitShape;

        switch (mode) {
            case 1: {
                // With no region, intersecting makes shape the region. A null shape leaves an
                // existing region unchanged.
                if (current != null) {
                    if (shape == null) {
                        return;
                    }

                    final Area a = new Area(current);
                    a.intersect(new Area(shape));
                    this.setRegionShape(a);
                    return;
                }

                this.setRegionShape(shape);

                break;
            }

            case 2: {
                // Uniting does nothing when there is no region, and a null shape clears the
                // region.
                if (current != null) {
                    if (shape == null) {
                        this.setRegionShape(null);
                        return;
                    }

                    final Area a = new Area(current);
                    a.add(new Area(shape));
                    this.setRegionShape(a);
                }

                break;
            }

            case 3: {
                // For exclusive or and subtract, a missing region or shape stands for the
                // rectangle at 0, 0 of regionSize, which must then be set.
                final Shape c = current == null
                        ? new Rectangle(new Point(0, 0), this.regionSize)
                        : current;
                final Shape n = shape == null
                        ? new Rectangle(new Point(0, 0), this.regionSize)
                        : shape;
                final Area a = new Area(c);
                a.exclusiveOr(new Area(n));
                this.setRegionShape(a);

                break;
            }

            case 4: {
                final Shape c = current == null
                        ? new Rectangle(new Point(0, 0), this.regionSize)
                        : current;
                final Shape n = shape == null
                        ? new Rectangle(new Point(0, 0), this.regionSize)
                        : shape;
                final Area a = new Area(c);
                a.subtract(new Area(n));
                this.setRegionShape(a);

                break;
            }

            case 5:
                this.setRegionShape(shape);
                break;

            default:
                throw new BlockException("Unknown region operation");
        }
    }

    /**
     * Draws an image using the raster operation given in the high word of the key.
     *
     * @param key the raster operation in the high word
     * @param image The image to draw
     * @param srcRect The target bounds of the image.
     * @param dstRect The part of the image to draw, or null for the whole image.
     */
    public void drawImage(int key, BufferedImage image, Rectangle srcRect,
            Rectangle dstRect) {
        // The raster operation is the high 16 bits of key, and the low bits are ignored. A
        // negative key shifts to a negative mode and takes the default branch.
        final int mode = key >> 16;
        final Composite comp = this.graphics.getComposite();

        // Branches that set image to null only fill srcRect and never draw the image.
        switch (mode) {
            case 0:
            case 255: {
                final Paint color = this.graphics.getPaint();
                this.graphics.setComposite(AbstractRenderer.srcOver);
                // The fill colour goes through the colour map like every other colour. The paint
                // is restored here, and the composite is restored at the end.
                this.graphics.setPaint(this.convertColor(mode == 0 ? Color.BLACK : Color.WHITE));
                this.graphics.fill(srcRect);
                this.graphics.setPaint(color);
                image = null;

                break;
            }

            case 17:
                this.graphics.setComposite(AbstractRenderer.multiplyComposite);
                break;

            case 51:
                this.graphics.setComposite(AbstractRenderer.darkenComposite);
                break;

            case 68:
                this.graphics.setComposite(AbstractRenderer.overlayComposite);
                break;

            case 85: {
                final Paint color = this.graphics.getPaint();
                this.graphics.setComposite(AbstractRenderer.lightenComposite);
                this.graphics.setPaint(Color.WHITE);
                this.graphics.fill(srcRect);
                this.graphics.setPaint(color);
                image = null;

                break;
            }

            case 90:
                this.fillWithComposite(AbstractRenderer.lightenComposite, srcRect);
                image = null;

                break;

            case 102:
                this.graphics.setComposite(AbstractRenderer.lightenComposite);
                break;

            case 136:
                this.graphics.setComposite(AbstractRenderer.screenComposite);
                break;

            case 187:
                this.graphics.setComposite(AbstractRenderer.invertComposite);
                break;

            case 192:
                this.fillWithComposite(AbstractRenderer.srcOver, srcRect);
                this.graphics.setComposite(AbstractRenderer.screenComposite);
                this.graphics.setComposite(AbstractRenderer.invertComposite);

                break;

            case 238:
                this.graphics.setComposite(AbstractRenderer.colorDodgeComposite);
                break;

            case 240:
                this.fillWithComposite(AbstractRenderer.srcOver, srcRect);
                image = null;

                break;

            case 251:
                this.fillWithComposite(AbstractRenderer.colorDodgeComposite, srcRect);
                this.graphics.setComposite(AbstractRenderer.invertComposite);

                break;

            default:
                this.graphics.setComposite(AbstractRenderer.srcOver);
                break;
        }

        if (image != null) {
            try {
                final ReservedMarker size = new ReservedMarker(image.getWidth(),
                        image.getHeight());
                Object[] objs = null;
                float cutLeft = 0.0F;
                float cutTop = 0.0F;
                float cutRight = 0.0F;
                float cutBottom = 0.0F;

                // dstRect selects a part of the image in pixels. A part lying entirely outside the
                // image draws nothing.
                if (dstRect != null) {
                    int x1 = dstRect.x;
                    int x2 = dstRect.x + dstRect.width;
                    int y1 = dstRect.y;
                    int y2 = dstRect.y + dstRect.height;

                    if ((x1 >= size.width) || (y1 >= size.height)
                            || (x2 < 0) || (y2 < 0)) {
                        objs = new Object[]{null, null}; // Nothing to draw
                    } else {
                        // Clip the part to the image and note the cut fractions
                        if (x1 < 0) {
                            // A part that hangs over the image edge is cut back, and the fraction
                            // cut from each side is kept so the target can shrink by the same
                            // share. For a part from x -20 to 180 on a 100-wide image, cutLeft is
                            // 0.1 and cutRight is 0.4.
                            cutLeft = (float) (-x1 / dstRect.getWidth());
                            x1 = 0;
                        }

                        if (y1 < 0) {
                            cutTop = (float) (-y1 / dstRect.getHeight());
                            y1 = 0;
                        }

                        if (x2 > size.width) {
                            cutRight = (float) ((x2 - size.width) / dstRect.getWidth());
                            x2 = size.width;
                        }

                        if (y2 > size.height) {
                            cutBottom = (float) ((y2 - size.height) / dstRect.getHeight());
                            y2 = size.height;
                        }

                        dstRect = new Rectangle(x1, y1, x2 - x1, y2 - y1);
                    }
                }

                if (objs == null) {
                    final float ratio = cutRight + cutLeft;

                    // Shrinks srcRect by the cut fractions, rounding each value. Continuing the
                    // example, a 400-wide target at x 0 becomes x 40 with width 200.
                    if (ratio + cutTop + cutBottom > 1e-06) {
                        srcRect = new Rectangle((int) (srcRect.x
                                + cutLeft * srcRect.width + 0.5),
                                (int) (srcRect.y
                                + srcRect.height * cutTop + 0.5),
                                (int) (srcRect.width
                                - ratio * srcRect.width + 0.5),
                                (int) (srcRect.height
                                - (cutTop + cutBottom) * srcRect.height + 0.5));
                    }

                    // A subimage is taken only when the part differs from the whole image;
                    // otherwise the image is used directly.
                    objs = (dstRect != null)
                            && ((dstRect.x != 0)
                            || (dstRect.y != 0)
                            || (dstRect.width < size.width)
                            || (dstRect.height < size.height))
                                    ? new Object[]{image.getSubimage(
                                dstRect.x, dstRect.y, dstRect.width,
                                dstRect.height), srcRect}
                                    : new Object[]{image, srcRect};
                }

                final BufferedImage part = (BufferedImage) objs[0];
                final Rectangle target = (Rectangle) objs[1];

                if (part != null) {
                    // The image is moved to the target corner and scaled from part size to target
                    // size, so a 50-pixel part in a 200-wide target is scaled by 4.
                    final AffineTransform t = AffineTransform.getTranslateInstance(
                            target.x, target.y);
                    t.scale(target.getWidth() / part.getWidth(),
                            target.getHeight() / part.getHeight());

                    try {
                        this.graphics.drawRenderedImage(part, t);
                    } catch (RasterFormatException rfe) {
                        // Only this RasterFormatException message triggers a retry with the clip
                        // reduced to its bounding rectangle. Any other is rethrown and then
                        // dropped by the outer catch, as is every other exception.
                        if (!rfe.getMessage().equals("(x + width) is outside of Raster")) {
                            throw rfe;
                        }

                        // Retry with the clip reduced to its bounds
                        final Shape oldClip = this.graphics.getClip();
                        this.applyClip(this.graphics.getClipBounds());

                        try {
                            this.graphics.drawRenderedImage(part, t);
                        } finally {
                            // The exact clip shape is put back even when the retry fails.
                            this.applyClip(oldClip);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // The composite found on entry is always put back, whatever branch ran.
        this.graphics.setComposite(comp);
    }

    /**
     * Sets the supplied object at the index, growing the table as needed.
     *
     * @param index the index to insert the object.
     * @param object the object to store in the object table.
     */
    public void setObjectAt(int index, Object object) {
        // Missing slots below index are padded with null: index 5 in a table of 3 adds two nulls
        // and then the object. A negative index appends the object at the end.
        if ((index >= 0) && (index < this.objects.size())) {
            this.objects.set(index, object);
        } else {
            this.objects.ensureCapacity(index + 1);

            for (int i = this.objects.size(); i < index; i++) {
                this.objects.add(null);
            }

            this.objects.add(object);
        }
    }

    /**
     * Draw a series of polylines.
     *
     * @param values an array of point arrays.
     */
    public void polyLines(Point[][] values) {
        for (int i = 0; i < values.length; i++) {
            this.polylineNoFlip(values[i]);
        }
    }

    /**
     * Draws a single text record.
     *
     * @param metafile the metafile containing the record
     * @param record the text record containing the text
     * @param mode the text mode
     * @param x the x direction scale.
     * @param y the y direction scale.
     */
    public void drawTextRecord(Metafile metafile, BaseRecord record,
            int mode, float x, float y) {
        this.drawTextRecords(metafile, new BaseRecord[]{record}, mode, x, y);
    }

    /**
     * Draws the supplied text records with the current font.
     *
     * @param metafile the metafile containing the records
     * @param records the text records containing the text
     * @param mode the text mode
     * @param sx the x direction scale
     * @param sy the y direction scale
     */
    public void drawTextRecords(Metafile metafile, BaseRecord[] records,
            int mode, float sx, float sy) {
        if (records == null) {
            return;
        }

        DerivedFont font = this.state.colorSpace;
        String textFace = (font != null) ? font.getFamily() : null;
        boolean symbolic = false;

        // symbolic is true only when the face matches a name in symbolFontNames, ignoring case. A
        // null face is never symbolic.
        check: {
            if (textFace != null) {
                for (int i = 0; i < symbolFontNames.length; i++) {
                    if (symbolFontNames[i].compareToIgnoreCase(textFace) == 0) {
                        symbolic = true;
                        break check;
                    }
                }
            }

            symbolic = false;
        }

        int textMode;

        // Conforming mode always applies the font in text mode 2, whatever mode was passed.
        if (this.conformingMode) {
            textMode = 2;
        } else {
            textMode = mode;
        }

        // This applies to cropped WMF metafiles that are a bare record list, with a font whose id
        // is not 2. If FontUtil reports the family as symbolic, the font is replaced by a family
        // read from the font source records, or by the default family, and the symbol remapping is
        // turned off.
        if (metafile.isCropped()
                && (metafile instanceof WmfMetafile)
                && ((WmfMetafile) metafile).isBareRecordList()
                && (this.state.colorSpace.getFontId() != 2)) {
            // The answer is cached per face name in a static map shared by all renderers, so
            // FontUtil is asked once per name.
            Boolean check = fontCheckCache.get(textFace);

            if (check == null) {
                check = FontUtil.isSymbolFamily(textFace);
                fontCheckCache.put(textFace, check);
            }

            if (check) {
                font = this.state.colorSpace;
                ExifReader metrics;

                if (textMode == 2) {
                    metrics = font.getRotatedFont();
                } else {
                    metrics = font.getPlainFont();
                }

                String family;

                found: {
                    if (this.extraRecords != null) {
                        for (MetafileRecord obj : this.extraRecords) {
                            if (obj instanceof TextBlock) {
                                // The first text block that returns a non-null name is used.
                                family = ((TextBlock) obj).readText(this);

                                if (family != null) {
                                    break found;
                                }
                            }
                        }
                    }

                    family = FontFamily.getDefaultFamily().getFamilyName();
                }

                Font awtFont = FontSpec.resolve(family, metrics.getSize(), metrics.getStyle())
                        .toFont().deriveFont(metrics.getStyle(), metrics.getSize());
                LogFont lf = new LogFont((ExifReader) (Object) awtFont);
                DerivedFont derivedFont = new DerivedFont(this, lf);
                derivedFont.getFamily();
                this.applyFontMode(textMode, derivedFont);
                symbolic = false;
            } else {
                this.applyFontMode(textMode, this.state.colorSpace);
            }
        } else {
            this.applyFontMode(textMode, this.state.colorSpace);
        }

        final AffineTransform oldTransform = this.state.inverseTransform;
        final Point2D current = new Point2D.Float();

        // Metrics come from the font applied above and are reused for every record in this call.
        final FontMetrics fontMetrics = this.graphics.getFontMetrics();
        int maxHeight = fontMetrics.getMaxAscent();
        int height = fontMetrics.getHeight();
        AffineTransform undoTransform = null;

        for (int j = 0; j < records.length; j++) {
            final BaseRecord record = records[j];
            String text = record.getText();
            int bytesPerUnicodeChar;

            // Records without text are decoded from their bytes using the current font's id, or 1
            // when there is no font. The same mode gives the offset count per non-ASCII character.
            if (text == null) {
                final DerivedFont recordFont = this.state.colorSpace;
                final int fontId = (recordFont != null)
                        ? recordFont.getFontId() : 1;
                text = this.textModeTable.forMode(fontId).encode(record.getData());
                bytesPerUnicodeChar = this.textModeTable.forMode(fontId).getCode();
            } else {
                // Supplied text uses one offset entry per character.
                bytesPerUnicodeChar = 1;
            }

            if ((text == null) || (text.length() == 0)) {
                continue;
            }

            // Opaque records first fill their bounds with the fill colour in paint mode.
            if ((record.getFlags() & Flags.OPAQUE) != 0) {
                this.beginPaintMode();
                this.fillShape(record.getBounds());
            }

            Shape clipShape;
            AffineTransform clipSpace = null;

            if ((record.getFlags() & Flags.CLIPPED) != 0) {
                // Clip just for this string
                clipShape = this.graphics.getClip();
                // The record bounds are intersected with the current clip for this record only,
                // once the text transform is set; the previous clip is restored after drawing.
                clipSpace = this.graphics.getTransform();
            } else {
                clipShape = null;
            }

            double alignX = record.getLocation().x;
            double alignY = record.getLocation().y;
            AffineTransform t;

            // Mode 2 starts from the world transform and rotates about the record location. The
            // test uses the mode passed in, not textMode.
            if (mode == 2) {
                if (oldTransform != null) {
                    t = (AffineTransform) oldTransform.clone();
                } else {
                    t = new AffineTransform();
                }

                // When bounds and bounds2 differ in sign on an axis, the text is first mirrored on
                // that axis about the location. flip is -1 when exactly one axis is mirrored, and
                // it turns the extra rotation the other way.
                if (((float) this.state.bounds.width * this.state.bounds2.width < 0.0F)
                        || ((float) this.state.bounds.height * this.state.bounds2.height < 0.0F)) {
                    final int flip = ((float) this.state.bounds.width * this.state.bounds2.width
                            * this.state.bounds.height * this.state.bounds2.height) < 0.0F ? -1 : 1;
                    t.translate(record.getLocation().x, record.getLocation().y);
                    t.scale(((float) this.state.bounds.width * this.state.bounds2.width < 0.0F)
                            ? -1.0 : 1.0,
                            ((float) this.state.bounds.height * this.state.bounds2.height < 0.0F)
                            ? -1.0 : 1.0);
                    t.rotate(-this.state.colorSpace.getLeading() / 180.0F * Math.PI * flip);
                    t.translate(-record.getLocation().x, -record.getLocation().y);
                }

                // Then rotates by minus getLeading degrees about the location, after any mirroring
                // above.
                t.rotate(-(this.state.colorSpace.getLeading() * Math.PI / 180.0),
                        record.getLocation().x, record.getLocation().y);
                this.setTransformState(t);
            } else {
                // Other modes rotate about the location, and sx and sy set the aspect and
                // orientation.
                final double rads = -this.state.colorSpace.getLeading() / 180.0F * Math.PI;

                if (oldTransform == null) {
                    t = new AffineTransform();
                } else {
                    t = (AffineTransform) oldTransform.clone();
                }

                t.translate(record.getLocation().x, record.getLocation().y);
                t.rotate(rads);

                // Horizontal scale is sx over |sy|, and the vertical scale carries only the sign
                // of sy. With sx 2 and sy -4 the text is scaled by (0.5, -1). A zero sx or sy
                // skips scaling.
                if ((Math.abs(sx) > 0.0F) && (Math.abs(sy) > 0.0F)) {
                    t.scale(sx / Math.abs(sy), (sy < 0.0F) ? -1.0 : 1.0);
                }

                t.translate(-record.getLocation().x, -record.getLocation().y);
                this.setTransformState(t);
            }

            // Compensation runs only in conforming mode, for a metafile without a placeable header
            // and a font with a non-empty family. In this case the metafile must be a WmfMetafile,
            // because the cast is unchecked.
            final boolean compensate = this.conformingMode
                    && !((WmfMetafile) metafile).hasPlaceableHeader()
                    && !this.state.colorSpace.getFamily().equals("");

            if (compensate) {
                // The map transform is replaced by one whose x scale equals its y scale, so glyphs
                // keep their proportions. The original goes into undoTransform and is put back
                // after the loop. For example, scales 2 and 4 become 4 and 4.
                AffineTransform t2 = (undoTransform != null)
                        ? undoTransform : this.state.mapTransform;

                if (t2 != null) {
                    final double s = t2.getScaleY();
                    this.state.mapTransform = new AffineTransform(s, t2.getShearY(),
                            t2.getShearX(), s,
                            t2.getTranslateX(), t2.getTranslateY());
                    undoTransform = t2;
                }

                this.reapplyTransform();
            }

            if (clipSpace != null) {
                final AffineTransform textSpace = this.graphics.getTransform();
                this.graphics.setTransform(clipSpace);
                this.graphics.clip(record.getBounds());
                this.graphics.setTransform(textSpace);
            }

            // Symbol fonts map single-byte characters into the 0xF000 range
            if (symbolic) {
                // For example, 'A' (0x41) becomes 0xF041. Characters with a non-zero high byte are
                // kept.
                char[] orig = text.toCharArray();

                for (int i = 0; i < orig.length; i++) {
                    if ((orig[i] & 0xFF00) == 0) {
                        orig[i] |= 0xF000;
                    }
                }

                text = new String(orig);
            }

            GlyphVector vector;

            // Glyph-index records lay out their raw data as 16-bit glyph codes in the plain font,
            // and the decoded text only feeds offsets and text runs.
            if ((record.getFlags() & Flags.GLYPH_INDEX) != 0) {
                vector = this.glyphsFromBytes(record.getData());
            } else if ((record.getFlags() & Flags.RIGHT_TO_LEFT) != 0) {
                char[] chars = text.toCharArray();
                vector = this.graphics.getFont().layoutGlyphVector(
                        this.graphics.getFontRenderContext(), chars, 0,
                        chars.length, Font.LAYOUT_RIGHT_TO_LEFT);
            } else {
                vector = this.graphics.getFont().createGlyphVector(
                        this.graphics.getFontRenderContext(), text);
            }

            float position;

            if (record.getValues() != null) {
                int[] offsets = record.getValues();

                // For right-to-left records the offsets are reversed to follow glyph order, so
                // {10, 12, 8} becomes {8, 12, 10}.
                if ((record.getFlags() & Flags.RIGHT_TO_LEFT) != 0) {
                    final int[] newOffsets = new int[offsets.length];

                    for (int x = 0; x < offsets.length; x++) {
                        newOffsets[x] = offsets[offsets.length - 1 - x];
                    }

                    offsets = newOffsets;
                }

                final int glyphCount = vector.getNumGlyphs();
                int[] indices = vector.getGlyphCharIndices(0,
                        glyphCount, null);

                // Glyph char indices come out backwards for right-to-left layouts. Reversing them
                // makes the character looked up for glyph c follow the same order as offsets.
                if (indices[0] > indices[(indices.length - 1)]) {
                    // Reverse the order
                    for (int x = 0; x < (indices.length / 2); x++) {
                        int temp = indices[x];
                        indices[x] = indices[(indices.length - 1 - x)];
                        indices[(indices.length - 1 - x)] = temp;
                    }
                }

                position = -1.0F;
                float glyphX = 0.0F;
                int index = 0;

                // Each glyph uses one entry of offsets, or bytesPerUnicodeChar entries when its
                // character is above 0x7F, and the entries are summed into its advance. Entries
                // past the end count as 0. With offsets {10, 12, 8} and three ASCII characters,
                // the glyphs sit at x 0, 10 and 22.
                for (int c = 0; c < glyphCount; c++) {
                    int glyphs;

                    if (text.charAt(indices[c]) > '\u007f') {
                        glyphs = bytesPerUnicodeChar;
                    } else {
                        glyphs = 1;
                    }

                    float glyphWidth = 0.0F;

                    for (int g = 0; g < glyphs; g++) {
                        if (index < offsets.length) {
                            glyphWidth += (float) offsets[index];
                        }

                        index++;
                    }

                    double sf;

                    // sf undoes the widened x scale. With original scales 2 and 4, sf is 0.5, so
                    // each advance from offsets is halved before the substituted transform doubles
                    // it again.
                    if (undoTransform != null) {
                        sf = undoTransform.getScaleX() / undoTransform.getScaleY();
                    } else {
                        sf = 1.0;
                    }

                    // Only multi-byte text is stretched per glyph. Each glyph is scaled
                    // horizontally so its own advance matches the summed offset width times sf.
                    if (compensate && (bytesPerUnicodeChar > 1)) {
                        float advance = vector.getGlyphMetrics(c).getAdvanceX();
                        vector.setGlyphTransform(c,
                                compensate ? AffineTransform.getScaleInstance(
                                (double) glyphWidth / advance * sf, 1.0)
                                : new AffineTransform());
                    }

                    vector.setGlyphPosition(c, new Point2D.Float(glyphX, 0.0F));
                    glyphX = (float) (glyphX + glyphWidth * sf);
                    // After the loop, position is the last glyph's x plus the width of the last
                    // glyph's logical bounds. It is the run width used for alignment in place of
                    // the vector's own bounds.
                    position = (float) vector.getGlyphPosition(c).getX()
                            + (float) vector.getGlyphLogicalBounds(glyphCount - 1)
                            .getBounds2D().getWidth();
                }
            } else {
                // Without offsets the state's extra spacing applies, and glyph g moves right by g
                // times charExtra.
                if (this.state.charExtra != 0) {
                    final int glyphCount = vector.getNumGlyphs();
                    float dx = this.state.charExtra;

                    for (int g = 1; g < glyphCount; g++) {
                        vector.setGlyphPosition(g, new Point2D.Float(
                                (float) vector.getGlyphPosition(g).getX() + g * dx, 0.0F));
                    }

                    // Index glyphCount is the end position of the vector. Moving it by glyphCount
                    // times dx keeps the logical bounds covering the added spacing. With dx 2 and
                    // three glyphs the shifts are 0, 2 and 4, and the end moves by 6.
                    vector.setGlyphPosition(glyphCount, new Point2D.Float(
                            (float) vector.getGlyphPosition(glyphCount).getX() + dx * glyphCount,
                            0.0F));
                }

                position = -1.0F;
            }

            final int flags = this.state.textAlign;
            final Rectangle2D bounds = vector.getLogicalBounds();
            // Width is the measured run width when offsets supplied one, otherwise the rounded
            // logical width. Height is always the font height measured before the loop.
            final ReservedMarker vectorBounds = new ReservedMarker((int) ((position >= 0.0F)
                    ? position : bounds.getWidth() + 0.5), height);

            // Flag 1 draws at the current pen position
            if (!(this.conformingMode && !((WmfMetafile) metafile).hasPlaceableHeader())
                    && ((flags & 1) == 1)) {
                // This substitution is skipped in conforming mode for a metafile without a
                // placeable header, where the record location is kept even with flag 1.
                alignX = this.penPosition.x;
                alignY = this.penPosition.y;
            }

            // Under compensation the location is rescaled from the original map scale to the
            // substituted one, so the anchor lands where the original transform put it. With
            // scales 2 and 4 the x is halved.
            if (undoTransform != null) {
                alignX = alignX * undoTransform.getScaleX()
                        / this.state.mapTransform.getScaleX();
                alignY = alignY * undoTransform.getScaleY()
                        / this.state.mapTransform.getScaleY();
            }

            // Bits 0x6 set the horizontal anchor. 2 puts the location at the right end of the run,
            // 6 at its centre, and anything else at its left end. With width 120, value 2 moves
            // the text 120 left and value 6 moves it 60.
            switch (flags & 0x6) {
                case 2:
                    alignX = alignX - (vectorBounds.width);
                    break;

                case 6:
                    alignX = alignX - (vectorBounds.width / 2);
                    break;

                default:
                    break;
            }

            // Bits 0x18 set the vertical anchor. 8 puts the location at the bottom of the run box,
            // 24 on the baseline with the max ascent above it; otherwise the location is the top.
            switch (flags & 0x18) {
                case 8:
                    alignY = alignY - (vectorBounds.height);
                    break;

                case 24:
                    alignY = alignY - (maxHeight);
                    break;

                default:
                    break;
            }

            // In opaque text mode the run box is filled first, so the glyphs are drawn over it.
            if (this.state.opaqueBackground) {
                this.beginPaintMode();
                this.graphics.fill(new Rectangle2D.Double(alignX, alignY,
                        vectorBounds.width, vectorBounds.height));
            }

            // Text paint is set only when entering text mode. setTextColor and setBackgroundMode reset
            // the mode so a new colour takes effect.
            if (this.currentMode != 4) {
                this.currentMode = 4;

                if (this.state.strokeColor != null) {
                    this.graphics.setPaint(this.state.strokeColor);
                }
            }

            final float drawX = (float) alignX;
            final float drawY = (float) alignY;
            final float ascent = maxHeight;
            // Glyphs are drawn on the baseline, one max ascent below the aligned top.
            final float baseline = drawY + ascent;
            this.graphics.drawGlyphVector(vector, drawX, baseline);

            // Runs are recorded only for ShapeGraphics targets, together with the graphics
            // transform in effect at the time.
            if (this.textRuns != null) {
                this.textRuns.add(new DrawState(drawX, baseline, text,
                        ExifReader.from(this.graphics.getFont()), this.graphics.getColor(),
                        this.graphics.getTransform()));
            }

            if (this.state.colorSpace.isUnderline()
                    || this.state.colorSpace.isStrikethrough()) {
                // Line thickness follows the font height, so height 22 gives a 1-unit line. Both
                // lines are inset by that thickness at each end.
                final float lineWidth = height / 22.0F;
                this.graphics.setStroke(new BasicStroke(lineWidth));

                if (this.state.colorSpace.isUnderline()) {
                    Line2D.Float line;
                    line = new Line2D.Float(drawX + lineWidth,
                            vectorBounds.height + drawY - lineWidth,
                            vectorBounds.width + drawX - lineWidth,
                            vectorBounds.height + drawY - lineWidth);
                    this.graphics.draw(line);
                }

                if (this.state.colorSpace.isStrikethrough()) {
                    // The strikethrough sits half the max ascent above the bottom of the run box.
                    final float half = ascent / 2.0F;
                    Line2D.Float line;
                    line = new Line2D.Float(drawX + lineWidth,
                            vectorBounds.height + drawY - half,
                            drawX + vectorBounds.width - lineWidth,
                            drawY + vectorBounds.height - half);
                    this.graphics.draw(line);
                }
            }

            // With flag 1 the pen advances to the right end of the run and keeps its y, so the
            // next such record starts there.
            if ((flags & 1) == 1) {
                this.movePen(((int) Math.round(alignX) + vectorBounds.width),
                        this.penPosition.y);
            }

            // The world transform goes back to the one in effect before this record, which also
            // rebuilds the clip. setTransformState keeps this reference, so the per-record code
            // only ever changes clones of it.
            this.setTransformState(oldTransform);

            // Only clipped records replaced the clip, so only they restore the saved one.
            if ((record.getFlags() & Flags.CLIPPED) != 0) {
                this.applyClip(clipShape);
            }
        }

        // The substituted map transform is undone once, after all records.
        if (undoTransform != null) {
            this.state.mapTransform = undoTransform;
            this.reapplyTransform();
        }
    }

    /**
     * Retrieves the region size
     *
     * @return the region size
     */
    public ReservedMarker getRegionSize() {
        return this.regionSize;
    }

    /**
     * Sets the window size.
     *
     * @param size the window size to be set
     */
    public void setWindowSize(ReservedMarker size) {
        this.state.bounds2.setSize(size);
        this.updateTextTransform();
    }

    /**
     * Gets the maximum region size.
     *
     * @return the maximum region size
     */
    public ReservedMarker getMaxSize() {
        return this.maxRegionSize;
    }

    /**
     * Selects a new background color.
     *
     * @param color the new background color
     */
    public void setBackgroundColor(Color color) {
        // Background paint mode uses this colour, and this resets every mode.
        this.state.backgroundColor = this.convertColor(color);
        this.currentMode = 0;
    }

    /**
     * Determines if this metafile is set to a conforming mode.
     *
     * @return true if this metafile is set to a conforming mode
     */
    public boolean isConforming() {
        return this.conformingMode;
    }

    /**
     * Sets the current composite to the supplied value.
     *
     * @param composite the new Composite
     */
    public void setComposite(Composite composite) {
        this.graphics.setComposite(composite);
    }

    /**
     * Gets the value of the Alpha component
     *
     * @return the value of the Alpha component
     */
    public float getAlpha() {
        return this.alpha;
    }

    /**
     * Applies the supplied composite and fills the supplied shape using the current fill
     * mode, then resets the previous composite.
     *
     * @param composite the composite to use in drawing the shape
     * @param shape the shape to fill with the color
     */
    public void fillWithComposite(Composite composite, Shape shape) {
        this.beginFillMode();
        final Composite old = this.graphics.getComposite();
        this.graphics.setComposite(composite);
        this.fillShape(shape);
        this.graphics.setComposite(old);
    }

    /**
     * Sets the window origin.
     *
     * @param point the location to be set.
     */
    public void setWindowOrigin(Point point) {
        this.state.bounds2.setLocation(point);
        this.updateTextTransform();
    }

    /**
     * Converts the supplied color using the current color map.
     *
     * @param original the color to convert.
     * @return the converted color.
     */
    public final Color convertColor(Color original) {
        return this.colorMap.mapColor(original);
    }

    /**
     * Translates the window origin
     *
     * @param x the change in the x direction in pixels
     * @param y the change in the y direction in pixels
     */
    public void translateOrigin(int x, int y) {
        x = this.state.bounds2.x + x;
        y = this.state.bounds2.y + y;
        this.state.bounds2.setLocation(x, y);
        this.updateTextTransform();
    }

    /**
     * Replaces the current region with the supplied shape.
     *
     * @param clip the new region shape
     */
    public void setClipShape(Shape clip) {
        this.setRegionShape(clip);
    }

    /**
     * Sets the region size.
     *
     * @param size the region size to be set.
     */
    public void setRegionBounds(ReservedMarker size) {
        this.regionSize = size;
    }

    /**
     * Transforms the supplied shape with the page transform, then combines it with the
     * current region.
     *
     * @param shape the shape to combine
     * @param mode the combine mode
     * @throws BlockException if the combine mode is invalid
     */
    public void combineRegionWithTransform(Shape shape, int mode)
            throws BlockException {
        // The shape is taken into page coordinates, where the region is kept, before combining.
        final AffineTransform t = this.state.pageTransform;

        if (t != null) {
            this.combineRegion(t.createTransformedShape(shape), mode);
        } else {
            this.combineRegion(shape, mode);
        }
    }

    /**
     * Draws a polyline, or appends it to the open path.
     *
     * @param points the points to draw the polyline.
     */
    public void polylineNoFlip(Point[] points) {
        // Fewer than two points draw nothing.
        if (points.length < 2) {
            return;
        }

        if (this.pathOpen) {
            Point2D end = this.state.path.getCurrentPoint();

            if (this.state.pageTransform != null) {
                final Point2D[] transformed = new Point2D[points.length];
                this.state.pageTransform.transform(points, 0, transformed,
                        0, points.length);
                this.state.path.moveTo((float) transformed[0].getX(),
                        (float) transformed[0].getY());

                for (int i = 1; i < points.length; i++) {
                    this.state.path.lineTo((float) transformed[i].getX(),
                            (float) transformed[i].getY());
                }
            } else {
                this.state.path.moveTo(points[0].x, points[0].y);

                for (int i = 1; i < points.length; i++) {
                    this.state.path.lineTo(points[i].x, points[i].y);
                }
            }

            // Restores the path's previous current point, so the polyline is a separate figure and
            // the pen does not move.
            if (end != null) {
                this.state.path.moveTo((float) end.getX(),
                        (float) end.getY());
            }
        } else {
            final GeneralPath path = new GeneralPath(this.state.modeCode());
            path.moveTo(points[0].x, points[0].y);

            for (int i = 1; i < points.length; i++) {
                final Point point = points[i];
                path.lineTo(point.x, point.y);
            }

            final int index = points.length - 1;
            // The pen moves to the last point before the polyline is stroked.
            this.moveTo(points[index].x, points[index].y);
            this.drawShape(path);
        }
    }

    /**
     * Sets the world transform to a copy of the supplied transform, or to the identity.
     *
     * @param transform the new transform
     */
    public void antialiasOffModes(AffineTransform transform) {
        // The transform is cloned because setTransformState keeps the reference it is given.
        this.setTransformState((transform != null)
                ? ((AffineTransform) transform.clone())
                : new AffineTransform());
    }

    /** Sets the world transform, as antialiasOffModes does. */
    public void setTransform(AffineTransform transform) {
        this.antialiasOffModes(transform);
    }

    /**
     * Creates a polyline from the pen position through the points given by
     * <code>points[]</code> starting at index <code>start</code> and number
     * <code>count</code>.
     *
     * @param points the list of points
     * @param start the index of the first point
     * @param count the number of points.
     */
    public void polylineRange(Point[] points, int start, int count) {
        int end = start + count;

        if (end > points.length) {
            end = points.length;
        }

        Point point;

        // In path mode the lines continue from the path's current point, not from the pen.
        if (this.pathOpen) {
            if (this.state.pageTransform != null) {
                Point2D[] newPoints = new Point2D[points.length];
                this.state.pageTransform.transform(points, 0, newPoints, 0,
                        points.length);

                for (int i = start; i < end; i++) {
                    this.state.path.lineTo((float) newPoints[i].getX(),
                            (float) newPoints[i].getY());
                }
            } else {
                for (int i = start; i < end; i++) {
                    this.state.path.lineTo(points[i].x, points[i].y);
                }
            }

            if (start < end) {
                point = points[(end - 1)];
                this.movePen(point.x, point.y);
            }
        } else {
            // Without a path, the polyline starts at the pen.
            GeneralPath path = new GeneralPath(this.state.modeCode());
            path.moveTo(this.penPosition.x, this.penPosition.y);

            for (int i = start; i < end; i++) {
                point = points[i];
                path.lineTo(point.x, point.y);
            }

            point = points[(end - 1)];
            this.moveTo(point.x, point.y);
            this.drawShape(path);
        }
    }

    /**
     * Changes the world transform using the supplied transform: mode 1 resets it, mode 2
     * multiplies it on the right of the current one, mode 3 on the left, and any other
     * mode replaces it.
     *
     * @param origin the transform to combine with
     * @param mode the combination mode
     */
    public void applyTransform(AffineTransform origin, int mode) {
        AffineTransform t;

        // Mode 2 gives world times origin, so origin acts on points first. Mode 3 gives origin
        // times world, so the world transform acts first. Mode 1 ignores origin, which may then be
        // null; every other mode needs it.
        switch (mode) {
            case 1:
                t = new AffineTransform();
                break;

            case 2:
                if (this.state.inverseTransform != null) {
                    t = (AffineTransform) this.state.inverseTransform.clone();
                    t.concatenate(origin);
                } else {
                    t = (AffineTransform) origin.clone();
                }

                break;

            case 3:
                t = (AffineTransform) origin.clone();

                if (this.state.inverseTransform != null) {
                    t.concatenate(this.state.inverseTransform);
                }

                break;

            default:
                t = (AffineTransform) origin.clone();
                break;
        }

        this.setTransformState(t);
    }

    /**
     * Fills and strokes the polygons with the supplied vertices, or appends them to the
     * open path.
     *
     * @param polygons the vertices of the polygons.
     */
    public void fillPolygons(Point[][] polygons) {
        if (this.pathOpen) {
            this.appendPolygons(polygons);
            return;
        }

        GeneralPath path = new GeneralPath(this.state.modeCode());

        for (int i = 0; i < polygons.length; i++) {
            final Point[] list = polygons[i];

            if ((list != null) && (list.length > 0)) {
                path.moveTo(list[0].x, list[0].y);

                for (int j = 1; j < list.length; j++) {
                    path.lineTo(list[j].x, list[j].y);
                }

                path.closePath();
            }
        }

        final Point2D point = path.getCurrentPoint();

        if (point != null) {
            this.movePen((int) point.getX(), (int) point.getY());
        }

        // Fills with the brush, then strokes the same path with the pen and the state's composite.
        this.beginFillMode();
        this.fillShape(path);
        this.drawShape(path);
    }

    /**
     * Draws a RenderedImage, transformed by the specified AffineTransform.
     *
     * @param image The image to be drawn.
     * @param t The AffineTransform to use to transform the image.
     */
    public void drawRenderedImage(RenderedImage image, AffineTransform t) {
        this.graphics.drawRenderedImage(image, t);
    }

    /**
     * Draws an image with the affine transform that maps the three destination points
     * onto the three source points.
     *
     * @param img The image to be drawn
     * @param src The three source points.
     * @param dst The three destination points.
     */
    public void drawWarpedImage(RenderedImage img, Point2D[] src, Point2D[] dst) {
        // Each row pairs a destination point with one source coordinate, so solving gives the
        // affine transform mapping the destination points onto the source points. The coefficients
        // are read back from rhs. If either solve throws SolveException, nothing is drawn.
        LinearSolver Tx = new LinearSolver(3);
        LinearSolver Ty = new LinearSolver(3);
        Tx.matrix[0][0] = dst[0].getX();
        Tx.matrix[0][1] = dst[0].getY();
        Tx.matrix[0][2] = 1;
        Tx.rhs[0] = src[0].getX();
        Ty.matrix[0][0] = dst[0].getX();
        Ty.matrix[0][1] = dst[0].getY();
        Ty.matrix[0][2] = 1;
        Ty.rhs[0] = src[0].getY();
        Tx.matrix[1][0] = dst[1].getX();
        Tx.matrix[1][1] = dst[1].getY();
        Tx.matrix[1][2] = 1;
        Tx.rhs[1] = src[1].getX();
        Ty.matrix[1][0] = dst[1].getX();
        Ty.matrix[1][1] = dst[1].getY();
        Ty.matrix[1][2] = 1;
        Ty.rhs[1] = src[1].getY();
        Tx.matrix[2][0] = dst[2].getX();
        Tx.matrix[2][1] = dst[2].getY();
        Tx.matrix[2][2] = 1;
        Tx.rhs[2] = src[2].getX();
        Ty.matrix[2][0] = dst[2].getX();
        Ty.matrix[2][1] = dst[2].getY();
        Ty.matrix[2][2] = 1;
        Ty.rhs[2] = src[2].getY();

        try {
            Tx.solve();
            Ty.solve();
        } catch (SolveException iox) {
            return;
        }

        // Argument order is m00, m10, m01, m11, m02, m12: the x row comes from Tx and the y row
        // from Ty.
        AffineTransform transform = new AffineTransform(Tx.rhs[0], Ty.rhs[0],
                Tx.rhs[1], Ty.rhs[1], Tx.rhs[2], Ty.rhs[2]);
        this.graphics.drawRenderedImage(img, transform);
    }

    /**
     * Sets the records searched for embedded font names.
     *
     * @param sources the list of records
     */
    public void setFontSources(Collection<MetafileRecord> sources) {
        this.extraRecords = sources;
    }

    /**
     * Sets the value of the conforming mode flag.
     *
     * @param conforming the value to set for the conformance flag.
     */
    public void setConformingMode(boolean conforming) {
        this.conformingMode = conforming;
    }

    /**
     * Flattens the path with a flatness derived from its bounds.
     */
    public void flattenPath() {
        if (this.state.path == null) {
            return;
        }

        try {
            GeneralPath flattenedPath
                    = new GeneralPath(this.state.path.getWindingRule());
            Rectangle bounds = this.state.path.getBounds();
            // Flatness grows with the path size, so bounds of 600×400 give 1.0. On any exception
            // the path stays as it was.
            double flatness = (bounds.getWidth() + bounds.getHeight()) / 1000.0;
            flattenedPath.append(this.state.path.getPathIterator(null,
                    flatness), false);
            this.state.path = flattenedPath;
        } catch (Exception ignored) {
        }
    }
}
