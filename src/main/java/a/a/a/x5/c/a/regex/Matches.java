/*
 * Ordered list of matches; only code in this package can add to it, and get throws on an
 * out-of-range index.
 */
package a.a.a.x5.c.a.regex;

import java.util.ArrayList;
import java.util.Iterator;

public class Matches implements Iterable<Match>
{
	private ArrayList<Match> list = new ArrayList<Match>();

	public Match get(int index) {
		return list.get(index);
	}

    public int getCount() {
		return list.size();
	}

	@Override
	public Iterator<Match> iterator() {
		return list.iterator();
	}

	final void add(Match match) {
		list.add(match);
	}

}
