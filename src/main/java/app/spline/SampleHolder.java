/*
 * Exposes a readable and replaceable array of PsdLayer channel entries.
 */
package app.spline;

import app.format.blocks.PsdLayer;

public interface SampleHolder
{
	PsdLayer[] getChannels();

	void setChannels(PsdLayer[] value);
}
