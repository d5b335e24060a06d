/*
 * Serializes the stored field groups into TIFF bytes, adding default fields for tags never set,
 * and can append a second directory holding an attached raster image. Groups 0, 1 and 2 become the
 * main directory's three field lists. The image is owned here: replacing it disposes the old one.
 */
package app.document;

import a.a.a.x5.collections.GrowableList;
import app.imaging.RasterImageBase;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.image.tiff.color.TiffDirectory;
import app.tiff.field.Rational;
import app.tiff.field.TiffField;
import codec.primitives.PrimitiveWriter;
import imaging.tiff.value.LongArray;
import imaging.tiff.value.RationalArray;
import imaging.tiff.value.UndefinedValue;
import imaging.tiff.value.UnsignedShortArrayValue;

public final class LinearizedDocument extends DocumentPages {

	/**
	 * Stored under tag 282; the group comes from an earlier field with that tag or from the
	 * defaults.
	 */
	public final void addFirstGroupRef(Rational data) {
		this.putObject(282, data, -1);
	}
	
	private RasterImageBase catalog;

	/**
	 * Passing the current image does nothing; any other value, null included, disposes the
	 * previous image if it is disposable.
	 */
	public final void setCatalog(RasterImageBase catalog) {
		RasterImageBase old = this.catalog;
		
		if (old == catalog) return;

		Disposable2 disposable = ValueConverter.coerce(old, Disposable2.class);
		if (disposable != null) disposable.dispose();

		this.catalog = catalog;
	}

	public final void addSecondGroupRef(Rational dpiX) {
		this.putObject(283, dpiX, -1);
	}

	public final RasterImageBase getCatalog() {
		return this.catalog;
	}

	public final byte[] toBytes() {
		SeekableStream stream = new SeekableStream(new ByteArraySource(), true);

		try {
			PrimitiveWriter writer = new PrimitiveWriter(stream);

			// Copies into lists so defaults can be added without touching the stored map.
			GrowableList primary = new GrowableList(SystemArray.asList(this.getFirstGroup()));
			GrowableList secondary = new GrowableList(SystemArray.asList(this.getSecondGroup()));
			TiffField[] third = this.getThirdGroup();

			// A default is added only when no stored field, in any group, has that tag.
			if (!this.hasEntry(282)) {
				RationalArray resX = new RationalArray(282);
				Rational val = new Rational(96L);
				resX.setValues(new Rational[] { val });
				primary.addItem(resX);
			}

			if (!this.hasEntry(283)) {
				RationalArray resY = new RationalArray(283);
				resY.setValues(new Rational[] { new Rational(96L) });
				primary.addItem(resY);
			}

			if (!this.hasEntry(296)) {
				UnsignedShortArrayValue unitEntry = new UnsignedShortArrayValue(296);
				unitEntry.setValues(new int[] {2});
				primary.addItem(unitEntry);
			}

			if (!this.hasEntry(531)) {
				UnsignedShortArrayValue yCbCrEntry = new UnsignedShortArrayValue(531);
				yCbCrEntry.setValues(new int[] { 1 });
				primary.addItem(yCbCrEntry);
			}

			UndefinedValue entry;

			// These defaults go into the second list; the two undefined fields carry empty data.
			if (!this.hasEntry(36864)) {
				entry = new UndefinedValue(36864);
				entry.setData(new byte[0]);
				secondary.addItem(entry);
			}

			if (!this.hasEntry(37121)) {
				entry = new UndefinedValue(37121);
				entry.setData(new byte[0]);
				secondary.addItem(entry);
			}

			if (!this.hasEntry(40961)) {
				UnsignedShortArrayValue colorEntry = new UnsignedShortArrayValue(40961);
				colorEntry.setValues(new int[] { 1 });
				secondary.addItem(colorEntry);
			}

			TiffDirectory mainDirectory = new TiffDirectory((TiffField[])primary.toArray(new TiffField[0]), (TiffField[])secondary.toArray(new TiffField[0]), third, null);
			TiffDirectory.writeHeader(writer);
			
			// The main directory goes right after the header; its trailing flag is true only when
			// no image directory follows.
			long mainDirSize = mainDirectory.getLength();
			long mainDirOffset = writer.getPosition();
			mainDirectory.writeTo(writer, mainDirOffset + mainDirSize, this.catalog == null);
			
			if (this.catalog != null) {
				// The offset and count fields start at zero because the image's position and
				// length are known only after it is written.
				UnsignedShortArrayValue compressEntry = new UnsignedShortArrayValue(259);
				compressEntry.setValues(new int[] { 6 });
				
				RationalArray resX2 = new RationalArray(282);
				resX2.setValues(new Rational[] { new Rational(72L, 1L)});
				
				RationalArray resY2 = new RationalArray(283);
				resY2.setValues(new Rational[] { new Rational(72L, 1L) });

				UnsignedShortArrayValue unitEntry = new UnsignedShortArrayValue(296);
				unitEntry.setValues(new int[] { 2 });

				LongArray byteOffsetEntry = new LongArray(513);
				byteOffsetEntry.setValues(new long[] { 0L });
				
				LongArray byteCountEntry = new LongArray(514);
				byteCountEntry.setValues(new long[] { 0L });
				
				TiffField[] entrySample = new TiffField[] {compressEntry, resX2, resY2, unitEntry, byteOffsetEntry, byteCountEntry};
				TiffDirectory cameraDirectory = new TiffDirectory(entrySample, null, null, null);
				
				long cameraSize = cameraDirectory.getLength();
				long cameraOffset = writer.getPosition();
				// Example: a directory at 100 with length 90 ends at 190, which rounds up to 192.
				long cameraStamp = cameraOffset + cameraSize;
				// align the image data to a 4-byte boundary
				if (cameraStamp % 4L != 0L) {
					cameraStamp += 4L - cameraStamp % 4L;
				}

				// The image is written through the underlying stream, leaving the directory's
				// space empty for now.
				stream.setPosition(cameraStamp);
				this.catalog.writeTo(stream.getStream());
				
				long cameraLength = stream.getPosition() - cameraStamp;
				byteOffsetEntry.setValues(new long[] { ValueConverter.toUnsignedLongByType(cameraStamp, 11) });
				byteCountEntry.setValues(new long[] { ValueConverter.toUnsignedLongByType(cameraLength, 11) });
				// With offset and count filled in, the writer returns to the reserved space and
				// writes the directory in front of the image.
				writer.setPosition(cameraOffset);

				cameraDirectory.writeTo(writer, cameraStamp + cameraLength, true);
			}
			
			// Read before the finally block disposes the stream.
			return stream.readAll();
		} finally {
			stream.dispose();
		}
		
	}

	public final void addOrientation(int horizontalScale) {
		this.putIntEntry(296, horizontalScale, -1);
	}

	public final void addLabel(String creationDate) {
		this.putString(306, creationDate, -1);
	}

	
}
