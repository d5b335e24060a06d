/*
 * Pairs a 64-bit value with an int model.
 */
package app.model;

import a.a.a.x5.b.a.array.StringUtils2;
import pdf.colors.ColorSpaceType;
import app.fax.tasks.BitFlags;

public class ModelValue
{
	private long	value;
	private int		model;

	public final long getValue()
	{
		return value;
	}

	public final int getModel()
	{
		return model;
	}

	public final void setModel(int model)
	{
		this.model = model;
	}

	public final void setValue(long value)
	{
		this.value = value;
	}

	@Override public String toString()
	{
		// The model is rendered as ColorSpaceType flags and the value as eight hex digits, so 255
		// shows as 000000FF.
		return StringUtils2.format("[Model: {0}, Value: {1:X8}]", BitFlags.formatFlags(ColorSpaceType.class, model), value);
	}
}
