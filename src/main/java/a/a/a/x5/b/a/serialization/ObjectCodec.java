/*
 * Converts a fixed set of render effect objects to a binary stream and back. write emits a
 * presence flag, then the runtime type's description, then that type's fields. read takes the same
 * three steps in reverse, builds a new instance of the named type and fills it. Nearly every field
 * goes through the serializer that SerializerRegistry returns for its type. Each layout ends with
 * one of two tails: writeRefFields (brush, then the common block) or writeExtendedFields (shape,
 * then the common block). Some branches write the common block directly instead. Every read branch
 * must consume values in exactly the order its write branch produced them.
 */
package a.a.a.x5.b.a.serialization;

import static a.a.a.x5.b.a.convert.ValueConverter.typeOf;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.render.effects.BaseEffect;
import app.render.effects.BitmapEffect;
import app.render.effects.ClearEffect;
import app.render.effects.ClipEffect;
import app.render.effects.ClipPathEffect;
import app.render.effects.ColorFilterEffect;
import app.render.effects.FillEffect;
import app.render.effects.FilterEffect;
import app.render.effects.GradientEffect;
import app.render.effects.ImageEffect;
import app.render.effects.MaskEffect;
import app.render.effects.OffsetEffect;
import app.render.effects.PointsEffect;
import app.render.effects.PolygonEffect;
import app.render.effects.ResetEffect;
import app.render.effects.ScaleEffect;
import app.render.effects.ShadowEffect;
import app.render.effects.ShadowBlurEffect;
import app.render.effects.ShapeEffect;
import app.render.effects.SimpleEffect;
import app.render.effects.DashEffect;
import app.render.effects.PaintEffect;
import app.render.effects.StrokeEffect;
import app.render.effects.QuadEffect;
import app.render.effects.LineEffect;
import app.render.effects.GradientStops;
import app.render.effects.TextEffect;
import app.render.effects.AntialiasTextEffect;
import app.base.util.AnnotationCodec;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import app.imaging.FigureGroup;
import app.imaging.FloatRect;
import app.imaging.FontDescriptor;
import app.imaging.PathGeometry;
import app.imaging.RasterImage;
import app.imaging.PairAdjuster;
import app.imaging.Transform2D;
import app.imaging.StringFormat;
import app.imaging.StrokeStyle;
import app.imaging.FloatPoint;
import app.imaging.ScalableElement;
import app.imaging.Color2;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.array.StringUtils2;

/**
 * Has no fields, so the instance holds no state between calls. All per-object work happens in the
 * two dispatching methods and the private helpers they share.
 */
public class ObjectCodec implements Serializer
{
	/**
	 * Used by both the TextEffect and the AntialiasTextEffect read branches. It consumes the text
	 * layout: a rectangle, a font, a string format, the text string, and then the shape and common
	 * block through readExtendedFields. This is the order the text branch of write produces.
	 */
	private void readInfoFields(TextEffect effect, BinaryReader reader)
	{
		// The rectangle is passed through castNonNull and then cloneRect before it is stored.
		// Every rectangle read in this class follows that pattern.
		effect.setMatrix(ValueConverter.castNonNull(SerializerRegistry.getSerializer(typeOf(FloatRect.class)).read(reader), FloatRect.class).cloneRect());
		effect.setFont((FontDescriptor)SerializerRegistry.getSerializer(typeOf(FontDescriptor.class)).read(reader));
		effect.setFontContext((StringFormat)SerializerRegistry.getSerializer(typeOf(StringFormat.class)).read(reader));
		effect.setText((String)SerializerRegistry.getSerializer(typeOf(String.class)).read(reader));
		readExtendedFields(effect, reader);
	}

