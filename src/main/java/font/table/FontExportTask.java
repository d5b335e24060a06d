/*
 * Exports a delegating font: it ensures a .notdef glyph exists, copies CFF header and index bytes
 * into a memory stream, and then writes the first record's complete font data to the output.
 */
package font.table;

import app.io4.BinaryReader;
import app.io4.MemoryStream;
import app.value.ValueConverter;

final class FontExportTask extends FontWriter2
{
	public final void write()
	{
		DelegatingFont s;
		// Only a DelegatingFont is handled; for any other font the method writes nothing.
		if ((s = ValueConverter.coerceTo(this.font, DelegatingFont.class)) != null)
		{
			
			ByteWriter2 w = new ByteWriter2(this.output, false);
			try
			{
				CffFont o;
				DelegatingFont m = (DelegatingFont) this.font;
				o = (CffFont) s.getGlyphOutline();
				// .notdef is added only when it is missing, so repeated exports do not add it
				// twice.
				if (!m.getGlyphMetrics().containsItem(GlyphName.NOTDEF))
					m.getGlyphMetrics().add(GlyphName.NOTDEF);
				MemoryStream cds = new MemoryStream();
				try
				{
					ByteStreamReader is = new ByteStreamReader(this.font.getSource().getRecords()[0].getSource(), 0L);
					try
					{
						Listener e2 = new Listener();
						byte[] hd = is.readBytes(o.getGlyphTable().getHeader().getSize());
						cds.write(hd, 0, hd.length);
						// The index range is inclusive, so the length is end - start + 1; for
						// example, start 10 and end 19 read 10 bytes.
						hd = is.readBytes((int) (o.getGlyphTable().getIndexRange().getEnd() - o.getGlyphTable().getIndexRange().getStart() + 1L));
						cds.write(hd, 0, hd.length);
						IndexWriter i = new IndexWriter(is);
						SubsetInfo list = new SubsetInfo();
						i.writeIndexData(list);
						GlyphSerializer s1 = new GlyphSerializer();
						GlyphSerializer.serialize(e2, list);
					}
					finally
					{
						is.dispose();
					}
				}
				finally
				{
					cds.dispose();
				}

				byte[] p;
				// The output is the whole of the first record's font data, read in one call whose
				// long length is cast to int.
				BinaryReader m2 = new BinaryReader(this.font.getSource().getRecords()[0].getSource().openFontData());
				try
				{
					p = m2.readBytes((int)this.font.getSource().getRecords()[0].getSource().openFontData().getLength());
				}
				finally
				{
					m2.dispose();
				}
				w.writeBytes(p);
			}
			finally
			{
				// The writer is disposed even when a step above throws.
				w.dispose();
			}
		}
	}
}
