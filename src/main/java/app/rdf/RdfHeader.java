/*
 * Holds the namespace prefixes of the rdf:RDF element as properties, keyed by the prefix after
 * NameUtil.stripPrefix. It renders them as the element's xmlns attributes around a {0}
 * placeholder, which RdfDocument later fills with package descriptions. The rdf namespace is
 * registered on construction.
 */
package app.rdf;

import app.convert.Disposable;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NullArgumentException;
import app.codec.NameUtil;
import app.text.buffer.TextBuilder;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;

public final class RdfHeader extends XmpPropertySet implements XmpPart {
	
	public RdfHeader() {
		addPrefix("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");		
	}

	@Override
	public String toXmlString() {
		TextBuilder textBuilder = new TextBuilder();
		
		textBuilder.append('\n');
		textBuilder.appendFormatted("<{0}", "rdf:RDF");
		
		HashDictionary.HashEnumerator cursor = properties.enumerator();
		try {
			while (cursor.hasNext()) {			
				KeyValuePair pair = cursor.next();
				// Each stored key is written as xmlns:key, so keys are expected without an xmlns:
				// part; attribute order follows the dictionary enumerator.
				textBuilder.appendFormatted(" xmlns:{0}=\"{1}\"", pair.getKey(), pair.getValue());
			}
		}
		finally {
			if (ValueConverter.isIteratorOf(cursor, Disposable.class))
				cursor.dispose();
		}
		
		textBuilder.appendString(" >");
		textBuilder.append('\n');
		// Literal {0} line for the body, filled later by a formatted append.
		textBuilder.appendLine("{0}");
		textBuilder.appendFormatted("</{0}>", "rdf:RDF");
	
		return textBuilder.toString();
	}
	
	public String uriFor(String prefix) {
		if (StringUtils.isNullOrEmpty(prefix))
			throw new NullArgumentException("prefix", "Prefix is not provided");
				
		// Strips the prefix the same way addPrefix does, so lookups use the same key form as
		// stores.
		return super.getProperty(NameUtil.stripPrefix(prefix));
	}
	
	public void addPrefix(String prefix, String namespaceUri) {
		if (StringUtils.isNullOrEmpty(prefix))
			throw new NullArgumentException("prefix", "Prefix is not provided");
		
		if (StringUtils.isNullOrEmpty(namespaceUri))
			throw new NullArgumentException("prefix", "Prefix is not provided");
		
		super.setProperty(NameUtil.stripPrefix(prefix), namespaceUri);
	}
}
