/*
 * Gives an item's string value, with textValue and getValue as other names for it.
 */
package app.schema.validate;

/**
 * An item an expression yields: for a node, its string value.
 */
public abstract class NavigatorBase {
	protected NavigatorBase() {
	}

	/** The item's string value (for a node, the XPath string-value). */
	public abstract String getStringValue();

	/** Same as getStringValue. */
	public String textValue() {
		return getStringValue();
	}

	/** Same as getStringValue. */
	public String getValue() {
		return getStringValue();
	}
}
