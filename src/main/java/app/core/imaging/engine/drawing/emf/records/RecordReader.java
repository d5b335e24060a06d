/*
 * Reads records one after another. Each header is decoded, a handler is chosen from RecordRegistry
 * by the header's index, and that handler is applied. The register it leaves behind goes into both
 * the returned array and the context's rules, unless it repeats the previous PeriodRegister. After
 * each record the stream is realigned to the declared record length. The loop stops once fewer
 * than 12 bytes of the given length remain.
 */
package app.core.imaging.engine.drawing.emf.records;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import app.debug.Log2;
import app.convert.EmfParseException;
import app.codec.fields.PeriodRegister;
import app.codec.fields.Register;
import app.session.store.StyleCache;
import app.io.files.Stream;

public class RecordReader {

	private final StyleCache context;
	private final Stream stream;

	public RecordReader(StyleCache context, Stream inputStream) {
		this.context = context;
		this.stream = inputStream;
	}

	/*
	 * Read all records in the stream using the specified streamLength and
	 * return them as an array of register objects
	 */
	public final Register[] readRecords(int streamLength) {
		Register previousRegister = null;
		// 12 is the size of one header; a shorter length yields null, not an empty array.
		if (streamLength < 12) {
			return null;
		}
		GrowableList<Register> registers = new GrowableList<Register>();
		int i = 0;
		do {
			Register r1 = new Register(this.context);
			long positionBefore = stream.getPosition();
			RecordHandler.decodeHeader(r1, this.stream);
			RecordHandler recordHandler = RecordRegistry.getHandler(r1
					.getIndex());
			// The register is passed as a one-element array so apply can replace it with another
			// instance, which is read back as r2.
			Register[] registersToProcess = new Register[] { r1 };
			boolean wasApplied = recordHandler.apply(registersToProcess,
					this.stream);
			Register r2 = registersToProcess[0];
			
			if (wasApplied) {
				boolean isDuplicated;
				if ((previousRegister instanceof PeriodRegister)
						&& (r2 instanceof PeriodRegister)) {
					PeriodRegister reg1 = (PeriodRegister) previousRegister;
					PeriodRegister reg2 = (PeriodRegister) r2;
					// Only the last kept register is compared, so a run of PeriodRegisters with
					// equal getExtra values keeps just its first.
					isDuplicated = reg1.getExtra() == reg2.getExtra();
				} else {
					isDuplicated = false;
				}
				if (!isDuplicated) {
					this.context.getRules().add(r2);
					registers.add(r2);
					previousRegister = r2;
				}
			}
			int bytesRead = (int) (this.stream.getPosition() - positionBefore);
			// Example: with a declared length of 20 and 16 bytes consumed by header and handler, 4
			// bytes remain to seek past; the warning is logged only when more than 4 remain.
			int extraBytes = r2.getLength() - bytesRead;
			if (extraBytes > 0) {
				this.stream.seek(extraBytes, 1);
				Log2.logIf(extraBytes > 4, StringUtils2
						.formatMessage(
								StringUtils2.concatStrings(ArrayUtil.getType(this)
										.getName(), " Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"),
								new Object[] { Integer.valueOf(extraBytes),
										Short.valueOf(r2.getIndex()),
										Long.valueOf(this.stream.getPosition()),
										Integer.valueOf(i) }));
			} else if (extraBytes < 0) {
				throw new EmfParseException(
						"Readed more bytes than the record size.");
			}
			i++;
			// Counts down by declared lengths rather than bytes read: 40 with records of 16 and 20
			// leaves 4, which ends the loop.
			streamLength -= r2.getLength();
		} while (streamLength >= 12);
		return registers.toArray(new Register[0]);
	}
}
