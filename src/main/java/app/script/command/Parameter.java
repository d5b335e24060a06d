/*
 * One command operand: its value, numeric readings of it, serialization, and the value and error
 * listener lists that AbstractCommand can subscribe to.
 */
package app.script.command;

import app.stream.filter.TokenWriter;
import app.value.ListenerList;

public interface Parameter {
	double asDouble();

	int asInt();

	void writeTo(TokenWriter writer);

	float asFloat();

	ListenerList<ValueListener> getValueListeners();

	ListenerList<ErrorListener> getErrorListeners();

	Object getValue();
}
