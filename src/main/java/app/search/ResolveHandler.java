/*
 * Always returns true. It picks the resolver's default font for the item, gets its registry entry,
 * matches the item and embeds the font when enums is set. Unlike the other handlers, it does not
 * clear the output arrays first.
 */
package app.search;

import a.a.a.v5.pdfobject.TextObject;
import com.privetor.sdk.pdf.fontmatch.FontResolver;
import app.font.cid.FontRegistry2;
import app.font.cid.PdfFont;
import pdf.page.content.ResourceDictionary;

public final class ResolveHandler implements Handler2
{
	
	@Override
	public final boolean handle(String item, ResourceDictionary resources, int state, boolean enums, boolean store, TextObject[] textObjects, PdfFont[] cjkFont, String[] names)
	{
	   FontRegistry2 registry = FontRegistry2.getInstance(resources);
		cjkFont[0] = registry.getFontEntry(resources, FontResolver.defaultFont(item), store, names);
		cjkFont[0].matchesPattern(item, textObjects);
		if (enums && !cjkFont[0].isEmbedded())
			FontResolver.ensureEmbedded(cjkFont[0]);
		return true;
	}
}
