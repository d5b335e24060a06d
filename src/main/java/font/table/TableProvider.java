/*
 * Contract for types that expose a NameMap through getTableSource.
 */
package font.table;

// --- Interface for tables exposing a NameMap ---

public interface TableProvider
{
	NameMap getTableSource();
}
