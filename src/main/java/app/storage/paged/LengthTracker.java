/*
 * Typed holder keyed by FileStorage with a Long value; the constructor ignores its owner.
 */
package app.storage.paged;

import xmp.core.generic.TypedBase2;

final class LengthTracker extends TypedBase2<FileStorage, Long> {
	LengthTracker(final PagedBuffer owner) {
		super();
	}
}
