/*
 * Holds the fixed header fields of a profile as IccProfile.read fills them, with value equality, a
 * text dump and copying. The date and illuminant objects exist from construction and are filled in
 * place, while profileId and reserved stay null until read assigns them.
 */
package icc.profile;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.text.buffer.TextBuilder;
import color.transform.ColorMath;

public class IccHeader extends BaseHolder<IccHeader>
{
	/**
	 * Read as an unsigned 32-bit value; IccProfile checks tag bounds and the tag count against it.
	 */
	public long size;

	public long cmmId;

	public long version;

	public long deviceClass;

	public long colorSpace;

	public long pcs;

	public DateTimeNumber date;

	public long magic;

	public long platform;

	public long flags;

	public long manufacturer;

	public long model;

	public long attributes;

	/**
	 * IccProfile.read accepts only 0 through 3 here and throws otherwise.
	 */
	public int renderingIntent;

	/**
	 * Each component is an unsigned 32-bit value divided by 65536, so 0x00010000 reads as 1.0.
	 */
	public XYZNumber illuminant;

	public long creator;

	/**
	 * Set by read to the 16 bytes that follow creator.
	 */
	public byte[] profileId;

	/**
	 * Set by read to the last 28 bytes read for the header.
	 */
	public byte[] reserved;

	public IccHeader()
	{
		this.date = new DateTimeNumber();
		this.illuminant = new XYZNumber();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ArrayUtil.refEquals(null, obj))
		{
			return false;
		}

		if (ArrayUtil.refEquals(this, obj))
		{
			return true;
		}

		if (!(obj instanceof IccHeader))
		{
			return false;
		}

		IccHeader hdr = (IccHeader)obj;
		return hdr.size == this.size &&
			hdr.cmmId == this.cmmId &&
			hdr.version == this.version &&
			hdr.deviceClass == this.deviceClass &&
			hdr.colorSpace == this.colorSpace &&
			hdr.pcs == this.pcs &&
			ArrayUtil.deepEquals(hdr.date, this.date) &&
			hdr.magic == this.magic &&
			hdr.platform == this.platform &&
			hdr.flags == this.flags &&
			hdr.manufacturer == this.manufacturer &&
			hdr.model == this.model &&
			hdr.attributes == this.attributes &&
			hdr.renderingIntent == this.renderingIntent &&
			ArrayUtil.deepEquals(hdr.illuminant, this.illuminant) &&
			hdr.creator == this.creator &&
			ArrayUtil.deepEquals(hdr.profileId, this.profileId) &&
			ArrayUtil.deepEquals(hdr.reserved, this.reserved);
	}

	@Override
	public int hashCode()
	{
		// ORs every numeric field and the date and illuminant hashes, then truncates to int; the
		// two byte arrays are left out, so headers differing only there hash alike.
		return (int)(
			this.attributes | this.cmmId | this.colorSpace | this.creator |
			this.date.hashCode() | this.deviceClass | this.flags | 
			this.illuminant.hashCode() | this.magic | this.manufacturer | 
			this.model | this.pcs | this.platform | this.renderingIntent | 
			this.size | this.version
		);
	}

	@Override
	public String toString()
	{
		TextBuilder sb = new TextBuilder();
		sb.appendFormatted("[Size={0};", this.size);
		sb.appendFormatted(" CmmId={0};", this.cmmId);
		// The four bytes from ByteConverter are printed from index 3 down to 0, each in hex and
		// separated by dots.
		byte[] bytes = ByteConverter.longToLowIntBytes(this.version);
		sb.appendFormatted(
			" Version={0:x}.{1:x}.{2:x}.{3:x};", 
			bytes[3], bytes[2], bytes[1], bytes[0]);
		sb.appendFormatted(
			" DeviceClass={0};", 
			ColorMath.profileClassName(this.deviceClass));
		sb.appendFormatted(" ColorSpace={0};", this.colorSpace);
		sb.appendFormatted(" Pcs={0};", this.pcs);
		sb.appendFormatted(" Date={0};", this.date);
		bytes = ByteConverter.longToLowIntBytes(this.magic);
		sb.appendFormatted(
			" Magic={0}{1}{2}{3};", 
			(char)bytes[3], (char)bytes[2], (char)bytes[1], (char)bytes[0]);
		sb.appendFormatted(" Platform={0};", this.platform);
		sb.appendFormatted(" Flags={0};", this.flags);
		sb.appendFormatted(" Manufacturer={0};", this.manufacturer);
		sb.appendFormatted(" Model={0};", this.model);
		sb.appendFormatted(" Attributes={0};", this.attributes);
		sb.appendFormatted(" RenderingIntent={0};", this.renderingIntent);
		sb.appendFormatted(" Illuminant={0};", this.illuminant);
		sb.appendFormatted(" Creator={0};", this.creator);
		TextBuilder sb2 = new TextBuilder();
		// Concatenates the hex form of each ID byte with no separator; profileId and reserved must
		// be set, as both are dereferenced here.
		for (byte b : this.profileId)
		{
			sb2.appendFormatted("{0:x}", b);
		}

		sb.appendFormatted(" ProfileID={0};", sb2);
		sb.appendFormatted(" Reserved={0}]", this.reserved[0]);
		return sb.toString();
	}

	@Override
	public Object copy()
	{
		return deepCopy();
	}

	public IccHeader deepCopy()
	{
		IccHeader copy = new IccHeader();
		copyTo(copy);

		return copy;
	}

	public void copyTo(IccHeader copy)
	{
		copy.size = this.size;
		copy.cmmId = this.cmmId;
		copy.version = this.version;
		copy.deviceClass = this.deviceClass;
		copy.colorSpace = this.colorSpace;
		copy.pcs = this.pcs;
		this.date.copyTo(copy.date);
		copy.magic = this.magic;
		copy.platform = this.platform;
		copy.flags = this.flags;
		copy.manufacturer = this.manufacturer;
		copy.model = this.model;
		copy.attributes = this.attributes;
		copy.renderingIntent = this.renderingIntent;
		this.illuminant.copyTo(copy.illuminant);
		copy.creator = this.creator;
		// The byte arrays are assigned by reference, so the copy and this header share them,
		// unlike date and illuminant, which are copied field by field.
		copy.profileId = this.profileId;
		copy.reserved = this.reserved;
	}

	@Override
	public void assign(Object value)
	{
		// Copies this header into value, not from it; value must be an IccHeader.
		copyTo((IccHeader)value);
	}
}
