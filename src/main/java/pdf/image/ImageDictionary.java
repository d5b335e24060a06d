/*
 * Command for ContentOperators.INLINE_IMAGE_DATA whose parameters are read as alternating key and
 * value entries. The first getter call runs expandEntries, which turns abbreviated keys and name
 * values into full names and caches them in params. The getters then look up full keys, giving 1
 * for a missing number and null for a missing filter. reset drops the cache.
 */
package pdf.image;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.PdfObject;
import app.collections3.DictionaryEntry;
import app.collections3.DoubleHashTable;
import app.pdf.objects2.PdfObjectFactory;

public class ImageDictionary extends AbstractCommand {

	/**
	 * Maps each full key name to its inline-image abbreviation; keyExpansions holds the reverse,
	 * built in the static block.
	 */
	private static DoubleHashTable keyAbbrevs = new DoubleHashTable();
	private static DoubleHashTable keyExpansions = new DoubleHashTable();
	/**
	 * Maps full value names to abbreviations and covers both colour-space and filter names;
	 * filterExpansions holds the reverse.
	 */
	private static DoubleHashTable filterAbbrevs = new DoubleHashTable();
	private static DoubleHashTable filterExpansions = new DoubleHashTable();

	private DoubleHashTable params = new DoubleHashTable();
	private boolean parsed = false;

	private Object lock2 = new Object();

	static{

		keyAbbrevs.put("BitsPerComponent", "BPC");
		keyAbbrevs.put("ColorSpace", "CS");
		keyAbbrevs.put("Decode", "D");
		keyAbbrevs.put("DecodeParms", "DP");
		keyAbbrevs.put("Filter", "F");
		keyAbbrevs.put("Height", "H");
		keyAbbrevs.put("ImageMask", "IM");
		keyAbbrevs.put("Interpolate", "I");
		keyAbbrevs.put("Width", "W");

		filterAbbrevs.put("DeviceGray", "G");
		filterAbbrevs.put("DeviceRGB", "RGB");
		filterAbbrevs.put("DeviceCMYK", "CMYK");
		filterAbbrevs.put("Indexed", "I");
		filterAbbrevs.put("ASCIIHexDecode", "AHx");
		filterAbbrevs.put("ASCII85Decode", "A85");
		filterAbbrevs.put("LZWDecode", "LZW");
		filterAbbrevs.put("FlateDecode", "Fl");
		filterAbbrevs.put("RunLengthDecode", "RL");
		filterAbbrevs.put("CCITTFaxDecode", "CCF");
		filterAbbrevs.put("DCTDecode", "DCT");

		// Reverse the mapping
		for(DictionaryEntry entry: (Iterable<DictionaryEntry>) keyAbbrevs)
			keyExpansions.put(entry.getValue(), entry.getKey());
		for(DictionaryEntry entry: (Iterable<DictionaryEntry>) filterAbbrevs)
			filterExpansions.put(entry.getValue(), entry.getKey());
	}

	public ImageDictionary() { super(ContentOperators.INLINE_IMAGE_DATA, false); }

	private void expandEntries() {

		if(!parsed) {

			synchronized(lock2) {
				// Checking again inside the lock stops a thread that waited from adding the pairs
				// a second time.
				if(!parsed) {

					// Steps by two, so parameter i is the key and i + 1 its value; this needs an
					// even count with Named keys.
					for(int i = 0 ; i < this.getParameterCount(); i += 2) {

						Named key = (Named)this.getParameter(i).getValue();
						// Any name value whose text is a known abbreviation is expanded, whatever
						// its key; for example, /Fl becomes /FlateDecode.
						PdfObject value = (PdfObject)this.getParameter(i + 1).getValue();

						// Expand the filter, if necessary
						if(value.isName() && filterExpansions.contains(value.asNamed().getName()))
							value = PdfObjectFactory.createNameFrom(filterExpansions.get(value.asNamed().getName()).toString());

						// Keys that are not abbreviations pass through, so /W becomes "Width" and
						// /Width stays "Width".
						String expandedKey = (keyExpansions.containsKey(key.getName()) ? keyExpansions.get(key.getName()).toString() : key.getName().toString());
						params.put(expandedKey, value);
					}

					parsed = true;
				}
			}
		}

		return;
	}

	public int getBitsPerComponent() {

		expandEntries();

		PdfObject val = (PdfObject)params.get("BitsPerComponent");

		// A missing entry defaults to 1; after /BPC 8, this returns 8.
		return (val != null ? val.asNumber().getIntValue() : 1);
	}

	public String getFilter() {

		expandEntries();

		PdfObject val = (PdfObject)params.get("Filter");

		return (val != null ? val.getValue().toString() : null);
	}

	public int getHeight() {

		expandEntries();

		PdfObject val = (PdfObject)params.get("Height");

		return (val != null ? val.asNumber().getIntValue() : 1);
	}

	public int getWidth() {

		expandEntries();

		PdfObject val = (PdfObject)params.get("Width");

		return (val != null ? val.asNumber().getIntValue() : 1);
	}

	@Override
	public void reset() {

		super.reset();

		// Clearing parsed makes the next getter rebuild params from the current parameters.
		parsed = false;
		params = new DoubleHashTable();
	}
}
