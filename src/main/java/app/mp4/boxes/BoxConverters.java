/*
 * Maps each node type to the chunk reader type that handles it and creates a reader for a given
 * node on request. A static initializer fills the public converters dictionary with 26 pairs when
 * the class is first used. findConverter derives a key from the node with ArrayUtil.keyOf. When
 * that key is registered, it passes the mapped reader type to ReflectionUtil.invokeVarargs and
 * returns the result as a ChunkReader. Nodes whose key is not registered get null, so callers must
 * check the result. Most node types that BoxRegistry creates from box codes have a reader here.
 */
package app.mp4.boxes;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ReflectionUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import app.render.buffer.FrameBuffer;
import app.loader.chunk.BitmapReader;
import app.imaging.engine.core.impl.formats.chunk.BoundingBoxReader;
import app.imaging.engine.core.impl.formats.chunk.ByteStringReader;
import app.loader.chunk.ChunkReader;
import app.imaging.engine.core.impl.formats.chunk.ColorReader;
import app.imaging.engine.core.impl.formats.chunk.FieldListReader;
import app.imaging.engine.core.impl.formats.chunk.FillReader;
import app.imaging.engine.core.impl.formats.chunk.FormFieldReader;
import app.imaging.engine.core.impl.formats.chunk.HeaderReader;
import app.imaging.engine.core.impl.formats.chunk.IndexedPointsReader;
import app.imaging.engine.core.impl.formats.chunk.LinkListReader;
import app.imaging.engine.core.impl.formats.chunk.LongReader;
import app.loader.chunk.MapChunkReader;
import app.imaging.engine.core.impl.formats.chunk.MatrixReader;
import app.imaging.engine.core.impl.formats.chunk.NameReader;
import app.imaging.engine.core.impl.formats.chunk.PageNumberReader;
import app.imaging.engine.core.impl.formats.chunk.PathReader;
import app.imaging.engine.core.impl.formats.chunk.PointReader;
import app.imaging.engine.core.impl.formats.chunk.RecordReader;
import app.imaging.engine.core.impl.formats.chunk.ResourceReader;
import app.imaging.engine.core.impl.formats.chunk.ShapeReader;
import app.imaging.engine.core.impl.formats.chunk.SizeReader;
import app.imaging.engine.core.impl.formats.chunk.StrokeReader;
import app.imaging.engine.core.impl.formats.chunk.StyleReader;
import app.imaging.engine.core.impl.formats.chunk.TextReader;
import app.imaging.engine.core.impl.formats.chunk.TrailerReader;
import app.imaging.engine.core.impl.formats.chunk.TransformReader;
import a.a.a.x5.b.a.convert.ValueConverter;
import pdf.cos.objects.PdfBoundingBox;
import pdf.cos.objects.PdfByteString;
import pdf.cos.objects.PdfContentStream;
import pdf.cos.objects.PdfFieldList;
import pdf.cos.objects.PdfFillObject;
import pdf.cos.objects.PdfFormField;
import pdf.cos.objects.PdfHeader;
import pdf.cos.objects.PdfImageData;
import pdf.cos.objects.PdfIndexedPoints;
import pdf.cos.objects.PdfLinkList;
import pdf.cos.objects.PdfLongObject;
import pdf.cos.objects.PdfMatrixObject;
import pdf.cos.objects.PdfNameObject;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfPageNumber;
import pdf.cos.objects.PdfPathObject;
import pdf.cos.objects.PdfPoint;
import pdf.cos.objects.PdfRecord;
import pdf.cos.objects.PdfResourceCollection;
import pdf.cos.objects.PdfShapeObject;
import pdf.cos.objects.PdfSizeObject;
import pdf.cos.objects.PdfStrokeObject;
import pdf.cos.objects.PdfStyleObject;
import pdf.cos.objects.PdfTextObject;
import pdf.cos.objects.PdfTrailer;
import pdf.cos.objects.PdfTransform;

/**
 * Holds only static state and static lookups.
 */
public final class BoxConverters {
    /**
     * Public and mutable, so entries can be added or replaced after startup; a node is found only
     * if keyOf returns a key equal to a TypeInfo that typeOf produced here.
     */
    public static final HashDictionary<TypeInfo, TypeInfo> converters = new HashDictionary<>();

