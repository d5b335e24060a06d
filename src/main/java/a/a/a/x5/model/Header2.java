/*
 * Plain data record of fourteen numeric fields and one Mesh reference, each with its own getter
 * and setter, on top of the parent Header that Node2 provides. No setter validates, converts or
 * links fields to one another, so each value reads back exactly as stored. A numeric field that
 * was never set reads as zero, and kindRef reads as null.
 */
package a.a.a.x5.model;

public final class Header2 extends Node2
{
	/**
	 * The only 64-bit field; setLongA takes a long, so nothing is narrowed on the way in.
	 */
	private long longA;
	private int intA;
	private int intB;
	private int intC;
	private int intD;
	private int intE;
	private int intF;
	/**
	 * shortA and shortB hold 16-bit values, so a caller passing an int must cast, and the cast
	 * drops any bits above 16.
	 */
	private short shortA;
	private short shortB;
	/**
	 * floatA to floatD are stored as given, with NaN and infinite values kept unchanged.
	 */
	private float floatA;
	private float floatB;
	private float floatC;
	private float floatD;
	private int intG;
	/**
	 * Held by reference, so the Mesh is shared with whichever caller set it.
	 */
	private Mesh kindRef;	
	public final void setShortA(short value)
	{
		shortA = value;
	}
	public final void setShortB(short value)
	{
		shortB = value;
	}
	public final void setIntC(int value)
	{
		intC = value;
	}
	public final void setIntD(int value)
	{
		intD = value;
	}
	public final void setIntE(int value)
	{
		intE = value;
	}
	public final void setIntF(int value)
	{
		intF = value;
	}
	public final void setLongA(long value)
	{
		longA = value;
	}
	public final void setIntA(int value)
	{
		intA = value;
	}
	public final void setIntB(int value)
	{
		intB = value;
	}
	public final void setFloatC(float value)
	{
		floatC = value;
	}
	public final void setIntG(int value)
	{
		intG = value;
	}
	public final void setKindRef(Mesh value)
	{
		kindRef = value;
	}
	public final void setFloatA(float value)
	{
		floatA = value;
	}
	public final void setFloatB(float value)
	{
		floatB = value;
	}
	public final void setFloatD(float value)
	{
		floatD = value;
	}
	public final int getIntA()
	{
		return intA;
	}
	public final int getIntB()
	{
		return intB;
	}
	public final int getIntD()
	{
		return intD;
	}
	public final float getFloatC()
	{
		return floatC;
	}
	public final int getIntG()
	{
		return intG;
	}
	public final float getFloatA()
	{
		return floatA;
	}
	public final short getShortA()
	{
		return shortA;
	}
	public final short getShortB()
	{
		return shortB;
	}
	public final float getFloatB()
	{
		return floatB;
	}
	public final int getIntC()
	{
		return intC;
	}
	public final int getIntE()
	{
		return intE;
	}
	public final Mesh getKindRef()
	{
		return kindRef;
	}
	public final long getLongA()
	{
		return longA;
	}
	public final int getIntF()
	{
		return intF;
	}
	public final float getFloatD()
	{
		return floatD;
	}
}
