/*
 * Serializes a fixed set of geometry types to a binary stream and rebuilds them. write emits a
 * null flag, then the runtime type's description string, then fields chosen by an instanceof
 * chain. read reads the flag, resolves the description to a TypeInfo and picks a branch by
 * identity comparison. Both halves must list fields in the same order, since the stream carries no
 * field names. Cell arrays for Spacing and CellGroup go through readItems and writeItems, and
 * nested values such as rectangles, transforms and arrays go to serializers looked up in the
 * registry by type.
 */
package a.a.a.x5.b.a.serializers;

import a.a.a.x5.collections.GrowableList;
import xfa.geometry.Box;
import xfa.geometry.Cell;
import xfa.geometry.CellGroup;
import xfa.geometry.FieldInfo;
import xfa.geometry.Margins;
import xfa.geometry.Marker;
import xfa.geometry.Record;
import xfa.geometry.Spacing;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FontDescriptor;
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

public class GeometrySerializer implements Serializer
{
	/**
	 * Fills the group's cells in the layout writeItems produces: a count, then for each slot a
	 * presence flag and, if the flag is set, five cell fields. For example, a count of 2 followed
	 * by false, then true and the fields, yields an array holding a null cell and one populated
	 * cell.
	 */
	private void readItems(CellGroup spacing, BinaryReader reader)
	{
		// A negative count marks a null cell array.
		int count = reader.readInt32();
		// The -1 written for a null array ends here without calling setCells, so the group keeps
		// whatever cells it was constructed with.
		if (count < 0)
			return;

		GrowableList<Cell> items = new GrowableList<>(count);
		while (count-- > 0)
		{
			Cell item = null;
			if (reader.readBoolean())
			{
				// The field order width, height, column, hidden, row mirrors writeItems and must
				// stay aligned with it.
				float width = reader.readFloat();
				float height = reader.readFloat();
				int column = reader.readInt32();
				boolean hidden = reader.readBoolean();
				int row = reader.readInt32();

				item = new Cell();
				item.setWidth(width);
				item.setHeight(height);
				item.setColumn(column);
				item.setHidden(hidden);
				item.setRow(row);
			}
			// Null slots are appended too, so the array length equals the written count and each
			// cell keeps its position.
			items.append(item);
		}
		spacing.setCells(items.toArray(new Cell[0]));
	}

	private void writeItems(CellGroup spacing, BinaryWriter writer)
	{
		// A null array is encoded as count -1, which keeps it distinct from an empty array; an
		// empty array writes 0 and reads back as a zero-length array.
		if (spacing.getCells() == null)
		{
			writer.writeInt32(-1);
			return;
		}

		writer.writeInt32(spacing.getCells().length);
		for (int index = 0; index < spacing.getCells().length; ++index)
		{
			Cell item = spacing.getCells()[index];
			// Each slot carries its own presence flag, which allows null entries inside the array.
			writer.writeBoolean(item != null);
			if (item != null)
			{
				writer.writeFloat(item.getWidth());
				writer.writeFloat(item.getHeight());
				writer.writeInt32(item.getColumn());
				writer.writeBoolean(item.isHidden());
				writer.writeInt32(item.getRow());
			}
		}
	}

