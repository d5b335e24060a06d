/*
 * Turns a page into a scene tree and walks that tree depth-first, sending fills, shapes, text and
 * images to a stream writer. render builds the tree and, when the page carries a picture header,
 * shifts the root transform by the tile bounds. It then calls renderNode with no inherited
 * transform. renderNode tests each node against four kinds in a fixed order: container, text
 * group, glyph run and cached bitmap. It combines the node's own transform with the inherited one
 * and passes the result down to children. A node of any other kind produces no output.
 */
package app.render.stream;

import app.codec.pixels.PictureCanvas;
import app.draw.style.Transform;
import app.fonts.render.FontFinder;
import app.geometry.util.ObjectConverter;
import app.geometry.util.PathConverter;
import app.imaging.FigureGroup;
import app.imaging.FontDescriptor;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.ScalableElement;
import app.imaging.StrokeStyle;
import app.paint.brush.PaintFactory;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.engine.drawing.PathPainter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.stream2.BaseStreamWriter;
import image.region.RegionMath;
import xmp.model.FileHeader;

/**
 * Renders the content of a page through a rendering device.
 */
public class PageRenderer
{
    /**
     * Source of the scene tree. render also inspects it for a picture header.
     */
    private final PathPainter page;
    /**
     * Receives every write and draw call; both fields are fixed at construction.
     */
    private final BaseStreamWriter device;

    //region Initialization
    /**
     * Creates a new instance of the PageRenderer class.
     * @param page The page to render.
     * @param device The rendering device.
     */
    public PageRenderer(PathPainter page, BaseStreamWriter device)
    {
        this.page = page;
        this.device = device;
    }
    //endregion

