/*
 * Element whose parse records the reader's position and skips forward by getKind() bytes without
 * reading the content.
 */
package app.timing;

import app.document.page.MultiPageDocument;
import dom.element.Element2;
import image.pages.ExtendedBinaryReader;

public abstract class TimedStage extends Element2 {

	private boolean done = false;
	private long begin;

	public TimedStage(ExtendedBinaryReader r, Element2 parent2, MultiPageDocument document2) {
		super(r, parent2, document2);
	}

	@Override
	protected final void parse(ExtendedBinaryReader r) {
		// remember the start and skip over the content
		begin = r.getPosition();
		// The seek is relative to the current position, which is saved in begin just before.
		r.seek(r.getPosition() + getKind());
	}

}
