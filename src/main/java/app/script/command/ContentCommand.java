/*
 * One operator with its operands; CommandStream obtains instances through getValue2, fills them
 * with addParameters and writes them with writeTo.
 */
package app.script.command;

import app.stream.filter.TokenWriter;
import app.convert.ValueSupplier;
import app.collections3.GrowableArrayList;
import app.collections3.ICollection;

public interface ContentCommand extends ICollection, ValueSupplier {
	void writeTo(TokenWriter writer);

	int getParameterCount();

	Parameter getParameter(int i);

	String getName();

	void addParameters(GrowableArrayList parameters);

	void reset();
}
