/*
 * Ends the current path by merging it into the clip region.
 */
package app.canvas;

import java.awt.geom.GeneralPath;
import app.error.DecodeException;

final class PathEndRecord extends IntValueRecord
{
	PathEndRecord()
	{
	}

	PathEndRecord(int mode)
	{
		this.value = mode;
	}

	@Override
	public final int opcode()
	{
		return 67;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile image, int wmfState) throws DecodeException
	{
		// The stored value is passed as the combine mode. The path is cleared afterwards so it
		// cannot be combined twice. If there is no current path, only the base record runs.
		int regionMode = this.value;
		GeneralPath path = canvas.state.path;

		if (path != null)
		{
			canvas.combineRegion(path, regionMode);
			canvas.state.path = null;
		}

		super.execute(canvas, image, wmfState);
	}
}
