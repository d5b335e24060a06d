/*
 * Reads the dictionary stored under "AA" in the context's content sink and turns its WS, WC, DS,
 * WP and DP entries into PdfAction objects. When that key is absent, the five action fields stay
 * null. The context field is set to the content sink in both cases.
 */
package app.forms;

import a.a.a.v5.pdfobject.PdfDictionary;
import app.value.ValueConverter;
import document.core.EngineDocument;

public final class ScriptFonts {

	EngineDocument context;
	private PdfAction whitespace;
	private PdfAction wordChar;
	private PdfAction digit;
	private PdfAction wordPunct;
	private PdfAction digitPunct;

	public ScriptFonts(DocumentContext context1) {
		if (context1.getContentSink().getContext2().asDictionary().hasName("AA")) {
			PdfDictionary d = ValueConverter.coerceTo(context1.getContentSink().getContext2().asDictionary().getItem("AA"),
					PdfDictionary.class);

			// Each entry is coerced to a PdfDictionary before PdfAction.create builds the action
			// from it.
			this.whitespace = PdfAction.create(ValueConverter.coerceTo(d.getItem("WS"), PdfDictionary.class));
			this.wordChar = PdfAction.create(ValueConverter.coerceTo(d.getItem("WC"), PdfDictionary.class));
			this.digit = PdfAction.create(ValueConverter.coerceTo(d.getItem("DS"), PdfDictionary.class));
			this.wordPunct = PdfAction.create(ValueConverter.coerceTo(d.getItem("WP"), PdfDictionary.class));
			this.digitPunct = PdfAction.create(ValueConverter.coerceTo(d.getItem("DP"), PdfDictionary.class));
		}

		this.context = context1.getContentSink();
	}
}
