/*
 * Memoizes one key and its color values so a repeated lookup skips the dictionary; key -1 with
 * null values means empty.
 */
package app.colorcache;

public final class Slot
{
	private int key;
	private double[] values;

	public Slot(int precision)
	{
		key = -1;
		values = null;
	}

	public final boolean tryGet(int keyVal, double[] targetColor)
	{
		if (keyVal == key && values != null)
		{
			for (int i = 0; i < targetColor.length; i++)
			{
				targetColor[i] = values[i];
			}
			return true;
		}
		return false;
	}

	public final void put(int newKey, double[] value)
	{
		if (values == null)
		{
			// The buffer is sized by the first value stored and reused afterwards.
			values = new double[value.length];
		}
		key = newKey;
		for (int i = 0; i < value.length; i++)
		{
			values[i] = value[i];
		}
	}
}
