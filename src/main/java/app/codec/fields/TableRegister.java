/*
 * Bundles alpha, beta, gamma and total ints, a label, an owner Item, an entries array and a short
 * codes array, and reports flag bit 15 as isEnabled. The arrays are kept by reference, so changes
 * the caller makes after setEntries or setCodes show through the getters. Nothing links total to
 * the array lengths.
 */
package app.codec.fields;

import a.a.a.x5.model.Entry;
import a.a.a.x5.model.Item;

public class TableRegister extends FlagField
{
	public TableRegister(Register register)
	{
		super(register);
	}

	private int gamma;
	public final void setGamma(int value)
	{
		gamma = value;
	}

	private int alpha;
	public final int getAlpha()
	{
		return alpha;
	}

	private int beta;
	public final int getBeta()
	{
		return beta;
	}

	private int total;
	public final void setTotal(int value)
	{
		total = value;
	}

	public final int getGamma()
	{
		return gamma;
	}

	private Entry[] entries;
	public final Entry[] getEntries()
	{
		return entries;
	}

	public final void setAlpha(int value)
	{
		alpha = value;
	}

	private Item owner;
	public final void setOwner(Item value)
	{
		owner = value;
	}

	private String label;
	public final void setLabel(String value)
	{
		label = value;
	}

	public final void setEntries(Entry[] value)
	{
		entries = value;
	}

	private short[] codes;
	public final void setCodes(short[] value)
	{
		codes = value;
	}

	public final short[] getCodes()
	{
		return codes;
	}

	public final String getLabel()
	{
		return label;
	}

	public final boolean isEnabled()
	{
		return hasBit(15);
	}

	public final int getTotal()
	{
		return total;
	}

	public final void setBeta(int value)
	{
		beta = value;
	}

	public final Item getOwner()
	{
		return owner;
	}
}
