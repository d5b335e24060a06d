/*
 * Parses the first font record into a CffFont using a FontWriter. It maps failures to
 * FontRuntimeException, except that TableException passes through and an early end of stream can
 * be tolerated.
 */
package font.table;

import app.io4.EndOfStreamException;

final class TypeFontParser extends ParserFactory
{
	private CffFont result;
	private FontSource2 source;

	public TypeFontParser()
	{
		super();
	}

	public final FontFactory parse(FontNames names)
	{
		try
		{
			// Only records[0] is used; the other records are ignored.
			this.source = names.getRecords()[0];
			result = new CffFont(names);
			ByteStreamReader reader = new ByteStreamReader(source.getSource(), source.getSource().getSize());
			try
			{
				FontWriter writer = new FontWriter(reader, result);
				// result is replaced by the built font, so a failure inside build leaves result as
				// the bare CffFont made above.
				result = writer.build();
			}
			finally
			{
				reader.dispose();
			}
		}
		catch (EndOfStreamException e)
		{
			// In error mode 1, an early end of stream returns whatever result holds at that point,
			// possibly not fully built.
			if (LoadOptions.getInstance().getErrorMode() == 1)
				return result;
			throw new FontRuntimeException("Unexpected font parsing exception", e);
		}
		catch (TableException e)
		{
			// Rethrown as it is, so it is not wrapped by the RuntimeException handler below.
			throw e;
		}
		catch (RuntimeException e)
		{
			throw new FontRuntimeException("Unexpected font parsing exception", e);
		}
		return result;
	}
}
