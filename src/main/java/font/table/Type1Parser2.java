/*
 * Scans a DataBlock for entries that start with '/' and end at def-style keywords. It runs a fixed
 * list of token scanners over the bytes and collects each entry's name and value in a
 * NamedValueHolder. Numbers are also pushed on an operand stack, which provide hands out to number
 * consumers. reset must be called before parsing, since it creates the holder and the stack that
 * accept writes into.
 */
package font.table;

import app.collections4.ObjectList;
import app.collections4.ObjectStack;
import encoding.unicode.TextEncoding;
import app.value.ValueConverter;

class Type1Parser2 extends ParserBase implements NumberListener
{

	private ObjectStack<Double> operandStack;
	private NamedValueHolder builder;

	/**
	 * The delimiter array lists whole keywords, including line endings for ND and |-, so those two
	 * end an entry only when followed by CR or LF.
	 */
	public Type1Parser2(final DataBlock target, final ParserBase parent, boolean parseCharstring, boolean requiresBinary)
	{
		super(target, parent);

		// '/' is the marker which starts each entry
		patterns = new byte[][]
		{ TextEncoding.getDefault().encode("/") };

		// Keywords which end an entry
		delimiters = new byte[][]
		{ TextEncoding.getDefault().encode("end"), TextEncoding.getDefault().encode("def"), TextEncoding.getDefault().encode("readonly def"), TextEncoding.getDefault().encode("executeonly def"), TextEncoding.getDefault().encode("noaccess def"), TextEncoding.getDefault().encode("ND\r"), TextEncoding.getDefault().encode("ND\n"), TextEncoding.getDefault().encode("|-\r"), TextEncoding.getDefault().encode("|-\n") };

		// Create the token scanners
		ObjectList<TokenScanner> scanners = new ObjectList<TokenScanner>();

		// WordTokenizer must stay first, because reset casts getChildren()[0] to WordTokenizer to
		// activate it.
		scanners.add2(new WordTokenizer(this, target.getData()));

		scanners.add2(new ProcedureParser(target, this));

		scanners.add2(new BraceTokenizer(this, target.getData()));

		scanners.add2(new BracketToken(this, target.getData()));

		scanners.add2(new BracketScanner(this, target.getData()));

		scanners.add2(new ArrayTable(target, this));

		scanners.add2(new PsToken(this, target.getData()));

		// Add handler for reading numbers
		scanners.add2(new DoubleTokenizer(this, target.getData()));

		// The dictionary parser is optional
		if (parseCharstring)
		{
			// Without parseCharstring no DictParser exists, so the DictParser branch in accept
			// never runs; requiresBinary is only passed on to it.
			scanners.add2(new DictParser(target, this, requiresBinary));
		}

		scanners.add2(new WordTokenizer2(this, target.getData()));

		// Set array to object list
		super.setChildren(scanners.toArray(new TokenScanner[0]));

		return;
	}

	/**
	 * Types are tested in a fixed order, and only the first match updates builder. Index is set to
	 * 0 for PsToken, BracketScanner and WordTokenizer2 text, 5 for BraceTokenizer and
	 * BracketToken, 2 for numbers, 4 for ArrayTable, 3 for DictParser and 8 for ProcedureParser. A
	 * WordTokenizer sets only the name, which stays in place while later tokens supply the value.
	 */
	@Override
	public final void accept(final Object parseObject)
	{

		WordTokenizer tokenizer;
		PsToken signedToken;
		BraceTokenizer bracketTokenizer;
		BracketToken signedBracket;
		BracketScanner subroutine;
		WordTokenizer2 symbolToken;
		ArrayTable arrayTable;
		DictParser dictParser;
		ProcedureParser parser;
		DoubleTokenizer doubleTokenizer;

		// Objects that match no type leave builder unchanged but still reach super.accept, which
		// runs after builder has been updated.
		tokenizer = ValueConverter.coerceTo(parseObject, WordTokenizer.class);

		if (tokenizer != null)
		{
			builder.setName(tokenizer.getWord());
		}
		else
		{
			signedToken = ValueConverter.coerceTo(parseObject, PsToken.class);

			if (signedToken != null)
			{
				builder.setValue(signedToken.getText());
				builder.setIndex(0);
			}
			else
			{
				subroutine = ValueConverter.coerceTo(parseObject, BracketScanner.class);

				if (subroutine != null)
				{
					builder.setValue(subroutine.getText());
					builder.setIndex(0);
				}
				else
				{
					symbolToken = ValueConverter.coerceTo(parseObject, WordTokenizer2.class);

					if (symbolToken != null)
					{
						builder.setValue(symbolToken.getText());
						builder.setIndex(0);
					}
					else
					{
						bracketTokenizer = ValueConverter.coerceTo(parseObject, BraceTokenizer.class);

						if (bracketTokenizer != null)
						{
							builder.setValue(bracketTokenizer.getText());
							builder.setIndex(5);
						}
						else
						{
							signedBracket = ValueConverter.coerceTo(parseObject, BracketToken.class);

							if (signedBracket != null)
							{
								builder.setValue(signedBracket.getText());
								builder.setIndex(5);
							}
							else
							{
								// Check if value is a number
								doubleTokenizer = ValueConverter.coerceTo(parseObject, DoubleTokenizer.class);

								if (doubleTokenizer != null)
								{
									// Store numeric value
									builder.setValue(doubleTokenizer.getValue());

									// Set the index to flag a numeric value
									builder.setIndex(2);

									// Store value on stack for subroutine use
									operandStack.push(doubleTokenizer.getValue());

									// For example, the name lenIV followed by the number 4 sets
									// the content's entry size to 4. The int cast truncates, so
									// 4.7 would also give 4.
									if ("lenIV".equals(builder.getName()))
									{
										// Store the encoded byte count
										getContent().setEntrySize((int) doubleTokenizer.getValue());
									}

								}
								else
								{
									// Check if object is an array table
									arrayTable = ValueConverter.coerceTo(parseObject, ArrayTable.class);

									if (arrayTable != null)
									{
										builder.setValue(arrayTable.getOperands());
										builder.setIndex(4);
									}
									else
									{
										// Check for dictionary parser
										dictParser = ValueConverter.coerceTo(parseObject, DictParser.class);

										if (dictParser != null)
										{
											builder.setValue(dictParser.getDictBuffer());
											builder.setIndex(3);
										}
										else
										{
											parser = ValueConverter.coerceTo(parseObject, ProcedureParser.class);

											if (parser != null)
											{
												builder.setValue(parser.getDecodedBytes());
												builder.setIndex(8);
											}

										}
									}
								}

							}
						}
					}
				}
			}
		}

		// Pass to parent for further processing
		super.accept(parseObject);

		return;
	}

	/**
	 * Returns the live stack, not a copy. reset replaces it, so a reference taken before reset no
	 * longer sees new pushes.
	 */
	@Override
	public final ObjectStack<Double> provide()
	{
		return operandStack;
	}

	// Resets the scanner ready to parse another set of data
	@Override
	public final void reset()
	{

		// Create new value holder
		builder = new NamedValueHolder();

		// Create number stack for subroutine use
		operandStack = new ObjectStack<Double>();

		// Activate the first scanner
		((WordTokenizer) super.getChildren()[0]).setActive(true);

		// Call base class to ensure scanner is initialised
		super.reset();

		return;
	}

	@Override
	protected final void onByte(int readByte)
	{
		super.onByte(readByte);
		return;
	}

	/**
	 * Returns the current holder, which reset replaces, so callers must fetch it again after each
	 * reset.
	 */
	public final NamedValueHolder getGlyphBuilder()
	{
		return builder;
	}
}
