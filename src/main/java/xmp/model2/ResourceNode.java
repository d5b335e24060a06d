/*
 * Leaf node linking a Frame source, a Sample target and a Marker handler. All three start as null.
 * Each is a plain field with a getter and a setter and no checks. toString delegates to
 * ObjectDescriber.
 */
package xmp.model2;

import app.model.Frame;
import app.model.Sample;
import xfa.geometry.Marker;
import font.codec.ObjectDescriber;

public class ResourceNode implements Node2 {
	private Frame source;
	private Sample target;
	private Marker handler;

	public ResourceNode() {
	}

	public final void setHandler(Marker handler) {
		this.handler = handler;
	}

	public final void setSource(Frame value) {
		this.source = value;
	}

	public final void setTarget(Sample value) {
		this.target = value;
	}

	public final Frame getSource() {
		return this.source;
	}

	public final Sample getTarget() {
		return this.target;
	}

	public final Marker getHandler() {
		return this.handler;
	}

	@Override
	public String toString() {
		return ObjectDescriber.describe(this);
	}

}
