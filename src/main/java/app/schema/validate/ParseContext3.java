/*
 * Carries a schema exception, a name and a depth given at construction; only the exception and the
 * depth have getters.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.errors.xml.XmlSchemaException;

public class ParseContext3 extends DefaultHolder {
	private XmlSchemaException config;
	private int depth;
	private String name;

	ParseContext3(XmlSchemaException config, String name, int ndepth) {
		this.config = config;
		this.name = name;
		this.depth = ndepth;
	}

	public XmlSchemaException getConfig() {
		return config;
	}

	public int getDepth() {
		return depth;
	}

}
