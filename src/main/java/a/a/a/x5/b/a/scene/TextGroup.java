/*
 * Builds a tree node of Polyline children that can also hold nested TextGroups, with a paint, an
 * outline stroke, a clip group, a transform, a depth and an opacity. The static factories build a
 * group from a rectangle, from a two-point segment, or from the glyph outlines of a string or a
 * list of glyph indices. In the glyph case each glyph becomes a child group whose cache transform
 * scales it and places it at a running offset. accept wraps the base accept between visitTextGroup
 * and endVisitTextGroup, and populate combines the children's boxes. duplicate and applyCanvas
 * cast every child to Polyline.
 */
package a.a.a.x5.b.a.scene;

import app.fax.tasks.Annotation2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.font.CharToGlyphMap;
import app.font.FontFace;
import app.font.GlyphPathBuilder;
import app.collections.Attributes;
import app.map.ObjectMap;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import app.draw.style.Brush;
import app.draw.style.DashedStroke;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import app.tree.node.AbstractTreeNode;
import app.util.UnitConverter;

/**
 * Represents a group of shapes in a document scene, such as the glyph outlines of a text string.
 *
 */
@Annotation2
public class TextGroup extends AbstractTreeNode {
    /** The group's opacity (1 = opaque); the PDF writer sets it from a text run's opacity. */
    private float opacity = 1.0f;

    public float getOpacity() {
        // The value is 1 unless setOpacity has been called.
        return this.opacity;
    }

    public void setOpacity(float value) {
        this.opacity = value;
    }

    private Brush paint;
    /**
     * Despite the name, this holds a Clip.
     */
    private Clip transform;
    private int depth = 0;
    /**
     * Holds the DashedStroke given as the outline in the constructor and factories.
     */
    private DashedStroke fill;
    /**
     * This is another TextGroup, returned by both getClip and getContent.
     */
    private TextGroup clip;

    public TextGroup() {
        super();
    }

    public TextGroup(DashedStroke fillOutline) {
        super();
        this.fill = fillOutline;
    }

    public static TextGroup fromBounds(FloatRect paramRect) {
        TextGroup group = new TextGroup();
        // The rectangle becomes a single closed Polyline child.
        Polyline rect = Polyline.fromRectangle(paramRect);
        group.addChild(rect);
        return group;
    }

    public static TextGroup fromBoundsWithFill(FloatRect bounds, DashedStroke fillOutline) {
        // The group is built from bounds.copy() rather than the caller's rectangle.
        TextGroup group = TextGroup.fromBounds(bounds.copy());
        group.fill = fillOutline;
        return group;
    }

    public static TextGroup fromCorners(FloatPoint firstPt, FloatPoint secondPt) {
        TextGroup group = new TextGroup();
        // fromEndpoints does not set closed, so this polyline keeps the field default of false.
        Polyline segment = Polyline.fromEndpoints(firstPt, secondPt);
        group.addChild(segment);
        return group;
    }