	/**
	 * Every layout ends with this block: four int32 settings (compositing quality, interpolation
	 * mode, smoothing mode, text rendering hint), then the clip path, then the geometry transform. It must stay byte-for-byte the reverse of
	 * writeCommonFields.
	 */
	private static void readCommonFields(BaseEffect effect, BinaryReader reader)
	{
		// All four settings are plain int32 values, so swapping two reads would not fail. It would
		// assign each value to the wrong setting without any error.
		effect.setCompositingQuality(reader.readInt32());
		effect.setInterpolationMode(reader.readInt32());
		effect.setSmoothingMode(reader.readInt32());
		effect.setTextRenderingHint(reader.readInt32());
		// The clip path and the transform come after the four ints. Their serializers do their own
		// framing, so no length is written here.
		effect.setClipPath((PathGeometry)SerializerRegistry.getSerializer(typeOf(PathGeometry.class)).read(reader));
		effect.setGeometryTransform((Transform2D)SerializerRegistry.getSerializer(typeOf(Transform2D.class)).read(reader));
	}

	/**
	 * Every write branch ends here, either directly or through writeRefFields or
	 * writeExtendedFields. For example, a ResetEffect stream is: flag, type name, colour, 16 bytes
	 * for the four int32 settings, clip path, transform.
	 */
	private static void writeCommonFields(BaseEffect effect, BinaryWriter writer)
	{
		writer.writeInt32(effect.getCompositingQuality());
		writer.writeInt32(effect.getInterpolationMode());
		writer.writeInt32(effect.getSmoothingMode());
		writer.writeInt32(effect.getTextRenderingHint());
		SerializerRegistry.getSerializer(typeOf(PathGeometry.class)).write(effect.getClipPath(), writer);
		SerializerRegistry.getSerializer(typeOf(Transform2D.class)).write(effect.getGeometryTransform(), writer);
	}

	/**
	 * The shape is decoded with AnnotationCodec against the declared type ScalableElement instead
	 * of through SerializerRegistry. After the shape comes the shared common block. The branches
	 * that use this tail are text, polygon, mask, clip path, shadow blur, dash, scale and image.
	 */
	private void readExtendedFields(ShapeEffect effect, BinaryReader reader)
	{
		effect.setShape((ScalableElement)AnnotationCodec.decodeValue(typeOf(ScalableElement.class), reader));
		readCommonFields(effect, reader);
	}

	private void writeExtendedFields(ShapeEffect effect, BinaryWriter writer)
	{
		// This is the encoding side of readExtendedFields, and it must use the same declared type
		// so the two codecs agree.
		AnnotationCodec.encodeValue(effect.getShape(), typeOf(ScalableElement.class), writer);
		writeCommonFields(effect, writer);
	}

	/**
	 * The brush is read with the StrokeStyle serializer before the common block. This tail is used
	 * by the stroke, quad, gradient stops, line, bitmap, gradient, clip, offset, points and colour
	 * filter branches.
	 */
	private void readRefFields(PaintEffect effect, BinaryReader reader)
	{
		effect.setBrush((StrokeStyle)SerializerRegistry.getSerializer(typeOf(StrokeStyle.class)).read(reader));
		readCommonFields(effect, reader);
	}

	private void writeRefFields(PaintEffect effect, BinaryWriter writer)
	{
		SerializerRegistry.getSerializer(typeOf(StrokeStyle.class)).write(effect.getBrush(), writer);
		writeCommonFields(effect, writer);
	}

	/**
	 * Used by both LineEffect and GradientStops, which share one write branch. The layout is a
	 * FloatPoint array, one float, and then the brush and common tail.
	 */
	private void readArrayFields(GradientStops effect, BinaryReader reader)
	{
		// Every FloatPoint array read in this class goes through castTo rather than castNonNull.
		effect.setStops(ValueConverter.castTo(SerializerRegistry.getSerializer(typeOf(FloatPoint[].class)).read(reader), FloatPoint[].class));
		effect.setOffset(reader.readFloat());
		readRefFields(effect, reader);
	}

	/**
	 * Shared by the ShadowEffect, FillEffect and ClearEffect read branches, which together mirror
	 * a single write branch. The layout is a kernel, an int32 spread, two rectangles, a raster
	 * source, and then the common block.
	 */
	private void readCollectionFields(ShadowEffect effect, BinaryReader reader)
	{
		effect.setKernel((PairAdjuster)SerializerRegistry.getSerializer(typeOf(PairAdjuster.class)).read(reader));
		effect.setSpread(reader.readInt32());
		// One serializer instance is reused for both rectangles. The matrix must come first and
		// the shadow matrix second, as on the write side.
		Serializer serializer = SerializerRegistry.getSerializer(typeOf(FloatRect.class));
		effect.setMatrix(ValueConverter.castNonNull(serializer.read(reader), FloatRect.class).cloneRect());
		effect.setShadowMatrix(ValueConverter.castNonNull(serializer.read(reader), FloatRect.class).cloneRect());
		effect.setSource((RasterImage)SerializerRegistry.getSerializer(typeOf(RasterImage.class)).read(reader));
		readCommonFields(effect, reader);
	}

