package app.font.cid;

import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.TextObject;

/**
 * CidFontType2 stores this in the font dictionary under the CIDSystemInfo key.
 */
public interface CidSystemInfo extends Node2 {

	public abstract NumberObject getWidthArray();

	public abstract TextObject getFontFile();

	/** The Ordering entry (CidSystemInfo2 reads it under this name). */
	public abstract TextObject getFontProgram();

	/** The Registry entry, as getFontFile. */
	default TextObject getRegistry() {
		return getFontFile();
	}

	/** The Ordering entry, as getFontProgram. */
	default TextObject getOrdering() {
		return getFontProgram();
	}

	@Override
	public abstract ParseContext getContext();
}
