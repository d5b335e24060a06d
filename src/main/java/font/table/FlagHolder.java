/*
 * Keeps an on/off flag that starts off; isActive reports whatever setEnabled last stored.
 */
package font.table;

public class FlagHolder implements FlagCheck
{
	private boolean enabled = false;

	public FlagHolder()
	{
		super();
		this.setEnabled(false);
	}

	@Override
	public boolean isActive()
	{
		return this.enabled;
	}
	
	public void setEnabled(boolean flag)
	{
		this.enabled = flag;
	}
}
