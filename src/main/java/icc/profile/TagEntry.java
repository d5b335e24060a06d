/*
 * Holds one 12-byte tag table row, signature, offset and size, with value equality, a text form
 * that names the signature through TagSignature, and copying.
 */
package icc.profile;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.fax.tasks.BitFlags;
import app.text.buffer.TextBuilder;

public class TagEntry extends BaseHolder<TagEntry>
{
	public int signature;

	public long offset;

	public long size;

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

		if (!(obj instanceof TagEntry))
		{
			return false;
		}

		TagEntry entry = (TagEntry)obj;
		return entry.signature == this.signature &&
			entry.offset == this.offset &&
			entry.size == this.size;
	}

	@Override
	public int hashCode()
	{
		// XORs offset and size, truncates to int, then ORs in the signature; equal entries always
		// hash the same.
		return (int)(this.offset ^ this.size) | this.signature;
	}

	@Override
	public String toString() 
	{
		TextBuilder sb = new TextBuilder();
		// The signature is looked up by value among the names TagSignature registers.
		sb.appendFormatted("[TagSignature={0};", BitFlags.nameOf(TagSignature.class, this.signature));
		sb.appendFormatted(" Offset={0};", this.offset);
		sb.appendFormatted(" Size={0}]", this.size);

		return sb.toString();
	}

	@Override
	public Object copy()
	{
		return deepCopy();
	}

	public TagEntry deepCopy()
	{
		TagEntry copy = new TagEntry();
		copyTo(copy);

		return copy;
	}

	public void copyTo(TagEntry copy)
	{
		copy.signature = this.signature;
		copy.offset = this.offset;
		copy.size = this.size;
	}

	@Override
	public void assign(Object value)
	{
		// Copies this entry into value, not from it; value must be a TagEntry.
		copyTo((TagEntry)value);
	}
}
