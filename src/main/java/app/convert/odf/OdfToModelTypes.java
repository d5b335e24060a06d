/*
 * Maps node classes to ShapeHandler classes and builds one on request. The TypeInfo-keyed table is
 * filled once in the static block. toModel looks up getType(node) and, on a hit, constructs the
 * mapped class with ReflectionUtil.constructNoArg and returns it as a ShapeHandler. Its key set
 * overlaps ModelToRendererTypes but differs from it: MetadataElement and Equation are keys only
 * here, while the path segment classes are keys only there.
 */
package app.convert.odf;

import static a.a.a.x5.b.a.array.ArrayUtil.getType;
import static a.a.a.x5.b.a.convert.ValueConverter.typeOf;

import a.a.a.x5.collections.HashDictionary;
import app.metadata.MetadataStripper;
import app.image.link.ArcAngleHandler;
import app.image.link.ConnectorResizeHandler;
import app.image.link.EmptyElementHandler;
import app.image.link.EmptyStyleHandler;
import app.image.link.EquationShapeHandler;
import app.image.link.FormulaHandler;
import app.image.link.ImageHandler;
import app.image.link.LayerHandler;
import app.image.link.LineHandler;
import app.image.link.MasterPageHandler;
import app.image.link.NoOpStyleHandler;
import app.image.link.NoopShapeHandler;
import app.image.link.ParagraphBreakHandler;
import app.image.link.PathDataHandler;
import app.image.link.PictureHandler;
import app.image.link.PolylineHandler;
import app.image.link.RotatedShapeHandler;
import app.image.link.RoundRectHandler;
import app.image.link.ShapeHandler;
import app.image.link.SpaceCountHandler;
import app.image.link.SubArcHandler;
import app.image.link.TextKindHandler;
import app.image.link.TextNodeHandler;
import app.image.link.TextPathHandler;
import app.image.link.XlinkImageLoader;
import a.a.a.x5.b.a.array.ReflectionUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import app.elements.Connector;
import app.elements.CustomShape;
import app.elements.DrawCircle;
import app.elements.DrawEllipse;
import app.elements.DrawFrame;
import app.elements.DrawGroup;
import app.elements.DrawLine;
import app.elements.DrawMeasure;
import app.elements.DrawPage;
import app.elements.DrawPath;
import app.elements.DrawPolygon;
import app.elements.DrawPolyline;
import app.elements.DrawRect;
import app.elements.EnhancedGeometry;
import app.elements.Equation;
import app.elements.ImageData;
import app.elements.Page;
import app.elements.TextBox;
import app.elements.TextList;
import app.elements.TextListItem;
import app.elements.TextMeasure;
import app.elements.TextNode;
import app.elements.TextParagraph;
import app.elements.TextSpan;
import app.image.composite.FrameNode;
import app.meta.MetadataElement;

public final class OdfToModelTypes {

    // Creates the model handler registered for the node's runtime type; null if none is registered.
    public static ShapeHandler toModel(FrameNode node) {
        // containsKey guards get, so an unlisted type returns null. For example, a MoveSegment
        // node has a renderer but no entry here.
        if (!modelTypeMap.containsKey(getType(node))) return null;
        TypeInfo t = modelTypeMap.get(getType(node));
        // The mapped class must be assignable to ShapeHandler, or this cast throws
        // ClassCastException.
        return (ShapeHandler) ReflectionUtil.constructNoArg(t);
    }

    /**
     * Same ordering rule as the renderer table: this declaration must come before the static block
     * that adds to it.
     */
    private static final HashDictionary<TypeInfo, TypeInfo> modelTypeMap = new HashDictionary();

    static {
        // MetadataElement has no tag in OdfElementFactory and no renderer key, so of the two type
        // tables only this one handles it.
        modelTypeMap.add(typeOf(MetadataElement.class), typeOf(MetadataStripper.class));
        // DrawPage and Page, further down, are separate keys with different handlers,
        // MasterPageHandler and PathDataHandler.
        modelTypeMap.add(typeOf(DrawPage.class), typeOf(MasterPageHandler.class));
        modelTypeMap.add(typeOf(CustomShape.class), typeOf(LayerHandler.class));
        modelTypeMap.add(typeOf(DrawPath.class), typeOf(TextPathHandler.class));
        modelTypeMap.add(typeOf(EnhancedGeometry.class), typeOf(EquationShapeHandler.class));
        modelTypeMap.add(typeOf(DrawLine.class), typeOf(LineHandler.class));
        modelTypeMap.add(typeOf(DrawFrame.class), typeOf(EmptyElementHandler.class));
        modelTypeMap.add(typeOf(ImageData.class), typeOf(XlinkImageLoader.class));
        modelTypeMap.add(typeOf(TextBox.class), typeOf(ConnectorResizeHandler.class));
        modelTypeMap.add(typeOf(TextParagraph.class), typeOf(ParagraphBreakHandler.class));
        modelTypeMap.add(typeOf(TextSpan.class), typeOf(SpaceCountHandler.class));
        modelTypeMap.add(typeOf(Equation.class), typeOf(FormulaHandler.class));
        modelTypeMap.add(typeOf(DrawEllipse.class), typeOf(ArcAngleHandler.class));
        modelTypeMap.add(typeOf(DrawCircle.class), typeOf(SubArcHandler.class));
        modelTypeMap.add(typeOf(Connector.class), typeOf(PolylineHandler.class));
        modelTypeMap.add(typeOf(Page.class), typeOf(PathDataHandler.class));
        modelTypeMap.add(typeOf(DrawRect.class), typeOf(RoundRectHandler.class));
        modelTypeMap.add(typeOf(DrawGroup.class), typeOf(NoOpStyleHandler.class));
        modelTypeMap.add(typeOf(TextList.class), typeOf(EmptyStyleHandler.class));
        modelTypeMap.add(typeOf(TextListItem.class), typeOf(NoopShapeHandler.class));
        modelTypeMap.add(typeOf(DrawMeasure.class), typeOf(RotatedShapeHandler.class));
        modelTypeMap.add(typeOf(TextMeasure.class), typeOf(TextKindHandler.class));
        // This ImageHandler is the app.image.link class, not the a.a.a.x5.b.a.handlers class of
        // the same simple name that ModelToRendererTypes uses.
        modelTypeMap.add(typeOf(DrawPolygon.class), typeOf(ImageHandler.class));
        modelTypeMap.add(typeOf(DrawPolyline.class), typeOf(PictureHandler.class));
        modelTypeMap.add(typeOf(TextNode.class), typeOf(TextNodeHandler.class));
    }
}
