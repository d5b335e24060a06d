/*
 * Names the ten token type codes, Binary 0 through Boolean 9, matching the codes PdfToken.parse
 * stores as each token's type.
 */
package app.pdf.token;

import app.fax.tasks.BitFlags;

final class TokenTypes extends BitFlags.WideFlags {
	TokenTypes(Class type, Class baseType)
	{
		super(type, baseType);
		this.addEntry("Binary", 0L);
		this.addEntry("StartList",  1L);
		this.addEntry("EndList",    2L);
		this.addEntry("StartDict",  3L);
		this.addEntry("EndDict",    4L);
		this.addEntry("MapKey",     5L);
		this.addEntry("Whitespace", 6L);
		this.addEntry("Integer",    7L);
		this.addEntry("Double",     8L);
		this.addEntry("Boolean",    9L);
	}
};
