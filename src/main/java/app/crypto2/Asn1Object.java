/*
 * Parses tag-length-value bytes into a tree of nodes and writes the tree back out. parse wraps the
 * bytes in a memory stream and calls readFrom. For constructed, sequence or set tags readFrom
 * recurses into child nodes; for other tags it keeps the raw content bytes. A bit string's leading
 * unused-bits octet is split off into its own field. writeTo rebuilds the encoding from the tree,
 * so getEncoded, getContent and getContentLength come from the children when there are any and
 * from the stored content otherwise. getByPath walks child indexes, and getOid turns an
 * identifier's content into dotted text.
 */
package app.crypto2;

import app.collections3.GrowableArrayList;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.pdf.graph.SignatureUtil;

class Asn1Object
{
	/**
	 * Raw identifier octet as read, still holding the constructed bit and class bits; getTag
	 * clears only the constructed bit.
	 */
	protected byte tag;
	private Asn1Object parent;
	private byte[] content;
	private GrowableArrayList children;
	/**
	 * First content octet of a bit string (tag 3), kept out of content and written back just
	 * before it.
	 */
	private byte unusedBits;

	protected Asn1Object()
	{
		reset();
	}

	/**
	 * Builds an independent tree by encoding node and parsing those bytes again, then takes over
	 * node's parent link.
	 */
	public Asn1Object(Asn1Object node)
	{
		this(node.getEncoded());
		this.parent = node.parent;
	}

	public Asn1Object(byte[] data)
	{
		// this() resets the fields before parsing, and a failed parse becomes an exception.
		this();
		if (!parse(data))
			throw new SystemException2("Can\'t load ASN1 object");
	}

	private void reset()
	{
		content = null;
		unusedBits = 0;
		parent = null;
		children = new GrowableArrayList();
	}

	private static boolean isConstructedTag(byte src)
	{
		// Bit 0x20 of the identifier octet marks a constructed encoding.
		return (src & 0xFF & 0x20) == 0x20;
	}

	private static int tagNumber(byte src)
	{
		// Clears only bit 0x20, so the class bits stay in the result; for example 0xA0 gives 0x80
		// and 0x30 gives 0x10.
		return src & 0xFF & ~0x20;
	}

	/**
	 * Reads the tag octet into the tag field, then the length, and leaves the stream at the first
	 * content octet.
	 */
	private long readLength(SeekableStream ms, boolean isPrimitive)
	{
		// Counts the bytes left from the tag octet onward, for the bounds check below.
		long getain = ms.length() - ms.position();
		
		tag = (byte) ms.readByte();
		
		long before = ms.position();
		int ncl = (byte)ms.readByte() & 0xff;
		long nbr = 0; // Number of length bytes
		long result;
		// Long form: the low seven bits count the length octets that follow, big-endian; for
		// example 0x82 0x01 0x00 gives 256.
		if ((ncl & 0x80) != 0)
			{
			nbr = ncl & 0x7f;
			// A count of zero is the indefinite form, which is refused.
			if (nbr == 0)
				throw new SystemException2("DER works only with primitive and constructed definite encodings" +
				" (i.e. with definite length objects)");
			result = 0;
			while (nbr > 0)
				{
				// Throws before a shift could exceed Integer.MAX_VALUE, so callers can cast the
				// result to int without losing value.
				if (result > (Integer.MAX_VALUE >> 8))
					throw new SystemException2("ASN1 object has invalid length");
				result = (result << 8) | ((byte) ms.readByte() & 0xff);
				nbr--;
				}
			}
		else
			result = ncl;
		
		long after = ms.position();
		// A primitive needs room for tag, length octets and content; for example, 10 bytes left
		// and short length 8 need 1+8+1 = 10. For a constructed node only the content length is
		// compared with the bytes left.
		if ((isPrimitive && (getain < 1 + result + after - before)) || (!isPrimitive && (getain < result)))
			throw new SystemException2("ASN1 object has invalid length");
		
		return result;
	}

	protected static byte[] toBytes(String fingerprint)
	{
		// Keeps the low eight bits of each char, so chars 0–255 map one to one onto bytes.
		byte[] bytes = new byte[fingerprint.length()];
		for (int i = 0, j = 0; i < fingerprint.length(); i++, j++)
			bytes[j] = (byte) fingerprint.charAt(i);
		return bytes;
	}

