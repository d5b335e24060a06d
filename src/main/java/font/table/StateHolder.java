/*
 * Owns one StateData created at construction and hands it out unchanged.
 */
package font.table;

final class StateHolder
{
	private StateData state;

	public StateHolder()
	{
		this.state = new StateData();
	}

	public final StateData getSegments()
	{
		return this.state;
	}

}
