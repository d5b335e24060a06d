/*
 * Collects the operands of a PostScript array definition that starts at the keyword array and ends
 * at def, readonly def, ND or |- followed by a carriage return or newline. Results from the
 * KeywordLexer and Type1Parser children arrive through accept. accept appends each result to the
 * current ParseState and keeps that state's offset at the highest mark seen. reset starts a fresh
 * ParseState.
 */
package font.table;

import app.value.ValueConverter;
import encoding.unicode.TextEncoding;

// PostScript parser
class ArrayTable extends ParserBase
{
	/**
	 * Assigned only in reset, and accept dereferences it, so reset has to run before any child
	 * result arrives.
	 */
	private ParseState operands;

	public ArrayTable(DataBlock source, ParserBase parent1)
	{
		super(source, parent1);
		setIgnoreNext(true);
		patterns = new byte[][]
		{
			TextEncoding.getDefault().encode("array")
		};
		delimiters = new byte[][]
		{
			TextEncoding.getDefault().encode("def"),
			TextEncoding.getDefault().encode("readonly def"),
			TextEncoding.getDefault().encode("ND\r"),
			TextEncoding.getDefault().encode("ND\n"),
			TextEncoding.getDefault().encode("|-\r"),
			TextEncoding.getDefault().encode("|-\n")
		};
		super.setChildren(new TokenScanner[]
		{
			new KeywordLexer(source, this),
			new Type1Parser(source, this)
		});
	}

	@Override
	public final void accept(Object result)
	{
		Type1Parser parser = ValueConverter.coerceTo(result, Type1Parser.class);
		if (parser != null)
		{
			(((KeywordLexer)(super.getChildren()[0]))).setActive(false);
			operands.getBuffer().add(parser.getOperandStack());
			// The offset only grows: with offset 12 and mark 8 it stays 12, and with mark 20 it
			// becomes 20.
			operands.setOffset(operands.getOffset() < parser.getOperandStack().getMark() ? parser.getOperandStack().getMark() : operands.getOffset());
		}
		else
		{
			KeywordLexer word = ValueConverter.coerceTo(result, KeywordLexer.class);
			if (word != null)
			{
				operands.getBuffer().add(word.getResult());
				operands.setOffset(operands.getOffset() < word.getResult().getMark() ? word.getResult().getMark() : operands.getOffset());
			}
		}
		super.accept(result);
	}
	@Override
	public final void reset()
	{
		operands = new ParseState();
		super.reset();
	}
	@Override
	protected final void onByte(int data)
	{
		super.onByte(data);
	}
	public final ParseState getOperands()
	{
		return operands;
	}
}
