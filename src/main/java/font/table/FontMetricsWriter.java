/*
 * Collects the sections of a font metrics block, delimited by StartFontMetrics and EndFontMetrics,
 * into a MetricList. Four child scanners handle character metrics, kerning, composites and number
 * sequences. As each child reports back through accept, its result is appended to the shared list.
 * reset creates a fresh list and must run before any child reports, because accept writes into
 * metricsList directly.
 */
package font.table;

import app.value.ValueConverter;
import encoding.unicode.TextEncoding;

final class FontMetricsWriter extends ParserBase {
	private MetricList metricsList;

	public FontMetricsWriter(DataBlock b) {
		super(b, null);

		// Each child is given this writer as its parent, so that its results come back through
		// accept.
		super.setChildren(new TokenScanner[] { new CharMetricsSection(b, this),
				new KernSectionParser(b, this),
				new CompositeGlyphCollector(b, this),
				new NumberSequenceParser(b, this), });

		patterns = new byte[][] {
				TextEncoding.getInstance().getBytes("StartFontMetrics") };
		delimiters = new byte[][] {
				TextEncoding.getInstance().getBytes("EndFontMetrics") };

	}

	@Override
	public final void accept(Object obj) {
		NumberSequenceParser t;
		CharMetricsSection m;
		KernSectionParser k;
		NamedValueHolder ent;
		CompositeGlyphCollector glyphCollector;
		MetricList value;

		// coerceTo yields null for a type that does not match, so the chain tries each child type
		// in turn and ignores anything else before passing obj to the base class.
		t = ValueConverter.coerceTo(obj, NumberSequenceParser.class);

		if (t != null) {
			// A number sequence adds its collector as it is, without a named wrapper.
			metricsList.getEntries().add(t.getCollector());
		} else {
			{
				m = ValueConverter.coerceTo(obj, CharMetricsSection.class);

				if (m != null) {
					// Named entries are keyed by their section's start keyword and all use index
					// 3.
					ent = new NamedValueHolder();
					ent.setName("StartCharMetrics");
					value = m.getMetrics();
					ent.setValue(value);
					ent.setIndex(3);
					metricsList.getEntries().add(ent);
				} else {
					{
						glyphCollector = ValueConverter
								.coerceTo(obj, CompositeGlyphCollector.class);

						if (glyphCollector != null) {
							ent = new NamedValueHolder();
							ent.setName("StartComposites");
							value = glyphCollector.getComposites();
							ent.setValue(value);
							ent.setIndex(3);
							metricsList.getEntries().add(ent);
						} else {
							{
								k = ValueConverter.coerceTo(obj,
										KernSectionParser.class);

								// A kern section yields two entries in this order: kern pairs
								// first, then track kerning.
								if (k != null) {
									ent = new NamedValueHolder();
									ent.setName("StartKernPairs");
									value = k.getStartTable();
									ent.setValue(value);
									ent.setIndex(3);
									metricsList.getEntries().add(ent);

									ent = new NamedValueHolder();
									ent.setName("StartTrackKern");
									value = k.getEndTable();
									ent.setValue(value);
									ent.setIndex(3);
									metricsList.getEntries().add(ent);
								}
							}
						}
					}
				}
			}
		}

		super.accept(obj);
	}

	@Override
	protected final void onByte(int b) {
		super.onByte(b);
	}

	@Override
	public final void reset() {
		metricsList = new MetricList();
		super.reset();
	}

	public final MetricList getMetrics() {
		return metricsList;
	}

	public final void readEntries() {
		int[] end = new int[1];
		int[] qC = new int[1];
		boolean found = false;

		byte[][] endText = new byte[][] { null };
		// endText receives the matched text and end[0] the end position of the match, which
		// becomes the start of the scan.
		found = super.matchPattern(0, endText, end);

		int endIndex = end[0];

		// Nothing is scanned when the start marker does not match at position 0.
		if (found) {
			super.scan(endIndex, qC);
		}
	}	
}
