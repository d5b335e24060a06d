/*
 * Sets up programs that read a font's top dictionary and, when one is present, its private
 * dictionary, then sizes the names entry from the cmap length. The top program reads the caller's
 * byte range. The private one reads bytes copied out of the shared stream, and positioner writes
 * index data from that same stream.
 */
package font.table;

final class GlyphRenderer {
	private ByteStreamReader stream;

	private FontWriter reader;

	private IndexWriter positioner;

	public GlyphRenderer(FontWriter fontReader, ByteStreamReader st) {
		stream = st;

		reader = fontReader;

		positioner = new IndexWriter(stream);
	}

	final void renderGlyph(TableSet tableSet, byte[] source, int streamFrom,
			int streamTo) {
		FontProgram3 f = new PenOperationHandler();
		f.setContext(new TopDictParser(f, tableSet
						.getHeaders(), false));

		f.setListener(new ByteSegments(source, streamFrom, streamTo));

		// The private dictionary is read only when both its offset and its byte count, maxValue,
		// are positive.
		if (tableSet.getHeaders().privateOffset > 0
				&& tableSet.getHeaders()
						.maxValue > 0) {
			stream.seek(tableSet.getHeaders().privateOffset);

			int length = (int) (tableSet.getHeaders()
					.maxValue);

			byte[] data = new byte[length];

			// Copies exactly maxValue bytes from the stream, leaving the stream position just past
			// them.
			for (int i = 0; i < length; i++) {
				data[i] = stream.readByte();
			}

			FontProgram3 f2 = new ContextLookupVisitor();
			f2.setContext(new PrivateDictParser(f2,
					tableSet.getMetrics()));

			f2.setListener(new ByteSegments(data));

			// Long.MIN_VALUE marks an unset value. Otherwise the value is taken relative to the
			// start of the private dictionary, which is why privateOffset is added to it.
			if (tableSet.getMetrics().lastValue != Long.MIN_VALUE) {
				stream.seek(tableSet.getHeaders().privateOffset
						+ tableSet.getMetrics().lastValue);

				positioner.writeIndexData(tableSet.getCmaps());
			}
		}

		tableSet.getNames().setValue(reader
				.selectTableSize(tableSet.getCmaps().getLength()));
	}
}
