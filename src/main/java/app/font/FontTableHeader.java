/*
 * Reads a font header table field by field from a ByteReader at construction. Some values are kept
 * in package-visible fields and the rest are read past. How many trailing fields are read depends
 * on the converted version value.
 */
package app.font;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.util.ByteReader;

final class FontTableHeader {
	private int version;
	int fontRevision;
	short flags;
	short unitsPerEm;
	short xMin;
	short yMin;
	short xMax;
	short yMax;
	short macStyle;

	short reservedA;
	short reservedB;

	byte[] created;

	int modified;

	short lowestRecPpem;

	short fontDirectionHint;
	int indexToLocFormat;
	int glyphDataFormat;

	// reads the fields in table order; the unused ones are skipped
	FontTableHeader(ByteReader ttf) {
		this.version = ttf.readUnsignedShort();
		ttf.readShort();
		ttf.readUnsignedShort();
		ttf.readUnsignedShort();
		this.fontRevision = ttf.readUnsignedShort();
		ttf.readShort();
		this.flags = ttf.readShort();
		ttf.readShort();
		this.unitsPerEm = ttf.readShort();

		ttf.readShort();
		this.xMin = ttf.readShort();
		ttf.readShort();
		this.yMin = ttf.readShort();
		this.xMax = ttf.readShort();
		this.yMax = ttf.readShort();
		this.macStyle = ttf.readShort();
		// created takes ten raw bytes, followed by one long that is read and discarded.
		this.created = ttf.readBytes(10);
		ttf.readLong();

		// the remaining layout depends on the table version
		if (ValueConverter.toUnsignedShortByType(this.version, 8) > 0)
		{
			ttf.readLong();
			ttf.readLong();
			ttf.readLong();
		}
		ttf.readBytes(4);
		this.modified = ttf.readUnsignedShort();
		ttf.readUnsignedShort();
		ttf.readUnsignedShort();
		this.lowestRecPpem = ttf.readShort();
		this.fontDirectionHint = ttf.readShort();

		ttf.readShort();
		this.indexToLocFormat = ttf.readUnsignedShort();
		this.glyphDataFormat = ttf.readUnsignedShort();
		// A converted version of 0 or less stops after glyphDataFormat, and 1 adds two longs.
		// Higher values also fill reservedA and reservedB and read three more unsigned shorts.
		if (ValueConverter.toUnsignedShortByType(this.version, 8) <= 0)
		{
			return;
		}

		ttf.readLong();
		ttf.readLong();

		if (ValueConverter.toUnsignedShortByType(this.version, 8) <= 1) {
			return;
		}
		this.reservedA = ttf.readShort();
		this.reservedB = ttf.readShort();
		ttf.readUnsignedShort();
		ttf.readUnsignedShort();
		ttf.readUnsignedShort();
	}

}
