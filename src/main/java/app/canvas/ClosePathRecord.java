/*
 * Closes the canvas path's current figure when path mode is on, ignoring any failure, then runs
 * the base record's execution.
 */
package app.canvas;

import app.error.DecodeException;

final class ClosePathRecord extends EmptyBodyRecord {
	@Override
	public final int opcode() {
		return 61;
	}

	@Override
	public final void execute(VectorCanvas ec, EmfMetafile meta, int render) throws DecodeException {
		if( ec.pathMode ) {
			try {
				ec.state.path.closePath();
			}
			catch( Exception e ) {
				// Ignore bad paths.
			}
		}
		super.execute(ec, meta, render);
	}
}