	/**
	 * Starts at eight and drops leading zero bytes to count the significant bytes of tl; 300
	 * (0x012C) gives 2 and 0 gives 0.
	 */
	private static int lengthOfLength(long tl)
	{
		int bc = 8;
		while ((bc > 0) && ((tl >> ((bc - 1) << 3)) == 0))
			bc--;
		
		return bc;
	}

	public long getChildCount()
	{
		return children.size();
	}

	public byte[] getContent()
	{
		MemoryStream ms = new MemoryStream();
		
		// A node with children rebuilds its content from their encodings. A leaf returns its
		// stored bytes, or an empty array when it has none. For a bit string the unused-bits octet
		// is not included.
		if (getChildCount() == 0)
			{
			if (content != null)
				ms.write(content, 0, content.length);
			}
		else
			for (int i = 0; i < getChildCount(); i++)
				getChild(i).writeTo(ms);
		
		ms.seek(0);
		
		return ms.toByteArray();
	}

	public long getContentLength()
	{
		long result = 0;
		
		// For a bit string the unused-bits octet adds one to the length, because writeTo writes it
		// ahead of the content.
		if (content != null)
			result = content.length + (getTag() == 3 ? 1 : 0);
		else
			for (int i = 0; i < children.size(); i++)
				result += ((Asn1Object) children.itemAt(i)).getEncoded().length;
		
		return result;
	}

	public String getOid()
	{
		String result = null;
		
		// The first octet packs the first two arcs as 40*a+b, so 0x2A gives 1.2. Each later arc is
		// a run of base-128 groups in which a set high bit means more follow; 0x86 0x48 gives
		// 6*128+72 = 840.
		if (getTag() == 6)
			{
			result = StringUtil.concat(Integer.toString((content[0] & 0xFF) / 40), SignatureUtil.concatObjects(".", (content[0] & 0xFF) % 40));
			int idx = 1;
			while (idx < content.length)
				{
				long ac = 0; // Subidentifier accumulator
				do
					{
					try
						{
						ac = (ac << 7) + (content[idx] & 0xFF & 0x7F);
						}
					catch (SystemException2 ne)
						{
						throw new SystemException2("Incorrect OID value");
						}
					
					if ((content[idx] & 0xFF & 0x80) == 0)
						{
						result = StringUtil.concat(result, SignatureUtil.concatObjects(".", ac));
						break;
						}
					
					idx++;
					}
				while (true);
				
				// Steps past the last octet of the arc just appended.
				idx++;
				}
			}
		else
			throw new SystemException2("ASN1 value is not an object identifier");
		
		return result;
	}

	public byte[] getEncoded()
	{
		MemoryStream ms = new MemoryStream();
		writeTo(ms);
		ms.seek(0);
		
		return ms.toByteArray();
	}

	public int getTag()
	{
		return tagNumber(tag);
	}

	public void addChild(Asn1Object asn1Object)
	{
		if (asn1Object != null)
			children.appendItem(asn1Object);
	}

	public byte getTagClass()
	{
		// Keeps the bits of getTag below 0x40. Identifier 0xA0 gives 0, 0xA1 gives 1 and a set
		// (0x31) gives 17, and callers branch on these values.
		return (byte) ((byte) getTag() & 0xFF & ~0xC0);
	}

	public boolean isConstructed()
	{
		return isConstructedTag(tag);
	}

	public boolean writeTo(SeekableStream s)
	{
		boolean result = true;
		
		s.writeByte(tag);
		
		long vlen = getContentLength();
		// Uses the short form up to 127. Longer values get 0x80 plus the count of length octets,
		// then those octets big-endian; 300 is written as 0x82 0x01 0x2C.
		if (vlen <= 0x7F)
			{
			s.writeByte((byte) vlen); // Definite short
			}
		else
			{
			s.writeByte((byte) (lengthOfLength(vlen) | 0x80)); // Definite long
			for (int bc = lengthOfLength(vlen); bc > 0; bc--)
				s.writeByte((byte) (vlen >> ((bc - 1) << 3)));
			}
		
		// The bit string's unused-bits octet goes before the content, matching how readFrom splits
		// it off.
		if (getTag() == 0x3)
			s.writeByte(unusedBits);
		
		if (getChildCount() == 0)
			{
			if (content != null)
				s.write(content, 0, content.length);
			}
		else
			for (int i = 0; i < getChildCount(); i++)
				result = getChild(i).writeTo(s);
		
		return result;
	}

