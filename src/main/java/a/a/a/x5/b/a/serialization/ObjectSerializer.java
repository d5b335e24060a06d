package a.a.a.x5.b.a.serialization;

import app.imaging.Color2;
import app.imaging.FigureGroup;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.GlyphOffsets;
import app.imaging.GradientData;
import app.imaging.PairAdjuster;
import app.imaging.RasterImage;
import app.imaging.ScalableElement;
import app.imaging.Transform2D;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.serialization2.Serializer;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;
import shading.AbstractPaint;
import shading.AxialPaint;
import shading.ColorPaint;
import shading.GradientBase;
import shading.GradientPaint;
import shading.ImagePaint;
import shading.MeshPaint;
import shading.RadialPaint;
import shading.RenderPaint;
import shading.ShadingPaint;

/**
 * Implements an object serializer.
 */
public class ObjectSerializer implements Serializer
{
	/**
	 * Writes a pair of the {@code float[]} objects of the
	 * {@code GlyphOffsets} object to the binary stream.
	 *
	 * @param obj The input object that must be written to the binary stream.
	 * @param writer A binary writer that contains the data stream.
	 */
	private static void writePairFloats(GlyphOffsets obj, BinaryWriter writer)
	{
		// A presence flag, then the horizontal array before the vertical one. readPairFloats
		// mirrors this.
		writer.writeBoolean(obj != null);
		if (obj == null)
			return;

		Serializer serializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(float[].class));
		serializer.write(obj.getHorizontal(), writer);
		serializer.write(obj.getVertical(), writer);
	}

	/**
	 * Writes the scale of the object to the binary stream.
	 *
	 * @param obj The input object that must be written to the binary stream.
	 * @param writer A binary writer that contains the data stream.
	 */
	private static void writeScale(ScalableElement obj, BinaryWriter writer)
	{
		// Scale has no presence flag, so readScale must always be called at the same point.
		writer.writeFloat(obj.getScale());
	}

	/**
	 * Reads the scale of the object from the binary stream.
	 *
	 * @param obj The output object that must be read from the binary stream.
	 * @param reader A binary reader that contains the data stream.
	 */
	private static void readScale(ScalableElement obj, BinaryReader reader)
	{
		obj.setScale(reader.readFloat());
	}

	/**
	 * Writes the colors and the offsets of the {@code GradientData} object
	 * to the binary stream.
	 *
	 * @param obj The input object that must be written to the binary stream.
	 * @param writer A binary writer that contains the data stream.
	 */
	private static void writeZPair(GradientData obj, BinaryWriter writer)
	{
		// A presence flag, then the colour stops before the offsets. readZPair mirrors this.
		writer.writeBoolean(obj != null);
		if (obj == null)
			return;

		Serializer serializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(Color2[].class));
		serializer.write(obj.getStops(), writer);

		serializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(float[].class));
		serializer.write(obj.getOffsets(), writer);
	}

	/**
	 * Reads the rotation, the matrix and the scale of the paint from the
	 * binary stream.
	 *
	 * @param obj The output object that must be read from the binary stream.
	 * @param reader A binary reader that contains the data stream.
	 */
	private void readCommon(AbstractPaint obj, BinaryReader reader)
	{
		// Rotation, matrix, scale: the same order as writeCommon.
		obj.setRotation(reader.readInt32());

		Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Transform2D.class));
		Transform2D matrix = (Transform2D)ser.read(reader);
		// A null matrix leaves the paint's current matrix in place.
		if (matrix != null)
			obj.setMatrix(matrix);

		readScale(obj, reader);
	}

	/**
	 * Writes the rotation, the matrix and the scale of the paint to the
	 * binary stream.
	 *
	 * @param obj The input object that must be written to the binary stream.
	 * @param writer A binary writer that contains the data stream.
	 */
	private void writeCommon(AbstractPaint obj, BinaryWriter writer)
	{
		writer.writeInt32(obj.getRotation());

		Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Transform2D.class));
		ser.write(obj.getMatrix(), writer);

		writeScale(obj, writer);
	}

	/**
	 * Reads the bounds, the angle, the flags and the common data of the
	 * gradient paint from the binary stream.
	 *
	 * @param obj The output object that must be read from the binary stream.
	 * @param reader A binary reader that contains the data stream.
	 */
	private void readBase(GradientPaint obj, BinaryReader reader)
	{
		Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatRect.class));
		// Bounds must be present; castNonNull is used here, unlike the nullable fields elsewhere.
		obj.setBounds(ValueConverter.castNonNull(ser.read(reader), FloatRect.class));

		obj.setAngle(reader.readFloat());
		obj.setReversed(reader.readBoolean());
		obj.setWrapped(reader.readBoolean());
		
		// The common paint data always comes after the gradient-specific fields.
		readCommon(obj, reader);
	}

	/**
	 * Writes the bounds, the angle, the flags and the common data of the
	 * gradient paint to the binary stream.
	 *
	 * @param obj The input object that must be written to the binary stream.
	 * @param writer A binary writer that contains the data stream.
	 */
	private void writeBase(GradientPaint obj, BinaryWriter writer)
	{
		Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatRect.class));
		ser.write(obj.getBounds().copy(), writer);

		writer.writeFloat(obj.getAngle());
		writer.writeBoolean(obj.isReversed());
		writer.writeBoolean(obj.isWrapped());

		writeCommon(obj, writer);
	}

	/**
	 * Writes the points, the figure group, the end points and the common data
	 * of the gradient to the binary stream.
	 *
	 * @param obj The input object that must be written to the binary stream.
	 * @param writer A binary writer that contains the data stream.
	 */
	private void writeGroup(GradientBase obj, BinaryWriter writer)
	{
		// Points, group, start, end, then common data. The MeshPaint and AxialPaint branches of
		// read take these inline in this order, so the two must change together.
		Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatPoint[].class));
		ser.write(obj.getPoints(), writer);

		ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FigureGroup.class));
		ser.write(obj.getGroup(), writer);

		ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatPoint.class));
		ser.write(obj.getStart().copy(), writer);
		ser.write(obj.getEnd().copy(), writer);

		writeCommon(obj, writer);
	}

	/**
	 * Reads a pair of the {@code float[]} objects from the binary stream and
	 * return the {@code GlyphOffsets} object.
	 *
	 * @param reader A binary reader that contains the data stream.
	 * @return The new extracted object that was read from the binary stream.
	 */
	private static GlyphOffsets readPairFloats(BinaryReader reader)
	{
		if (!reader.readBoolean())
			return null;

		Serializer serializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(float[].class));

		float[] x = ValueConverter.castTo(serializer.read(reader), float[].class);
		float[] y = ValueConverter.castTo(serializer.read(reader), float[].class);

		GlyphOffsets obj = new GlyphOffsets();
		obj.setHorizontal(x);
		obj.setVertical(y);
		return obj;
	}

	/**
	 * Reads the colors and the offsets from the binary stream and
	 * return the {@code GradientData} object.
	 *
	 * @param reader A binary reader that contains the data stream.
	 * @return The new extracted object that was read from the binary stream.
	 */
	private static GradientData readZPair(BinaryReader reader)
	{
		if (!reader.readBoolean())
			return null;

		Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Color2[].class));
		Color2[] stops = ValueConverter.castTo(ser.read(reader), Color2[].class);

		ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(float[].class));
		float[] offsets = ValueConverter.castTo(ser.read(reader), float[].class);

		GradientData obj = new GradientData();
		obj.setStops(stops);
		obj.setOffsets(offsets);
		return obj;
	}

	/**
	 * Writes a value of the paint object to the binary stream.
	 *
	 * @param value An input value that must be written.
	 * @param writer A binary writer that contains the data stream.
	 */
	@Override
	public final void write(Object value, BinaryWriter writer)
	{
		writer.writeBoolean(value != null);
		if (value == null)
			return;

		// read resolves this string with TypeInfo.forName, so the two must agree.
		TypeInfo type = ArrayUtil.typeInfoOf(value);
		writer.writeString(type.getDescription());
		// Each branch matches by identity with one exact type; any other type reaches the
		// exception.
		if (type == ValueConverter.typeOf(ColorPaint.class))
		{
			ColorPaint paint = (ColorPaint)value;
			Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Color2.class));
			ser.write(paint.getColor().copy(), writer);

			writeScale(paint, writer);
		}
		else if (type == ValueConverter.typeOf(RenderPaint.class))
		{
			RenderPaint paint = (RenderPaint)value;

			Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Color2.class));
			ser.write(paint.getPrimaryColor().copy(), writer);
			ser.write(paint.getSecondaryColor().copy(), writer);
			writer.writeInt32(paint.getOrder());

			writeScale(paint, writer);
		}
		else if (type == ValueConverter.typeOf(RadialPaint.class))
		{
			RadialPaint paint = (RadialPaint)value;

			Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Color2.class));
			ser.write(paint.getStartColor().copy(), writer);
			ser.write(paint.getEndColor().copy(), writer);

			// Radial: both colours, offsets, then bounds, angle, flags and common data via
			// writeBase.
			writePairFloats(paint.getBlend(), writer);
			writeBase(paint, writer);
		}
		else if (type == ValueConverter.typeOf(ShadingPaint.class))
		{
			ShadingPaint paint = (ShadingPaint)value;
			writeZPair(paint.getGradientData(), writer);
			writeBase(paint, writer);
		}
		else if (type == ValueConverter.typeOf(MeshPaint.class))
		{
			MeshPaint paint = (MeshPaint)value;

			Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Color2.class));
			ser.write(paint.getDefaultColor().copy(), writer);

			ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Color2[].class));
			ser.write(paint.getColorArray(), writer);

			// Mesh: colour, colour array, offsets, then the group data via writeGroup.
			writePairFloats(paint.getBlend(), writer);
			writeGroup(paint, writer);
		}
		else if (type == ValueConverter.typeOf(AxialPaint.class))
		{
			AxialPaint paint = (AxialPaint)value;
			writeZPair(paint.getGradientData(), writer);
			writeGroup(paint, writer);
		}
		else if (type == ValueConverter.typeOf(ImagePaint.class))
		{
			ImagePaint paint = (ImagePaint)value;

			Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(RasterImage.class));
			ser.write(paint.getImage(), writer);

			ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(PairAdjuster.class));
			ser.write(paint.getAdjuster(), writer);

			ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatRect.class));
			ser.write(paint.getBounds().copy(), writer);

			writeCommon(paint, writer);
		}
		else
		{
			// The presence flag and type string are already written when this is thrown.
			throw new UnsupportedFormatException(StringUtils2.formatMessage(
				"The {0} does not supported serialize operation for objects with type {1}.",
				ArrayUtil.typeInfoOf(this).getName(), type.getName()));
		}
	}

	/**
	 * Reads a value from the binary stream and return the paint object.
	 *
	 * @param reader A binary reader that contains the data stream.
	 * @return An output value that have been read from the binary stream.
	 */
	@Override
	public final Object read(BinaryReader reader)
	{
		if (!reader.readBoolean())
			return null;

		// Each branch below reads fields in the same order as the matching branch of write.
		TypeInfo type = TypeInfo.forName(reader.readString());
		if (type == ValueConverter.typeOf(ColorPaint.class))
		{
			Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Color2.class));
			Color2 color = ValueConverter.castNonNull(ser.read(reader), Color2.class).copy();

			// Scale is read after construction, as write puts it last.
			ColorPaint obj = new ColorPaint(color.copy());
			readScale(obj, reader);
			return obj;
		}
		else if (type == ValueConverter.typeOf(RenderPaint.class))
		{
			Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Color2.class));
			Color2 first = ValueConverter.castNonNull(ser.read(reader), Color2.class).copy();
			Color2 second = ValueConverter.castNonNull(ser.read(reader), Color2.class).copy();
			int mode = reader.readInt32();

			RenderPaint obj = new RenderPaint();
			obj.copyToPrimary(first.copy());
			obj.copyToSecondary(second.copy());
			obj.setOrder(mode);
			readScale(obj, reader);
			return obj;
		}
		else if (type == ValueConverter.typeOf(RadialPaint.class))
		{
			Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Color2.class));
			Color2 startColor = ValueConverter.castNonNull(ser.read(reader), Color2.class).copy();
			Color2 endColor = ValueConverter.castNonNull(ser.read(reader), Color2.class).copy();

			// Offsets come before the base data because writeRadial writes them first.
			GlyphOffsets offsets = readPairFloats(reader);

			RadialPaint obj = new RadialPaint();
			obj.copyToStart(startColor.copy());
			obj.copyToEnd(endColor.copy());

			obj.setBlend(offsets);
			readBase(obj, reader);
			return obj;
		}
		else if (type == ValueConverter.typeOf(ShadingPaint.class))
		{
			GradientData gradient = readZPair(reader);

			ShadingPaint obj = new ShadingPaint();
			obj.setGradientData(gradient);
			readBase(obj, reader);
			return obj;
		}
		else if (type == ValueConverter.typeOf(MeshPaint.class))
		{
			Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Color2.class));
			Color2 color = ValueConverter.castNonNull(ser.read(reader), Color2.class).copy();

			ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(Color2[].class));
			Color2[] colors = ValueConverter.castTo(ser.read(reader), Color2[].class);
			GlyphOffsets offsets = readPairFloats(reader);

			ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatPoint[].class));
			FloatPoint[] points = ValueConverter.castTo(ser.read(reader), FloatPoint[].class);

			ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FigureGroup.class));
			FigureGroup group = (FigureGroup)ser.read(reader);

			ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatPoint.class));
			FloatPoint start = ValueConverter.castNonNull(ser.read(reader), FloatPoint.class).copy();
			FloatPoint end = ValueConverter.castNonNull(ser.read(reader), FloatPoint.class).copy();

			MeshPaint obj;
			// Points take precedence; the group is used only when no points were written.
			if (points != null)
				obj = new MeshPaint(points);
			else
				obj = new MeshPaint(group);

			obj.setStart(start.copy());
			obj.setEnd(end.copy());
			obj.copyToDefaultColor(color.copy());
			// A null colour array leaves whatever the constructor set.
			if (colors != null)
				obj.setColors(colors);

			obj.setBlend(offsets);
			// MeshPaint and AxialPaint read no angle or flags, only common data, matching
			// writeGroup.
			readCommon(obj, reader);
			return obj;
		}
		else if (type == ValueConverter.typeOf(AxialPaint.class))
		{
			GradientData gradient = readZPair(reader);

			Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatPoint[].class));
			FloatPoint[] points = ValueConverter.castTo(ser.read(reader), FloatPoint[].class);

			ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FigureGroup.class));
			FigureGroup group = (FigureGroup)ser.read(reader);
			
			ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatPoint.class));
			FloatPoint start = ValueConverter.castNonNull(ser.read(reader), FloatPoint.class).copy();
			FloatPoint end = ValueConverter.castNonNull(ser.read(reader), FloatPoint.class).copy();

			AxialPaint obj;
			if (points != null)
				obj = new AxialPaint(points);
			else
				obj = new AxialPaint(group);

			obj.setStart(start.copy());
			obj.setEnd(end.copy());
			obj.setGradientData(gradient);
			readCommon(obj, reader);
			return obj;
		}
		else if (type == ValueConverter.typeOf(ImagePaint.class))
		{
			Serializer ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(RasterImage.class));
			RasterImage image = (RasterImage)ser.read(reader);

			ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(PairAdjuster.class));
			PairAdjuster adjuster = (PairAdjuster)ser.read(reader);

			ser = SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatRect.class));
			// Bounds must be present and go to the constructor together with image and adjuster.
			FloatRect obj = ValueConverter.castNonNull(ser.read(reader), FloatRect.class).copy();

			ImagePaint paint = new ImagePaint(image, obj.copy(), adjuster);
			readCommon(paint, reader);
			return paint;
		}
		else
		{
			throw new UnsupportedFormatException(StringUtils2.formatMessage(
				"The {0} does not supported deserialize operation for objects with type {1}.",
				ArrayUtil.typeInfoOf(this).getName(), type.getName()));
		}
	}
}
