/*
 * Public fields for a name and a start, end and length; BlobWriter fills only the name and length.
 */
package font.table;

final class ParseInfo
{
	public String name;
	public long start;
	public long end;
	public long length;
}
