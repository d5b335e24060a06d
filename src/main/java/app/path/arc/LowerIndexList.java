/*
 * A growable integer list that starts out holding the values 0 and 1.
 */
package app.path.arc;

import a.a.a.x5.collections.GrowableList;

final class LowerIndexList extends GrowableList<Integer> {

	LowerIndexList(SvgRenderer renderer) {
		this.appendArray(
				new Integer[] { 0, 1});
	}
}
