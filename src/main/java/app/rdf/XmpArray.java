package app.rdf;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;
import app.componentmodel.InvalidEnumArgumentException;
import app.codec.NameUtil;
import app.text.buffer.TextBuilder;

/**
 * May contains attribute strings.
 */
public class XmpArray implements XmpPart {
	private String containerType;
	private final GrowableList<String> items;
	/**
	 * Initializes new instance of XmpArray with specified arrayType property value.
	 */
	public XmpArray(final int arrayType) {
		this(arrayType, null);
	}
	/**
	 * Initializes new instance of XmpArray with specified arrayType property value and items to put
	 * into array initially.
	 */
	public XmpArray(final int arrayType, final String[] initialItems) {
		// 0, 1 and 2 select rdf:Bag, rdf:Seq and rdf:Alt; any other value throws
		// InvalidEnumArgumentException.
		switch (arrayType) {
			case 0:
				this.containerType = "rdf:Bag";
				break;
			case 1:
				this.containerType = "rdf:Seq";
				break;
			case 2:
				this.containerType = "rdf:Alt";
				break;
			default:
				throw new InvalidEnumArgumentException("Invalid enums argument exception");
		}
		// A null array starts the list empty; otherwise it starts with the given items in order.
		this.items = (initialItems == null) ? new GrowableList<String>()
			: new GrowableList<String>(SystemArray.asList(initialItems));
	}
	/**
	 * Adds string to resulting array.
	 */
	public final void addItem(final String item) {
		this.items.add(item);
	}
	/**
	 * Generates xml data corresponding to this array. Values are stored in nodes named
	 * "rdf:li".
	 */
	@Override
	public final String toXmlString() {
		final TextBuilder builder = new TextBuilder("<");
		builder.appendString(this.containerType);
		builder.append('>');
		final GrowableList.Enumerator<String> enumerator = this.items.enumerator();
		try {
			while (enumerator.hasNext()) {
				final String item = enumerator.next();
				builder.appendFormatted("<{0}>", "rdf:li");
				// Each item is escaped by NameUtil.escapeName, e.g. a Seq with x and y gives
				// <rdf:Seq><rdf:li>x</rdf:li><rdf:li>y</rdf:li></rdf:Seq>, with x and y escaped.
				builder.appendString(NameUtil.escapeName(item, false));
				builder.appendFormatted("</{0}>", "rdf:li");
			}
		} finally {
			// The enumerator is disposed only when it is Disposable2.
			if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
				enumerator.dispose();
			}
		}
		builder.appendString("</");
		builder.appendString(this.containerType);
		builder.append('>');
		return builder.toString();
	}
	/**
	 * Represents this array as string.
	 */
	@Override
	public String toString() {
		final TextBuilder builder = new TextBuilder();
		// Produces text such as "type: rdf:Bag| x y", one space before each item.
		builder.appendString(StringUtils2.concatStrings("type: ", this.containerType, "|"));
		final GrowableList.Enumerator<String> enumerator = this.items.enumerator();
		try {
			while (enumerator.hasNext()) {
				builder.appendFormatted(" {0}", enumerator.next());
			}
		} finally {
			if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
				enumerator.dispose();
			}
		}
		return builder.toString();
	}
}
