/*
 * Keeps the set of character codes used with a CID font and stores it as the descriptor's CIDSet
 * stream. The set may be loaded from an existing stream and grows through addGlyphs from the codes
 * of text under a CMap encoding. It is rewritten after each addition unless a batch on the font's
 * context is active, in which case clear writes it later.
 */
package app.font.cid;

import a.a.a.v5.pdfobject.PdfBaseObject;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfStream;
import a.a.a.v5.pdfobject.TextObject;
import a.a.a.x5.fontencoding.CMapFontEncoding;
import a.a.a.x5.fontencoding.EncodingSource;
import app.collections.BitArray;
import app.collections3.DoubleHashTable;
import app.pdf.objects2.PdfObjectFactory;
import app.pdf.stream.Stream;
import app.stream.util.Batch;
import java.util.Iterator;
import pdf.structure.BitArrayCodec;

public class CidSetTracker {
	private DoubleHashTable glyphs = new DoubleHashTable();
	private CidFontType2 font;

	public CidSetTracker(CidFontType2 font) {
		this.font = font;
	}

	public CidSetTracker(CidFontType2 ft, PdfStream skeleton) {
		font = ft;
		readCidSet(skeleton);
	}

	/** Reads the CIDSet bit stream into the glyphs table. */
	private void readCidSet(PdfStream cid2) {
		Stream a = cid2.getAccessor();

		try {
			byte[] mainArray = new byte[(int) a.getDecodedData().length()];
			a.getDecodedData().read(mainArray, 0, (int) a.getDecodedData().length());

			glyphs = new DoubleHashTable();

			// The most significant bit of each byte stands for the lowest CID.
			for (int k = 0; k < mainArray.length; k++) {
				for (int t = 0; t < 8; t++)
					if (((mainArray[k] & 0xFF) & (1 << t)) != 0)
						glyphs.put((k << 3) + (7 - t), (k << 3) + (7 - t));
			}
		} finally {
			if (a != null)
				a.dispose();
		}
	}

	public final boolean containsAll(TextObject text) {
		EncodingSource src = font.getFontProgram();

		if (src instanceof CMapFontEncoding) {
			int[] codes = ((CMapFontEncoding) src).toCharCodes(text);
			boolean allContains = true;

			for (int code : codes)
				if (!glyphs.containsKey(code)) {
					allContains = false;
					break;
				}

			return allContains;
		}

		// Without a CMap encoding nothing is checked, and the text counts as covered.
		return true;
	}

	public final void addGlyphs(TextObject text) {
		EncodingSource src = font.getFontProgram();

		if (src instanceof CMapFontEncoding) {
			for (int code : ((CMapFontEncoding) src).toCharCodes(text))
				if (!glyphs.containsKey(code))
					glyphs.put(code, code);
		}

		if (!Batch.forBuffer(font.getContext()).isActive())
			saveCidSet();
	}

	/**
	 * Ends a batch's deferral: the codes gathered while it was open are written out (saveCidSet).
	 */
	public final void clear() {
		saveCidSet();
	}

	public final void saveCidSet() {
		FontDescriptor2 desc = (FontDescriptor2) font.getDescriptor();

		PdfDictionary fontDict = desc.getFontDict();

		// The previous CIDSet object is unregistered before a new one replaces it, so each save
		// adds a fresh indirect object.
		if (fontDict.hasName("CIDSet"))
			font.getXRefTable().unregister(fontDict.getEntryByName("CIDSet").asIndirectObject());

		int maxCode = 0;
		Iterator keys = glyphs.keyCollection().iterator();

		while (keys.hasNext()) {
			int k = (Integer) keys.next();

			if (k > maxCode)
				maxCode = k;
		}

		// The bit array is sized to the highest code plus one, so an empty set still gives one
		// bit.
		BitArray bytes = new BitArray(maxCode + 1);
		Iterator codes = glyphs.keyCollection().iterator();

		while (codes.hasNext())
			bytes.set((Integer) codes.next(), true);

		byte[] ba = BitArrayCodec.encode(bytes);
		PdfObject ind = PdfObjectFactory.createStreamObject(font, 0, ba);
		PdfBaseObject owner = font;
		// The stream is wrapped in a new indirect object, and its parent reference is what goes
		// into the descriptor.
		PdfObjectFactory.createReferenceFromValue(owner, owner.getXRefTable().nextObjectNumber(), 0, ind);
		fontDict.putEntry("CIDSet", ind.getParent());
	}
}
