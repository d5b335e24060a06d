/*
 * Handles CFF top dictionary entries. When a key name arrives through setLabel, its position in
 * KEYS selects a case that pops the key's operands and stores them in RenderContext fields. When
 * emitOps is set, the charset, Encoding, CharStrings, Private, FDArray and FDSelect entries are
 * also written back as DICT bytes into the stream returned by getPath, and isFinished then reports
 * true. The output keeps accumulating across calls.
 */
package font.table;

import app.collections4.ObjectList;
import app.convert.ArrayView;
import app.convert.Converter;
import app.io4.MemoryStream;
import app.value.StringIndex;

final class TopDictParser extends DelegatingSource implements PathSink2 {
	/**
	 * The case numbers in setLabel are positions in this list, so inserting or moving a name
	 * shifts every later case.
	 */
	private static final StringIndex KEYS = new StringIndex("version", "Notice", "FullName", "FamilyName", "Weight",
			"FontBBox", "UniqueID", "XUID", "charset", "Encoding", "CharStrings", "Private", "Copyright", "isFixedPitch",
			"ItalicAngle", "UnderlinePosition", "UnderlineThickness", "PaintType", "CharstringType", "FontMatrix",
			"StrokeWidth", "SyntheticBase", "PostScript", "BaseFontName", "BaseFontBlend", "ROS", "CIDFontVersion",
			"CIDFontRevision", "CIDFontType", "CIDCount", "UIDBase", "FDArray", "FDSelect", "FontName");

	/**
	 * Set whenever an entry is written to the output; it is read through isFinished and can be
	 * reset through setFinished.
	 */
	private boolean modified;
	private Listener listener;
	private RenderContext fontDict;
	private MemoryStream output;

	/**
	 * Controls if offset operators are written into the output stream
	 */
	private boolean emitOps;

	public TopDictParser(final TableSource stream, final RenderContext fontDict, final boolean emitOps) {
		super(stream);
		this.fontDict = fontDict;
		this.output = new MemoryStream();
		new ObjectList<>();
		this.emitOps = emitOps;
	}

	/**
	 * Gets the output stream.
	 */
	@Override
	public final MemoryStream getPath() {
		return this.output;
	}

	/**
	 * Gets a value indicating whether an operator was written to the output.
	 */
	@Override
	public final boolean isFinished() {
		return this.modified;
	}

	@Override
	public final void setFinished(boolean value) {
		this.modified = value;
	}

