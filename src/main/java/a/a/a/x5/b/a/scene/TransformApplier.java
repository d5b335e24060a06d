/*
 * A visitor that measures the box around a node tree: apply resets the running rectangle, sends
 * the visitor down the tree, and returns the union of the boxes each visited element reports. Two
 * stacks carry state down the tree: clips holds the combined transform of each enclosing
 * container, text group and glyph run, and transforms holds the half stroke width of each
 * enclosing text group. Each push in a visit method is matched by a pop in its end call, so the
 * stacks stay balanced only if the tree's accept calls pair them.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.collections.GrowableList;
import app.convert.Disposable2;
import app.collections.ObjectStack;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.Transform;

public class TransformApplier extends Visitor {
    private FloatRect current = new FloatRect();
    /**
     * False until the first rectangle is emitted, so that rectangle replaces the empty start
     * instead of being unioned with it.
     */
    private boolean dirty;
    private PathCache pathCache;
    private ObjectStack clips = new ObjectStack();
    private ObjectStack transforms = new ObjectStack();

    private void clearClips() {
        this.clips.pop();
    }

    private void pushClip(CacheNode node) {
        // A node without a cached transform starts from a new Transform; when there is a parent,
        // copying before multiply keeps the node's own cached transform unchanged.
        Transform p = node.getCache();
        if (p == null) {
            p = new Transform();
        }
        if (this.clips.size() > 0) {
            Transform s = (Transform) this.clips.peek();
            p = p.copy();
            p.multiply(s, 1);
        }
        this.clips.push(p);
    }

    /**
     * Each rectangle is first grown by the top half width, then mapped by the top combined
     * transform, then added to current; for a fill width of 4 the inflate amount is 2 in each
     * direction.
     */
    private void emit(FloatRect rect) {
        if (this.transforms.size() > 0) {
            float transform = ValueConverter.castNonNull(this.transforms.peek(), Float.TYPE).floatValue();
            rect = FloatRect.inflatedCopy(rect, transform, transform);
        }
        if (this.clips.size() > 0) {
            rect = ((Transform) this.clips.peek()).transformRect(rect);
        }
        if (this.dirty) {
            FloatRect.union(this.current, rect).copyTo(this.current);
            return;
        }
        rect.copyTo(this.current);
        this.dirty = true;
    }

    private void emitPoint(FloatPoint point) {
        emit(new FloatRect(point, FloatSize.EMPTY));
    }

    @Override
    public void visitPolyline(Polyline text) {
    }

    @Override
    public void visitCurve(Curve path) {
        GrowableList.Enumerator<FloatPoint> it = path.getPoints().enumerator();
        try {
            while (it.hasNext()) {
                emitPoint(it.next());
            }
        } finally {
            // The enumerator is disposed even when an emit throws.
            if (ValueConverter.is(it, Disposable2.class)) {
                it.dispose();
            }
        }
    }

    @Override
    public void visitDisc(Disc disc) {
        emit(disc.bounds());
    }

    @Override
    public void visitImage(CacheHandle image) {
        emit(image.bounds());
    }

    @Override
    public void visitRect(Rect box) {
        emit(box.bounds());
    }

    @Override
    public void visitRule(Drawing drawing) {
    }

    @Override
    public void visitCubic(CubicCurveShape shape) {
        // Created on the first cubic and reused for later ones.
        if (this.pathCache == null) {
            this.pathCache = new PathCache();
        }
        emit(this.pathCache.measure(shape));
    }

    @Override
    public void visitPoint(NamedAnchor pnt) {
        emitPoint(pnt.getPosition());
    }

    @Override
    public void visitGlyph(TextElement glyph) {
        emit(glyph.bounds());
    }

    @Override
    public void visitMarker(ContainerElement marker) {
        pushClip(marker);
    }

    @Override
    public void visitCircle(Circle ellipse) {
        emit(ellipse.bounds());
    }

    @Override
    public void visitTextBlock(TextBlock block) {
        emit(block.bounds());
    }

    @Override
    public void visitTextRun(GlyphRun textRun) {
        // A glyph run gets its transform pushed and popped around its own bounds, with no end call
        // needed.
        pushClip(textRun);
        emit(textRun.getTextBounds());
        clearClips();
    }

    @Override
    public void visitAnchor(Anchor anchor) {
        emitPoint(anchor.getPosition());
    }

    @Override
    public boolean shouldVisit(Selector2 selector) {
        return true;
    }

    @Override
    public void endVisitPolyline(Polyline text) {
    }

    @Override
    public void endVisitRule(Drawing drawing) {
    }

    @Override
    public void endVisitMarker(ContainerElement marker) {
        clearClips();
    }

    @Override
    public void endVisitTextGroup(TextGroup text) {
        // Pops both stacks, matching the two pushes in visitTextGroup.
        this.transforms.pop();
        clearClips();
    }

    @Override
    public void visitTextGroup(TextGroup text) {
        pushClip(text);
        if (text.getFill() != null) {
            this.transforms.push(Float.valueOf(text.getFill().getWidth() / 2.0f));
        } else {
            this.transforms.push(Float.valueOf(0.0f));
        }
    }

    public FloatRect apply(Node2 node) {
        FloatRect.EMPTY.copyTo(this.current);
        this.dirty = false;
        // A null node gives the shared EMPTY rectangle; otherwise current itself is returned, so
        // the next apply overwrites it.
        if (node == null) {
            return FloatRect.EMPTY;
        }
        node.accept(this);
        return this.current;
    }
}
