/*
 * Font exception for a glyph ID already present in a named list; the message holds the ID and the
 * list name, and the inner exception is chained.
 */
package font.table;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;

// --- Exception types ---

final class DuplicateGlyphException extends FontException
{
	public DuplicateGlyphException(final GlyphId glyphId, final String listName, final SystemException2 innerException)
	{
		super(StringUtil.format("Glyph with ID = {0} already exists in {1} list", glyphId.toString(), listName), innerException);
		return;
	}
}
