/*
 * Walks a scene tree as a visitor and forwards each element to the page of its processing context.
 * Drawings open and close pages; text groups, polylines, curves and cubics go to page drawing
 * calls; rects, circles and text blocks become form fields through the shape renderer; and anchors
 * become destinations. The active flag is shared state: visitTextGroup may clear it to suppress a
 * group, the polyline, curve and cubic visits and endVisitPolyline check it, and endVisitTextGroup
 * restores it to true. Callers start with acceptVisitor and end with finish, which flushes the
 * context.
 */
package pdf.writer;

import a.a.a.x5.b.a.scene.Anchor;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.Circle;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.NamedAnchor;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.Rect;
import a.a.a.x5.b.a.scene.TextBlock;
import a.a.a.x5.b.a.scene.TextGroup;
import com.docengine.sdk.platform.graphics.engine.model.VisitStopException;
import a.a.a.x5.b.a.scene.Visitor;
import graphics.metafile.MetafileRenderer2;
import a.a.a.x5.b.a.paint.ImageEncoder;
import app.draw.style.ColorBrush;
import app.draw.style.DashedStroke;
import a.a.a.x5.b.a.paint.Pen;
import app.draw.style.Transform;
import app.fonts.render.ImageBuffer;
import app.io.files.Stream;

/**
 * Write specified content to PDF writer page.
 */
public class ContentProcessor extends Visitor {
    /**
     * Metafile renderer.
     */
    private final MetafileRenderer2 metafileRenderer;

    /**
     * Associated context.
     */
    private final ProcessingContext context;

    /**
     * Processing state.
     */
    private boolean active;

    /**
     * Creates content processor.
     *
     * @param context Execution context
     */
    public ContentProcessor(ProcessingContext context) {
        this.metafileRenderer = new MetafileRenderer2();
        // Starts active, so elements outside any suppressed text group are drawn.
        this.active = true;
        this.context = context;
    }

    /**
     * Creates content processor.
     *
     * @param target  Target stream
     * @param options Options
     */
    public ContentProcessor(Stream target, PdfWriterOptions options) {
        this(new ProcessingContext(target, options));
    }

