/*
 * Resolves a font name to a FormField, seeding the result with Helvetica so FontResolver can reuse
 * or fall back.
 */
package app.forms;

import com.privetor.sdk.pdf.fontmatch.FontResolver;

final class FontHelper {
	static float defaultFontSize = 10;

	static FormField findFont(String fontName) {
		FormField fields[] = {FontLoader.loadFont("Helvetica")};
		FontResolver.reuseOrFallback(fontName, FontLoader.loadFont("Helvetica"), fields);
		return fields[0];
	}

}
