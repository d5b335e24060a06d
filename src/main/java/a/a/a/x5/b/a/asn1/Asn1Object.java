package a.a.a.x5.b.a.asn1;

import app.convert.ArgumentException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.ByteHelper;
import a.a.a.x5.b.a.array.UserDirectories;
import app.collections.ObjectArrayList;
import app.text.buffer.TextBuilder;

import java.util.Iterator;

/**
 * A tag-length-value node. Tags with bit 0x20 (constructed) also hold parsed child objects.
 */
public class Asn1Object
{
	private byte tag;
	private byte[] content;
	private ObjectArrayList children;

	/**
	 * Initializes a new instance of {@link Asn1Object}.
	 */
	public Asn1Object() { this((byte) 0, null); }

	/**
	 * Initializes a new instance of {@link Asn1Object} with the specified {@code tag}.
	 *
	 * @param tag
	 * 		The ASN.1 tag.
	 */
	public Asn1Object(byte tag) { this(tag, null); }

	/**
	 * Initializes a new instance of {@link Asn1Object} with the specified {@code tag} and
	 * {@code content}.
	 *
	 * @param tag
	 * 		The ASN.1 tag.
	 *
	 * @param content
	 * 		The object content.
	 */
	public Asn1Object(byte tag, byte[] content)
	{
		this.tag     = tag;
		this.content = content;
	}

	/**
	 * Parses one object from raw using definite length, in short or long form. Indefinite length
	 * (0x80) is rejected.
	 */
	public Asn1Object(final byte[] raw)
	{
		int offset = 0;
		if (raw.length < 2)
			throw new UnsupportedFormatException("Invalid length encoding.");
		tag = raw[offset++];
		int length = raw[offset] & 0xFF;
		offset++;

		// In long form, the low 7 bits give the count of big-endian length bytes that follow, at
		// most 4, e.g. 0x82 0x01 0x00 gives 256.
		if (length > 0x80)
		{
			int lengthBufLen = length - 0x80;
			if (lengthBufLen > 4 || lengthBufLen > raw.length - offset)
				throw new UnsupportedFormatException("Invalid length encoding.");
			length = 0;
			for (int i = 0; i < lengthBufLen; ++i)
				length = (length << 8) + ((int)raw[i + offset] & 0xFF);

			offset += lengthBufLen;
		}
		else if (length == 0x80)
			throw new UnsupportedFormatException("Undefined length encoding.");

		// A negative value here means four length bytes overflowed int.
		if (length < 0 || length > raw.length - offset)
			throw new UnsupportedFormatException("Invalid length encoding.");

		content = new byte[length];
		System.arraycopy(raw, offset, content, 0, length);
		// constructed encoding: parse the nested objects
		if ((tag & 0xff & 0x20) == 0x20)
		{
			parseChildren(raw, new int[] { offset }, raw.length);
		}
	}

	/**
	 * index is a one-element array so that nested calls advance the caller's position. At least a
	 * tag byte and a length byte must remain before indexLimit.
	 */
	private void parseChildren(byte[] raw, int[] index, int indexLimit)
	{
		byte[] data = null;
		byte packetTag = 0x00;
		int length = 0;
		while (index[0] < (indexLimit - 1))
		{
			byte tagBox[] = new byte[] { packetTag};
			int lengthBox[] = new int[] {length};
			byte[][] dataBox = new byte[][] {data};

			tagBox[0] = raw[index[0]++];
			lengthBox[0] = raw[index[0]++] & 0xFF;

			if ((lengthBox[0] & 0x80) == 0x80)
			{
				int lengthBufferLength = lengthBox[0] & 0x7F;
				if (lengthBufferLength > 4 || lengthBufferLength > raw.length - index[0])
					throw new UnsupportedFormatException("Invalid length encoding.");
				lengthBox[0] = 0;
				for (int i = 0; i < lengthBufferLength; ++i)
					lengthBox[0] = (lengthBox[0] << 8) + ((int)raw[index[0]++] & 0xFF);
			}

			if (lengthBox[0] < 0 || lengthBox[0] > raw.length - index[0])
				throw new UnsupportedFormatException("Invalid length encoding.");

			dataBox[0] = new byte[lengthBox[0]];
			System.arraycopy(raw, index[0], dataBox[0], 0, lengthBox[0]);
			packetTag = tagBox[0];
			length = lengthBox[0];
			data = dataBox[0];
			// Zero tags are not added as children.
			if (packetTag == 0x00)
				continue;

			Asn1Object child = new Asn1Object(packetTag, data);
			addChild(child);

			// A constructed child parses its own nested objects within its content range; the
			// outer index then skips that whole content.
			if ((packetTag & 0xff & 0x20) == 0x20)
			{
				int[] offsetBox = new int[] { index[0]};
				child.parseChildren(raw, offsetBox, index[0] + length);
			}
			index[0] += length;
		}
	}

