/*
 * Maps node types to the render handler types that process them and builds a handler for a given
 * node. The static initializer registers 13 pairs. findDecoder derives a key with ArrayUtil.keyOf,
 * and for a registered key returns the NodeHandler that ReflectionUtil.invokeVarargs yields from
 * the mapped type. Any other node gets a new EmptyHandler, so unlike BoxConverters.findConverter
 * this lookup never returns null.
 */
package app.mp4.boxes;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ReflectionUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import app.render.buffer.FrameBuffer;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.render.handlers.BrushHandler;
import app.render.handlers.CanvasHandler;
import app.render.handlers.ClipHandler;
import app.render.handlers.ColorStopHandler;
import app.render.handlers.EmptyHandler;
import app.render.handlers.FilteredNodeHandler;
import app.render.handlers.ImageHandler;
import app.render.handlers.NodeHandler;
import app.render.handlers.OffsetHandler;
import app.render.handlers.PathShapeHandler;
import app.render.handlers.PolygonHandler;
import app.render.handlers.RectangleHandler;
import app.render.handlers.ReferenceHandler;
import app.render.handlers.RotationHandler;
import app.render.handlers.TextHandler;
import pdf.cos.objects.PdfBoundingBox;
import pdf.cos.objects.PdfFillObject;
import pdf.cos.objects.PdfIndexedPoints;
import pdf.cos.objects.PdfIntContainer;
import pdf.cos.objects.PdfMatrixObject;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfPathObject;
import pdf.cos.objects.PdfPoint;
import pdf.cos.objects.PdfResourceCollection;
import pdf.cos.objects.PdfShapeObject;
import pdf.cos.objects.PdfSizeObject;
import pdf.cos.objects.PdfStrokeObject;
import pdf.cos.objects.PdfTextObject;

/**
 * This type represents converter table.
 */
public final class ConverterTable {
    /**
     * Public and mutable like BoxConverters.converters; only nodes whose keyOf key equals a typeOf
     * entry here reach a real handler.
     */
    public static final HashDictionary<TypeInfo, TypeInfo> converters = new HashDictionary<>();

    static {
        // Many BoxRegistry types, such as PdfHeader, PdfRecord and PdfStyleObject, have no entry
        // here and fall through to EmptyHandler.
        ConverterTable.converters.add(ValueConverter.typeOf(PdfPoint.class), ValueConverter.typeOf(RectangleHandler.class));
        ConverterTable.converters.add(ValueConverter.typeOf(PdfBoundingBox.class), ValueConverter.typeOf(OffsetHandler.class));
        ConverterTable.converters.add(ValueConverter.typeOf(PdfTextObject.class), ValueConverter.typeOf(RotationHandler.class));
        ConverterTable.converters.add(ValueConverter.typeOf(PdfMatrixObject.class), ValueConverter.typeOf(TextHandler.class));
        ConverterTable.converters.add(ValueConverter.typeOf(PdfResourceCollection.class), ValueConverter.typeOf(ColorStopHandler.class));
        // PdfIntContainer is the only type in this table that BoxRegistry does not register under
        // any code.
        ConverterTable.converters.add(ValueConverter.typeOf(PdfIntContainer.class), ValueConverter.typeOf(FilteredNodeHandler.class));
        ConverterTable.converters.add(ValueConverter.typeOf(PdfPathObject.class), ValueConverter.typeOf(PolygonHandler.class));
        ConverterTable.converters.add(ValueConverter.typeOf(PdfShapeObject.class), ValueConverter.typeOf(BrushHandler.class));
        ConverterTable.converters.add(ValueConverter.typeOf(PdfFillObject.class), ValueConverter.typeOf(PathShapeHandler.class));
        // FrameBuffer nodes, which BoxConverters pairs with MapChunkReader, are paired here with
        // ImageHandler.
        ConverterTable.converters.add(ValueConverter.typeOf(FrameBuffer.class), ValueConverter.typeOf(ImageHandler.class));
        ConverterTable.converters.add(ValueConverter.typeOf(PdfStrokeObject.class), ValueConverter.typeOf(CanvasHandler.class));
        ConverterTable.converters.add(ValueConverter.typeOf(PdfIndexedPoints.class), ValueConverter.typeOf(ClipHandler.class));
        ConverterTable.converters.add(ValueConverter.typeOf(PdfSizeObject.class), ValueConverter.typeOf(ReferenceHandler.class));
    }

    /**
     * Finds a handler for specified node.
     * @param node the node to process.
     * @return the NodeHandler instance.
     */
    public static NodeHandler findDecoder(PdfNode node) {
        // The fallback EmptyHandler is created on each call, so every node gets a handler object
        // and callers need no null check.
        return ConverterTable.converters.containsKey(ArrayUtil.keyOf(node))? (NodeHandler)ReflectionUtil.invokeVarargs(ConverterTable.converters.getValue(ArrayUtil.keyOf(node))):new EmptyHandler();
    }
}
