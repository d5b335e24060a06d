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

	public abstract TextObject getOrdering();

	@Override
	public abstract ParseContext getContext();
}
