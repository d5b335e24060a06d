/*
 * A growable integer list that starts out holding the eight values 9 through 16.
 */
package app.path.arc;

import a.a.a.x5.collections.GrowableList;

final class UpperIndexList extends GrowableList<Integer> {

	UpperIndexList(SvgRenderer renderer) {
		this.appendArray(
				new Integer[] { 9, 10, 11, 12, 13, 14, 15, 16});
	}
}
