/*
 * Serializes a TrueType font into one byte array and writes it to output. Each table that is
 * present, and for cvt, fpgm and prep also non-empty, is encoded into a TableRecord. A 12-byte
 * header and a 16-byte directory entry per table follow, then the table data in the same sorted
 * tag order. Last, the head table's checksum slot is zeroed, the whole-file checksum is taken, and
 * the adjusted value is written back before output.
 */
package font.table;

import app.collections4.ObjectList;
import app.collections4.OrderedDictionary;
import app.convert.ArrayView;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.MemoryStream;
import java.util.TreeSet;

class TrueTypeFontWriter extends FontWriter2
{

	/**
	 * Encodes the table through single-element arrays used as out-parameters and copies them back
	 * into the record; a null table yields a record that is never added to tables.
	 */
	private static TableRecord loadTable(OrderedDictionary<String,TableRecord> tables, String name, BaseBlock table)
	{
		TableRecord rec = new TableRecord();
		rec.tag = name;
		if (table != null)
		{
			byte[][] data = {rec.data};
			long[] length = {rec.length};
			long[] offset = {rec.offset};
			table.encode(data, length, offset);
			rec.data = data[0];
			rec.length = length[0];
			rec.offset = offset[0];
			tables.put(name,rec);
		}
		return rec;
	}

	@Override
	public void write()
	{
		TrueTypeFont ttf = (TrueTypeFont)font;
		MemoryStream ms = new MemoryStream();
		BinaryWriter w = new BinaryWriter(ms, false);
		try
		{
			byte[] preliminary = null;
			long headOffset = 0L;
			{
				OrderedDictionary<String,TableRecord> tables = new OrderedDictionary<String,TableRecord>();
				// cvt, fpgm and prep are optional: one read from a source, with a nonzero base
				// offset, is loaded first, and it is kept only when it has data.
				if (ttf.getTableDirectory().getCvt() != null)
				{
					if (ttf.getTableDirectory().getCvt().getBaseOffset() != 0L)
					{
						ttf.getTableDirectory().getCvt().ensureLoaded();
					}
					if (ttf.getTableDirectory().getCvt().data != null && ttf.getTableDirectory().getCvt().data.length > 0)
					{
						loadTable(tables,"cvt",ttf.getTableDirectory().getCvt());
					}
				}
				if (ttf.getTableDirectory().getFpgm() != null)
				{
					if (ttf.getTableDirectory().getFpgm().getBaseOffset() != 0L)
					{
						ttf.getTableDirectory().getFpgm().ensureLoaded();
					}
					if (ttf.getTableDirectory().getFpgm().data != null && ttf.getTableDirectory().getFpgm().data.length > 0)
					{
						loadTable(tables,"fpgm",ttf.getTableDirectory().getFpgm());
					}
				}
				// Ascending tag order fixes both the directory order and the order of the table data.
				loadTable(tables,"glyf",ttf.getTableDirectory().getGlyf());
				loadTable(tables,"head",ttf.getTableDirectory().getHead());
				loadTable(tables,"hhea",ttf.getTableDirectory().getHhea());
				loadTable(tables,"hmtx",ttf.getTableDirectory().getHmtx());
				loadTable(tables,"loca",ttf.getTableDirectory().getLoca());
				loadTable(tables,"maxp",ttf.getTableDirectory().getMaxp());
				if (ttf.getTableDirectory().getPrep() != null)
				{
					if (ttf.getTableDirectory().getPrep().getBaseOffset() != 0L)
					{
						ttf.getTableDirectory().getPrep().ensureLoaded();
					}
					if (ttf.getTableDirectory().getPrep().data != null && ttf.getTableDirectory().getPrep().data.length > 0)
					{
						loadTable(tables,"prep",ttf.getTableDirectory().getPrep());
					}
				}
				loadTable(tables,"name",ttf.getTableDirectory().getName());
				loadTable(tables,"cmap",ttf.getTableDirectory().getCmap());
				loadTable(tables,"post",ttf.getTableDirectory().getPost());
				loadTable(tables,"OS/2",ttf.getTableDirectory().getOs2());
				// Table data begins after the header and directory: 12 tables give 12 + 12 * 16 =
				// 204.
				long tableOffset = (12L + (((long)tables.size()) * 16L));
				w.writeLongUnsigned(0x10000L);
				w.writeUnsignedShort(tables.size());
				// log2Table gives the floor of log2 of the table count, for up to 20 tables. For
				// 12 tables: bit 3, power 8, search range 128, entry selector 3, range shift (12 -
				// 8) * 16 = 64.
				int bit = log2Table[tables.size()];
				int power = 1 << (0xffff & bit);
				w.writeUnsignedShort(power << 4);
				w.writeUnsignedShort(bit);
				w.writeUnsignedShort((tables.size() - power) << 4);
				ObjectList<String> order = new ObjectList<String>((tables.keys().size()));
				TreeSet<String> sorted = new TreeSet<String>();
				// TreeSet sorts by String order, so uppercase comes first: OS/2 precedes cmap.
				for (String name : tables.keys())
				{
					sorted.add(name);
				}
				for (String name : sorted)
				{
					TableRecord rec = tables.get(name);
					String tag = rec.tag;
					if ("os/2".equals(tag))
					{
						tag = "OS/2";
					}
					// Tags are forced to four characters: cvt gains a trailing space, and longer
					// tags are cut.
					if (tag.length() != 4)
					{
						tag = (tag + "    ").substring(0, 4);
					}
					w.writeString(tag);
					w.writeLongUnsigned(rec.offset);
					w.writeLongUnsigned(tableOffset);
					w.writeLongUnsigned(rec.length);
					// The running offset advances by the exact data length, with no padding
					// between tables.
					tableOffset = (tableOffset & 4294967295L) + (ArrayView.wrap(rec.data).getCount() & 4294967295L);
					order.add(name);
				}
				for (String name : order)
				{
					TableRecord rec = tables.get(name);
					if ("head".equals(rec.tag))
					{
						// Remembers where the head data starts in the file plus the head table's
						// fileOffset, the slot patched below; 0 means there is no head record and
						// no patch.
						headOffset = (w.position() + ttf.getTableDirectory().getHead().fileOffset);
					}
					w.writeByteArray(rec.data);
				}
				ms.flush();
				preliminary = ms.toByteArray();
			}
			if (headOffset != 0L)
			{
				// Zeroing the slot first keeps its old value out of the checksum.
				for (int i = 0;i < 4;++i)
				{
					preliminary[(int)(i + headOffset)] = 0;
				}
				long cs = (2981146554L - (BaseBlock.checksum(preliminary) & 4294967295L));
				MemoryStream s2 = new MemoryStream(preliminary);
				try
				{
					s2.seek(headOffset);
					BinaryWriter w2 = new BinaryWriter(s2, false);
					try
					{
						w2.writeUInt(cs);
					}
					finally
					{
						w2.dispose();
					}
					s2.flush();
				}
				finally
				{
					s2.dispose();
				}
			}
			output.write(preliminary, 0, preliminary.length);
		}
		finally
		{
			w.dispose();
		}
	}

	static final class TableRecord
	{
		public long offset;
		public long length;
		public byte[] data;
		public String tag;

		public TableRecord()
		{
			this.offset = 0L;
			this.length = 0L;
			this.data = null;
			this.tag = null;
		}
	}

	private static int[] log2Table = new int[] {0, 0, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4};
}
