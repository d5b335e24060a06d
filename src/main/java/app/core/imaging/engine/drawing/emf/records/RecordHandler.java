/*
 * Defines the per-record handler contract and the shared header decoder. decodeHeader reads a
 * 16-bit type index, 16-bit flags and two 32-bit fields, and keeps the index only when the
 * BitFlags check against BelvaTraRecordTypeHolder accepts it. apply then reads the record body
 * from the same stream.
 */
package app.core.imaging.engine.drawing.emf.records;

import app.io.BinaryReader;
import a.a.a.x5.b.a.convert.ValueConverter;
import metafile.BelvaTraRecordTypeHolder;
import app.codec.fields.Register;
import app.fax.tasks.BitFlags;
import app.io.files.Stream;

public abstract class RecordHandler {

	public abstract boolean apply(Register[] registers, Stream input);

	/*
	 * Read the Emf+ record header into the register; returns whether the
	 * record type is a known one
	 */
	public static boolean decodeHeader(Register register, Stream input) {
		BinaryReader br = new BinaryReader(input);
		short index = br.readInt16();
		boolean isValid = false;
		if (BitFlags.isValid(
				ValueConverter.typeOf(BelvaTraRecordTypeHolder.class),
				index)) {
			register.setIndex(index);
			isValid = true;
		}
		// Flags and both 32-bit fields are read even when the index is rejected, so one header
		// always consumes exactly 12 bytes.
		register.setFlags(br.readInt16());
		register.setLength(br.readInt32());
		register.setSize(br.readInt32());
		return isValid;
	}
}
