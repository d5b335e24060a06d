/*
 * Parses a profile from a stream: read decodes the 128-byte header and tag table into slots and
 * keeps the reader, and getTagData parses a tag's data on first request and caches it in its slot.
 * Unparsed tags need the reader and a still-readable stream, so after reset only cached tags can
 * be returned.
 */
package icc.profile;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections.ObjectArrayList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.files.Stream;
import icc.tags.CurveBasedTag;
import icc.tags.TagType;
import runtime.shims.BridgeException;

import java.util.Iterator;

public class IccProfile
{
	private BinaryReader reader;

	private IccHeader header;

	private ObjectArrayList tags;

	public IccProfile()
	{
		this.reader = null;

		this.header = new IccHeader();
		this.tags = new ObjectArrayList();
	}

	public TagType getTagData(int tagSignature)
	{
		TagSlot tag = null;
		// Linear search; if several entries share a signature, the first one in table order wins,
		// and no match returns null.
		Iterator iterator = this.tags.iterator();
		while (iterator.hasNext())
		{
			TagSlot slot = (TagSlot)iterator.next();
			if (slot.getEntry().signature == tagSignature)
			{
				tag = slot;
				break;
			}
		}

		if (tag == null)
		{
			return null;
		}

		if (tag.getData() == null)
		{
			// Masking treats offset and size as unsigned 32-bit values; for example offset 200 and
			// size 100 in a profile whose header size is 256 give 300 > 256, so it throws.
			long tagOffset = tag.getEntry().offset & 0xFFFFFFFFL;
			long tagSize = tag.getEntry().size & 0xFFFFFFFFL;
			if (tagOffset + tagSize > (this.header.size & 0xFFFFFFFFL))
			{
				throw new BridgeException(StringUtil.formatMessage("Tag data at offset {0} exceeds profile size", Long.valueOf(tagOffset)));
			}

			this.reader.seek(tag.getEntry().offset & 0xFFFFFFFFL);
			int type = ((int)this.reader.readUInt32());
			TagType data = TagType.create(type);
			// The type field was only peeked: the reader returns to the tag start, so data.read
			// begins at the same offset as the type read above.
			this.reader.seek(tag.getEntry().offset & 0xFFFFFFFFL);
			data.read(this.reader);
			long inspace = 0;
			long outspace = 0;

			switch (tag.getEntry().signature)
			{
			case 0x41324230: // AToB0Tag
			case 0x41324231: // AToB1Tag
			case 0x41324232: // AToB2Tag
				{
					CurveBasedTag trans = ValueConverter.coerce(data, CurveBasedTag.class);
					if (trans != null)
					{
						// For AToB tags the transform runs from the header's color space to its
						// PCS; the BToA case below swaps the two.
						inspace = this.header.colorSpace;
						outspace = this.header.pcs;
						trans.reset(inspace, outspace);
					}
				}

				break;

			case 0x42324130: // BToA0Tag
			case 0x42324131: // BToA1Tag
			case 0x42324132: // BToA2Tag
				{
					CurveBasedTag trans = ValueConverter.coerce(data, CurveBasedTag.class);
					if (trans != null)
					{
						inspace = this.header.pcs;
						outspace = this.header.colorSpace;
						trans.reset(inspace, outspace);
					}
				}

				break;
			}

			tag.setData(data);
		}

		return tag.getData();
	}

	public void reset()
	{
		this.reader = null;
	}

	public void read(Stream stream)
	{
		this.reader = new BinaryReader(stream);
		// Fields are read in layout order: date spans bytes 24 to 35, attributes 56 to 63,
		// illuminant 68 to 79, profileId 84 to 99 and reserved 100 to 127.
		this.header.size = this.reader.readUInt32();
		this.header.cmmId = this.reader.readUInt32();
		this.header.version = this.reader.readUInt32();
		this.header.deviceClass = ValueConverter.toUnsignedLongByType(this.reader.readUInt32(), 10);
		this.header.colorSpace = ValueConverter.toUnsignedLongByType(this.reader.readUInt32(), 10);
		this.header.pcs = ValueConverter.toUnsignedLongByType(this.reader.readUInt32(), 10);
		this.header.date.year = this.reader.readUInt16();
		this.header.date.month = this.reader.readUInt16();
		this.header.date.day = this.reader.readUInt16();
		this.header.date.hours = this.reader.readUInt16();
		this.header.date.minutes = this.reader.readUInt16();
		this.header.date.seconds = this.reader.readUInt16();
		this.header.magic = this.reader.readUInt32();
		this.header.platform = ValueConverter.toUnsignedLongByType(this.reader.readUInt32(), 10);
		this.header.flags = ValueConverter.toUnsignedLongByType(this.reader.readUInt32(), 10);
		this.header.manufacturer = this.reader.readUInt32();
		this.header.model = this.reader.readUInt32();
		this.header.attributes = this.reader.readUInt64();
		this.header.renderingIntent = ValueConverter.toIntByType(this.reader.readUInt32(), 10);
		// Illuminant in XYZ
		this.header.illuminant.x = (this.reader.readUInt32() & 0xFFFFFFFFL) / 65536.0f;
		this.header.illuminant.y = (this.reader.readUInt32() & 0xFFFFFFFFL) / 65536.0f;
		this.header.illuminant.z = (this.reader.readUInt32() & 0xFFFFFFFFL) / 65536.0f;
		this.header.creator = this.reader.readUInt32();
		this.header.profileId = this.reader.readBytes(16);
		this.header.reserved = this.reader.readBytes(28);

		if (this.header.magic != 0x61637370)
		{
			throw new BridgeException();
		}

		if (this.header.renderingIntent != 3 && this.header.renderingIntent != 0 &&
			this.header.renderingIntent != 1 && this.header.renderingIntent != 2)
		{
			throw new BridgeException(StringUtil.formatMessage("Invalid rendering intent {0}", Integer.valueOf(this.header.renderingIntent)));
		}

		this.tags.clear();

		TagEntry entry = new TagEntry();
		// The count sits at offset 128, so tableStart is 132; each entry takes 12 bytes.
		long entryCount = this.reader.readUInt32();
		long tableStart = this.reader.getPosition();
		// Rejects a count larger than the entries that fit before the profile end; with size 1000,
		// (1000 - 132) / 12 = 72, so a count of 73 throws.
		if (entryCount > 0 && entryCount > ((this.header.size & 0xFFFFFFFFL) - tableStart) / 12)
		{
			throw new BridgeException(StringUtil.formatMessage("Invalid tag count {0}", Long.valueOf(entryCount)));
		}

		for (int i = 0; i < ValueConverter.toUnsignedLongByType(entryCount, 10); i++)
		{
			entry.signature = ValueConverter.toIntByType(this.reader.readUInt32(), 10);
			entry.offset = this.reader.readUInt32();
			entry.size = this.reader.readUInt32();

			// entry is reused for every row, so each slot must get its own copy.
			this.tags.addItem(new TagSlot(entry.deepCopy()));
		}
	}

	public IccHeader getHeader()
	{
		return this.header;
	}

	public boolean isCmyk()
	{
		// These checks compare colorSpace with fixed signatures and mean something only after read
		// has filled the header.
		return (this.header.colorSpace == 0x434D594B);
	}

	public boolean isRgb()
	{
		return (this.header.colorSpace == 0x52474220);
	}

	public boolean isGray()
	{
		return (this.header.colorSpace == 0x47524159);
	}
}
