/*
 * Records drawing into a path recorder created in the constructor and builds the finished document
 * from it exactly once; a listener feeds the recorder's direction changes back into setDirection.
 */
package app.stream2;

import document.render.DocumentBase;
import document.render.EmfDocument;
import app.imaging.IntRect;
import app.imaging.IntSize;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.InvalidStateException;
import app.system.recorder.DefaultLookup;
import app.render.recorder.PathRecorder;

public final class ContentWriter extends BaseStreamWriter {

	private int direction = -1;
	private boolean ended = false;
	private IntSize state;

	public ContentWriter(IntRect rect, IntSize color, IntSize mark) {
		this.state = new IntSize();
		this.init(new PathRecorder(rect, color, mark), new DefaultLookup());
		super.setMode(1);
		ValueConverter.coerce( this.getWriter(), PathRecorder.class ).setListener(new StateListener(this));
		rect.size().copyTo(this.state);
	}

	  
	@Override
	public final DocumentBase finish() {
		// A second call throws instead of rebuilding; the user data set earlier becomes the
		// result's tag.
		if (this.ended) {
			throw new InvalidStateException("The current instance was ended.");
		} else {
			 PathRecorder writer = (PathRecorder) this.getWriter();
		     writer.flush();
		     this.ended = true;
		     EmfDocument result = writer.buildCommands();
		     result.setTag(this.getUserData());
		     return result;
		}
	}

	public final void setDirection(float drawMode) {
		int direction;
		// Negative values map to 1, everything else, including zero and NaN, to 2; the recorder is
		// told only when the result changes, and the initial -1 makes the first call always
		// forward.
		if (drawMode < 0.0F) {
			direction = 1;
		} else {
			direction = 2;
		}

		if (this.direction != direction) {
			this.direction = direction;
			ValueConverter.coerce( this.getWriter(), PathRecorder.class).setFillColor(direction);
		}
	}

	
	
}
