/*
 * Extracts a font's full names and PostScript names, keyed by language, without loading the rest
 * of the font. parse walks the table directory to the name table and reads each name record. For
 * each record it calls readNameString, which jumps to the string, decodes it and returns to the
 * record list. The first non-empty string per language for name IDs 4 and 6 is kept. These are
 * copied into two NameTable2 objects and returned inside a FontNames.
 */
package font.table;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections4.HashDictionary;
import app.io4.EndOfStreamException;

final class NameTableParser
{
	private FontSource source;
	private FontNames result;

	public NameTableParser()
	{
	}
	/**
	 * Returns an empty string unless the platform matches the configured Windows platform ID, and
	 * parse discards empty strings. The position is saved and restored so the caller's record loop
	 * resumes at the next record.
	 */
	private static String readNameString(FontDataReader reader, long offset, int platformId, int encodingId, int stringOffset, int offset1, int length)
	{
		String result = StringUtil.EMPTY;
		platformId &= 0x0000FFFF;
		if ((platformId & 0x0000FFFF) == LoadOptions.getInstance().windowsPlatformId())
		{
			long filePos = reader.getPosition();
			String encoding = "utf-16be";
			// Platform 0 keeps utf-16be, platform 1 and unknown platforms use ISO-8859-1, platform
			// 2 chooses by encoding ID, and platform 3 uses utf-16be.
			if (platformId != 0)
			{
				if (platformId == 1)
				{
					encoding = "ISO-8859-1";
				}
				else if (platformId == 2)
				{
					encodingId &= 0x0000FFFF;
					if (encodingId == 0)
					{
						encoding = "us-ascii";
					}
					else if (encodingId == 1)
					{
						encoding = "ISO-10646-UCS-2";
					}
					else
					{
						encoding = "ISO-8859-1";
					}
				}
				else if (platformId == 3)
				{
					encoding = "utf-16be";
				}
				else
				{
					encoding = "ISO-8859-1";
				}
			}
			// The string address is the table offset plus the storage offset plus the string
			// offset, for example 4096 + 200 + 30 = 4326.
			reader.seek((offset & 0xFFFFFFFFL) + (stringOffset & 0x0000FFFF) + offset1);
			result = reader.readString(length, encoding, true);
			reader.seek(filePos);
		}
		return result;
	}
	public final FontNames parse(FontSource source1)
	{
		try
		{
			source = source1;
			// Cleared first, so a tolerated end of stream returns null instead of a previous
			// call's names.
			result = null;
			FontDataReader reader = new FontDataReader(source);
			try
			{
				FontTables tables = FontTables.create();
				reader.seek(source.getOffset());
				tables.setGlyphTable(reader.readTableRecord());
				HashDictionary<Integer, String> fullNames = new HashDictionary<Integer, String>();
				HashDictionary<Integer, String> postScriptNames = new HashDictionary<Integer, String>();
				for (int idx = 0; idx < (tables.getGlyphTable().getNumTables() & 0x0000FFFF); idx++)
				{
					String tag = reader.readTag(4);
					// The checksum and the length are skipped; only the tag and the offset are
					// used.
					reader.readUint32();
					long offset = reader.readUint32();
					reader.readUint32();
					// Only the first table tagged name is read, and then the directory loop ends.
					if ("name".equals(StringUtil.fromAscii(StringUtil.toAscii(tag))))
					{
						reader.seek(offset & 0xFFFFFFFFL);
						// Skips the format field, after which the record count and the storage
						// offset follow.
						reader.readUint16();
						int count = reader.readUint16();
						int storageOffset = reader.readUint16();
						for (int ii = 0; ii < (count & 0x0000FFFF); ii++)
						{
							int platformId = reader.readUint16();
							int encodingId = reader.readUint16();
							int languageId = reader.readUint16();
							int nameId = reader.readUint16();
							int length = reader.readUint16() & 0x0000FFFF;
							int offset1 = reader.readUint16() & 0x0000FFFF;
							// In the OpenType name table, name ID 4 is the full name and name ID 6
							// is the PostScript name.
							if (nameId == 4)
							{
								String result = NameTableParser.readNameString(reader, offset, platformId, encodingId, storageOffset, offset1, length);
								// Empty strings and later records for a language already stored
								// are ignored.
								if (!StringUtil.equals(result, (StringUtil.EMPTY)) && !fullNames.containsKey(languageId))
								{
									fullNames.add(languageId, result);
								}
							}
							else if (nameId == 6)
							{
								String result = NameTableParser.readNameString(reader, offset, platformId, encodingId, storageOffset, offset1, length);
								if (!StringUtil.equals(result, (StringUtil.EMPTY)) && !postScriptNames.containsKey(languageId))
								{
									postScriptNames.add(languageId, result);
								}
							}
						}
						break;
					}
				}
				NameTable2 fullNameTable = new NameTable2();
				NameTable2 postScriptNameTable = new NameTable2();
				for (Integer key : fullNames.getKeys())
				{
					fullNameTable.addName(fullNames.get(key), key & 0x0000FFFF);
				}
				for (Integer key : postScriptNames.getKeys())
				{
					postScriptNameTable.addName(postScriptNames.get(key), key & 0x0000FFFF);
				}
				result = new FontNames(fullNameTable, postScriptNameTable, 0, new FontSource2(source));
			}
			finally
			{
				reader.dispose();
			}
		}
		catch (EndOfStreamException eof)
		{
			// In mode 1 a truncated font is tolerated and null is returned.
			if (LoadOptions.getInstance().getErrorMode() != 1)
			{
				throw new WrappedParseException("Unexpected font parsing exception", eof);
			}
		}
		catch (TableException ex)
		{
			// Table errors pass through unwrapped, while other runtime failures are wrapped.
			throw ex;
		}
		catch (RuntimeException ex)
		{
			throw new WrappedParseException("Unexpected font parsing exception", ex);
		}
		return result;
	}
}
