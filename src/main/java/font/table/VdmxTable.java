/*
 * Reads a compact VDMX table and writes it back in the standard layout. The header, ratio records
 * and group offsets are copied as they are, while each group's entries are rebuilt from
 * unary-coded deltas. Byte fields come from a ByteReader, and entries come from a BitReader that
 * is positioned at the reader's offset and handed back after each group. The output length is
 * computed up front, and both the input length and the output length must match exactly.
 */
package font.table;

import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.InvalidOperationException;
import app.convert.ObjectHelper;
import app.convert.ProxySelector2;
import app.value.TypedValue;

/**
 * Rebuilds a 'VDMX' table from its bit-packed form.
 */
class VdmxTable {
	public static byte[] decode(byte[] data) {
		ByteReader rd = new ByteReader(data);

		int version = rd.readUnsignedShort();
		int group = rd.readUnsignedShort();
		// The third header word is the ratio count; the second, group, is the group count.
		int recCnt = rd.readUnsignedShort() & 0xFFFF;

		VdmxRatio[] ratios = new VdmxRatio[recCnt];

		for (int i = 0; i < recCnt; i++) {
			ratios[i] = new VdmxRatio();
			ratios[i].charSet = rd.readByte();
			ratios[i].xRatio = rd.readByte();
			ratios[i].yStartRatio = rd.readByte();
			ratios[i].yEndRatio = rd.readByte();
		}

		// Group offsets, written back unchanged.
		int[] offsetsGroups = new int[recCnt];

		// One offset per ratio record, copied to the output as read.
		for (int i = 0; i < recCnt; i++) {
			offsetsGroups[i] = rd.readUnsignedShort();
		}

		VdmxGroup[] groups = new VdmxGroup[group & 0xFFFF];

		BitReader bitRd = new BitReader(data, true);

		for (int i = 0; i < groups.length; i++) {
			VdmxGroup g = new VdmxGroup();

			// Each packed group starts with an entry count and two scale factors that are used
			// below to predict yMax and yMin.
			g.entryCount = rd.readUnsignedShort();

			groups[i] = g;

			short yResRatioX = rd.readShort();
			short yResRatioY = rd.readShort();

			// The bit reader starts where the byte reader stands, and the byte reader resumes at
			// the bit reader's position after the group.
			bitRd.seek(rd.getPosition());

			g.entries = new VdmxEntry[g.entryCount];

			// Heights are stored as deltas from the previous height plus one, starting from 8. For
			// example, deltas 0, 0 and 2 give heights 8, 9 and 12.
			int bas = 8;

			for (int j = 0; j < (g.entryCount & 0xFFFF); j++) {
				byte dy = readSignedByte(bitRd);

				byte ydMax = readSignedByte(bitRd);
				byte ydMin = readSignedByte(bitRd);

				int yPel = bas + dy;

				double d = yPel;

				g.entries[j] = new VdmxEntry();
				g.entries[j].yPelHeight = yPel;
				// The predicted yMax is yResRatioX * height / 2048, rounded by adding 1024, plus
				// the stored correction. For example, ratio 1800 at height 10 gives (18000 + 1024)
				// / 2048 = 9.29, cast to 9, then ydMax is added.
				g.entries[j].yMax = (short) ((int) ((yResRatioX * d + 1024.0) / 2048.0)
						+ ydMax);
				// yMin uses the negated product, so a positive yResRatioY predicts a negative
				// value, and the int cast truncates toward zero.
				g.entries[j].yMin = (short) ((int) (-(d * yResRatioY + 1024.0) / 2048.0)
						+ ydMin);

				// startSize keeps the first height and endSize the last; the byte cast keeps only
				// the low eight bits.
				if (j == 0) {
					g.startSize = (byte) yPel;
				}

				g.endSize = (byte) yPel;

				bas = yPel + 1;
			}

			rd.setPosition(bitRd.getPosition());
		}

		// The packed data must end exactly where the last group ends.
		if (rd.getPosition() != data.length) {
			throw new InvalidOperationException(
					"Incorrect length of 'VDMX' table");
		}

		int ver = version & 0xFFFF;

		// The version is checked only after decoding, so a length error is reported before a
		// version error.
		if (!(ver == 0 || ver == 1)) {
			throw new ArgumentException("Version of 'VDMX' table is incorrect");
		}

		// 6 header bytes, 4 per ratio, 2 per offset, 4 per group header and 6 per entry. For
		// example, one ratio and one group of 3 entries give 6 + 4 + 2 + 4 + 18 = 34.
		int tblLen = 6 + (ratios.length * 4);
		tblLen += ratios.length * 2;
		tblLen += groups.length * 4;

		for (int i = 0; i < groups.length; i++) {
			tblLen += ArrayView.wrap(groups[i].entries).getCount() * 6;
		}

		data = new byte[tblLen];

		ByteWriter wr = new ByteWriter(data);

		wr.writeUnsignedShort(version);
		wr.writeUnsignedShort(groups.length);
		wr.writeUnsignedShort(ratios.length);
		VdmxRatio ratioTmp;

		for (int i = 0; i < ratios.length; i++) {
			ratioTmp = ratios[i].duplicate();
			wr.writeByte(ratioTmp.charSet);
			wr.writeByte(ratioTmp.xRatio);
			wr.writeByte(ratioTmp.yStartRatio);
			wr.writeByte(ratioTmp.yEndRatio);
		}

		for (int i = 0; i < offsetsGroups.length; i++) {
			wr.writeUnsignedShort(offsetsGroups[i]);
		}

		for (int i = 0; i < groups.length; i++) {
			VdmxGroup groupTmp = groups[i];

			// Each group header is written as count, start size and end size, in place of the two
			// scale factors of the packed form.
			wr.writeUnsignedShort(groupTmp.entryCount);
			wr.writeByte(groupTmp.startSize);
			wr.writeByte(groupTmp.endSize);

			for (int j = 0; j < ArrayView.wrap(groupTmp.entries)
					.getCount(); j++) {
				VdmxEntry entTmp = groups[i].entries[j].duplicate();

				wr.writeUnsignedShort(entTmp.yPelHeight);

				wr.writeShort(entTmp.yMax);
				wr.writeShort(entTmp.yMin);
			}
		}

		// Confirms that the precomputed length matched the bytes actually written.
		ProxySelector2.check(wr.getPosition() == data.length,
				"Incorrect length of output data in 'VDMX' decoder");

		return data;
	}

