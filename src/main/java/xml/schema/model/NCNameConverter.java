/*
 * Converts a string to an NCName value: a string that passes NameChars.isNCName is returned
 * unchanged, and any other throws an ArgumentException quoting it.
 */
package xml.schema.model;

import app.convert.ArgumentException;
import xml.schema.Messages;

public final class NCNameConverter extends NameType {
    @Override
	public final int getKind() {
        return 2;
    }

    @Override
	public final int getTypeCode() {
        return 38;
    }

    @Override
	public final Object convert(String value, NameTable context,
            NamespaceContext errors) {
        if (!NameChars.isNCName(value))
            throw new ArgumentException(Messages.concatStrings("'", value,
                    "' is an invalid NCName."));
        return value;
    }
}
