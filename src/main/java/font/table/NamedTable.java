/*
 * Base block that also records a name given at construction.
 */
package font.table;

public class NamedTable extends BaseBlock {
	private String name;

	public NamedTable(String string, FontNode s, long offsetFromRoot,
			long length, long origin) {
		super(s, offsetFromRoot, length, origin);
		name = string;
	}
}
