/*
 * Unit subtype holding an opcode, an operand and an argument count, plus an Operation, a Frame
 * state, an int table and a point buffer. The op, state and table setters keep the references they
 * are given. The buffer is the exception: it is a FloatPoint created in the constructor that
 * setBuffer fills through copyTo, so that object is never replaced.
 */
package a.a.a.x5.model;

import app.imaging.FloatPoint;

public final class Script extends Unit
{
	private Operation op;
	private Frame state;
	private int[] table;	
	private FloatPoint buffer;
	private int argCount;
	private int opcode;
	private int operand;
	public Script()
	{
		super();
		// Created here so that setBuffer has an object to copy into and getBuffer never returns
		// null.
		buffer = new FloatPoint();
	}
	public final int getOperand()
	{
		return operand;
	}
	public final void setOp(Operation value)
	{
		op = value;
	}	
	public final void setState(Frame value)
	{
		state = value;
	}
	public final void setBuffer(FloatPoint value)
	{
		// Copies the point's values instead of keeping value, so later changes to the argument do
		// not reach this Script.
		value.copyTo(buffer);
	}
	public final int getOpcode()
	{
		return opcode;
	}
	public final int getArgCount()
	{
		return argCount;
	}
	public final FloatPoint getBuffer()
	{
		return buffer;
	}
	public final int[] getTable()
	{
		// Returns the stored array itself, which setTable also keeps without copying, so callers
		// share it.
		return table;
	}	
	public final Operation getOp()
	{
		return op;
	}
	public final Frame getState()
	{
		return state;
	}	
	public final void setTable(int[] value)
	{
		table = value;
	}
	public final void setOpcode(int value)
	{
		opcode = value;
	}
	public final void setArgCount(int value)
	{
		argCount = value;
	}
	public final void setOperand(int value)
	{
		operand = value;
	}
}
