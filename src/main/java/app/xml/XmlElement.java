/*
 * Represents an XML element with a tag, optional text, child elements and attributes, and
 * serializes the tree through toString. Text and attribute values are validated on the way in and
 * then stored unescaped. escape re-encodes them on output, so entities round-trip: setText("1 &lt;
 * 2") stores "1 < 2" and writes "1 &lt; 2". The children and attributes lists are created lazily
 * on the first add.
 */
package app.xml;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.UserDirectories;
import app.collections.ObjectArrayList;
import app.fax.tasks.Annotation2;
import app.text.buffer.TextBuilder;

import java.util.Iterator;

@Annotation2
public final class XmlElement
{
	// Declare Attribute - const - static - readonly - private - char[] - forbiddenSpace
	private static final char[] forbiddenSpace = new char[] {' ', '<', '>'};
	
	// Declare Attribute - const - static - readonly - private - char[] - forbiddenText
	private static final char[] forbiddenText = new char[] {'<', '>'};
	
	// Declare Attribute - const - static - readonly - private - char[] - forbiddenAttrNameChars
	private static final char[] forbiddenAttrNameChars = new char[] {' ', '<', '>'};
	
	// Declare Attribute - const - static - readonly - private - char[] - forbiddenAttrValueChars
	private static final char[] forbiddenAttrValueChars = new char[] {'"', '<', '>'};
	
	// Declare Attribute - const - static - readonly - private - char[] - reservedChars
	private static final char[] reservedChars = new char[] {'<', '>', '"', '\'', '&'};
	
	// Declare Attribute - private - String - tag
	private String tag;
	
	// Declare Attribute - private - String - text
	private String text;
	
	// Declare Attribute - private - ObjectArrayList - children
	private ObjectArrayList children;
	
	// Declare Attribute - private - ObjectArrayList - attributes
	private ObjectArrayList attributes;

	/**
	 * Appends this element and, recursively, its children into buffer[0]; the one-element array
	 * lets every level share the same builder.
	 */
	private void write(final TextBuilder[] buffer, final int indentation) 
	{
		// "<"
		buffer[0].appendString("<");
		// Tag
		buffer[0].appendString(this.tag);
		if (null != this.attributes)
		{
			// " "
			buffer[0].appendString(" ");
			final int imax = this.attributes.size();
			for (int i = 0; i < imax; i++)
			{
				final XmlAttribute attrib = (XmlAttribute) this.attributes.get4(i);
				// Name
				buffer[0].appendString(attrib.getName());
				// "=\""
				buffer[0].appendString("=\"");
				// Value
				buffer[0].appendString(escape(attrib.getValue()));
				// "\""
				buffer[0].appendString("\"");
				// The separator is written only between attributes, not after the last one.
				if (i != imax - 1)
				{
					// UserDirectories.defaultName
					buffer[0].appendString(UserDirectories.defaultName);
				}
			}
		}
		// An element with no text (null or empty) and no children is written self-closing, e.g. <g
		// x="1"/>.
		if (null == this.text || StringUtils2.equalsNullSafe(this.text, StringUtils2.EMPTY))
		{
			if (null == this.children || 0 == this.children.size())
			{
				// "/>"
				buffer[0].appendString("/>");
				// UserDirectories.defaultName
				buffer[0].appendString(UserDirectories.defaultName);
				return;
			}
		}
		// ">"
		buffer[0].appendString(">");
		// Text
		buffer[0].appendString(escape(this.text));
		// When children exist, a separator follows the opening tag and text, and each child writes
		// itself, ending with its own separator, before the closing tag.
		if (null != this.children)
		{
			// UserDirectories.defaultName
			buffer[0].appendString(UserDirectories.defaultName);
			final Iterator children = this.children.iterator();
			while (children.hasNext())
			{
				final XmlElement item = (XmlElement) children.next();
				// Children
				item.write(buffer, (indentation + 1));
			}
		}
		// "</"
		buffer[0].appendString("</");
		// Tag
		buffer[0].appendString(this.tag);
		// ">"
		buffer[0].appendString(">");
		// UserDirectories.defaultName
		buffer[0].appendString(UserDirectories.defaultName);
	}

	/**
	 * "&amp;" is replaced after "&lt;" and "&gt;", so each entity is decoded only once. For
	 * example, "&amp;lt;" becomes "&lt;", not "<".
	 */
	private static String unescape(final String text) 
	{
		// Null passes through, so setText(null) stores null.
		if (text == null)
		{
			return null;
		}
		final TextBuilder sb = new TextBuilder(text);
		sb.replace("&lt;", "<");
		sb.replace("&gt;", ">");
		sb.replace("&amp;", "&");
		sb.replace("&quot;", "\"");
		sb.replace("&apos;", "'");
		return sb.toString();
	}

	public static String escape(final String text) 
	{
		if (text == null)
		{
			return null;
		}
		// When no reserved character occurs, the same string object is returned without copying.
		if (StringUtils2.indexOfAny(text, reservedChars) == -1)
		{
			return text;
		}
		final TextBuilder sb = new TextBuilder();
		final int imax = text.length();
		for (int i = 0; i < imax; i++)
		{
			final char c = text.charAt(i);
			// Example: a&b<c becomes a&amp;b&lt;c.
			switch (c)
			{
				case '<':
					sb.appendString("&lt;");
					break;
				case '>':
					sb.appendString("&gt;");
					break;
				case '&':
					sb.appendString("&amp;");
					break;
				case '\'':
					sb.appendString("&apos;");
					break;
				case '\"':
					sb.appendString("&quot;");
					break;
				default:
					sb.append(c);
					break;
			}
		}
		return sb.toString();
	}

