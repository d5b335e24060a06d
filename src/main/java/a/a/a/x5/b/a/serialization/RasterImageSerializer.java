/*
 * Serializes a StrokeStyle as a fixed binary sequence. A presence flag comes first, then width,
 * line cap, join, blend mode and z-order. Next come the stroke and fill paints, miter limit, start
 * index, transform, shape kind, shape, end index, miter length and the two dash arrays. read must
 * consume these fields in exactly the order and types write produces them, so any field added to
 * one method must be added to the other at the same place. Paints, the transform and the arrays go
 * through the serializers registered for ColorSpec, Transform2D and float[]; the shape goes
 * through AnnotationCodec.
 */
package a.a.a.x5.b.a.serialization;

import app.base.util.AnnotationCodec;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.ColorSpec;
import app.imaging.ScalableElement;
import app.imaging.StrokeStyle;
import app.imaging.Transform2D;

public class RasterImageSerializer implements Serializer {

    //region Implementation
    @Override
    public final void write(Object value, BinaryWriter wr) {

        // A single false flag encodes null, and read returns null on it without reading further.
        wr.writeBoolean(value != null);
        if (value == null) {
            return;
        }

        //write in stream only important data
        StrokeStyle style = (StrokeStyle) value;
        wr.writeFloat(style.getWidth());
        wr.writeInt32(style.getLineCap());
        wr.writeInt32(style.getLineJoin());
        wr.writeInt32(style.getBlendMode());
        wr.writeInt32(style.getZOrder());

        // The same ColorSpec serializer writes both paints, stroke first and then fill, and read
        // expects that order.
        Serializer colorSerializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(ColorSpec.class));
        colorSerializer.write(style.getStrokePaint(), wr);
        colorSerializer.write(style.getFillPaint(), wr);
        wr.writeFloat(style.getMiterLimit());
        wr.writeInt32(style.getStartIndex());

        Serializer transformSerializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(Transform2D.class));
        transformSerializer.write(style.getTransform(), wr);
        wr.writeInt32(style.getShapeKind());

        // The shape is written by AnnotationCodec with the declared type ScalableElement rather
        // than by a registered serializer.
        AnnotationCodec.encodeValue(style.getShape(), ValueConverter.typeOf(ScalableElement.class), wr);
        wr.writeInt32(style.getEndIndex());
        wr.writeFloat(style.getMiterLength());

        // The dash pattern is written before the dash scales, and read takes them back in that
        // order.
        Serializer floatArraySerializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(float[].class));
        floatArraySerializer.write(style.getDashPattern(), wr);
        floatArraySerializer.write(style.getDashScales(), wr);
    }


    @Override
    public final Object read(BinaryReader rd) {

        boolean hasData = rd.readBoolean();
        if (!hasData) {
            return null;
        }

        float width = rd.readFloat();
        int lineCap = rd.readInt32();
        int lineJoin = rd.readInt32();
        int blendMode = rd.readInt32();
        int zOrder = rd.readInt32();

        Serializer colorSerializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(ColorSpec.class));
        ColorSpec strokePaint = (ColorSpec) colorSerializer.read(rd);
        ColorSpec fillPaint = (ColorSpec) colorSerializer.read(rd);
        float miterLimit = rd.readFloat();
        int startIndex = rd.readInt32();

        Serializer transformSerializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(Transform2D.class));
        Transform2D transform = (Transform2D) transformSerializer.read(rd);
        int shapeKind = rd.readInt32();
        ScalableElement shape = (ScalableElement) AnnotationCodec.decodeValue(ValueConverter.typeOf(ScalableElement.class), rd);
        int endIndex = rd.readInt32();
        float miterLength = rd.readFloat();

        Serializer floatArraySerializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(float[].class));
        float[] dashPattern = ValueConverter.castTo(floatArraySerializer.read(rd), float[].class);
        float[] dashScales = ValueConverter.castTo(floatArraySerializer.read(rd), float[].class);

        // The style is constructed from the shape and width. The remaining fields are applied
        // afterwards, so they override whatever the constructor set.
        StrokeStyle style = new StrokeStyle(shape, width);
        style.setLineCap(lineCap);
        style.setLineJoin(lineJoin);
        style.setBlendMode(blendMode);
        style.setZOrder(zOrder);
        style.setStrokePaint(strokePaint);
        style.setFillPaint(fillPaint);
        style.setMiterLimit(miterLimit);
        style.setStartIndex(startIndex);
        style.setEndIndex(endIndex);
        style.setMiterLength(miterLength);
        style.setDashScales(dashScales);


        // The transform and dash pattern are applied only when non-null, which keeps the
        // constructor's values otherwise. The dash scales are set even when null.
        if (transform != null) {
            style.setTransform(transform);
        }
        if (dashPattern != null) {
            style.setDashPattern(dashPattern);
        }

        return style;
    }
    //endregion
}
