/*
 * Holds an ordered list of suites and finds one by scanning for the suite whose getVersion()
 * equals the requested code, returning either its position or the suite itself.
 */
package a.a.a.x5.b.a.cipher;

import java.util.ArrayList;

/**
 * The cipher suites offered for one protocol version, looked up by their two-byte code.
 */
public class SessionInfo
{
	private ArrayList<ParseContext> suites = new ArrayList<ParseContext>();

	public void add(ParseContext suite)
	{
		this.suites.add(suite);
	}

	public int size()
	{
		return this.suites.size();
	}

	public ParseContext get(int index)
	{
		return this.suites.get(index);
	}

	/**
	 * The position of the suite with this code, or -1.
	 */
	public int indexOfSuite(short code)
	{
		// This is a linear scan, so when two suites share a code, the one added first wins.
		for (int i = 0; i < this.suites.size(); i++)
		{
			if (this.suites.get(i).getVersion() == code)
				return i;
		}
		return -1;
	}

	/**
	 * The suite with this code, or null.
	 */
	public ParseContext suiteAt(short code)
	{
		int i = indexOfSuite(code);
		return i == -1 ? null : this.suites.get(i);
	}
}