	/**
	 * When obj is null, the output is a single false boolean, and read returns null after
	 * consuming only that flag. Otherwise the branch is chosen by comparing the object's TypeInfo
	 * against each listed type with ==. A type that matches no branch reaches the final exception
	 * after the flag and the type name have already been written.
	 */
	@Override
	public final void write(Object obj, BinaryWriter writer)
	{
		// A presence flag, then the concrete type name, then the fields of that type
		writer.writeBoolean(obj != null);
		if (obj == null)
			return;

		TypeInfo type = ArrayUtil.getType(obj);
		// read restores the type with TypeInfo.forName on this string, so the description must be
		// one that forName resolves back to the same TypeInfo.
		writer.writeString(type.getDescription());
		if (type == typeOf(ResetEffect.class))
		{
			// ResetEffect is handled through its SimpleEffect view. The graphics state colour is
			// followed directly by the common block, with no brush or shape in between.
			SimpleEffect effect = (SimpleEffect)obj;
			SerializerRegistry.getSerializer(typeOf(Color2.class)).write(effect.getGraphicsState().cloneColor(), writer);
			writeCommonFields(effect, writer);
		}
		else if (type == typeOf(StrokeEffect.class))
		{
			StrokeEffect effect = (StrokeEffect)obj;
			// The layout is a rectangle, then blur X and blur Y as two floats, then the brush and
			// common tail. The stroke read branch consumes exactly this sequence.
			SerializerRegistry.getSerializer(typeOf(FloatRect.class)).write(effect.getMatrix().cloneRect(), writer);
			writer.writeFloat(effect.getBlurX());
			writer.writeFloat(effect.getBlurY());
			writeRefFields(effect, writer);
		}
		else if (type == typeOf(QuadEffect.class))
		{
			QuadEffect effect = (QuadEffect)obj;
			// A single FloatPoint serializer writes all four corners in the fixed order A, B, C,
			// D. read assigns them back in that same order.
			Serializer serializer = SerializerRegistry.getSerializer(typeOf(FloatPoint.class));
			serializer.write(effect.getPointA().clonePoint(), writer);
			serializer.write(effect.getPointB().clonePoint(), writer);
			serializer.write(effect.getPointC().clonePoint(), writer);
			serializer.write(effect.getPointD().clonePoint(), writer);
			writeRefFields(effect, writer);
		}
		else if (type == typeOf(GradientStops.class) || type == typeOf(LineEffect.class))
		{
			// This branch serves two types, and it casts to GradientStops. The read side has a
			// separate branch for each type, so each one comes back as its own class.
			GradientStops effect = (GradientStops)obj;
			SerializerRegistry.getSerializer(typeOf(FloatPoint[].class)).write(effect.getStops(), writer);
			writer.writeFloat(effect.getSmoothingMode());
			writeRefFields(effect, writer);
		}
		else if (type == typeOf(BitmapEffect.class))
		{
			BitmapEffect effect = (BitmapEffect)obj;
			// The bitmap layout is just the transform rectangle ahead of the brush and common
			// tail.
			SerializerRegistry.getSerializer(typeOf(FloatRect.class)).write(effect.getTransform().cloneRect(), writer);
			writeRefFields(effect, writer);
		}
		else if (type == typeOf(ShadowEffect.class) || type == typeOf(FillEffect.class) || type == typeOf(ClearEffect.class))
		{
			// ShadowEffect, FillEffect and ClearEffect share this branch and are cast to
			// ShadowEffect. The layout is the one readCollectionFields consumes: kernel, spread,
			// matrix, shadow matrix, source, then the common block.
			ShadowEffect effect = (ShadowEffect)obj;
			SerializerRegistry.getSerializer(typeOf(PairAdjuster.class)).write(effect.getKernel(), writer);
			writer.writeInt32(effect.getSpread());
			Serializer serializer = SerializerRegistry.getSerializer(typeOf(FloatRect.class));
			serializer.write(effect.getMatrix().cloneRect(), writer);
			serializer.write(effect.getShadowMatrix().cloneRect(), writer);
			SerializerRegistry.getSerializer(typeOf(RasterImage.class)).write(effect.getSource(), writer);
			writeCommonFields(effect, writer);
		}
		else if (type == typeOf(FilterEffect.class))
		{
			FilterEffect effect = (FilterEffect)obj;
			// This resembles the shadow layout, except it has an int32 sample count, a single
			// rectangle, and a vertex array before the source. The filter read branch consumes the
			// fields inline in the same order.
			SerializerRegistry.getSerializer(typeOf(PairAdjuster.class)).write(effect.getKernel(), writer);
			writer.writeInt32(effect.getSamples());
			SerializerRegistry.getSerializer(typeOf(FloatRect.class)).write(effect.getMatrix().cloneRect(), writer);
			SerializerRegistry.getSerializer(typeOf(FloatPoint[].class)).write(effect.getVertices(), writer);
			SerializerRegistry.getSerializer(typeOf(RasterImage.class)).write(effect.getSource(), writer);
			writeCommonFields(effect, writer);
		}
		else if (type == typeOf(GradientEffect.class))
		{
			GradientEffect effect = (GradientEffect)obj;
			// The start point is written before the end point, sharing one FloatPoint serializer.
			Serializer serializer = SerializerRegistry.getSerializer(typeOf(FloatPoint.class));
			serializer.write(effect.getStartPoint().clonePoint(), writer);
			serializer.write(effect.getEndPoint().clonePoint(), writer);
			writeRefFields(effect, writer);
		}
		else if (type == typeOf(ClipEffect.class))
		{
			ClipEffect effect = (ClipEffect)obj;
			// The clip group is written with the FigureGroup serializer and followed by the brush
			// tail. ClipPathEffect writes the same group but follows it with the shape tail, so
			// the two layouts differ after the group.
			SerializerRegistry.getSerializer(typeOf(FigureGroup.class)).write(effect.getClip(), writer);
			writeRefFields(effect, writer);
		}
		else if (type == typeOf(OffsetEffect.class))
		{
			OffsetEffect effect = (OffsetEffect)obj;
			// The layout is a rectangle, then offset X and Y as two floats, then the brush and
			// common tail.
			SerializerRegistry.getSerializer(typeOf(FloatRect.class)).write(effect.getMatrix().cloneRect(), writer);
			writer.writeFloat(effect.getOffsetX());
			writer.writeFloat(effect.getOffsetY());
			writeRefFields(effect, writer);
		}
		else if (type == typeOf(PointsEffect.class))
		{
			PointsEffect effect = (PointsEffect)obj;
			// The points array is the only field ahead of the brush and common tail.
			SerializerRegistry.getSerializer(typeOf(FloatPoint[].class)).write(effect.getPoints(), writer);
			writeRefFields(effect, writer);
		}
		else if (type == typeOf(ColorFilterEffect.class))
		{
			ColorFilterEffect effect = (ColorFilterEffect)obj;
			// A single rectangle precedes the brush and common tail.
			SerializerRegistry.getSerializer(typeOf(FloatRect.class)).write(effect.getMatrix().cloneRect(), writer);
			writeRefFields(effect, writer);
		}
		else if (type == typeOf(TextEffect.class) || type == typeOf(AntialiasTextEffect.class))
		{
			TextEffect effect = (TextEffect)obj;
			// This produces the layout that readInfoFields consumes: rectangle, font, string
			// format, text, then the shape and common block. It covers both text effect types.
			SerializerRegistry.getSerializer(typeOf(FloatRect.class)).write(effect.getMatrix().cloneRect(), writer);
			SerializerRegistry.getSerializer(typeOf(FontDescriptor.class)).write(effect.getFont(), writer);
			SerializerRegistry.getSerializer(typeOf(StringFormat.class)).write(effect.getFontContext(), writer);
			SerializerRegistry.getSerializer(typeOf(String.class)).write(effect.getText(), writer);
			writeExtendedFields(effect, writer);
		}
		else if (type == typeOf(PolygonEffect.class))
		{
			PolygonEffect effect = (PolygonEffect)obj;
			// The vertex count is stored as its own int32 ahead of the array. read restores the
			// count and the array separately.
			writer.writeInt32(effect.getVertexCount());
			SerializerRegistry.getSerializer(typeOf(FloatPoint[].class)).write(effect.getVertices(), writer);
			writer.writeFloat(effect.getCompositingQuality());
			writeExtendedFields(effect, writer);
		}
		else if (type == typeOf(MaskEffect.class))
		{
			MaskEffect effect = (MaskEffect)obj;
			// A single rectangle precedes the shape and common tail.
			SerializerRegistry.getSerializer(typeOf(FloatRect.class)).write(effect.getMatrix().cloneRect(), writer);
			writeExtendedFields(effect, writer);
		}
		else if (type == typeOf(ClipPathEffect.class))
		{
			ClipPathEffect effect = (ClipPathEffect)obj;
			// The clip group is followed by the shape and common tail.
			SerializerRegistry.getSerializer(typeOf(FigureGroup.class)).write(effect.getClip(), writer);
			writeExtendedFields(effect, writer);
		}		
		else if (type == typeOf(ShadowBlurEffect.class))
		{
			ShadowBlurEffect effect = (ShadowBlurEffect)obj;
			// The layout is a rectangle, then sigma X and sigma Y as two floats, then the shape
			// and common tail.
			SerializerRegistry.getSerializer(typeOf(FloatRect.class)).write(effect.getMatrix().cloneRect(), writer);
			writer.writeFloat(effect.getSigmaX());
			writer.writeFloat(effect.getSigmaY());
			writeExtendedFields(effect, writer);
		}
		else if (type == typeOf(DashEffect.class))
		{
			DashEffect effect = (DashEffect)obj;
			// The int32 phase is written before the dash array, and read consumes them in that
			// order.
			writer.writeInt32(effect.getPhase());
			SerializerRegistry.getSerializer(typeOf(FloatPoint[].class)).write(effect.getDashes(), writer);
			writeExtendedFields(effect, writer);
		}
		else if (type == typeOf(ScaleEffect.class))
		{
			ScaleEffect effect = (ScaleEffect)obj;
			SerializerRegistry.getSerializer(typeOf(FloatRect.class)).write(effect.getMatrix().cloneRect(), writer);
			// A single rectangle precedes the shape and common tail.
			writeExtendedFields(effect, writer);
		}
		else if (type == typeOf(ImageEffect.class))
		{
			ImageEffect effect = (ImageEffect)obj;
			// The paint uses the same PathGeometry serializer as the clip path in the common
			// block.
			SerializerRegistry.getSerializer(typeOf(PathGeometry.class)).write(effect.getPaint(), writer);
			writeExtendedFields(effect, writer);
		}
		else
		{
			// The message names this codec's type and the unmatched type.
			throw new UnsupportedFormatException(StringUtils2.formatMessage("The {0} does not supported serialize operation for objects with type {1}.", ArrayUtil.getType(this).getName(), type.getName()));
		}
	}

