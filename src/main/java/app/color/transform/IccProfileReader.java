/*
 * Parses an ICC profile from a stream. read fills the header and builds a list of tag table
 * entries. readTag later seeks to a tag, builds its TagType and caches it in the entry. The stream
 * reader is kept between those calls, so tags not yet read are reachable only until reset clears
 * it.
 */
package app.color.transform;

import app.collections3.GrowableArrayList;
import app.io4.SeekableStream;

public final class IccProfileReader
{
	private TypedRecord header;
	private IccTagReader reader;
	private GrowableArrayList tags;

	public IccProfileReader()
	{
		header = new TypedRecord();
		reader = null;
		tags = new GrowableArrayList();
	}

	public final void reset()
	{
		reader = null;
	}

	public final TypedRecord getHeader()
	{
		return header;
	}

	// Reads the profile header and the tag table
	public final void read(SeekableStream tiffProfileStream)
	{
		reader = new IccTagReader(tiffProfileStream);

		// Fields are read strictly in file order, 128 bytes in all, so adding or reordering a read
		// shifts every later field.
		header.profileSize = reader.readUInt32();
		header.cmmType = reader.readUInt32();
		header.version = reader.readUInt32();
		header.profileClass = (int)reader.readUInt32();
		header.colorSpace = (int)reader.readUInt32();
		header.pcs = (int)reader.readUInt32();
		header.creationDate.year = reader.readUInt16();
		header.creationDate.month = reader.readUInt16();
		header.creationDate.day = reader.readUInt16();
		header.creationDate.hour = reader.readUInt16();
		header.creationDate.minute = reader.readUInt16();
		header.creationDate.second = reader.readUInt16();
		header.signature = reader.readUInt32();
		header.platform = reader.readUInt32() & 0xFFFFFFFFL;
		header.flags = reader.readUInt32() & 0xFFFFFFFFL;
		header.manufacturer = reader.readUInt32();
		header.model = reader.readUInt32();
		header.attributes = reader.readUInt64();
		header.renderingIntent = (int)reader.readUInt32();
		// Unsigned value divided by 65536, so a raw 65536 becomes 1.0.
		header.illuminant.x = (reader.readUInt32() & 0xFFFFFFFFL) / 65536.0f;
		header.illuminant.y = (reader.readUInt32() & 0xFFFFFFFFL) / 65536.0f;
		header.illuminant.z = (reader.readUInt32() & 0xFFFFFFFFL) / 65536.0f;
		header.creator = reader.readUInt32();
		header.id = reader.readBytes(16);
		header.reserved = reader.readBytes(28);

		// 'acsp' file signature
		if(header.signature != 1633907568L)
		{
			throw new InvalidProfileException();
		}

		// Tag table
		tags.clear();

		TagRecord tagEntry = new TagRecord();
		// Each entry is three 32-bit values; only the table is read here, and tag bodies wait for
		// readTag.
		long tableCount = reader.readUInt32();

		for(int i = 0; i < (tableCount & 0xFFFFFFFFL); i++)
		{
			tagEntry.signature = (int)reader.readUInt32();
			tagEntry.offset = reader.readUInt32();
			tagEntry.size = reader.readUInt32();

			tags.appendItem(new TagTable(tagEntry.read()));
		}
	}

	public final TagType getTag(int signature)
	{
		return readTag(signature);
	}

	public final TagType readTag(int signature)
	{
		TagTable entry = null;

		// Linear search: the first entry with the signature wins, and an absent signature returns
		// null.
		for(TagTable item : (Iterable<TagTable>)tags)
		{
			if(item.getEntries().signature == signature)
			{
				entry = item;

				break;
			}
		}

		if(entry == null)
		{
			return null;
		}

		if(entry.getTag() == null)
		{
			reader.seek(entry.getEntries().offset);

			// The type signature is read only to choose the TagType; the reader then seeks back so
			// tagObj.read starts at the tag's own beginning.
			TagType tagObj = TagType.createType((int)reader.readUInt32());
			reader.seek(entry.getEntries().offset);
			tagObj.read(reader);

			// A2B tags get (colorSpace, pcs) and B2A tags get (pcs, colorSpace), so
			// applyGridOffsets always receives the tag's own source space first.
			switch(entry.getEntries().signature)
			{
				case 1093812784: // 'A2B0'
				case 1093812785: // 'A2B1'
				case 1093812786: // 'A2B2'
					if(tagObj instanceof ClutTable)
					{
						ClutTable clut = (ClutTable)tagObj;
						clut.applyGridOffsets(header.colorSpace, header.pcs);
					}
					break;
				case 1110589744: // 'B2A0'
				case 1110589745: // 'B2A1'
				case 1110589746: // 'B2A2'
					if(tagObj instanceof ClutTable)
					{
						ClutTable clut = (ClutTable)tagObj;
						clut.applyGridOffsets(header.pcs, header.colorSpace);
					}
					break;
			}

			// Once cached, later calls return the same object without touching the stream.
			entry.setTag(tagObj);
		}

		return entry.getTag();
	}
}