	@Override
	public final void write(Object value, BinaryWriter writer)
	{
		writer.writeBoolean(value != null);
		if (value == null)
			return;

		// The type description is written before any fields; read turns it back into a TypeInfo to
		// choose the branch that decodes the rest.
		TypeInfo valueType = ArrayUtil.getType(value);
		writer.writeString(valueType.getDescription());

		// A type outside the chain reaches the final throw, and by then the null flag and the type
		// name are already in the writer.
		Marker valueMarker = (Marker) value;
		// Spacing is tested before CellGroup. A Spacing is passed to writeItems, so it is also a
		// CellGroup. If the CellGroup branch matched first, the gap would be skipped, while read
		// would still expect it on seeing the Spacing type name.
		if (ValueConverter.isInstanceOfType(valueMarker, Spacing.class))
		{
			Spacing spacing = (Spacing) valueMarker;
			writer.writeFloat(spacing.getGap());

			writeItems(spacing, writer);
		}
		else if (ValueConverter.isInstanceOfType(valueMarker, Box.class))
		{
			Box box = (Box) valueMarker;

			writer.writeFloat(box.getX());
			writer.writeFloat(box.getY());
			writer.writeFloat(box.getWidth());
			writer.writeBoolean(box.isVisible());
			writer.writeFloat(box.getHeight());
			writer.writeFloat(box.getOpacity());
			writer.writeFloat(box.getRotation());
			writer.writeFloat(box.getScale());
		}
		else if (ValueConverter.isInstanceOfType(valueMarker, Margins.class))
		{
			Margins margin = (Margins) valueMarker;

			writer.writeFloat(margin.getLeft());
			writer.writeFloat(margin.getTop());
			writer.writeFloat(margin.getRight());
			writer.writeFloat(margin.getBottom());
			writer.writeFloat(margin.getDepth());
			writer.writeFloat(margin.getOffset());
		}
		else if (ValueConverter.isInstanceOfType(valueMarker, CellGroup.class))
		{
			CellGroup spacing = (CellGroup) valueMarker;
			writeItems(spacing, writer);
		}
		else if (ValueConverter.isInstanceOfType(valueMarker, Record.class))
		{
			Record record = (Record) valueMarker;

			writer.writeInt16(record.getType());
			writer.writeInt16(record.getFlags());
			writer.writeUInt32(record.getOffset());
			writer.writeUInt32(record.getLength());

			// The rectangle serializer is fetched once and used for the attributes rectangle and
			// then the content rectangle, in that order.
			Serializer rectSerializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatRect.class));
			rectSerializer.write(record.getAttributes().copy(), writer);
			rectSerializer.write(record.getContent().copy(), writer);
			SerializerRegistry.getSerializer(ValueConverter.typeOf(Transform2D.class)).write(record.getOwner(), writer);

			writer.writeInt16(record.getCount());
			writer.writeUInt32(record.getStart());
			writer.writeUInt32(record.getEnd());

