/*
 * Holds a magic number, checked when set, and a flags word that is stored without checks.
 */
package a.a.a.x5.model;

import app.convert.ArgumentOutOfRangeException;

public final class Header extends Value
{
	private int magic;
	private int flags;
	public final int getMagic()
	{
		return magic;
	}
	public final int getFlags()
	{
		return flags;
	}
	public final void setMagic(int value)
	{
		// Every value other than 0x0DBC01 is rejected, so magic is either that constant or 0 on a
		// Header whose setMagic was never called.
		if (value != 0x0DBC01)
			throw new ArgumentOutOfRangeException("value");
		magic = value;
	}
	public final void setFlags(int value)
	{
		flags = value;
	}
}
