package app.draw.style;

import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.b.a.array.CharHelper2;
import app.text.buffer.TextBuilder;

/**
 * Splits text into runs of characters of the same case class
 */
public class TextRunIterator implements Enumerator {
	/**
	 * Current run
	 */
	private Run run;

	/**
	 * Current position
	 */

	private int position = -1;

	/**
	 * Text
	 */
	private String text;

	/**
	 * Text length
	 */

	private int length;


	/**
	 * Create instance
	 *
	 * @param text Text
	 */
	public TextRunIterator(String text) {
		this.text = text;
		this.length = this.text.length();
	}

	/**
	 * Get current run
	 *
	 * @return Current run
	 */
	public Run getCurrentRun() {
		return this.run;
	}

	/**
	 * Unload data
	 */

	@Override
	public void dispose() {
		// The text is released here, so hasNext must not be called after dispose.
		this.text = null;
	}

	/**
	 * Check next run
	 *
	 * @return Exists
	 */
	@Override
	public boolean hasNext() {
		// hasNext does the advancing: each call consumes the next run and replaces the current
		// one, so next() must follow each successful hasNext(). Empty text gives length 0, and
		// position -1 equals length - 1, so it yields no runs.
		if (this.position == this.length - 1) {
			return false;
		}

		++this.position;
		char charValue = this.text.charAt(this.position);
		// A character for which isUpperCase is true opens a special run; any other character opens
		// a normal one.
		this.run = new Run(CharHelper2.isUpperCase(charValue));
		this.run.append(charValue);

		// Extend the run while the next characters belong to the same class
		while (true) {
			// Example: "abCDe" yields the runs "ab", "CD" and "e".
			int otherPosition = this.position + 1;
			if (otherPosition >= this.length) {
				return true;
			}

			char currChar = this.text.charAt(otherPosition);
			boolean isUpper = CharHelper2.isUpperCase(currChar);
			if (this.run.isSpecial() != isUpper) {
				break;
			}

			// position ends on the last character of the run, ready for the next call.
			++this.position;
			this.run.append(currChar);
		}

		return true;
	}

	/**
	 * Get current item
	 *
	 * @return Current run
	 */

	@Override
	public Object next() {
		return this.getCurrentRun();
	}

	/**
	 * Remove current item
	 */

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Run info
	 */
	public static class Run {
		/**
		 * Buffer
		 */
		private TextBuilder buffer;

		/**
		 * Special run turned on
		 */
		private boolean special;

		/**
		 * New instance
		 *
		 * @param special Special
		 */
		public Run(boolean special) {
			this.buffer = new TextBuilder();
			this.special = special;
		}

		/**
		 * Append char into run
		 *
		 * @param value Character
		 */

		final void append(char value) {
			this.buffer.append(value);

		}

		/**
		 * Special run
		 *
		 * @return Special
		 */

		public boolean isSpecial() {
			return this.special;
		}

		/**
		 * Get text
		 *
		 * @return Text of the run
		 */
		public String getText() {
			return this.buffer.toString();
		}

	}
}
