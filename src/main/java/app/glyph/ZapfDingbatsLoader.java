/*
 * Binds the glyph list loader to the ZapfDingbatsToUnicode.txt list.
 */
package app.glyph;

public final class ZapfDingbatsLoader extends GlyphListLoader
{
	public ZapfDingbatsLoader()
	{
		super("ZapfDingbatsToUnicode.txt");
	}
}
