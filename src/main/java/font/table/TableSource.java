/*
 * Accessors for head, hhea, cmap and post data, plus a listener setter.
 */
package font.table;

interface TableSource
{
	Log2 getHead();
	FontDataHolder getHhea();
	OperandStack getCmap();
	void setListener(ByteSegments value);
	EntryList getPost();
}
