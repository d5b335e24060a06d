/*
 * Scans a Type 1 font program with three child scanners, a number tokenizer, a PostScript token
 * scanner and Type1FontParser2, each reporting back through accept. Numbers go on valueStack,
 * which provide returns, and the first number also becomes the operand stack's mark while that
 * mark still holds Integer.MIN_VALUE. Type1FontParser2 data and encoded token text are handed to
 * the operand stack's setData. The stacks are created only in reset, so it must run before any
 * token arrives.
 */
package font.table;

import app.collections4.ObjectList;
import app.collections4.ObjectStack;
import app.value.ValueConverter;
import encoding.unicode.TextEncoding;

class Type1Parser extends ParserBase implements NumberListener
{
	public Type1Parser(DataBlock source, ParserBase post)
	{
		super(source, post);

		patterns = new byte[][]
		{
		TextEncoding.getInstance().encode("dup")};
		delimiters = new byte[][]
		{
				TextEncoding.getInstance().encode("|\r"),
				TextEncoding.getInstance().encode("|\n"),
				TextEncoding.getInstance().encode("NP\r"),
				TextEncoding.getInstance().encode("NP\n"),
				TextEncoding.getInstance().encode("put\r"),
				TextEncoding.getInstance().encode("put\n"),
				TextEncoding.getInstance().encode("put") };
		super.setChildren(new TokenScanner[]
		{ new DoubleTokenizer(this, source.getData()), new PsToken(this, source.getData()),
				new Type1FontParser2(source, this) });
	}

	@Override
	public final void accept(Object arg)
	{
		DoubleTokenizer dt = ValueConverter.coerceTo(arg, DoubleTokenizer.class);
		if (dt != null)
		{
			if (operandStack.getMark() == Integer.MIN_VALUE)
			{
				operandStack.setMark((int) dt.getValue());
			}
			valueStack.push(dt.getValue());
		}
		else
		{
			Type1FontParser2 t1p = ValueConverter.coerceTo(arg, Type1FontParser2.class);
			if (t1p != null)
			{
				operandStack.setData(t1p.getData());
			}
			else
			{
				PsToken token = ValueConverter.coerceTo(arg, PsToken.class);
				if (token != null)
				{
					operandStack.setData(TextEncoding.getInstance().encode(token.getText()));
				}
			}
		}
		// The base class sees every argument after the stacks are updated.
		super.accept(arg);
	}

	@Override
	public final ObjectStack<Double> provide()
	{
		return valueStack;
	}

	@Override
	public final void reset()
	{
		this.valueStack = new ObjectStack<Double>();
		this.operandStack = new BufferState();
		indexStack = new ObjectList<Byte>();
		super.reset();
	}

	@Override
	protected final void onByte(int count)
	{
		// Each consumed byte of text is also recorded in indexStack.
		indexStack.add2(text[count]);
		super.onByte(count);
	}

	@Override
	protected final byte[] findMatch(int index, int[] bytesLen)
	{
		byte[] m = super.findMatch(index, bytesLen);
		if (m != null)
		{
			// A match containing a | or NP delimiter with its line end sets offset 3; any other
			// match, such as put with or without a line end, sets 2.
			if (DeltaDecoder.containsSequence(m, TextEncoding.getInstance().encode("|\r"))
					|| DeltaDecoder.containsSequence(m, TextEncoding.getInstance().encode("|\n"))
					|| DeltaDecoder.containsSequence(m, TextEncoding.getInstance().encode("NP\r"))
					|| DeltaDecoder.containsSequence(m, TextEncoding.getInstance().encode("NP\n")))
			{
				operandStack.setOffset(3);
			}
			else
			{
				operandStack.setOffset(2);
			}
		}
		return m;
	}

	private BufferState operandStack;
	private ObjectList<Byte> indexStack;
	private ObjectStack<Double> valueStack;

	public final BufferState getOperandStack()
	{
		return this.operandStack;
	}
}