	/**
	 * A false flag returns null and consumes nothing more. Otherwise the type string selects a
	 * branch, which constructs that exact class and fills it in write's field order. Types that
	 * share one write branch get one read branch each, so the concrete class survives the round
	 * trip.
	 */
	@Override
	public final Object read(BinaryReader reader)
	{
		if (!reader.readBoolean())
			return null;

		// The type string written by write is resolved back to a TypeInfo here before the branch
		// comparisons.
		TypeInfo type = TypeInfo.forName(reader.readString());
		if (type == typeOf(ResetEffect.class))
		{
			// The graphics state is the first value in the stream after the type name.
			SimpleEffect effect = new ResetEffect();
			effect.setGraphicsState(ValueConverter.castNonNull(SerializerRegistry.getSerializer(typeOf(Color2.class)).read(reader), Color2.class).cloneColor());
			readCommonFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(StrokeEffect.class))
		{
			StrokeEffect effect = new StrokeEffect();
			// The stroke fields are consumed in the order write produced them: rectangle, blur X,
			// blur Y, then the brush tail.
			effect.setMatrix(ValueConverter.castNonNull(SerializerRegistry.getSerializer(typeOf(FloatRect.class)).read(reader), FloatRect.class).cloneRect());
			effect.setBlurX(reader.readFloat());
			effect.setBlurY(reader.readFloat());
			readRefFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(QuadEffect.class))
		{
			QuadEffect effect = new QuadEffect();
			Serializer serializer = SerializerRegistry.getSerializer(typeOf(FloatPoint.class));
			// The four corners are read back in the order A, B, C, D to match the write side.
			effect.setPointA(ValueConverter.castNonNull(serializer.read(reader), FloatPoint.class).clonePoint());
			effect.setPointB(ValueConverter.castNonNull(serializer.read(reader), FloatPoint.class).clonePoint());
			effect.setPointC(ValueConverter.castNonNull(serializer.read(reader), FloatPoint.class).clonePoint());
			effect.setPointD(ValueConverter.castNonNull(serializer.read(reader), FloatPoint.class).clonePoint());
			readRefFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(LineEffect.class))
		{
			LineEffect effect = new LineEffect();
			// The line and gradient stops branches differ only in the class they construct. Both
			// read the same layout through readArrayFields.
			readArrayFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(GradientStops.class))
		{
			GradientStops effect = new GradientStops();
			readArrayFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(BitmapEffect.class))
		{
			BitmapEffect effect = new BitmapEffect();
			// The bitmap transform rectangle is read ahead of the brush tail.
			effect.setTransform(ValueConverter.castNonNull(SerializerRegistry.getSerializer(typeOf(FloatRect.class)).read(reader), FloatRect.class).cloneRect());
			readRefFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(ShadowEffect.class))
		{
			ShadowEffect effect = new ShadowEffect();
			// The shadow, fill and clear branches differ only in the class they construct. Each
			// one delegates to readCollectionFields.
			readCollectionFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(FilterEffect.class))
		{
			FilterEffect effect = new FilterEffect();
			// The filter fields are read inline in write's order: kernel, samples, matrix,
			// vertices, source, common block.
			effect.setKernel((PairAdjuster)SerializerRegistry.getSerializer(typeOf(PairAdjuster.class)).read(reader));
			effect.setSamples(reader.readInt32());
			effect.setMatrix(ValueConverter.castNonNull(SerializerRegistry.getSerializer(typeOf(FloatRect.class)).read(reader), FloatRect.class).cloneRect());
			effect.setVertices(ValueConverter.castTo(SerializerRegistry.getSerializer(typeOf(FloatPoint[].class)).read(reader), FloatPoint[].class));
			effect.setSource((RasterImage)SerializerRegistry.getSerializer(typeOf(RasterImage.class)).read(reader));
			readCommonFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(FillEffect.class))
		{
			FillEffect effect = new FillEffect();
			readCollectionFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(ClearEffect.class))
		{
			ClearEffect effect = new ClearEffect();
			readCollectionFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(GradientEffect.class))
		{
			GradientEffect effect = new GradientEffect();
			Serializer serializer = SerializerRegistry.getSerializer(typeOf(FloatPoint.class));
			// The start point is read before the end point.
			effect.setStartPoint(ValueConverter.castNonNull(serializer.read(reader), FloatPoint.class).clonePoint());
			effect.setEndPoint(ValueConverter.castNonNull(serializer.read(reader), FloatPoint.class).clonePoint());
			readRefFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(ClipEffect.class))
		{
			ClipEffect effect = new ClipEffect();
			// The clip group is read ahead of the brush tail.
			effect.setClip((FigureGroup)SerializerRegistry.getSerializer(typeOf(FigureGroup.class)).read(reader));
			readRefFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(OffsetEffect.class))
		{
			OffsetEffect effect = new OffsetEffect();
			// The offset layout is a rectangle, then two floats, then the brush tail.
			effect.setMatrix(ValueConverter.castNonNull(SerializerRegistry.getSerializer(typeOf(FloatRect.class)).read(reader), FloatRect.class).cloneRect());
			effect.setOffsetX(reader.readFloat());
			effect.setOffsetY(reader.readFloat());
			readRefFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(PointsEffect.class))
		{
			PointsEffect effect = new PointsEffect();
			// The points array is read ahead of the brush tail.
			effect.setPoints(ValueConverter.castTo(SerializerRegistry.getSerializer(typeOf(FloatPoint[].class)).read(reader), FloatPoint[].class));
			readRefFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(ColorFilterEffect.class))
		{
			ColorFilterEffect effect = new ColorFilterEffect();
			// The colour filter reads one rectangle ahead of the brush tail.
			effect.setMatrix(ValueConverter.castNonNull(SerializerRegistry.getSerializer(typeOf(FloatRect.class)).read(reader), FloatRect.class).cloneRect());
			readRefFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(TextEffect.class))
		{
			TextEffect effect = new TextEffect();
			// Both text types share readInfoFields, which ends in the shape and common tail.
			readInfoFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(AntialiasTextEffect.class))
		{
			AntialiasTextEffect effect = new AntialiasTextEffect();
			readInfoFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(PolygonEffect.class))
		{
			PolygonEffect effect = new PolygonEffect();
			// The vertex count comes first, then the array and a float, then the shape tail.
			effect.setVertexCount(reader.readInt32());
			effect.setVertices(ValueConverter.castTo(SerializerRegistry.getSerializer(typeOf(FloatPoint[].class)).read(reader), FloatPoint[].class));
			effect.setWidth(reader.readFloat());
			readExtendedFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(MaskEffect.class))
		{
			MaskEffect effect = new MaskEffect();
			// The mask reads one rectangle ahead of the shape tail.
			effect.setMatrix(ValueConverter.castNonNull(SerializerRegistry.getSerializer(typeOf(FloatRect.class)).read(reader), FloatRect.class).cloneRect());
			readExtendedFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(ClipPathEffect.class))
		{
			ClipPathEffect effect = new ClipPathEffect();
			// The clip group is read ahead of the shape tail, not the brush tail.
			effect.setClip((FigureGroup)SerializerRegistry.getSerializer(typeOf(FigureGroup.class)).read(reader));
			readExtendedFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(ShadowBlurEffect.class))
		{
			ShadowBlurEffect effect = new ShadowBlurEffect();
			// The shadow blur reads a rectangle and then sigma X and sigma Y ahead of the shape
			// tail.
			effect.setMatrix(ValueConverter.castNonNull(SerializerRegistry.getSerializer(typeOf(FloatRect.class)).read(reader), FloatRect.class).cloneRect());
			effect.setSigmaX(reader.readFloat());
			effect.setSigmaY(reader.readFloat());
			readExtendedFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(DashEffect.class))
		{
			DashEffect effect = new DashEffect();
			// The phase precedes the dash array.
			effect.setPhase(reader.readInt32());
			effect.setDashes(ValueConverter.castTo(SerializerRegistry.getSerializer(typeOf(FloatPoint[].class)).read(reader), FloatPoint[].class));
			readExtendedFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(ScaleEffect.class))
		{
			ScaleEffect effect = new ScaleEffect();
			// The scale effect reads one rectangle ahead of the shape tail.
			effect.setMatrix(ValueConverter.castNonNull(SerializerRegistry.getSerializer(typeOf(FloatRect.class)).read(reader), FloatRect.class).cloneRect());
			readExtendedFields(effect, reader);
			return effect;
		}
		else if (type == typeOf(ImageEffect.class))
		{
			ImageEffect effect = new ImageEffect();
			// The paint is read with the PathGeometry serializer ahead of the shape tail.
			effect.setPaint((PathGeometry)SerializerRegistry.getSerializer(typeOf(PathGeometry.class)).read(reader));
			readExtendedFields(effect, reader);
			return effect;
		}
		else
		{
			// This throws once the flag and type string have been consumed, leaving the field
			// bytes of that object unread in the reader.
			throw new UnsupportedFormatException(StringUtils2.formatMessage("The {0} does not supported deserialize operation for objects with type {1}.", ArrayUtil.getType(this).getName(), type.getName()));
		}
	}
}
