/*
 * Steps through a Type1CharStringReader, one token per executeStep, sorting by getOperandCount: 0
 * reads an operator whose name becomes the context label, 1 pushes the number read, 2 pushes 0.0,
 * and anything else is ignored.
 */
package font.table;

final class OperatorHandler extends FontProgram3 {
    public OperatorHandler(EntryList s) {
        super(s);
    }

    @Override
    protected final StreamCursor createInterpreter(ByteSegments x) {
        return new Type1CharStringReader(x);
    }

    @Override
    protected final void executeStep(StreamCursor g) {
        Type1CharStringReader cr = (Type1CharStringReader) g;
        int op = cr.getOperandCount();
        switch (op) {
            case 0: {
                String opName = cr.readOperator();
                this.getContext().setLabel(opName);
                break;
            }
            case 1: {
                state.pushReal(cr.readNumber());
                break;
            }
            case 2: {
                // No value is read here; 0.0 is pushed so the stack still gains one entry.
                state.pushReal(0.0);
                break;
            }
            default: {
                break;
            }
        }
    }
}