    //region Auxiliary methods
    private void renderNode(Node2 node, Transform contextCache)
    {
        // coerce yields null when the node is not of the requested kind, which is what the null
        // checks below rely on.
        ContainerElement containerNode = ValueConverter.coerce(node, ContainerElement.class);
        if (containerNode != null) {
            // The node's transform is copied so that combining it with the context below does not
            // alter the transform stored on the node.
            final Transform cache = containerNode.getCache() != null ? containerNode.getCache().copy() : null;
            final Transform nodeCache;
            if (contextCache != null) {
                if (cache == null) {
                    // The inherited transform is copied as well, so nothing done for this subtree
                    // can change the parent's instance.
                    nodeCache = contextCache.copy();
                } else {
                    nodeCache = cache;
                    nodeCache.combine(contextCache, 1);
                }
            } else {
                nodeCache = cache;
            }

            for (int index = 0; index < containerNode.getChildCount(); ++index) {
                renderNode(containerNode.getChild(index), nodeCache);
            }
            // Returning here keeps a container from also being tested against the later node
            // kinds.
            return;
        }

        TextGroup textGrouping = ValueConverter.coerce(node, TextGroup.class);
        if (textGrouping != null) {
            final Transform cache = textGrouping.getCache() != null ? textGrouping.getCache().copy() : null;
            final Transform nodeCache;
            if (contextCache != null) {
                if (cache == null) {
                    nodeCache = contextCache.copy();
                } else {
                    nodeCache = cache;
                    nodeCache.combine(contextCache, 1);
                }
            } else {
                nodeCache = cache;
            }

            StrokeStyle fillSettings = null;
            ScalableElement graphicBrush = null;

            if (textGrouping.getFill() != null) {
                // The stroke width follows the horizontal scale: a fill width of 2 under a scaleX
                // of 3 is written as 6, and with no transform the factor is 1.
                float lineWidth = nodeCache != null ? nodeCache.getScaleX() : 1f;
                fillSettings = ObjectConverter.toImageSettings(textGrouping.getFill());
                fillSettings.setWidth(fillSettings.getWidth() * lineWidth);
            }
            if (textGrouping.getPaint() != null) {
                graphicBrush = PaintFactory.createPaint(textGrouping.getPaint());
            }
            try {
                FigureGroup figureGroup = PathConverter.readGroup(textGrouping);
                if (nodeCache != null) {
                    // Geometry is moved into page space before writing, so the device receives
                    // final coordinates.
                    figureGroup.apply(ObjectConverter.toMatrixData(nodeCache));
                }
                // fillSettings may still be null here when the group has no fill. Without paint
                // only the fill is written; with paint the fill and brush are written together.
                if (graphicBrush == null) {
                    device.writeFill(fillSettings, figureGroup);
                } else {
                    device.writeShape(fillSettings, graphicBrush, figureGroup);
                }
            } finally {
                // The brush is disposed in finally so it is released even if the device write
                // throws.
                if (graphicBrush != null) {
                    graphicBrush.dispose();
                }
            }

            for (int index = 0; index < textGrouping.getChildCount(); ++index) {
                // Polyline children are never rendered separately. Every other child is drawn with
                // this group's combined transform.
                if (!ValueConverter.isInstanceOfType(textGrouping.getChild(index), Polyline.class)) {
                    renderNode(textGrouping.getChild(index), nodeCache);
                }
            }
            return;
        }

        GlyphRun textItem = ValueConverter.coerce(node, GlyphRun.class);
        if (textItem != null) {
            final Transform cache = textItem.getCache() != null ? textItem.getCache().copy() : null;
            final Transform nodeCache;

            if (contextCache != null) {
                if (cache == null) {
                    nodeCache = contextCache.copy();
                } else {
                    nodeCache = cache;
                    nodeCache.combine(contextCache, 1);
                }
            } else {
                nodeCache = cache;
            }

            float glyphAngle = 0f;
            float zoom = 1f;

            if (nodeCache != null) {
                // Rotation comes from atan2(shearY, scaleX) and zoom from scaleY·cos + shearY·sin.
                // A pure 90° rotation (scaleX 0, shearY 1, scaleY 0) gives angle 90 and zoom 1. A
                // uniform scale of 2 gives angle 0 and zoom 2.
                double angle = MathOps.atan2(nodeCache.getShearY(), nodeCache.getScaleX());
                float cx = (float) (nodeCache.getScaleY() * MathOps.cos(angle) + nodeCache.getShearY() * MathOps.sin(angle));
                zoom = MathOps.absFloat(cx);
                glyphAngle = (float) (180.0 * angle / Math.PI);
            }

            FloatPoint origin = textItem.getOrigin();
            if (nodeCache != null) {
                origin = nodeCache.transformPoint(origin);
            }

            // Coordinates are rounded with rint before the integer conversion, so 10.5 becomes 10
            // and 11.5 becomes 12.
            IntPoint textLocation = new IntPoint(
                ValueConverter.toIntByType(Double.valueOf(MathOps.rint(origin.getX())), 14),
                ValueConverter.toIntByType(Double.valueOf(MathOps.rint(origin.getY())), 14)
            );

            // The font size is scaled by the derived zoom, so scaling is not applied twice to the
            // text location.
            FontDescriptor fontDescriptor = ObjectConverter.createParams(textItem.getFontSpec(), new FontFinder(), zoom, 3);
            device.writeText(textItem.getText(), fontDescriptor, ObjectConverter.toFillColor(textItem.getFillColor()), textLocation.getX(), textLocation.getY(), glyphAngle);
            return;
        }

        CacheHandle bitmapNode = ValueConverter.coerce(node, CacheHandle.class);
        if (bitmapNode != null) {
            // Bitmap bounds come from the node's origin and size. Only the inherited transform is
            // applied below, not any transform stored on this node.
            float height = bitmapNode.getSize().getHeight();
            float width = bitmapNode.getSize().getWidth();
            float left = bitmapNode.getOrigin().getX();
            float top = bitmapNode.getOrigin().getY();

            FloatRect bounds = new FloatRect(left, top, width, height);
            if (contextCache != null) {
                contextCache.transformRect(bounds).copyTo(bounds);
            }

            // Unlike the text path, these values are converted without rint rounding first.
            IntRect imageBounds = new IntRect(
                ValueConverter.toIntByType(Float.valueOf(bounds.getX()), 13),
                ValueConverter.toIntByType(Float.valueOf(bounds.getY()), 13),
                ValueConverter.toIntByType(Float.valueOf(bounds.getWidth()), 13),
                ValueConverter.toIntByType(Float.valueOf(bounds.getHeight()), 13)
            );

            device.drawImage(bitmapNode.getImageBytes(), imageBounds, 2);
        }
    }
    //endregion

    /**
     * Renders the content of the related page within the rendering device.
     */
    public final void render()
    {
        // Built fresh on every call, so calling render repeatedly redraws from the current page
        // state.
        final ContainerElement drawingNode = page.buildTree();
        FileHeader asset;
        // The header offset applies only when the page is a PictureCanvas whose header is a
        // FileHeader; otherwise asset stays null and the tree is drawn unshifted.
        PictureCanvas canvas = ValueConverter.coerce(this.page, PictureCanvas.class);
        if (canvas != null) {
            asset = ValueConverter.coerce(canvas.header, FileHeader.class);
        } else {
            asset = null;
        }
        if (asset != null) {
            app.imaging.FloatRect scaledFrame = RegionMath.toTileBounds(asset);
            if (drawingNode.getCache() != null) {
                // The tile's top-left corner is moved to the origin. With tile left 100 and top
                // 50, the point (100, 50) lands at (0, 0).
                drawingNode.getCache().translate(-scaledFrame.left(), -scaledFrame.top());
            } else {
                // With no root transform, an identity matrix carrying only the translation is
                // installed instead.
                drawingNode.setCache(new Transform(1f, 0f, 0f, 1f, -scaledFrame.left(), -scaledFrame.top()));
            }
        }

        // The root starts with no inherited transform, so its own transform, including the shift
        // above, becomes the outermost one.
        renderNode(drawingNode, null);
    }
}