    static {
        // Each entry has its own node type. The BoxRegistry types PdfPropertyObject, PdfComment,
        // PdfReference, PdfGroupContainer, PdfArrayList and PdfGroup have no entry here, so nodes
        // of those types get no reader from findConverter.
        converters.add(ValueConverter.typeOf(PdfHeader.class), ValueConverter.typeOf(HeaderReader.class));
        converters.add(ValueConverter.typeOf(PdfPoint.class), ValueConverter.typeOf(PointReader.class));
        converters.add(ValueConverter.typeOf(PdfRecord.class), ValueConverter.typeOf(RecordReader.class));
        converters.add(ValueConverter.typeOf(PdfStyleObject.class), ValueConverter.typeOf(StyleReader.class));
        converters.add(ValueConverter.typeOf(PdfFormField.class), ValueConverter.typeOf(FormFieldReader.class));
        converters.add(ValueConverter.typeOf(PdfLongObject.class), ValueConverter.typeOf(LongReader.class));
        converters.add(ValueConverter.typeOf(PdfBoundingBox.class), ValueConverter.typeOf(BoundingBoxReader.class));
        converters.add(ValueConverter.typeOf(PdfSizeObject.class), ValueConverter.typeOf(SizeReader.class));
        converters.add(ValueConverter.typeOf(PdfIndexedPoints.class), ValueConverter.typeOf(IndexedPointsReader.class));
        converters.add(ValueConverter.typeOf(PdfResourceCollection.class), ValueConverter.typeOf(ResourceReader.class));
        converters.add(ValueConverter.typeOf(PdfTextObject.class), ValueConverter.typeOf(TextReader.class));
        converters.add(ValueConverter.typeOf(PdfMatrixObject.class), ValueConverter.typeOf(MatrixReader.class));
        converters.add(ValueConverter.typeOf(PdfPathObject.class), ValueConverter.typeOf(PathReader.class));
        converters.add(ValueConverter.typeOf(PdfShapeObject.class), ValueConverter.typeOf(ShapeReader.class));
        converters.add(ValueConverter.typeOf(PdfFillObject.class), ValueConverter.typeOf(FillReader.class));
        // Image data nodes are paired with BitmapReader, one of the two readers imported from the
        // loader package rather than from the formats chunk package.
        converters.add(ValueConverter.typeOf(PdfImageData.class), ValueConverter.typeOf(BitmapReader.class));
        // FrameBuffer is registered by BoxRegistry under code 5 from version 400 on and under code
        // 4 before that; its nodes are read by MapChunkReader.
        converters.add(ValueConverter.typeOf(FrameBuffer.class), ValueConverter.typeOf(MapChunkReader.class));
        converters.add(ValueConverter.typeOf(PdfFieldList.class), ValueConverter.typeOf(FieldListReader.class));
        converters.add(ValueConverter.typeOf(PdfStrokeObject.class), ValueConverter.typeOf(StrokeReader.class));
        converters.add(ValueConverter.typeOf(PdfTrailer.class), ValueConverter.typeOf(TrailerReader.class));
        converters.add(ValueConverter.typeOf(PdfNameObject.class), ValueConverter.typeOf(NameReader.class));
        converters.add(ValueConverter.typeOf(PdfPageNumber.class), ValueConverter.typeOf(PageNumberReader.class));
        converters.add(ValueConverter.typeOf(PdfLinkList.class), ValueConverter.typeOf(LinkListReader.class));
        converters.add(ValueConverter.typeOf(PdfContentStream.class), ValueConverter.typeOf(ColorReader.class));
        converters.add(ValueConverter.typeOf(PdfByteString.class), ValueConverter.typeOf(ByteStringReader.class));
        // PdfTransform is the type BoxRegistry registers under code 11000, which does not depend
        // on the version.
        converters.add(ValueConverter.typeOf(PdfTransform.class), ValueConverter.typeOf(TransformReader.class));
    }

    public static ChunkReader findConverter(PdfNode node) {
        // keyOf is computed twice, once for the presence check and once for the lookup. A reader
        // is built only for a registered key, and the null return is the only sign that none
        // exists.
        return BoxConverters.converters.containsKey(ArrayUtil.keyOf(node)) ? (ChunkReader)ReflectionUtil.invokeVarargs(BoxConverters.converters.getValue(ArrayUtil.keyOf(node))) : null;
    }
}