	/**
	 * Counts 1 bits up to the first 0 as the magnitude, so the bits 1 1 0 0 give 2 and then -2
	 * from the sign bit. A zero magnitude reads no sign bit.
	 */
	private static byte readSignedByte(BitReader bitRd) {
		byte d = 0;

		while (bitRd.readBit()) {
			d += 1;
		}

		// A non-zero value is followed by a sign bit; a clear bit means negative.
		if (d != 0 && !bitRd.readBit()) {
			d = (byte) -d;
		}

		return d;
	}

	/**
	 * A group as it is written out: entry count, first and last height, and its entries.
	 */
	static final class VdmxGroup {
		public int entryCount;

		public byte startSize;
		public byte endSize;

		public VdmxEntry[] entries;
	}

	/**
	 * Value-type entry: duplicate copies all three fields, and clone and getValue4 both return
	 * such a copy rather than this instance.
	 */
	static final class VdmxEntry extends TypedValue<VdmxEntry> {
		public int yPelHeight;

		public short yMax;
		public short yMin;

		private void copyInto(VdmxEntry copy) {
			copy.yPelHeight = yPelHeight;
			copy.yMax = yMax;
			copy.yMin = yMin;
		}

		@Override
		public final Object clone() {
			return duplicate();
		}

		@Override
		public final boolean equals(Object o) {
			if (ObjectHelper.isSameRef(null, o)) {
				return false;
			}
			if (ObjectHelper.isSameRef(this, o)) {
				return true;
			}
			if ((o instanceof VdmxEntry) == false) {
				return false;
			}

			VdmxEntry other = (VdmxEntry) o;

			return (other.yPelHeight == yPelHeight)
					&& (other.yMax == yMax) && (other.yMin == yMin);
		}

		@Override
		public final Object getValue4() {
			return duplicate();
		}

		public final VdmxEntry duplicate() {
			VdmxEntry copy = new VdmxEntry();
			copyInto(copy);
			return copy;
		}
	}

	/**
	 * Ratio record that is compared and copied field by field, in the same way as VdmxEntry.
	 */
	static final class VdmxRatio extends TypedValue<VdmxRatio> {
		public byte charSet;
		public byte xRatio;
		public byte yStartRatio;
		public byte yEndRatio;

		private void copyInto(VdmxRatio copy) {
			copy.charSet = charSet;
			copy.xRatio = xRatio;
			copy.yStartRatio = yStartRatio;
			copy.yEndRatio = yEndRatio;
		}

		@Override
		public final Object clone() {
			return duplicate();
		}

		@Override
		public final boolean equals(Object o) {
			if (ObjectHelper.isSameRef(null, o)) {
				return false;
			}
			if (ObjectHelper.isSameRef(this, o)) {
				return true;
			}
			if ((o instanceof VdmxRatio) == false) {
				return false;
			}

			VdmxRatio x = (VdmxRatio) o;

			return (x.charSet == charSet) && (x.xRatio == xRatio)
					&& (x.yStartRatio == yStartRatio) && (x.yEndRatio == yEndRatio);
		}

		@Override
		public final Object getValue4() {
			return duplicate();
		}

		public final VdmxRatio duplicate() {
			VdmxRatio copy = new VdmxRatio();
			copyInto(copy);
			return copy;
		}
	}
}