    public static TextGroup fromText(String text, TextMetrics metrics, Brush foreground, DashedStroke outline) {
        // For example, size 12 gives 12 / 20480, about 0.000586.
        float scale = metrics.getSize() / 20480.0f;
        // A width other than 1 is divided by scale, so width 2 at scale 0.5 becomes 4. The outline
        // object is changed in place and is shared with the caller.
        if ((outline != null) && (outline.getWidth() != 1.0f)) {
            outline.setWidth(outline.getWidth() / scale);
        }

        FontFace font = metrics.getFont();
        CharToGlyphMap charMap = new CharToGlyphMap(font, false);
        // A first pass registers every character with the map before getGlyphMapping is read.
        for(int idx = 0; idx < text.length(); idx++) {
            char cptr = text.charAt(idx);
            charMap.getGlyphIndex(cptr);
        }

        ObjectMap glyphs = charMap.getGlyphMapping();
        float offsetX = 0.0f;
        TextGroup group = new TextGroup();
        for(int idx = 0; idx < text.length(); idx++) {
            char cptr = text.charAt(idx);
            // Spaces and char 160 (no-break space) only move the offset forward and add no path.
            if ((cptr == ' ') || (cptr == 160)) {
                // The advance is toTwips((advanceWidth << 10) / unitsPerEm): with advance 500 and
                // 1000 units per em, 512000 / 1000 = 512 goes to toTwips.
                float advance = (float) UnitConverter.toTwips((font.getCharMap().getGlyph(cptr).getAdvanceWidth() << 10)
                        / font.getUnitsPerEm());
                offsetX += advance;
            } else {
                GlyphPathBuilder pathSource = (GlyphPathBuilder) glyphs.get(charMap.getGlyphIndex(cptr));
                TextGroup pathCopy = pathSource.buildPath();
                pathCopy.paint = foreground;
                pathCopy.fill = outline;
                // Each glyph gets its own new Transform: it is scaled, then translated by the
                // running offsetX and by 20480 on the second axis.
                pathCopy.setCache(new Transform());
                {
                    pathCopy.getCache().scale(scale, scale, 0);
                    pathCopy.getCache().translate(offsetX, 20480.0f, 0);
                }

                group.addChild(pathCopy);

                float advance = (float) UnitConverter.toTwips((font.getCharMap().getGlyph(cptr).getAdvanceWidth() << 10)
                        / font.getUnitsPerEm());
                offsetX += advance;
            }
        }

        // The outer group carries the same paint and outline as every glyph child.
        group.paint = foreground;
        group.fill = outline;
        return group;
    }

    public static TextGroup fromGlyphs(int[] indices, TextMetrics metrics, Brush canvasBrush, DashedStroke strokeStyle) {
        float scale = metrics.getSize() / 20480.0f;

        if ((strokeStyle != null) && (strokeStyle.getWidth() != 1.0f)) {
            // The same width rule as in fromText applies, and it also changes the caller's stroke
            // object.
            strokeStyle.setWidth(strokeStyle.getWidth() / scale);
        }

        FontFace font = metrics.getFont();
        CharToGlyphMap charMap = new CharToGlyphMap(font, false);
        for(int gid : indices) {
            charMap.mapCodePoint(gid);
        }

        ObjectMap glyphs = charMap.getGlyphMapping();
        float offset = 0.0f;
        TextGroup group = new TextGroup();

        for(int idx = 0; idx < indices.length; idx++) {
            // glyphs are looked up by their 1-based position in the mapping
            GlyphPathBuilder pathSource = (GlyphPathBuilder) glyphs.get(idx + 1);
            TextGroup pathCopy = pathSource.buildPath();

            pathCopy.paint = canvasBrush;
            pathCopy.fill = strokeStyle;

            Transform glyphTransform = new Transform();
            pathCopy.setCache(glyphTransform);

            glyphTransform.scale(scale, scale, 0);
            // Unlike fromText, the second translate argument here is 0.
            glyphTransform.translate(offset, 0.0f, 0);

            group.addChild(pathCopy);
            // The offset grows by each glyph's measured width, except after the last glyph, which
            // nothing follows.
            if (idx < (indices.length - 1)) {
                TransformApplier applier = new TransformApplier();
                FloatRect dimensions = applier.apply(pathCopy);
                offset += dimensions.getWidth();
            }
        }

        group.paint = canvasBrush;
        group.fill = strokeStyle;
        return group;
    }

    public void setFill(DashedStroke value) {
        this.fill = value;
    }

    public void setPaint(Brush value) {
        this.paint = value;
    }

    public void setTransform(Clip value) {
        this.transform = value;
    }

