/*
 * A fallback whose buffer hands out one fixed string, char by char, for each unknown item;
 * decoding and encoding share the same buffer logic.
 */
package encoding.unicode;

/**
 * Puts a fixed replacement string in place of each unknown byte sequence or char.
 */
public final class ReplacementFallback extends DecoderFallback
{
	private final String replacement;

	public ReplacementFallback(String replacement)
	{
		this.replacement = replacement;
	}

	public String getReplacement()
	{
		return replacement;
	}

	@Override
	public FallbackBuffer createFallbackBuffer()
	{
		return new FallbackBuffer()
		{
			// -1 while no fallback is active; otherwise the index of the next char to hand out.
			private int position = -1;

			private boolean start()
			{
				position = 0;
				// Every fallback restarts at the first char; an empty replacement reports false,
				// so nothing is read.
				return replacement.length() > 0;
			}

			@Override
			public boolean fallback(byte[] bytesUnknown, int index)
			{
				return start();
			}

			@Override
			public boolean fallback(char charUnknown, int index)
			{
				return start();
			}

			@Override
			public char getNextChar()
			{
				if (position < 0 || position >= replacement.length())
				{
					return (char) 0;
				}
				// With "?" after a fallback, this returns '?', position becomes 1, getRemaining
				// drops from 1 to 0, and further calls return (char) 0.
				return replacement.charAt(position++);
			}

			@Override
			public int getRemaining()
			{
				return position < 0 ? 0 : replacement.length() - position;
			}

			@Override
			public void reset()
			{
				position = -1;
			}
		};
	}

	@Override
	public int getMaxCharCount()
	{
		return replacement.length();
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof ReplacementFallback && ((ReplacementFallback) obj).replacement.equals(replacement);
	}

	@Override
	public int hashCode()
	{
		return replacement.hashCode();
	}
}
