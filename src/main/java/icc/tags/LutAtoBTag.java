/*
 * Reads a tag made of up to five optional sections, each located by an offset relative to the
 * start of the tag. Each nonzero offset triggers a seek that fills one part: C curves, a 12-value
 * matrix, B curves, the color table header and A curves.
 */
package icc.tags;

import app.convert.UnsupportedFormatException;
import icc.profile.BinaryReader;
import runtime.shims.BridgeException;

class LutAtoBTag extends CurveBasedTag {

	/**
	 * Peeks at each curve's signature, then seeks back so the curve's own read sees its full
	 * header. Only the two curve signatures that TagType.create maps to curve classes are
	 * accepted.
	 */
	private static void readCurves(ToneCurve[] curves, BinaryReader reader) {
		for (int i = 0; i < curves.length; i++) {
			long start = reader.getPosition();
			int signature = (int) reader.readUInt32();
			reader.seek(start);
			if (signature != 1668641398 && signature != 1885434465) {
				throw new UnsupportedFormatException("Only CurveType and ParametricCurveType tags can be here");
			}
			curves[i] = (ToneCurve) TagType.create(signature);
			curves[i].read(reader);
		}
	}

	@Override
	public void read(BinaryReader reader) {
		// All offsets are measured from this position, so it must be captured before anything else
		// is read.
		long start = reader.getPosition();
		this.signature = (int) reader.readUInt32();
		checkSignature();
		reader.readUInt32();
		this.inputChannels = reader.readByte();
		this.outputChannels = reader.readByte();
		// Skips two padding bytes.
		reader.readUInt16();
		long[] offsets = reader.readUInt32Array(5);
		// A zero offset means the section is absent, and its part stays null.
		if ((offsets[0] & 0xFFFFFFFFL) != 0L) {
			reader.seek(start + (offsets[0] & 0xFFFFFFFFL));
			readCurves(getOrCreateCurvesC(), reader);
		}
		if ((offsets[1] & 0xFFFFFFFFL) != 0L) {
			reader.seek(start + (offsets[1] & 0xFFFFFFFFL));
			getOrCreateTable(reader.readS15Fixed16Array(12));
		}
		if ((offsets[2] & 0xFFFFFFFFL) != 0L) {
			reader.seek(start + (offsets[2] & 0xFFFFFFFFL));
			readCurves(getOrCreateCurvesB(), reader);
		}
		if ((offsets[3] & 0xFFFFFFFFL) != 0L) {
			reader.seek(start + (offsets[3] & 0xFFFFFFFFL));
			// Zero grid points and a zero entry size are passed, and only the header is read at
			// this offset.
			getOrCreateClut((byte) 0, (byte) 0).readHeader(reader);
		}
		if ((offsets[4] & 0xFFFFFFFFL) != 0L) {
			reader.seek(start + (offsets[4] & 0xFFFFFFFFL));
			readCurves(getOrCreateCurvesA(), reader);
		}
	}

	protected void checkSignature() {
		if (this.signature != 1833058592) throw new BridgeException();
	}

}