    public TextGroup duplicate() {
        // Paint, outline, parent, cache, clip and transform are shared by reference, while the
        // children are duplicated. Any child that is not a Polyline throws a ClassCastException.
        TextGroup duplicate = new TextGroup();
        duplicate.fill = this.fill;
        duplicate.paint = this.paint;
        duplicate.parent = this.parent;
        duplicate.cache = this.cache;
        duplicate.depth = this.depth;
        duplicate.opacity = this.opacity;
        duplicate.clip = this.clip;
        duplicate.transform = this.transform;

        for(int i = 0, sz = this.getChildCount(); i < sz; i++) {
            Polyline child = (Polyline) getChild(i);
            Polyline childCopy = child.duplicate();
            duplicate.addChild(childCopy);
        }
        return duplicate;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    /** The clip path of this path element. */
    public TextGroup getClip() {
        return this.clip;
    }

    public void setClip(TextGroup value) {
        this.clip = value;
    }

    public Brush getPaint() {
        return this.paint;
    }

    public Clip getTransform() {
        return this.transform;
    }

    public int getDepth() {
        return this.depth;
    }

    public boolean isClosed() {
        // Whether the group is closed depends only on the last child: a Polyline reports its flag
        // and a nested TextGroup recurses. An empty group or any other child type gives false.
        if (this.getChildCount() == 0) {
            return false;
        } else {
            Node2 child = this.getChild(this.getChildCount() - 1);
            Polyline poly = ValueConverter.coerce(child, Polyline.class);
            if (poly != null) {
                return poly.isClosed();
            } else {
                TextGroup group = ValueConverter.coerce(child, TextGroup.class);
                if (group != null) {
                    return group.isClosed();
                } else {
                    return false;
                }
            }
        }
    }

    /** Transforms every figure of the group (applyCanvas). */
    public void transform(Transform value) {
        // Same as applyCanvas.
        applyCanvas(value);
    }

    public void applyCanvas(Transform value) {
        for(int i = 0, sz = getChildCount(); i < sz; i++) {
            Node2 obj = getChild(i);
            // Any child that is not a Polyline throws a ClassCastException.
            Polyline poly = (Polyline) obj;
            poly.applyCanvas(value);
        }
    }

    @Override
    public void accept(Visitor visitor) {
        // An invisible group triggers no visitor calls at all, including endVisitTextGroup.
        if (isVisible()) {
            visitor.visitTextGroup(this);
            super.accept(visitor);
            visitor.endVisitTextGroup(this);
        }
    }

    @Override
    public void populate(FloatPoint[] p1, FloatPoint[] p2, Transform canvas) {
        // c1 and c2 are reused for every child, so each child starts from the values the previous
        // child left there.
        FloatPoint c1 = new FloatPoint(0, 0);
        FloatPoint c2 = new FloatPoint(0, 0);
        FloatPoint[] p1Arg = new FloatPoint[1];
        FloatPoint[] p2Arg = new FloatPoint[1];
        for(int i = 0, sz = getChildCount(); i < sz; i++) {
            p1Arg[0] = c1;
            p2Arg[0] = c2;
            Node2 child = getChild(i);
            child.populate(p1Arg, p2Arg, canvas);
            // Copying back covers a child that put a different FloatPoint into the array slot.
            p1Arg[0].copyTo(c1);
            p2Arg[0].copyTo(c2);
            // The first child overwrites the incoming p1 and p2 instead of merging with them, and
            // an empty group leaves them unchanged. For example, a first child giving c1 (1,1) and
            // c2 (5,5) sets p1 (1,1) and p2 (5,5).
            if (i == 0) {
                p1[0].setX(c1.getX());
                p1[0].setY(c1.getY());
                p2[0].setX(c2.getX());
                p2[0].setY(c2.getY());
            } else {
                // After the first child, p1 takes the larger value and p2 the smaller on each
                // axis. For example, a later c1 of (3,0) moves p1 to (3,1).
                if (p1[0].getX() < c1.getX()) {
                    p1[0].setX(c1.getX());
                }

                if (p1[0].getY() < c1.getY()) {
                    p1[0].setY(c1.getY());
                }

                if (p2[0].getX() > c2.getX()) {
                    p2[0].setX(c2.getX());
                }

                if (p2[0].getY() > c2.getY()) {
                    p2[0].setY(c2.getY());
                }
            }
        }
    }

    public DashedStroke getFill() {
        return this.fill;
    }

    /** The clip path (the same as getClip). */
    @Override
    public TextGroup getContent() {
        // Returns the same field as getClip.
        return this.clip;
    }
}
