/*
 * Shared base for styled shapes. The style step gathers the node's drawing and text styles and
 * builds the shape's style from them and the document's current layout context. It then applies
 * markers, transform and bounds, and makes that style the current layout context while the
 * children are built. finish restores the saved context, so nested shapes inherit styles and then
 * unwind them in stack order. Subclasses add their own work in processElement, which runs last.
 */
package app.image.link;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.decode.svg.StyleConverter;
import a.a.a.x5.collections.GrowableList;
import app.shapes.ShapeStyle;
import app.shapes.ContainerShape;
import app.shapes.StyledShape;
import app.schema.validate.Attribute;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.schema.validate.Node3;
import odf.draw.OdfDocument;

abstract class StyledElementHandler extends ShapeHandler {
    /**
     * Holds the layout context as it was before this shape replaced it, so that finish can put it
     * back. One instance holds only one such context at a time.
     */
    private ShapeStyle savedStyle;

    @Override
    protected final void processStyle(OdfDocument doc, FrameNode bnd, Node3 node) {
        StyledShape ss = ValueConverter.coerce(bnd, StyledShape.class);
        if (ss == null) return;
        if (node == null) return;
        String name = SvgShapeUtil.getAttribute(node.getAttributes(), "draw:style-name");
        String textStyle = SvgShapeUtil.getAttribute(node.getAttributes(), "draw:text-style-name");
        // text:style-name is the fallback when draw:text-style-name is absent or empty.
        if (StringUtils2.isNullOrEmpty(textStyle)) {
            textStyle = SvgShapeUtil.getAttribute(node.getAttributes(), "text:style-name");
        }
        GrowableList<Attribute> attributes = new GrowableList<Attribute>();
        if (!StringUtils2.isNullOrEmpty(name)) {
            int styleKind;
            // Container shapes collect their drawing style with kind 2 and other shapes with kind
            // 0; text styles always use kind 1.
            if (ValueConverter.isInstanceOfType(ss, ContainerShape.class)) {
                styleKind = 2;
            } else {
                styleKind = 0;
            }
            doc.collectStyles(name, attributes, styleKind);
        }
        if (!StringUtils2.isNullOrEmpty(textStyle)) {
            // Text-style attributes are appended after the drawing-style attributes, into the same
            // list.
            doc.collectStyles(textStyle, attributes, 1);
        }
        // The context is captured before setLayoutContext below changes it.
        savedStyle = doc.getLayoutContext() == null ? null : doc.getLayoutContext().copy();
        ss.setStyle(StyleConverter.buildStyle(attributes, doc.getLayoutContext(), doc));
        // Markers are looked up in the merged style attributes, not on the node, and are resolved
        // to drawings by name.
        String marker = SvgShapeUtil.getAttribute(attributes, "draw:marker-end");
        String marker1 = SvgShapeUtil.getAttribute(attributes, "draw:marker-start");
        if (!StringUtils2.isNullOrEmpty(marker)) {
            ss.getStyle().setEndMarker(doc.getDrawing(marker));
        }
        if (!StringUtils2.isNullOrEmpty(marker1)) {
            ss.getStyle().setStartMarker(doc.getDrawing(marker1));
        }
        String transform = SvgShapeUtil.getAttribute(node.getAttributes(), "draw:transform");
        if (!StringUtils2.isNullOrEmpty(transform)) {
            SvgShapeUtil.applyTransform(transform, ss.getStyle().getTransform());
        }

        // From here on, the children built by process see this shape's style as the layout
        // context.
        doc.setLayoutContext(ss.getStyle());
        ss.setBounds(SvgShapeUtil.parseRectangle(node.getAttributes()));

        // The subclass step runs last, so it can rely on the style and bounds already being set.
        processElement(bnd, node);
    }

    @Override
    protected final void finish(OdfDocument doc, FrameNode bnd, Node3 node) {
        // Restores the context that was current before this shape, once its children have been
        // built.
        doc.setLayoutContext(savedStyle);
    }

    protected abstract void processElement(FrameNode bnd, Node3 node);
}
