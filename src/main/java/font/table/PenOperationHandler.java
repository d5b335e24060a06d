/*
 * Interprets CFF dict tokens one per step: operators set the context label, while integer and real
 * operands are pushed as reals. When the context is a PathSink2 that stays unfinished through the
 * step, the bytes the step consumed, from i0 up to i1, are copied into its path.
 */
package font.table;

import app.value.ValueConverter;

final class PenOperationHandler extends FontProgram3
{

	@Override
	protected final StreamCursor createInterpreter(ByteSegments stream)
	{
		return new CffDictReader(stream);
	}

	@Override
	protected final void executeStep(StreamCursor cursor)
	{
		CffDictReader i = (CffDictReader)cursor;
		PathSink2 sink = ValueConverter.coerceTo(getContext(),PathSink2.class);
		int i0 = i.getIndex();
		if (sink != null)
		{
			sink.setFinished(false);
		}
		{
			int kind = i.operandSize();
			if (kind == 0)
			{
				String s = i.operatorName();
				getContext().setLabel(s);
			} else if (kind == 1)
			{
				state.pushReal(i.readInt());
			} else if (kind == 2)
			{
				state.pushReal(i.readReal());
			}
		}
		int i1 = i.getIndex();
		if (sink != null && !sink.isFinished())
		{
			for (int j = i0 ;j < i1 ;++j)
			{
				sink.getPath().writeByte(i.getStream().byteAt(j));
			}
		}
	}
}
