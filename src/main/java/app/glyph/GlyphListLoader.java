/*
 * Builds a glyph-name to character-code map from a bundled text list whose file name the subclass
 * supplies. The constructor reads the resource line by line. Each line matching the four-field
 * pattern adds its first field as a code and its fourth as a name; other lines are skipped.
 * charFor then answers lookups from that map.
 */
package app.glyph;

import app.convert.IntegerOps;
import app.io4.StreamReader;
import app.io4.SeekableStream;
import a.a.a.x5.c.a.reflect.TypeLoader;
import a.a.a.x5.c.a.regex.Match;
import a.a.a.x5.c.a.regex.RegexPattern;
import app.pdf.graph.SignatureUtil;
import pdf.structure.ParserUtil;
import app.text.encoding.CodeMapBase;

public abstract class GlyphListLoader
{
	private RegexPattern pattern = new RegexPattern(
		"([\\d\\w]+)\\s+([\\d\\w]+)\\s+(#.+#)\\s+([\\w\\d]+)");
	private CodeMapBase glyphMap = new CodeMapBase();

	public GlyphListLoader(String glyphsList)
	{
		// Field initializers run before this body, so pattern and glyphMap already exist when
		// loadList uses them.
		loadList(glyphsList);
	}

	/**
	 * Loads a glyph list from the bundled resources.
	 * @param glyphsList name of the glyph list file.
	 */
	private void loadList(String glyphsList)
	{
		String resource = SignatureUtil.concatStrings(
			"com/aspose/pdf/engine/commondata/text/encoding/unicodelists/",
			glyphsList);

		SeekableStream resourceStream = TypeLoader.getInstance().getResource(resource);
		try
		{
			StreamReader lineReader = new StreamReader(resourceStream);
			try
			{
				while (!ParserUtil.isEndOfStream(lineReader))
				{
					String listLine = lineReader.readLine();
					Match match = pattern.match(listLine);
					if (match.isMatched())
					{
						String unicodeValue = match.groups().get(1).value();
						int charCode = IntegerOps.parseIntRadix(unicodeValue, 515);
						String glyphName = match.groups().get(4).value();
						glyphMap.addMapping(charCode, glyphName);
					}
				}
			}
			finally
			{
				// The reader is disposed first, then the underlying stream in the outer finally,
				// even if parsing throws.
				lineReader.dispose();
			}
		}
		finally
		{
			if (resourceStream != null)
			{
				resourceStream.dispose();
			}
		}
	}

	public final char charFor(String glyphName)
	{
		return (char) glyphMap.codeOf(glyphName);
	}
}