	/**
	 * Linear search by exact name that returns the first match, or null when no attribute has been
	 * added.
	 */
	private XmlAttribute findAttribute(final String name) 
	{
		if (null != this.attributes)
		{
			final Iterator attributes = this.attributes.iterator();
			while (attributes.hasNext())
			{
				final XmlAttribute attrib = (XmlAttribute) attributes.next();
				if (StringUtils2.equalsNullSafe(attrib.getName(), name))
				{
					return attrib;
				}
			}
		}
		return null;
	}

	/**
	 * Null is never valid. The checks reject only the listed characters, so other whitespace such
	 * as tabs still passes.
	 */
	public static boolean isValidAttributeName(final String name) 
	{
		return null != name && StringUtils2.indexOfAny(name, forbiddenAttrNameChars) == -1;
	}

	/**
	 * Double quotes are rejected here, while apostrophes and ampersands are accepted and later
	 * unescaped.
	 */
	public static boolean isValidAttributeValue(final String value) 
	{
		return null != value && StringUtils2.indexOfAny(value, forbiddenAttrValueChars) == -1;
	}

	public static boolean isValidName(final String name) 
	{
		return null != name && StringUtils2.indexOfAny(name, forbiddenSpace) == -1;
	}

	public static boolean isValidText(final String text) 
	{
		return null != text && StringUtils2.indexOfAny(text, forbiddenText) == -1;
	}

	public final void addChild(final XmlElement child) 
	{
		if (null == child)
		{
			throw new NullArgumentException("child");
		}
		if (null == this.children)
		{
			this.children = new ObjectArrayList();
		}
		this.children.indexOf2(child);
	}

	public final void addAttribute(final String name, final String value) 
	{
		if (null == name)
		{
			throw new NullArgumentException("name");
		}
		if (null == value)
		{
			throw new NullArgumentException("value");
		}
		// Names are unique per element; a second addAttribute with the same name throws before
		// anything is stored.
		if (null != this.findAttribute(name))
		{
			// "Duplicate attribute : "
			throw new ArgumentException(StringUtils2.concatStrings("Duplicate attribute : ", name));
		}
		if (null == this.attributes)
		{
			this.attributes = new ObjectArrayList();
		}
		// XmlAttribute's constructor validates the name and value and may throw; the list has
		// already been created by then.
		this.attributes.indexOf2(new XmlAttribute(name, value));
	}

	/**
	 * Returns the first child, in list order, whose tag equals the argument, or null when none
	 * matches or no child was added.
	 */
	public final XmlElement getChild(final String tag) 
	{
		if (null == tag)
		{
			throw new NullArgumentException("tag");
		}
		if (null == this.children)
		{
			return null;
		}
		final int imax = this.children.size();
		for (int i = 0; i < imax; i++)
		{
			final XmlElement element = (XmlElement) this.children.get4(i);
			if (StringUtils2.equalsNullSafe(element.tag, tag))
			{
				return element;
			}
		}
		return null;
	}

	/**
	 * Returns the stored list itself, not a copy, and null before the first addChild.
	 */
	public final ObjectArrayList getChildren() 
	{
		// Children
		return this.children;
	}

	public final void setText(final String text) 
	{
		if (null != text)
		{
			// Only '<' and '>' are rejected; entities such as &amp; are accepted and decoded by
			// unescape before storing.
			if (!isValidText(text))
			{
				// "Invalid XML string: "
				throw new ArgumentException("Invalid XML string: " + text);
			}
		}
		this.text = unescape(text);
	}

	public final String getTag() 
	{
		// Tag
		return this.tag;
	}

	@Override
	public final String toString() 
	{
		final TextBuilder[] sb = new TextBuilder[] { new TextBuilder() };
		this.write(sb, 0);
		// Buffer builder
		return sb[0].toString();
	}

	public XmlElement(final String tag)
	{
		this(tag, null);
	}

	public XmlElement(final String tag, final String text)
	{		
		// The tag must be non-null and free of spaces, '<' and '>'. Text goes through setText, so
		// it gets the same validation and unescaping.
		if (null == tag)
		{
			throw new NullArgumentException("tag");
		}
		// [tag]
		if (!isValidName(tag))
		{
			// "Invalid XML string: "
			throw new ArgumentException("Invalid XML string: " + tag);
		}
		// [tag]
		this.tag = tag;
		// [text]
		this.setText(text);
	}

	static final class XmlAttribute
	{
		// Declare Attribute - private - String - name
		private String name;
		
		// Declare Attribute - private - String - value
		private String value;

		public XmlAttribute(final String name, final String value)
		{
			
			if (!XmlElement.isValidAttributeName(name))
			{
				// "Invalid XML attribute name: "
				throw new ArgumentException("Invalid XML attribute name: " + name);
			}
			if (!XmlElement.isValidAttributeValue(value))
			{
				// "Invalid XML attribute value: "
				throw new ArgumentException("Invalid XML attribute value: " + value);
			}
			// [name]
			this.name = name;
			// [value]
			this.value = XmlElement.unescape(value);
		}

		public final String getName()
		{
			// Name
			return this.name;
		}

		public final String getValue()
		{
			// Value
			return this.value;
		}
	}
}
