/*
 * Parse-context base class that carries a package-visible content model.
 */
package xml.schema.model;

public abstract class SchemaContentBase extends ParseContext{
	ContentModel content;

	protected SchemaContentBase() {
	}
}
