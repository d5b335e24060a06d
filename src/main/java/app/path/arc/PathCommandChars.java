/*
 * A list preloaded at construction with 20 command letters, the upper- and lower-case forms of ten
 * commands.
 */
package app.path.arc;

import a.a.a.x5.collections.GrowableList;

/**
 * The command letters of SVG path data; each one is split off as a token of its own.
 */
final class PathCommandChars extends GrowableList<Character> {

	PathCommandChars() {
		this.appendArray(new Character[] { 'M', 'm', 'Z', 'z', 'L', 'l', 'H', 'h', 'V', 'v', 'C', 'c', 'S', 's',
				'Q', 'q', 'T', 't', 'A', 'a' });
	}
}