	/**
	 * Sets the value of the key.
	 */
	@Override
	public final void setLabel(String keyName) {
		// Names that are not in KEYS, and positions without a case such as BaseFontBlend, fall to
		// default and pop nothing.
		switch (TopDictParser.KEYS.indexOf(keyName)) {
		// version
		case 0: {
			// Each single-operand key pops one value and truncates it to long, so 1.9 becomes 1
			// and -1.9 becomes -1.
			double version = this.getOperands().pop();
			this.fontDict.startX = (long) version;
			break;
		}

		// Notice
		case 1: {
			double notice = this.getOperands().pop();
			this.fontDict.startY = (long) notice;

			return;
		}

		// FullName
		case 2: {
			double fullname = this.getOperands().pop();
			this.fontDict.endY = (long) fullname;

			return;
		}

		// FamilyName
		case 3: {
			double family = this.getOperands().pop();
			this.fontDict.lastX = (long) family;

			return;
		}

		// Weight
		case 4: {
			double weight = this.getOperands().pop();
			this.fontDict.lastY = (long) weight;

			return;
		}

		// FontBBox
		case 5: {
			// The four popped values are passed to BoundingBox in reverse pop order, so bbox3, the
			// last one popped, comes first.
			double bbox0 = this.getOperands().pop();
			double bbox1 = this.getOperands().pop();
			double bbox2 = this.getOperands().pop();
			double bbox3 = this.getOperands().pop();

			this.fontDict.position = new BoundingBox(bbox3, bbox2, bbox1, bbox0);
			return;
		}

		// UniqueID
		case 6: {
			double unique = this.getOperands().pop();
			this.fontDict.penX = (long) unique;

			return;
		}

		// XUID
		case 7:
			// The array is sized to every operand present and filled from its end, so the first
			// value popped lands in the last slot.
			this.fontDict.samples = new double[this.getOperands().size()];
			for (int i = ArrayView.wrap(this.fontDict.samples).getLength() - 1; i >= 0; i--) {
				this.fontDict.samples[i] = this.getOperands().pop();
			}

			return;

		// charset
		case 8: {
			double charset = this.getOperands().pop();
			this.fontDict.timeStamp = (long) charset;
			// Write the opcode out if flag is set
			if (this.emitOps) {
				// The first five bytes from encodeInt form the operand, followed by the
				// single-byte operator 15; Encoding and CharStrings below follow the same pattern
				// with operators 16 and 17.
				byte[] bytes = CffDictReader.encodeInt((int) charset);
				this.output.write(bytes, 0, 5);

				this.output.writeByte((byte) 15);
				this.modified = true;
			}

			return;
		}

		// Encoding
		case 9: {
			double encoding = this.getOperands().pop();
			this.fontDict.unitsPerEm = (long) encoding;
			// Write the opcode out if flag is set
			if (this.emitOps) {
				byte[] bytes = CffDictReader.encodeInt((int) encoding);
				this.output.write(bytes, 0, 5);
				this.output.writeByte((byte) 0x10);
				this.modified = true;
			}

			return;
		}
		// CharStrings
		case 10: {
			double charstrings = this.getOperands().pop();
			this.fontDict.minValue = (long) charstrings;
			// Write the opcode out if flag is set
			if (this.emitOps) {
				byte[] bytes = CffDictReader.encodeInt((int) charstrings);
				this.output.write(bytes, 0, 5);
				this.output.writeByte((byte) 17);
				this.modified = true;
			}

			return;
		}

		// Private
		case 11: {
			// The offset is popped before the size, and on output the size is written first, so
			// the written entry keeps the operand order of the input; each value gets a five-byte
			// operand.
			double address = this.getOperands().pop();
			double size = this.getOperands().pop();
			this.fontDict.maxValue = (long) size;
			// The cast to long happens before the mask, so an offset of -1 becomes 4294967295.
			this.fontDict.privateOffset = 0xFFFFFFFFL & ((long) address);
			// Write the opcode out if flag is set
			if (this.emitOps) {
				byte[] sizeBytes = CffDictReader.encodeInt((int) size);
				this.output.write(sizeBytes, 0, 5);
				byte[] bytes = CffDictReader.encodeInt((int) address);
				this.output.write(bytes, 0, 5);
				this.output.writeByte((byte) 18);
				this.modified = true;
			}

			return;
		}

		// Copyright
		case 12: {
			double position = this.getOperands().pop();
			this.fontDict.endX = (long) position;
			return;
		}

		// isFixedPitch
		case 13: {
			double fixedPitch = this.getOperands().pop();
			this.fontDict.closed = Converter.toBoolean(fixedPitch);

			return;
		}

		// ItalicAngle
		case 14: {
			double angle = this.getOperands().pop();
			this.fontDict.stepX = (long) angle;
			return;
		}

		// UnderlinePosition
		case 15: {
			double underlinePos = this.getOperands().pop();
			this.fontDict.stepY = (long) underlinePos;

			return;
		}

		// UnderlineThickness
		case 16: {
			double thickness = this.getOperands().pop();
			this.fontDict.limit = (long) thickness;

			return;
		}

		// PaintType
		case 17: {
			double paint = this.getOperands().pop();
			this.fontDict.mode = (int) paint;

			return;
		}

		// CharstringType
		case 18: {
			double charstringType = this.getOperands().pop();
			this.fontDict.depth = (int) charstringType;

			return;
		}

		// FontMatrix
		case 19: {
			// Six values come off last to first and are stored in reverse, so the matrix array
			// holds them in the opposite order to the pops.
			double matrix1 = this.getOperands().pop();
			double matrix2 = this.getOperands().pop();
			double matrix3 = this.getOperands().pop();
			double matrix4 = this.getOperands().pop();
			double matrix5 = this.getOperands().pop();
			double matrix6 = this.getOperands().pop();
			this.fontDict.transform = new AffineMatrix2(
					new double[] { matrix6, matrix5, matrix4, matrix3, matrix2, matrix1 });

			return;
		}

		// StrokeWidth
		case 20: {
			double strokewidth = this.getOperands().pop();
			this.fontDict.penY = (long) strokewidth;
			return;
		}

		// SyntheticBase
		case 21: {
			double syntheticBase = this.getOperands().pop();
			this.fontDict.endX = (long) syntheticBase;
			return;
		}

		// PostScript
		case 22: {
			double postScript = this.getOperands().pop();
			this.fontDict.width = (long) postScript;

			return;
		}

		// BaseFontName
		case 23: {
			double v = this.getOperands().pop();
			this.fontDict.height = (long) v;

			return;
		}

		// ROS
		case 25: {
			// ROS pops supplement, ordering and registry in that order. The supplement is masked
			// to 32 bits after the long cast, and dirty is set here alone among these cases.
			double supplement = this.getOperands().pop();
			double ordering = this.getOperands().pop();
			double registry = this.getOperands().pop();
			this.fontDict.maxX = (long) registry;
			this.fontDict.maxY = (long) ordering;
			this.fontDict.capacity = (long) supplement & 0xFFFFFFFFL;
			this.fontDict.dirty = true;

			return;
		}

		// CIDFontVersion
		case 26: {
			double version = this.getOperands().pop();
			this.fontDict.delta = (long) version;

			return;
		}

		// CIDFontRevision
		case 27: {
			double revision = this.getOperands().pop();
			this.fontDict.endTime = (long) revision;

			return;
		}

		// CIDFontType
		case 28: {
			double type = this.getOperands().pop();
			this.fontDict.frameCount = (long) type;

			return;
		}

		// CIDCount
		case 29: {
			double v1 = this.getOperands().pop();
			this.fontDict.gridSize = (long) v1;

			return;
		}

		// UIDBase
		case 30: {
			double v2 = this.getOperands().pop();
			this.fontDict.hitCount = (long) v2;

			return;
		}

		// FDArray
		case 31: {
			double fdArray = this.getOperands().pop();
			this.fontDict.fdArrayOffset = (long) fdArray;
			if (this.emitOps) {
				// FDArray and FDSelect use two-byte operators: the 0x0C escape followed by 0x24 or
				// 0x25.
				byte[] bytes = CffDictReader.encodeInt((int) fdArray);
				this.output.write(bytes, 0, 5);
				this.output.writeByte((byte) 0x0C);
				this.output.writeByte((byte) 0x24);
				this.modified = true;
			}

			return;
		}

		// FDSelect
		case 32: {
			double fdSelect = this.getOperands().pop();
			this.fontDict.fdSelectOffset = (long) fdSelect;
			if (this.emitOps) {
				byte[] bytes = CffDictReader.encodeInt((int) fdSelect);
				this.output.write(bytes, 0, 5);
				this.output.writeByte((byte) 0x0C);
				this.output.writeByte((byte) 0x25);
				this.modified = true;
			}

			return;
		}

		// FontName
		case 33: {
			double fontName = this.getOperands().pop();
			this.fontDict.kerning = (long) fontName;

			break;
		}

		default:
			break;
		}
	}

	/**
	 * Sets the listener used for this instance.
	 */
	public final void setListener(Listener listener) {
		this.listener = listener;
	}
}
