/*
 * Turns a string into a builder: parse hands it to QNameParser and wraps the original string and
 * the parse result in a PrefixedParser. Through parse, the PrefixedParser's context is set to
 * null.
 */
package app.schema.validate;

public abstract class XmlBuilder {
   public static XmlBuilder parse(String str) {
     return parseInternal(str, null, null);
   }
   
   private static XmlBuilder parseInternal(String str, Context2 xx, NameValidator  rootObj) {
     PrefixedParser ps;
     
    QNameParser parser = new QNameParser(null);
    ps = new PrefixedParser (str, parser.parse(str));
    
     ps.setContext(xx);
     
     return ps;
   }

	protected XmlBuilder() {
	}

	public abstract void accept(Source builder);
}