	/**
	 * Peeks at the tag and seeks back, so readLength can read the tag again and store it.
	 */
	public boolean readFrom(SeekableStream s)
	{
		boolean isInitialized;
		
		long position = s.position();
		byte tag = (byte) s.readByte();
		int tagnum = tagNumber(tag);
		s.seek(position, 0);
		
		try
			{
			// Sequence (0x10) and set (0x11) tag numbers are parsed as constructed even when the
			// constructed bit is clear.
			if (isConstructedTag(tag) || (tagnum == 0x10) || (tagnum == 0x11))
				{
				int contentLength = (int) readLength(s, false);
				
				// getTag now reads the tag stored by readLength. A constructed bit string spends
				// one content octet on unusedBits.
				if (getTag() == 0x3)
					{
					unusedBits = (byte) s.readByte();
					contentLength--;
					}
				
				// Happens when a constructed bit string declares length 0.
				if (contentLength < 0)
					throw new SystemException2("ASN1 object has invalid length");
				
				// Children are parsed from a separate stream holding only this node's content, so
				// the loop below ends at the content's end.
				SeekableStream ns = new MemoryStream(contentLength);
				
				byte[] constructedData = new byte[contentLength];
				s.readFully(constructedData, 0, contentLength);
				
				// Sequence and set content is copied into ns one octet at a time; other
				// constructed content goes in one write.
				if ((getTag() == 0x10) || (getTag() == 0x11))
					for (int i = 0; i < contentLength; i++)
						ns.write(constructedData, i, 1);
				else
					ns.write(constructedData, 0, contentLength);
				
				ns.seek(0, 0);
				
				// Parses children in order until the content is used up. Any child that fails
				// aborts this whole read.
				while (ns.position() < ns.length())
					{
					Asn1Object asn1Object = new Asn1Object();
					// Set before the child parses, so the link exists even while the child is
					// still being read.
					asn1Object.parent = this;
					
					if (!asn1Object.readFrom(ns))
						throw new SystemException2("Can\'t load ASN1 component object");
					
					addChild(asn1Object);
					}
				}
			else
				{
				int len = (int) readLength(s, true);
				
				if (getTag() == 0x3)
					{
					// A primitive bit string must hold at least its unused-bits octet.
					if (len < 1)
						throw new SystemException2("ASN1 object has invalid length");
					unusedBits = (byte) s.readByte();
					content = new byte[len - 1];
					s.readFully(content, 0, len - 1);
					}
				else
					{
					content = new byte[len];
					s.readFully(content, 0, len);
					}
				}
			
			isInitialized = true;
			}
		catch (SystemException2 ne)
			{
			// Any parse error is reported as false, and fields set before the error keep their
			// values.
			isInitialized = false;
			}
		
		return isInitialized;
	}

	public Asn1Object getChild(int i)
	{
		// An index at or past the end gives null.
		return i < children.size() ? (Asn1Object) children.itemAt(i) : null;
	}

	/**
	 * @param path "//" or "/0" or "/1/0" or "/1/1" etc
	 */
	public Asn1Object getByPath(String path)
	{
		Asn1Object result;
		
		// A null or blank path gives this node.
		if (path == null || "".equals(StringUtil.trim(path)))
			result = this;
		else
			{
			// keys[0], the text before the leading slash, is skipped, and each later piece picks a
			// child by index.
			String[] keys = SignatureUtil.splitString(StringUtil.trim(path), '/');
			result = this;
			try
				{
				for (int i = 1; i < keys.length; i++)
					result = result.getChild(Integer.parseInt(keys[i]));
				}
			catch (Exception npe)
				{
				// A step to a missing child fails on the null, as does a non-numeric piece; either
				// makes the whole result null.
				result = null;
				}
			}
		
		return result;
	}

	public boolean parse(byte[] data)
	{
		// The stream is closed once readFrom returns, whether or not parsing succeeded.
		SeekableStream mds = new MemoryStream(data);
		boolean result = readFrom(mds);
		mds.close();
		return result;
	}
}