	/**
	 * Throws NullPointerException if either array is null.
	 */
	private static boolean equalBytes(byte[] first, byte[] second)
	{
		boolean result = first.length == second.length;
		if (result)
		{
			final int length = first.length;
			for (int i = 0; i < length; ++i)
			{
				if (first[i] != second[i])
				{
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Gets the number of children this object has.
	 *
	 * @return The number of children.
	 */
	public int size()
	{
		if (children == null)
			return 0;

		return children.size();
	}

	/**
	 * Returns the indexed child.
	 *
	 * @param index
	 * 		The index.
	 *
	 * @return The specified object, or {@code null} in case of error.
	 */
	public Asn1Object getChild(int index)
	{
		// If there are no children or the index is past the end, this returns null instead of
		// throwing.
		Asn1Object result = null;
		try
		{
			if ((children != null) && (index < children.size()))
				result = (Asn1Object) children.getItem(index);
		}
		catch (ArgumentException ignored)
		{
			//
		}

		return result;
	}

	/**
	 * Returns the indexed child with the specified tag.
	 *
	 * @param seed
	 * 		Index in the children.
	 *
	 * @param tag
	 * 		ASN.1 tag.
	 *
	 * @return The specified object, or {@code null} in case of error, or no such object with specified
	 * tag is found.
	 */
	public Asn1Object getChildByTag(int seed, byte tag)
	{
		// Only the child at position seed is checked; other children are not searched for the tag.
		Asn1Object result = null;
		try
		{
			if ((children != null) && (seed < children.size()))
			{
				Asn1Object child = (Asn1Object) children.getItem(seed);
				if (child.getTag() == tag)
					result = child;
			}
		}
		catch (ArgumentException ignored)
		{
			//
		}

		return result;
	}

	/**
	 * Adds a new child to this object, making it parent.
	 *
	 * @param child
	 * 		The child to add.
	 *
	 * @return The child itself.
	 */
	public Asn1Object addChild(Asn1Object child)
	{
		if (child != null)
		{
			if (children == null)
				children = new ObjectArrayList();

			children.addItem(child);
		}

		return child;
	}

	/**
	 * Sets the object content.
	 *
	 * @param content
	 * 		The new content.
	 */
	public void setContent(byte[] content)
	{
		// A null argument leaves the current content unchanged. Otherwise a copy is stored, so
		// later changes to the caller's array do not affect this object.
		if (content != null)
		{
			this.content = content.clone();
		}
	}

	/**
	 * Gets the object tag.
	 *
	 * @return The ASN.1 tag.
	 */
	public byte getTag() { return tag; }

	/**
	 * Gets the content length.
	 *
	 * @return The length of the object content.
	 */
	public int getLength()
	{
		return content != null ? content.length : 0;
	}

	/**
	 * Checks whether the specified data is equal to the object content.
	 *
	 * @param data
	 * 		The data to compare.
	 *
	 * @return Whether the specified data is equal to the object content.
	 */
	public boolean contentEquals(byte[] data)
	{
		return equalBytes(content, data);
	}

	/**
	 * Gets the object content (recursively).
	 *
	 * @return The object content.
	 */
	public byte[] getContent()
	{
		// For a node built only from children, encode() stores the concatenated child encodings as
		// content.
		if (content == null)
			encode();

		return content.clone();
	}

	/**
	 * Encodes the object into ASN.1 format.
	 *
	 * @return The ASN.1-encoded object.
	 */
	public byte[] encode()
	{
		byte[] result;
		// Children take precedence: a node that has children is encoded from them, not from
		// content.
		if (size() > 0)
		{
			ObjectArrayList bafs = new ObjectArrayList();
			int childrenLength = 0;
			Iterator iterator = children.iterator();
			while (iterator.hasNext())
			{
				byte[] baf = ((Asn1Object) iterator.next()).encode();
				bafs.addItem(baf);
				childrenLength += baf.length;
			}

			result = new byte[childrenLength];
			int index = 0;
			for (int i = 0; i < children.size(); ++i)
			{
				byte[] baf = (byte[]) bafs.getItem(i);
				System.arraycopy(baf, 0, result, index, baf.length);
				index += baf.length;
			}
		}
		else
		{
			result = (content != null ? content : null);
		}

		byte lengthByte;
		if (result != null)
		{
			byte[] backup = result;
			int length = result.length;
			// Lengths up to 127 fit in the length byte itself. Larger lengths use 0x81 to 0x84 to
			// say how many big-endian length bytes follow, e.g. 300 gives 0x82 0x01 0x2C.
			if (length <= 127)
			{
				lengthByte = (byte) length;
				result = new byte[2 + length];
				System.arraycopy(backup, 0, result, 2, length); // keep 2 bytes space for tag and length
			}
			else if (length <= 0xFF)
			{
				lengthByte = (byte) 0x81;
				result = new byte[3 + length];
				System.arraycopy(backup, 0, result, 3, length); // keep 3 bytes space for tag and length

				result[2] = (byte) length;
			}
			else if (length <= 0xFFFF)
			{
				lengthByte = (byte) 0x82;
				result = new byte[4 + length];
				System.arraycopy(backup, 0, result, 4, length); // keep 4 bytes space for tag and length

				result[2] = (byte) (length >> 8);
				result[3] = (byte) length;
			}
			else if (length <= 0xFFFFFF)
			{
				lengthByte = (byte) 0x83;
				result = new byte[5 + length];
				System.arraycopy(backup, 0, result, 5, length); // keep 5 bytes space for tag and length

				result[2] = (byte) (length >> 16);
				result[3] = (byte) (length >> 8);
				result[4] = (byte) length;
			}
			else
			{
				lengthByte = (byte) 0x84;
				result = new byte[6 + length];
				System.arraycopy(backup, 0, result, 6, length); // keep 6 bytes space for tag and length

				result[2] = (byte) (length >> 24);
				result[3] = (byte) (length >> 16);
				result[4] = (byte) (length >> 8);
				result[5] = (byte) length;
			}

			// Caches the first child encoding as content, so getContent returns it afterwards.
			if (content == null)
				content = backup;
		}
		else
		{
			// With neither content nor children, only the tag and a zero length are written.
			lengthByte = 0x00;
			result = new byte[2];
		}

		result[0] = tag;
		result[1] = lengthByte;
		return result;
	}

	@Override
	public String toString()
	{
		TextBuilder result = new TextBuilder();
		TextBuilder.format(result, "Tag: {0} {1}", ByteHelper.formatByte(tag, "X2"), UserDirectories.defaultName);
		TextBuilder.format(result, "Length: {0} {1}", getContent().length, UserDirectories.defaultName);
		result.appendString("Value: ");
		result.appendString(UserDirectories.defaultName);
		for (int i = 0; i < getContent().length; ++i)
		{
			TextBuilder.format(result, "{0} ", ByteHelper.formatByte(getContent()[i], "X2"));

			// Breaks the byte dump after every 16 bytes.
			if ((i + 1) % 16 == 0)
				TextBuilder.format(result, UserDirectories.defaultName);
		}

		return result.toString();
	}
}
