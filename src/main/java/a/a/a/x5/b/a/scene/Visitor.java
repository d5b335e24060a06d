/*
 * Provides empty methods for every node type, and shouldVisit returns true, so subclasses such as
 * ScaleVisitor override only what they handle. Nodes call these from accept when they are visible.
 * Polyline and TextGroup pair a visit and an endVisit call around their child traversal, which
 * lets a subclass act before and after the children.
 */
package a.a.a.x5.b.a.scene;

/**
 * Base visitor for the nodes of a vector scene; every method does nothing by default.
 *
 */
public class Visitor {

    public void visitImage(CacheHandle value) {
    }

    public void visitMarker(ContainerElement value) {
    }

    public void visitTextGroup(TextGroup value) {
    }

    public void endVisitTextGroup(TextGroup value) {
    }

    public void visitTextBlock(TextBlock value) {
    }

    public void visitTextRun(GlyphRun run) {
    }

    public void visitPolyline(Polyline value) {
    }

    public void endVisitPolyline(Polyline value) {
    }

    public void visitAnchor(Anchor anchor) {
    }

    public void visitCurve(Curve curve) {
    }

    public void visitCubic(CubicCurveShape cubic) {
    }

    public void visitDisc(Disc disc) {
    }

    public void visitGlyph(TextElement glyph) {
    }

    public void visitRect(Rect value) {
    }

    public void visitCircle(Circle circle) {
    }

    /**
     * Returns true by default, so nothing is filtered out unless a subclass overrides this.
     */
    public boolean shouldVisit(Selector2 sel) {
        return true;
    }

    public void afterVisit(Selector2 visit) {
    }

    public void visitPoint(NamedAnchor point) {
    }

    public void visitRule(Drawing rule) {
    }

    public void endVisitMarker(ContainerElement value) {
    }

    public void endVisitRule(Drawing rule) {
    }
}