			SerializerRegistry.getSerializer(ValueConverter.typeOf(int[].class)).write(record.getIndices(), writer);
			SerializerRegistry.getSerializer(ValueConverter.typeOf(byte[].class)).write(record.getData(), writer);
		}
		else if (ValueConverter.isInstanceOfType(valueMarker, FieldInfo.class))
		{
			FieldInfo field = (FieldInfo) valueMarker;
			// Each member goes to the serializer registered for its type, in the order binding,
			// schema, source, name, options, which read repeats.
			SerializerRegistry.getSerializer(ValueConverter.typeOf(app.model.Box.class)).write(field.getBinding(), writer);
			SerializerRegistry.getSerializer(ValueConverter.typeOf(FontDescriptor.class)).write(field.getSchema(), writer);
			SerializerRegistry.getSerializer(ValueConverter.typeOf(Transform2D.class)).write(field.getSource(), writer);
			SerializerRegistry.getSerializer(ValueConverter.typeOf(String.class)).write(field.getName(), writer);
			SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatPoint[].class)).write(field.getOptions(), writer);
		}
		else
			throw new UnsupportedFormatException(StringUtils2.formatMessage("The {0} does not supported serialize operation for objects with type {1}.",
					ArrayUtil.getType(this).getName(), valueType.getName()));
	}

	@Override
	public final Object read(BinaryReader reader)
	{
		if (!reader.readBoolean())
			return null;

		// The stored type is compared by identity with each supported type, so only these six
		// exact types are rebuilt; any other name reaches the exception at the end.
		TypeInfo valueType = TypeInfo.forName(reader.readString());
		if (valueType == ValueConverter.typeOf(Spacing.class))
		{
			float gap = reader.readFloat();

			Spacing spacing = new Spacing();
			spacing.setGap(gap);
			readItems(spacing, reader);

			return spacing;
		}
		else if (valueType == ValueConverter.typeOf(Box.class))
		{
			float x = reader.readFloat();
			float y = reader.readFloat();
			float width = reader.readFloat();
			boolean visible = reader.readBoolean();
			float height = reader.readFloat();
			float opacity = reader.readFloat();
			float rotation = reader.readFloat();
			float scale = reader.readFloat();

			Box box = new Box();
			box.setX(x);
			box.setY(y);
			box.setWidth(width);
			box.setVisible(visible);
			box.setHeight(height);
			box.setOpacity(opacity);
			box.setRotation(rotation);
			box.setScale(scale);
			return box;
		}
		else if (valueType == ValueConverter.typeOf(Margins.class))
		{
			float left = reader.readFloat();
			float top = reader.readFloat();
			float right = reader.readFloat();
			float bottom = reader.readFloat();
			float depth = reader.readFloat();
			float offset = reader.readFloat();

			Margins margin = new Margins();
			margin.setLeft(left);
			margin.setTop(top);
			margin.setRight(right);
			margin.setBottom(bottom);
			margin.setDepth(depth);
			margin.setOffset(offset);
			return margin;
		}
		else if (valueType == ValueConverter.typeOf(CellGroup.class))
		{
			CellGroup spacing = new CellGroup();
			readItems(spacing, reader);
			return spacing;
		}
		else if (valueType == ValueConverter.typeOf(Record.class))
		{
			// Type and flags are read as unsigned 16-bit values, and offset and length are read as
			// unsigned 32-bit values held in longs.
			int type = reader.readUInt16();
			int flags = reader.readUInt16();
			long offset = reader.readUInt32();
			long length = reader.readUInt32();

			Serializer rectSerializer = SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatRect.class));
			FloatRect attributes = ValueConverter.castNonNull(rectSerializer.read(reader), FloatRect.class).copy();
			FloatRect content = ValueConverter.castNonNull(rectSerializer.read(reader), FloatRect.class).copy();
			Transform2D owner = (Transform2D) SerializerRegistry.getSerializer(ValueConverter.typeOf(Transform2D.class)).read(reader);

			int count = reader.readUInt16();
			long start = reader.readUInt32();
			long end = reader.readUInt32();

			int[] indices = ValueConverter.castTo(SerializerRegistry.getSerializer(ValueConverter.typeOf(int[].class)).read(reader), int[].class);
			byte[] data = ValueConverter.castTo(SerializerRegistry.getSerializer(ValueConverter.typeOf(byte[].class)).read(reader), byte[].class);

			Record record = new Record();
			record.setType(type);
			record.setFlags(flags);
			record.setOffset(offset);
			record.setLength(length);
			record.setAttributes(attributes.copy());
			record.setContent(content.copy());
			record.setOwner(owner);
			record.setCount(count);
			record.setStart(start);
			record.setEnd(end);
			record.setIndices(indices);
			record.setData(data);

			return record;
		}
		else if (valueType == ValueConverter.typeOf(FieldInfo.class))
		{
			// Members are read back in the order the FieldInfo branch of write emitted them, and
			// changing either list shifts every later field.
			app.model.Box binding = (app.model.Box) SerializerRegistry.getSerializer(ValueConverter.typeOf(app.model.Box.class)).read(reader);
			FontDescriptor schema = (FontDescriptor) SerializerRegistry.getSerializer(ValueConverter.typeOf(FontDescriptor.class)).read(reader);
			Transform2D source = (Transform2D) SerializerRegistry.getSerializer(ValueConverter.typeOf(Transform2D.class)).read(reader);
			String name = (String) SerializerRegistry.getSerializer(ValueConverter.typeOf(String.class)).read(reader);
			FloatPoint[] options = ValueConverter.castTo(SerializerRegistry.getSerializer(ValueConverter.typeOf(FloatPoint[].class)).read(reader), FloatPoint[].class);

			FieldInfo field = new FieldInfo();
			field.setBinding(binding);
			field.setSchema(schema);
			field.setSource(source);
			field.setName(name);
			field.setOptions(options);

			return field;
		}

		// Reached when the stored type name matches none of the six branches, after the flag and
		// the type string have already been consumed from the reader.
		throw new UnsupportedFormatException(StringUtils2.formatMessage("The {0} does not supported deserialize operation for objects with type {1}.",
				ArrayUtil.getType(this).getName(), valueType.getName()));
	}
}
