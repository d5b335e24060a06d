/*
 * Reads the header of a TrueType collection file and returns a FontNames record for each member
 * font whose name table parses. After checking the tag, it skips the version and reads the font
 * count and that many 32-bit offsets. For each offset it builds a view of a copied source and
 * hands it to NameTableParser.
 */
package font.table;

import app.collections4.ObjectList;
import app.core.lib.runtime.compat.system.array.StringUtil;

public class TtcFontSource implements RecordSource {
	private FontSource source;

	/**
	 * Initializes a new instance of the TtcFontSource class.
	 * @param filePath   The file-path.
	 */
	public TtcFontSource(final String filePath) {
		this.source = new FilePathSource(filePath);
	}

	/**
	 * Parses the font-headers.
	 * @returns  The parsed fonts.
	 */
	@Override
	public FontNames[] getRecords() {
		try {
			ObjectList<FontNames> fonts = new ObjectList<FontNames>();
			FontDataReader reader = new FontDataReader(this.source);

			try {
				String header = reader.readString(4, "us-ascii");
				if (StringUtil.compare(header, "ttcf", true) != 0) {
					throw new TableFormatException("Incorrect TTC file header.");
				}

				reader.readFixed();
				long numFonts = reader.readUint32() & 0xFFFFFFFFL;

				ObjectList<Long> offsets = new ObjectList<Long>();

				for (long i = 0; i < numFonts; i++) {
					long entry = reader.readUint32();
					offsets.addItem(entry);
				}

				// Fonts whose name table yields null are skipped, so the result can be shorter
				// than the font count. The index i passed to Literal is the position in the offset
				// list.
				for (int i = 0; i < offsets.size(); i++) {
					long fontOffset = offsets.getItem(i);
					FontSource view = (FontSource) this.source.copy();
					view.setSize(fontOffset);
					FontSource2 ttFont = new Literal(i, "ttc",
							view, 0xFFFFFFFFL & fontOffset);
					FontNames n = new NameTableParser().parse(ttFont.getSource());

					if (n != null) {
						FontNames newNames = new FontNames(n.getFamilyTable(), n.getSubfamilyTable(), 0, ttFont);

						fonts.addItem(newNames);
					}

				}

			}

			finally {
				reader.dispose();
			}

			return fonts.toArray(new FontNames[0]);
		}
		catch (TableException ex) {
			// A TableException passes through unchanged, while any other RuntimeException is
			// wrapped in a TableFormatException.
			throw ex;
		}
		catch (RuntimeException ex) {
			throw new TableFormatException("Unexpected font parsing exception", ex);
		}

	}

}
