/*
 * Looks fonts up in the FontRegistry singleton and wraps the cached FontProgram for the names
 * found in a FormField. Both methods throw IllegalStateException when no registered name matches.
 */
package app.forms;

import app.collections3.GrowableArrayList;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.font.cid.FontRegistry;
import app.pdf.graph.SignatureUtil;
import app.pdf.objects2.PdfObjectFactory;
import font.table.FontNames;
import font.table.FontProgram;

public final class FontLoader
{
	/**
	* Retrouver les informations de la police
	*/
	public static FormField loadFont(String fontName)
	{
		FontNames fontNames = FontRegistry.getInstance().getFont(fontName);
		if (fontNames == null)
		{
			throw new IllegalStateException(StringUtil.format("Font {0} was not found", fontName));
		}

		FontProgram program = PdfObjectFactory.getCachedFontProgram(fontNames);
		return new FormField(program);
	}

	/**
	 * Récupérer les informations d'une police de caractères en prenant compte de
	 * l'italique, du gras et/ou de l'oblique.
	 */
	public static FormField loadFontWithStyle(String fontName, int fontStyle)
	{
		FontNames fontNames = null;
		GrowableArrayList list = new GrowableArrayList();
		String str = "Bold";
		String fontName2 = fontName;

		// Style words found in the name are removed from the base name and turned into fontStyle
		// bits: Bold sets 1, and Italic and Oblique both set 2. For example, "ArialBoldItalic"
		// with style 0 leaves base "Arial" and style 3.
		if (fontName.indexOf(str) != -1)
		{
			fontStyle |= 1;
			fontName2 = StringUtil.replace(fontName2, str, "");
		}
		String str2 = "Italic";
		if (fontName.indexOf((str2)) != -1)
		{
			fontStyle |= 2;
			fontName2 = StringUtil.replace(fontName2, str2, "");
		}
		String str3 = "Oblique";
		if (fontName.indexOf(str3) != -1)
		{
			fontStyle |= 2;
			fontName2 = StringUtil.replace(fontName2, str3, "");
		}
		if ((fontStyle & 1) == 0)
		{
			// Without bit 1, the bold word is left out of every candidate.
			str = "";
		}
		String baseFontName;
		// With bit 2, four candidates built by concatStrings are tried in order, with the italic
		// and oblique words placed on either side of the bold word. Otherwise there is a single
		// candidate, plus base + "Regular" when style is 0.
		if ((fontStyle & 2) != 0)
		{
			list.appendItem(SignatureUtil.concatStrings(fontName2, str, str2));
			list.appendItem(SignatureUtil.concatStrings(fontName2, str2, str));
			list.appendItem(SignatureUtil.concatStrings(fontName2, str, str3));
			list.appendItem(SignatureUtil.concatStrings(fontName2, str3, str));
		}
		else
		{
			list.appendItem(SignatureUtil.concatStrings(fontName2, str));
			if (fontStyle == 0)
			{
				baseFontName = StringUtil.concat(fontName2, "Regular");
				list.appendItem(baseFontName);
			}
		}

		// The first candidate the registry knows wins.
		for (String name : (Iterable<String>) list)
		{
			fontNames = FontRegistry.getInstance().getFont(name);
			if (fontNames != null)
			{
				break;
			}
		}

		if (fontNames == null)
		{
			if (fontStyle != 0)
			{
				throw new IllegalStateException(StringUtil.format("Font {0} with style {1} was not found", fontName, fontStyle));
			}
			else
			{
				throw new IllegalStateException(StringUtil.format("Font {0}was not found", fontName));
			}
		}
		FontProgram init = PdfObjectFactory.getCachedFontProgram(fontNames);
		return new FormField(init);
	}
}