    /**
     * Returns true if the image has an alpha channel and its pixel data is valid.
     *
     * @param handle Metafile handle
     */
    private static boolean canRenderContent(CacheHandle handle) {
        // The buffer is disposed in finally, so it is released on both return paths.
        ImageBuffer docImage = new ImageBuffer(handle.getData());
        try {
            if (!ImageEncoder.hasAlpha(docImage.getImage().getPixelFormat())) {
                return false;
            }

            return docImage.extractPixelData(false, false).isValid();
        } finally {
            docImage.dispose();
        }
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public void visitTextGroup(TextGroup element) {
        if (!this.active)
            return;

        /* In PDF/A mode skip elements whose stroke is invisible. */
        this.active = !this.context.getPdfContext().isCompressed()
                || this.context.getPdfContext().getSettings().getFontCache().getValue() != 1
                || element.getFill() == null
                || element.getPaint() != null
                || element.getFill().getWidth() != 0.0F
                && (element.getFill().getBrush().getKind() != 0
                || ((ColorBrush) element.getFill().getBrush()).getColor().getAlpha() != 0);

        // Because && binds tighter than ||, the group is suppressed only when all of these hold:
        // compressed output, a font cache value of 1, a non-null fill and a null paint. In
        // addition, the fill must have zero width, or a kind-0 brush (which the code casts to
        // ColorBrush) with alpha 0.
        if (!this.active)
            return;

        if (this.context.getPdfContext().isCompressed()) {
            /* Fix borders. */
            DashedStroke stroke = element.getFill();
            // Here the fill is cleared when it has zero width, or a kind-0 brush with alpha 0, so
            // only the remaining strokes reach TextRunProcessor and drawShape.
            if (stroke != null) {
                if (stroke.getWidth() == 0.0F)
                    element.setFill(null);
                if (stroke.getBrush().getKind() == 0 && ((ColorBrush) stroke.getBrush()).getColor().getAlpha() == 0)
                    element.setFill(null);
            }

            new TextRunProcessor().process(element);
        }

        // Reached in both modes once the group is kept; the path itself is painted later by
        // endVisitTextGroup.
        this.context.getPage().drawShape(element);
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public void visitPolyline(Polyline element) {
        if (active)
            context.getPage().drawText(element);
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public void visitCurve(Curve element) {
        if (active)
            context.getPage().drawStroke(element);
    }

    /**
     * Draw image onto PDF content.
     *
     * @param handle Image handle to render
     */
    @Override
    public void visitImage(CacheHandle handle) {
        /* Convert images with transparency in PDF/A mode. */
        if (this.context.getPdfContext().isCompressed() && ContentProcessor.canRenderContent(handle)) {
            // Images with an alpha channel and valid pixel data are converted first, so render
            // below sees the converted handle.
            handle = new TextRunProcessor().convert(handle);
        }
        handle = handle.render(
                this,
                this.metafileRenderer,
                true,
                this.context.getPdfContext().getSettings().isCachingEnabled());

        // render may return null, in which case nothing is drawn for this image.
        if (handle != null)
            context.getPage().drawImage(handle);
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public void visitRect(Rect rect) {
        // The form field visits for rects, circles and text blocks do not consult the active flag.
        this.context.getShapeRenderer().addButton(rect, this.context.getPage());
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public void visitCubic(CubicCurveShape element) {
        if (active)
            context.getPage().drawGlyph(element);
    }

    /**
     * Visitor interface.
     *
     * @param target Target marker
     */
    @Override
    public void visitPoint(NamedAnchor target) {
        context.getPage().addNamedDestination(target);
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public void visitMarker(ContainerElement source) {
        context.getPage().clipPath(source);
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public void visitCircle(Circle circle) {
        this.context.getShapeRenderer().addTextField(circle, this.context.getPage());
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public void visitTextBlock(TextBlock element) {
        this.context.getShapeRenderer().addChoiceField(element, this.context.getPage());
    }

    /**
     * Visitor interface.
     *
     * @param run Glyph run object
     */
    @Override
    public void visitTextRun(GlyphRun run) {
        // Runs whose fill or stroke brush has a non-zero kind are rebuilt as a text group and sent
        // back through this visitor, so they take the visitTextGroup path, including its
        // suppression checks; other runs go straight to drawFillAndStroke.
        if ((run.getFill() != null && run.getFill().getKind() != 0)
                || (run.getStroke() != null && run.getStroke().getBrush() != null && run.getStroke().getBrush().getKind() != 0)) {
            TextGroup text = TextGroup.fromText(run.getText(), run.getFont(), run.getFill(), run.getStroke());
            text.setParent(run.getParent());
            text.setCache(run.getCache());

            /* Ensure element has correct dimensions. */
            if (text.getCache() == null)
                text.setCache(new Transform());

            // The cache transform is scaled by the glyph advance in x and the metrics height in y;
            // a fresh Transform is created first because scale needs an instance.
            text.getCache().scale(run.getGlyphInfo().getAdvance(), run.getMetrics().getHeight(), 1);
            text.setTransform(run.getJump());
            text.setOpacity(run.getOpacity());
            // Returning here keeps the run from also being drawn by drawFillAndStroke.
            text.accept(this);
            return;
        }

        context.getPage().drawFillAndStroke(run);
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public void visitAnchor(Anchor element) {
        context.getPage().addLocalDestination(element);
    }

    /**
     * Visitor interface.
     *
     * @param rule Input drawing
     */
    @Override
    public void visitRule(Drawing rule) {
        context.beginPage(rule.getSize());
    }

    /**
     * Visitor interface.
     *
     * @param value Processed element
     */
    @Override
    public void endVisitTextGroup(TextGroup value) {
        // Clearing the suppression here re-enables drawing for the elements that follow the group.
        if (active)
            context.getPage().paintPath(value);
        active = true;
    }

    /**
     * Visitor interface.
     *
     * @param element Input line
     */
    @Override
    public void endVisitPolyline(Polyline element) {
        if (active)
            context.getPage().drawBitmap(element);
    }

    /**
     * Visitor interface.
     *
     * @param container Source marker
     */
    @Override
    public void endVisitMarker(ContainerElement container) {
        context.getPage().drawPatternFill(container);
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public void endVisitRule(Drawing rule) {
        context.endPage();
    }

    /**
     * Finish content writing stage.
     */
    public void finish() {
        this.context.flush();
    }

    /**
     * A VisitStopException ends the walk quietly; elements visited before it have already been
     * sent to the page.
     */
    public void acceptVisitor(Node2 node) {
        try {
            node.accept(this);
        } catch (VisitStopException ignored) {

        }
    }

    /**
     * Gets current context.
     */
    public ProcessingContext getContext() {
        return this.context;
    }
}
