/*
 * Reports a source position, which callers read only when hasLineInfo returns true.
 */
package xml.schema.model;

/**
 * Where in its source an object was read: a line and a column (1-based), valid when hasLineInfo
 * says so.
 */
public interface LineInfo {
	boolean hasLineInfo();

	int getLine();

	int getColumn();
}
