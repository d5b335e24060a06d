/*
 * Groups four objects created together in the constructor and exposed through getters; the alias
 * getters return the same instances. The fields are private and have no setters, so each getter
 * always returns the object made at construction.
 */
package font.table;

final class TableSet
{
	private RenderContext headers;

	public final RenderContext getHeaders()
	{
		return this.headers;
	}

	private NumericState metrics;

	public final NumericState getMetrics()
	{
		return this.metrics;
	}

	private IntHolder names;

	public final IntHolder getNames()
	{
		return this.names;
	}

	private SubsetInfo cmaps;

	final SubsetInfo getCmaps()
	{
		return this.cmaps;
	}

	public TableSet()
	{
		super();
		this.headers = new RenderContext();
		this.metrics = new NumericState();
		this.names = new IntHolder();
		this.cmaps = new SubsetInfo();
	}

	/** The top dictionary values: getHeaders. */
	public final RenderContext getTopDict()
	{
		return getHeaders();
	}

	/** The private dictionary values: getMetrics. */
	public final NumericState getPrivateDict()
	{
		return getMetrics();
	}

	/** The local subroutines: getCmaps. */
	final SubsetInfo getLocalSubrs()
	{
		return getCmaps();
	}
}
