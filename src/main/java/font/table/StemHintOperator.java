/*
 * Steps through a Type 2 charstring with a reader that is given the stem hint count. Numbers are
 * pushed onto the shared state stack. Operators set the context label, and hintmask or cntrmask
 * also pull their trailing mask bytes onto the stack.
 */
package font.table;

final class StemHintOperator extends FontProgram3 {
	private int stemCount;

	public StemHintOperator(int hintCount) {
		stemCount = hintCount;
	}

	@Override
	protected final StreamCursor createInterpreter(ByteSegments blocks) {
		return new Type2Reader(blocks, stemCount);
	}

	@Override
	protected final void executeStep(StreamCursor context) {
		Type2Reader tool = (Type2Reader) context;
		// 0 marks an operator, 1 an integer and 2 a fixed-point number; any other result leaves
		// the step without effect.
		int t = tool.peekNumberLength();

		if (t == 0) {
			String label = tool.readOperatorName();

			getContext().setLabel(label);

			if ("hintmask".equals(label) || "cntrmask".equals(label)) {
				int i;

				// Mask bytes are read only while the state stack holds values.
				if (state.size() > 0) {
					// Push the mask bytes that follow the operator.
					long q = (long) getCmap().popReal();
					// A popped count of zero pushes no mask bytes.
					if (q != 0) {
						for (i = 0; i < q; i++) {
							tool.advance();
							state.push(tool.readUnsignedByte());
						}
					}

					getContext().setLabel("pickupyourfreakingmask");
				}
			}

			return;
		}

		if (t == 1) {
			state.push(tool.readNumber());
			return;
		}

		if (t == 2) {
			state.push(tool.readFixed());
			return;
		}
	}
}
