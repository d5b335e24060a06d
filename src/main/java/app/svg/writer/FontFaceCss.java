/*
 * Accumulates @font-face rules in one text buffer that getCss returns whole. hasFontFamily
 * searches that same text, so it only sees families added through addFontFace, while readAsText
 * ignores the buffer and returns a stream's bytes as Base64.
 */
package app.svg.writer;

import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import app.io.files.Stream;
import app.text.buffer.TextBuilder;

/* Collects CSS @font-face rules of the form:
				@font-face {
			        font-family: "<font-family-name>";
			        src: url("<font-location>");
			    }
*/
public class FontFaceCss {
	private final TextBuilder buffer = new TextBuilder();

	public String getCss() {
		return this.buffer.toString();
	}
	
	public String readAsText(final Stream stream) {	
 		// The stream's reported length is cast to int and read in one call, so it must fit in an
 		// int.
 		byte[] buffer = new byte[(int) stream.getLength()];
 		stream.read(buffer, 0, (int) stream.getLength());
 		return ConvertUtil.toBase64String(buffer);
	}

	public void addFontFace(final String fontName, final String fontLocation) {		
		this.buffer.appendLine("");
		this.buffer.appendLine("@font-face {");
		this.buffer.appendLine(StringUtils2.formatMessage("font-family: \"{0}\";", fontName));
		this.buffer.appendLine(StringUtils2.formatMessage("src: url(\"{0}\");", fontLocation));
		this.buffer.appendLine("}");
	}

	public boolean hasFontFamily(final String fontFamily) {
		// The search string uses the same template as addFontFace, so a match needs the exact
		// quoted name followed by a semicolon.
		final String match2 = StringUtils2.formatMessage("font-family: \"{0}\";", fontFamily);
		return StringUtils2.indexOfWithComparisonFull(this.buffer.toString(), match2, (short) 4) > 0;
	}
}
