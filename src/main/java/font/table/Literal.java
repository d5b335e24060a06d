package font.table;

/**
 * The source of one font inside a font collection (TTC): the collection's data, starting at the
 * font's table directory, with the font's number in the collection.
 */
public class Literal extends FontSource2
{
	private final int index;

	public Literal(int index, String path, FontSource source, long offset)
	{
		super(path, source, offset);
		this.index = index;
	}
}
