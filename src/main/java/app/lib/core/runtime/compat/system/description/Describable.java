/*
 * describe is given the writer to fill and the spec saying what the description is for.
 */
package app.lib.core.runtime.compat.system.description;

/**
 * A type that writes its state as named values into a FieldWriter.
 */
public interface Describable {
	void describe(FieldWriter writer, FieldSpec spec);
}
