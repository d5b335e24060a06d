/*
 * Owns one ContourList, created in the constructor and exposed by reference.
 */
package font.table;

final class TokenHolder
{
	private ContourList tokens;

	public TokenHolder()
	{
		super();
		this.tokens = new ContourList();
	}

	final ContourList getTokens()
	{
		return tokens;
	}
	
}
